/*
 * Attribute ids in a fixed order: touchRadius is index 0, ignoredRadius is index 1.
 */
package com.huawei.gamesdk.phone;

public final class StyleableAttrs {
    public static final int[] attrIds = { R.attr.touchRadius, R.attr.ignoredRadius };
}
