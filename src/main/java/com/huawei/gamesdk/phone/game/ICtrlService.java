/*
 * Declares the binder calls a game makes: register and unregister a callback, pass byte payloads
 * to the box by either of two send calls, and show or hide the control screen; ICtrlServiceStub
 * turns incoming transactions into these calls.
 */
package com.huawei.gamesdk.phone.game;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 控制服务的接口，被game引用
 */
public interface ICtrlService extends IInterface
{
    /**
     * Calls may cross processes, so each can throw RemoteException.
     */
    public void register(ICtrlServiceCallback callback) throws RemoteException;

    public void unregister(ICtrlServiceCallback callback) throws RemoteException;

    public void sendData(byte[] data) throws RemoteException;

    public void sendUDPData(byte[] data) throws RemoteException;

    public void showCtrl(boolean isShow) throws RemoteException;
}
