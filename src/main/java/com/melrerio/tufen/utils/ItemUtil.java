package com.melrerio.tufen.utils;

/**
 * The choices a plan offers: its colour palette, repeat and remind method.
 */
public class ItemUtil {

    /**
     * Indexed by PlanBean.color; every entry is an opaque ARGB colour.
     */
    public static int[] color = {
            0xFF4A7BE0, 0xFF3CB371, 0xFFF2A65A, 0xFFE05A5A,
            0xFF9B59B6, 0xFF1ABC9C, 0xFFF1C40F, 0xFF34495E,
            0xFFE91E63, 0xFF795548, 0xFF00BCD4, 0xFF8BC34A};

    /**
     * Repeat choices (重复).
     */
    public static String[] number = {"不重复", "每天", "每周", "每月", "每年"};

    /**
     * Remind methods: 0 no reminder, 1 at the start time, 2 two days before.
     */
    public static String[] medth = {"不提醒", "开始时提醒", "提前两天提醒"};

    /**
     * pos must lie inside the array, or these getters throw ArrayIndexOutOfBoundsException.
     */
    public static int getColor(int pos) {
        return color[pos];
    }

    public static String getNumber(int pos) {
        return number[pos];
    }

    public static String getMedth(int pos) {
        return medth[pos];
    }
}
