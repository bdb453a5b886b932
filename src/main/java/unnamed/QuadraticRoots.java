package unnamed;

public class QuadraticRoots {
    /**
     * 解的数量。-1:无解 0:无实数解 1:一个解 2:两个解 3:无限解
     */
    public int rootCount;

    /**
     * 第一个解
     */
    public float root1;

    /**
     * 第二个解
     */
    public float root2;

    /**
     * True for one, two or infinite (3) solutions.
     */
    public boolean isSolvable() {
        return rootCount != -1 && rootCount != 0;
    }
}
