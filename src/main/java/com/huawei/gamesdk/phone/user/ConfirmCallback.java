/*
 * Callback pair that a ConfirmDialog's OK and cancel buttons invoke.
 */
package com.huawei.gamesdk.phone.user;

public interface ConfirmCallback
{
    public void onConfirm();
    public void onCancel();
}
