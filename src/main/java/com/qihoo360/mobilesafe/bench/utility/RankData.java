/*
 * Holds the fields of one ranking record, each written by its own setter with no checks. setScores
 * stores the caller's array reference, so later changes to that array show through.
 */
package com.qihoo360.mobilesafe.bench.utility;

public class RankData {
    private String name;
    private String date;
    private String deviceName;
    private String city;
    private String model;
    private String nickname;
    private String avatarUrl;
    private int score;
    private int total;
    private int rank;
    private int count;
    private int position;
    private WORLD_RANK_TYPE rankType;
    private boolean valid;
    private int[] scores;
    
    public void setRank(int i) {
        rank = i;
    }
    
    public void setRankType(WORLD_RANK_TYPE type) {
        rankType = type;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setScore(int i) {
        score = i;
    }
    public void setDeviceName(String n) {
        deviceName = n;
    }
    public void setCity(String n) {
        city = n;
    }
    public void setModel(String n) {
        model = n;
    }
    public void setNickname(String n) {
        nickname = n;
    }
    public void setAvatarUrl(String n) {
        avatarUrl = n;
    }
    public void setTotal(int i) {
        total = i;
    }
    public void setDate(String i) {
        date = i;
    }
    public void setCount(int i) {
        count = i;
    }
    public void setPosition(int i) {
        position = i;
    }
    public void setValid(boolean v) {
        valid = v;
    }
    public void setScores(int[] s) {
        scores = s;
    }

    /**
     * Tag set through setRankType; the declared order fixes ordinal() at 0 for TOP through 5 for
     * SCORE.
     */
    public enum WORLD_RANK_TYPE {
        TOP,
        AROUND,
        BOTTOM,
        SAMEDEVICE,
        LIST,
        SCORE
    }
}
