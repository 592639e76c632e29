/*
 * Declares an interface with no methods, so it can only mark types.
 */
package com.huawei.gamesdk.phone.user;

public abstract interface EmptyMarker {
}
