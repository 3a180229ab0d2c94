package com.utils;

import java.util.ArrayList;
import java.util.List;

import cn.com.velbevan.model.ordermodel.AttachmentModel;

/**
 * Photo slots a regular check adds after the fixed ones: one required photo per part that the
 * maintenance interval (in working hours) replaces. Longer intervals include the shorter ones'.
 */
public class CompletionRegularCheckupUtils {
    private static final CompletionRegularCheckupUtils UTILS = new CompletionRegularCheckupUtils();
    /**
     * INTERVALS[i] pairs with PARTS[i], so keep both arrays the same length and order.
     */
    private static final int[] INTERVALS = {1, 500, 1000, 2000};
    private static final String[][] PARTS = {
            {"发动机油", "机油滤芯"},
            {"柴油滤芯(粗)", "柴油滤芯(细)", "油水分离器", "液压回油滤芯", "先导油滤芯"},
            {"空气滤芯(外)", "空气滤芯(内)", "回转齿轮油", "行走齿轮油"},
            {"液压吸油滤芯", "全车液压油", "防冻液"}};

    public static CompletionRegularCheckupUtils getUtils() {
        return UTILS;
    }

    /** An interval of 0 (a check type without hours) adds no slots; weight and category don't change the list. */
    public List<AttachmentModel> setList(int maintenanceTime, double weight, int newCategory) {
        List<AttachmentModel> list = new ArrayList<>();
        // maintenanceTime > 0 also gives no slots for negative values.
        for (int i = 0; i < INTERVALS.length && maintenanceTime > 0; i++) {
            // A group applies when the hours are a multiple of its interval. Example: 1000 matches
            // 1, 500 and 1000, giving 2 + 5 + 4 = 11 slots, and 1500 gives 7.
            if (maintenanceTime % INTERVALS[i] != 0) continue;
            for (String part : PARTS[i]) list.add(new AttachmentModel(part, true));
        }
        return list;
    }
}
