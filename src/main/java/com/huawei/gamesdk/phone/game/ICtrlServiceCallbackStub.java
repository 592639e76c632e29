/*
 * Receiving side of the callback interface: a game subclasses this Binder and implements dataRecv,
 * onOffline and error. onTransact decodes each incoming code, checks the interface token and reads
 * any argument. It calls the matching method and writes a no-exception reply. asInterface hands a
 * binder to the caller side, returning the object itself when it lives in this process and a proxy
 * otherwise.
 */
package com.huawei.gamesdk.phone.game;

public abstract class ICtrlServiceCallbackStub extends android.os.Binder implements ICtrlServiceCallback
{
    private static final java.lang.String DESCRIPTOR = "com.huawei.gamesdk.phone.game.ICtrlServiceCallback";

    public ICtrlServiceCallbackStub()
    {
        // Registering the descriptor lets queryLocalInterface return this object, so calls within
        // one process skip parceling.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an ICtrlServiceCallback interface,
     * generating a proxy if needed.
     */
    public static ICtrlServiceCallback asInterface(android.os.IBinder obj)
    {
        if ((obj == null))
        {
            return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof ICtrlServiceCallback)))
        {
            return ((ICtrlServiceCallback) iin);
        }
        // A binder from another process is wrapped in a fresh proxy on each call, which is why the
        // proxy compares by binder.
        return new ICtrlServiceCallbackProxy(obj);
    }

    public android.os.IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data,
            android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
        switch (code)
        {
            // Answers the framework's descriptor query with the same string the proxy writes as
            // its token.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_dataRecv:
            {
                // enforceInterface throws SecurityException if the token is not this descriptor.
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0;
                _arg0 = data.createByteArray();
                this.dataRecv(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onOffline:
            {
                data.enforceInterface(DESCRIPTOR);
                this.onOffline();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_error:
            {
                data.enforceInterface(DESCRIPTOR);
                this.error();
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
    /**
     * These codes must match the ones the proxy sends; a new method needs the next offset in both
     * classes.
     */
    static final int TRANSACTION_dataRecv = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onOffline = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_error = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
}
