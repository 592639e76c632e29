package com.huawei.gamesdk.phone;

public final class StyleableAttrs {
    public static final int[] attrIds = { 2130771968, 2130771969 };
}
