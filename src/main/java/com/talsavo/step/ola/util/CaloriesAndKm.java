/*
 * Turns a step count into kilometres (0.6 m per step) and calories, returning both as strings
 * formatted for the default locale.
 */
package com.talsavo.step.ola.util;

public class CaloriesAndKm {

    /**
     * 根据步数计算走路里程，每一步的长度是0.6 M,1KM=1000M
     * @param count
     * @return
     */
    public static String getDistanceByStep(long count) {
        float steps = count * 0.6f;
        return String.format("%.2f",steps / 1000);
    }

    /**
     * 根据步数计算消耗的卡路里
     * @param count
     * @return
     */
    public static String getCalorieByStep(long count) {
        // For 1000 steps: 1000*0.6*60*1.036 = 37296, and 37296 / 1000 formats as "37.3".
        float calorie = count * 0.6f * 60 * 1.036f;
        return String.format("%.1f",calorie / 1000);
    }
}
