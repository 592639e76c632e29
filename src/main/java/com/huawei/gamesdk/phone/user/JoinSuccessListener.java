/*
 * Single callback fired by JoinSuccessWaitDialog's get-main-control button.
 */
package com.huawei.gamesdk.phone.user;

public abstract interface JoinSuccessListener {
	public abstract void onGetMainControl();
}
