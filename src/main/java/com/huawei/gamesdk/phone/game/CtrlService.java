package com.huawei.gamesdk.phone.game;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.gamesdk.net.ConnectListener;
import com.huawei.gamesdk.net.ConnectManager;
import com.huawei.gamesdk.phone.pay.PayController;
import com.huawei.gamesdk.phone.pay.PaySmsManager;
import com.huawei.gamesdk.phone.pay.PayUiHandler;
import com.huawei.gamesdk.phone.user.GameStateListener;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

import java.util.Vector;

/**
 * Forwards control data, errors and offline events to the registered callbacks.
 */
public class CtrlService extends Service implements ConnectListener, GameStateListener
{

    /**
     * Holds the most recently created instance. It stays null until onCreate runs.
     */
    public static CtrlService mCtrlService;

    CtrlServiceBind bind;
    /**
     * Vector synchronizes each single call, so register and unregister from binder threads don't
     * corrupt the list.
     */
    Vector<ICtrlServiceCallback> mCtrlServiceCallbackList = new Vector<ICtrlServiceCallback>();

    public CtrlService()
    {
        bind = new CtrlServiceBind(this);
    }

    /**
     * send Error message
     */
    @Override
    public boolean error(String receiver, int groupId, int objId, int errorCode)
    {
        int i;
        if (groupId == 5)
        {
            // Visits callbacks from the last registered to the first. Only group 5 is
            // forwarded.
            ICtrlServiceCallback[] callbacks = mCtrlServiceCallbackList.toArray(new ICtrlServiceCallback[0]);
            for (i = callbacks.length; i > 0; i--)
            {
                try
                {
                    // A RemoteException from one callback is printed and the remaining callbacks
                    // are still notified.
                    callbacks[i - 1].error();
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Always returns false, so errors are never reported as handled.
        return false;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return bind;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Registering here routes connection data, errors and game states to this service. The
        // pay singletons then get this service as their context.
        ConnectManager.getInstance().addListener(this);
        RemoteUserManager.getInstance().addStateListener(this);
        mCtrlService = this;
        PayController.getInstance().setContext(this);
        PaySmsManager.getInstance().setContext(this);
        PayUiHandler.getInstance().setContext(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ConnectManager.getInstance().getListeners().remove(this);
        RemoteUserManager.getInstance().removeStateListener(this);
    }

    @Override
    public void onGameStateChange(int gameState)
    {
        ICtrlServiceCallback[] callbacks = mCtrlServiceCallbackList.toArray(new ICtrlServiceCallback[0]);
        for (int i = callbacks.length; i > 0; i--)
        {
            // Only game state 4 notifies callbacks, via onOffline. Other states do nothing.
            if (gameState == 4)
            {
                try
                {
                    callbacks[i - 1].onOffline();
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /************ data receive **************/
    @Override
    public boolean receiverData(String sender, int groupId, int objId, Object[] params)
    {
        boolean isMatch = false;
        // Any group 5 is claimed as handled. Nothing is dispatched when objId is not 1 or params
        // is null or empty.
        if (groupId == 5)
        {
            if (objId == 1)
            {
                int i;
                ICtrlServiceCallback[] callbacks = mCtrlServiceCallbackList.toArray(new ICtrlServiceCallback[0]);
                for (i = callbacks.length; i > 0; i--)
                {
                    try
                    {
                        if (params != null && params.length > 0)
                        {
                            // params[0] must be a byte[], or the cast throws ClassCastException.
                            callbacks[i - 1].dataRecv((byte[]) params[0]);
                        }
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            isMatch = true;
        }
        return isMatch;
    }
}
