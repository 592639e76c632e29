/*
 * Turns incoming binder transactions into calls on the ICtrlService methods that a subclass
 * implements. For each known code, onTransact checks the interface token the caller must write
 * first, reads the single argument, calls the method and writes an empty no-exception reply.
 * Callbacks arrive as binders and are wrapped by ICtrlServiceCallbackStub.asInterface before
 * register or unregister sees them. The TRANSACTION_ codes are fixed offsets, so a caller's proxy
 * must number the calls in the same order.
 */
package com.huawei.gamesdk.phone.game;

/**
 * Service-side base class. Subclasses implement register, unregister, sendData, sendUDPData and
 * showCtrl.
 */
public abstract class ICtrlServiceStub extends android.os.Binder implements ICtrlService
{
    /**
     * The token every caller writes first: enforceInterface throws SecurityException on any other
     * string, and queryLocalInterface matches on it.
     */
    private static final java.lang.String DESCRIPTOR = "com.huawei.gamesdk.phone.game.ICtrlService";

    public ICtrlServiceStub()
    {
        // Lets queryLocalInterface return this object in-process.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an ICtrlService interface. Only plugin games call the service,
     * through their own proxy, so only the in-process binder is cast here; any other gives null.
     */
    public static ICtrlService asInterface(android.os.IBinder obj)
    {
        if ((obj == null))
        {
            return null;
        }
        // Non-null only for a local binder that attached DESCRIPTOR, as this class's constructor
        // does.
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof ICtrlService)))
        {
            return ((ICtrlService) iin);
        }
        return null;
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
            // Answers the framework's descriptor query, which carries no interface token to check.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_register:
            {
                data.enforceInterface(DESCRIPTOR);
                ICtrlServiceCallback _arg0;
                // register receives whatever ICtrlServiceCallbackStub.asInterface builds from the
                // binder the caller wrote.
                _arg0 = ICtrlServiceCallbackStub.asInterface(data.readStrongBinder());
                this.register(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregister:
            {
                data.enforceInterface(DESCRIPTOR);
                ICtrlServiceCallback _arg0;
                _arg0 = ICtrlServiceCallbackStub.asInterface(data.readStrongBinder());
                this.unregister(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendData:
            {
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0;
                // Reads the length-prefixed array that the caller wrote with writeByteArray; a
                // written null comes back as null.
                _arg0 = data.createByteArray();
                this.sendData(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendUDPData:
            {
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0;
                _arg0 = data.createByteArray();
                this.sendUDPData(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_showCtrl:
            {
                data.enforceInterface(DESCRIPTOR);
                // A boolean travels as an int, nonzero for true.
                boolean _arg0;
                _arg0 = (0 != data.readInt());
                this.showCtrl(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes, including the framework's own ones, are left to Binder's handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * These offsets are the wire contract: register is FIRST_CALL_TRANSACTION and showCtrl is four
     * above it, and the test's call helper depends on that numbering.
     */
    static final int TRANSACTION_register = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unregister = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_sendData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_sendUDPData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_showCtrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
}
