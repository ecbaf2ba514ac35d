package com.quanolin.masterkegel.utils;

/** Array helpers. */
public class ArrayUtil {

    private ArrayUtil() {
    }

    /** Index of the largest value, the first one on a tie; -1 for an empty array. */
    public static int indexOfMax(int[] values) {
        int index = -1;
        for (int i = 0; i < values.length; i++) {
            if (index < 0 || values[i] > values[index]) {
                index = i;
            }
        }
        return index;
    }
}
