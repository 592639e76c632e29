/*
 * Passed to showDialog and removeDialog and matched in onCreateDialog; each value only has to be
 * distinct.
 */
package com.huawei.gamesdk.phone;

/**
 * Dialog ids used by {@link HomePlayMainActivity}.
 *
 */
public final class ResourceHolder {

    public static final int DIALOG_WIFI = 0;

    public static final int DIALOG_WAIT_FOR_GAME = 1;

    public static final int DIALOG_SHOW_REASON = 2;

    public static final int DIALOG_EXIT = 3;

}
