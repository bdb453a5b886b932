/*
 * Draws the values 0 to size − 1 without repetition, while nextInt gives unrestricted values from
 * one Random shared by all pickers.
 */
package unnamed;

import java.util.Random;

/**
 * 一个随机选择器
 */
public class RandomPicker {
    /**
     * 表征着选择器的最大容量
     */
    private final int size;

    /**
     * 存储着当前的随机值池
     */
    private int[] pool;
    
    /**
     * 记录该选择器当前已有多少个随机数被选中
     */
    private int drawnCount = 0;
    
    /**
     * 随机数生成类，该类只需要被实例化一次，因此定义成静态变量
     */
    private static Random random;

    /**
     * 创建一个随机选择器，并给定该选择器的最大容量（即可选择多少个随机数）
     * @param size 限定的最大容量
     */
    public RandomPicker(int size) {
        this.size = size;
        pool = new int[size];
        for (int i = 0; i < size; i++) {
            pool[i] = i;
        }
        if (random == null) {
            random = new Random();
        }
    }

    /**
     * 从现有的值池中选取一个随机数，并将该随机数标记为已选
     * @return  从随机值池中任意选取的一个值
     */
    public int next() {
        // The chosen slot is overwritten by the last live slot, which shrinks the pool by one.
        // Example with size 3: picking index 0 returns 0 and leaves {2, 1} live. A call after size
        // picks passes 0 to nextInt, which throws IllegalArgumentException.
        int idx = random.nextInt(size - drawnCount);
        int ret = pool[idx];
        pool[idx] = pool[size - drawnCount - 1];
        drawnCount++;
        return ret;
    }

    /**
     * 在没有容量限制的情况下产生的随机数
     * @param size 给定的容量
     * @return     产生的随机数
     */
    public int nextInt(int size) {
        return random.nextInt(size);
    }
}
