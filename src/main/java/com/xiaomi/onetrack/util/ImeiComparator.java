package com.xiaomi.onetrack.util;

import java.util.Comparator;

/**
 * IMEI 排序：空值在后，其余按字符串顺序
 */
public class ImeiComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareTo(b);
    }
}
