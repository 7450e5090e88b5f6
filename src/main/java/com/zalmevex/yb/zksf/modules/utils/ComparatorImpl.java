/*
 * Orders strings in natural lexicographic order; a null argument on either side throws.
 */
package com.zalmevex.yb.zksf.modules.utils;

import java.util.Comparator;

public class ComparatorImpl implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }
}
