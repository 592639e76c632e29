/*
 * Caller-side proxy that carries each ICtrlServiceCallback call to another process as a binder
 * transaction. Every method fills a pooled request parcel with the interface token and then its
 * arguments. It calls transact with the stub's matching code and flag 0, so the call waits for the
 * reply. It then rethrows any exception the remote side wrote. Equality and hash code follow the
 * wrapped binder, so the callback vector in CtrlService finds and removes proxies by binder.
 */
package com.huawei.gamesdk.phone.game;

import android.os.IBinder;
import android.os.RemoteException;

class ICtrlServiceCallbackProxy implements ICtrlServiceCallback
{
    private android.os.IBinder mRemote;

    ICtrlServiceCallbackProxy(android.os.IBinder remote)
    {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return mRemote;
    }

    /**
     * A binder from another process comes wrapped in a new proxy on every call, so proxies of
     * one binder are the same callback.
     */
    @Override
    public boolean equals(Object o)
    {
        // A null mRemote makes this throw NullPointerException; asInterface never builds a proxy
        // around null.
        return o instanceof ICtrlServiceCallbackProxy && mRemote.equals(((ICtrlServiceCallbackProxy) o).mRemote);
    }

    @Override
    public int hashCode()
    {
        return mRemote.hashCode();
    }

    public java.lang.String getInterfaceDescriptor()
    {
        return "com.huawei.gamesdk.phone.game.ICtrlServiceCallback";
    }

    @Override
    public void dataRecv(byte[] data) throws RemoteException
    {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.huawei.gamesdk.phone.game.ICtrlServiceCallback");
            // The byte array follows the token in the same order the stub reads it back with
            // createByteArray; changing one side alone breaks decoding.
            _data.writeByteArray(data);
            mRemote.transact(ICtrlServiceCallbackStub.TRANSACTION_dataRecv,
                    _data, _reply, 0);
            // Rethrows an exception the stub recorded in the reply; after a normal call the stub
            // has written writeNoException and this returns quietly.
            _reply.readException();
        }
        finally
        {
            // Parcels come from a pool through obtain, so both are recycled in finally even when
            // transact throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onOffline() throws RemoteException
    {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.huawei.gamesdk.phone.game.ICtrlServiceCallback");
            mRemote.transact(ICtrlServiceCallbackStub.TRANSACTION_onOffline,
                    _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void error() throws RemoteException
    {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.huawei.gamesdk.phone.game.ICtrlServiceCallback");
            mRemote.transact(ICtrlServiceCallbackStub.TRANSACTION_error, _data,
                    _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }
}
