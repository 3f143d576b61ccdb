/*
 * Returns the largest or smallest of its int arguments by a single linear scan.
 */
package com.jaltelio.QDReader.readerengine.utils;

public class IntArrayMath {
    /**
     * At least one argument is required, because nums[0] is read before the length is checked. A
     * single argument is returned as is.
     */
    public static int max(int... nums) {
        int m = nums[0];
        if (nums.length > 1) {
            for (int i = 1; i < nums.length; i++) {
                if (nums[i] > m) {
                    m = nums[i];
                }
            }
        }
        return m;
    }

    public static int min(int... nums) {
        int m = nums[0];
        if (nums.length > 1) {
            for (int i = 1; i < nums.length; i++) {
                if (nums[i] < m) {
                    m = nums[i];
                }
            }
        }
        return m;
    }
}
