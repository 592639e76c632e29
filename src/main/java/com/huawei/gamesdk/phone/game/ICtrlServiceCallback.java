/*
 * Declares the three events the control service pushes to a game: received bytes, going offline,
 * and an error.
 */
package com.huawei.gamesdk.phone.game;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 服务回调实现的接口，被game引用
 */
public interface ICtrlServiceCallback extends IInterface
{
    public void dataRecv(byte[] data) throws RemoteException;

    public void onOffline() throws RemoteException;

    public void error() throws RemoteException;
}
