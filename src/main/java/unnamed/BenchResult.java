/*
 * Mutable holder for one benchmark result: nine int scores, score0 to score8, plus a name, detail,
 * label, count and flag. The array constructor fills the scores only when the array's length
 * equals BenchTask.resourceIds.length. Otherwise, like the empty constructor, it leaves every
 * score at zero. getTotalScore adds the nine scores.
 */
package unnamed;

public class BenchResult {
    private int score1;

    public int getScore1() {
        return score1;
    }

    public void setScore1(int score1) {
        this.score1 = score1;
    }

    private int score0;

    public int getScore0() {
        return score0;
    }

    public void setScore0(int score0) {
        this.score0 = score0;
    }

    private int score4;

    /**
     * Each long is narrowed by an int cast, so values outside the int range wrap; elements past
     * index 8 are not read.
     */
    public BenchResult(long[] arr) {
        if (arr != null && arr.length == BenchTask.resourceIds.length) {
            score0 = (int) arr[0];
            score1 = (int) arr[1];
            score2 = (int) arr[2];
            score3 = (int) arr[3];
            score4 = (int) arr[4];
            score5 = (int) arr[5];
            score6 = (int) arr[6];
            score7 = (int) arr[7];
            score8 = (int) arr[8];
        }
    }

    public BenchResult() {
    }

    public int getScore4() {
        return score4;
    }

    public void setScore4(int score4) {
        this.score4 = score4;
    }

    private int score2;

    public int getScore2() {
        return score2;
    }

    public void setScore2(int score2) {
        this.score2 = score2;
    }

    private int score3;

    public int getScore3() {
        return score3;
    }

    public void setScore3(int score3) {
        this.score3 = score3;
    }

    private int score6;

    public int getScore6() {
        return score6;
    }

    public void setScore6(int score6) {
        this.score6 = score6;
    }

    private int score5;

    public int getScore5() {
        return score5;
    }

    public void setScore5(int score5) {
        this.score5 = score5;
    }

    private int score7;

    public int getScore7() {
        return score7;
    }

    public void setScore7(int score7) {
        this.score7 = score7;
    }

    private int score8;
    private int count;
    private boolean flag;
    private String label;

    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public int getCount() {
        return count;
    }
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
    /**
     * Plain int sum of all nine scores; e.g. nine scores of 100 give 900.
     */
    public int getTotalScore() {
        return score1 + score0 + score4 + score2 + score3 + score6 + score5 + score7 + score8;
    }

    private String name;
    private String detail;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDetail() {
        return detail;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
    public int getScore8() {
        return score8;
    }
    /**
     * Unlike the other setters, this one ignores negative values, so score8 keeps its previous
     * value; e.g. setScore8(-1) after setScore8(40) leaves 40.
     */
    public void setScore8(int score) {
        if(score >= 0) score8 = score;
    }
    public void setCount(int count) {
        this.count = count;
    }
}
