/*
 * Parcelable.Creator that rebuilds PayInfo objects from a Parcel and allocates typed PayInfo
 * arrays.
 */
package com.huawei.gamesdk.phone.pay;

import android.os.Parcel;
import android.os.Parcelable;

final class PayInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new PayInfo(parcel, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PayInfo[size];
	}
}
