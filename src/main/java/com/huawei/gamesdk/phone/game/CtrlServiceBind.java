/*
 * Binder-side implementation of the control service that a game calls into. It keeps callbacks in
 * the owning CtrlService's vector and turns game requests into network sends or control-view
 * changes. sendData queues the bytes with scheduleSend and sendUDPData sends them at once with
 * sendNow. Both target the current game's device IP with group 5, object 21 and the byte array as
 * the only parameter.
 */
package com.huawei.gamesdk.phone.game;

import android.os.IBinder;

import com.huawei.gamesdk.net.ConnectManager;
import com.huawei.gamesdk.phone.log.GameLog;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

/**
 * 控制信息的绑定
 */
public class CtrlServiceBind extends ICtrlServiceStub
{

    final CtrlService service;

    public CtrlServiceBind(CtrlService service)
    {
        this.service = service;
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.huawei.gamesdk.phone.game.ICtrlService#register(com.huawei.gamesdk.phone.game.ICtrlServiceCallback)
     */
    @Override
    public void register(ICtrlServiceCallback callback)
    {
        // contains uses equals, so a second registration of the same callback, including a new
        // proxy for the same remote binder, adds nothing.
        if (!service.mCtrlServiceCallbackList.contains(callback))
        {
            GameLog.log(this, "mCtrlServiceCallbackList.add", 2);
            service.mCtrlServiceCallbackList.add(callback);
        }
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.huawei.gamesdk.phone.game.ICtrlService#unregister(com.huawei.gamesdk.phone.game.ICtrlServiceCallback)
     */
    @Override
    public void unregister(ICtrlServiceCallback callback)
    {
        service.mCtrlServiceCallbackList.remove(callback);
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.huawei.gamesdk.phone.game.ICtrlService#sendData(byte[])
     */
    @Override
    public void sendData(byte[] data)
    {

        ConnectManager.getInstance().scheduleSend(
                RemoteUserManager.getCurrentGame().getDevice().getIp(),
                5, 21,
                new Object[] { data });
    }

    @Override
    public void sendUDPData(byte[] data)
    {
        ConnectManager.getInstance().sendNow(
                RemoteUserManager.getCurrentGame().getDevice().getIp(),
                5, 21,
                new Object[] { data });
    }

    @Override
    public void showCtrl(boolean isShow)
    {
        // The context is set before showing, so the control view is built against this service.
        RemoteUserManager.getInstance().setContext(service);
        RemoteUserManager.getInstance().showControlView(isShow);
    }

    @Override
    public IBinder asBinder()
    {
        return null;
    }
}
