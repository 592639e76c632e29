/*
 * Walks through a plugin game's use of CtrlService. The box offers a game and the phone joins and
 * opens the main pad; the test then gets the service's binder and calls it with raw transactions,
 * as another app's proxy would. It checks that box data reaches only registered callbacks and both
 * send calls reach the box as frame (5,21). It also checks that showCtrl switches pads, a kick
 * reopens search, state 4 brings onOffline, a failed send brings error, and destroy drops the
 * service's listener.
 */
package com.huawei.gamesdk.phone.game;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.gamesdk.net.ConnectManager;
import com.huawei.gamesdk.phone.Phone;
import com.huawei.gamesdk.phone.remote.CtrlMainPadActivity;
import com.huawei.gamesdk.phone.remote.CtrlSensorPadActivity;
import com.huawei.gamesdk.phone.user.RemoteUserManager;
import com.huawei.gamesdk.phone.user.SearchPlayActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import tvbox.TvBox;

/** A plugin game binds CtrlService and talks to the box through it. */
@RunWith(RobolectricTestRunner.class)
public class CtrlServiceTest {

    /** A plugin's callback: records what the service calls. */
    static class Plugin extends ICtrlServiceCallbackStub {
        /**
         * Thread-safe list, because callbacks may arrive on other threads while the test thread
         * reads it.
         */
        final List<String> calls = new CopyOnWriteArrayList<String>();

        @Override
        public void dataRecv(byte[] data) {
            calls.add("data " + new String(data, UTF_8));
        }

        @Override
        public void onOffline() {
            calls.add("offline");
        }

        @Override
        public void error() {
            calls.add("error");
        }
    }

    @Test
    public void pluginGetsTheBoxDataStateAndErrorsAndSendsThroughTheService() throws Exception {
        TvBox box = Phone.box();
        box.setGame(new TvBox.Game("PluginGame", 3, 1, new int[0], 5000L, "com.example.plugin", "1.0", 1, 0));
        Phone.start();
        assertTrue(Phone.waitFor(() -> RemoteUserManager.getInstance().getGames().size() == 1, 15000));
        // The join is answered asynchronously, so the start of the main pad is polled for rather
        // than checked at once.
        RemoteUserManager.getInstance().sendGameAction(box.getIp());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(Phone.waitFor(() -> app.peekNextStartedActivity() != null, 10000));
        assertEquals(CtrlMainPadActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        ServiceController<CtrlService> created = Robolectric.buildService(CtrlService.class).create();
        // onBind is called directly instead of binding, so call() runs transact on that binder in
        // this process.
        IBinder service = created.get().onBind(new Intent());
        // the plugin game is another app: its callback comes from another process, as a new proxy on every call
        Plugin plugin = new Plugin() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // With no local interface found, the service cannot match the callback by object
                // identity and has to recognise it by its binder.
                return null;
            }
        };
        call(service, ICtrlServiceStub.TRANSACTION_register, p -> p.writeStrongBinder(plugin));
        // A second register of the same binder must add nothing: the final assertion expects "data
        // from box" exactly once.
        call(service, ICtrlServiceStub.TRANSACTION_register, p -> p.writeStrongBinder(plugin)); // once is enough

        box.data("from box".getBytes(UTF_8));
        assertTrue(Phone.waitFor(() -> plugin.calls.contains("data from box"), 5000));
        call(service, ICtrlServiceStub.TRANSACTION_sendData, p -> p.writeByteArray("tcp".getBytes(UTF_8)));
        // Both send calls reach the box as module 5, command 21, with the payload as the frame's
        // first argument.
        assertArrayEquals("tcp".getBytes(UTF_8), (byte[]) box.awaitFrame(5, 21, 5000)[0]);
        call(service, ICtrlServiceStub.TRANSACTION_sendUDPData, p -> p.writeByteArray("udp".getBytes(UTF_8)));
        assertArrayEquals("udp".getBytes(UTF_8), (byte[]) box.awaitFrame(5, 21, 5000)[0]);

        // 0 means false: showCtrl(false) opens the sensor pad, and 1 opens the main pad again.
        call(service, ICtrlServiceStub.TRANSACTION_showCtrl, p -> p.writeInt(0));
        assertEquals(CtrlSensorPadActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        call(service, ICtrlServiceStub.TRANSACTION_showCtrl, p -> p.writeInt(1));
        assertEquals(CtrlMainPadActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        // sent off by the box after the service showed the control screen: the search screen opens; join again
        box.kick();
        assertTrue(Phone.waitFor(() -> app.peekNextStartedActivity() != null, 5000));
        assertEquals(SearchPlayActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        RemoteUserManager.getInstance().sendGameAction(box.getIp());
        assertTrue(Phone.waitFor(() -> app.peekNextStartedActivity() != null, 10000));
        assertEquals(CtrlMainPadActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        // The rejoin above left the plugin registered, so it still hears this state change.
        box.state(4);
        assertTrue(Phone.waitFor(() -> plugin.calls.contains("offline"), 5000));

        // unregistered, it hears no more; another plugin does
        call(service, ICtrlServiceStub.TRANSACTION_unregister, p -> p.writeStrongBinder(plugin));
        Plugin other = new Plugin();
        call(service, ICtrlServiceStub.TRANSACTION_register, p -> p.writeStrongBinder(other));
        box.data("again".getBytes(UTF_8));
        assertTrue(Phone.waitFor(() -> other.calls.contains("data again"), 5000));
        assertFalse(plugin.calls.contains("data again"));

        // a send that cannot reach the box
        box.stop();
        // Sends at most once every 300 ms from inside the wait loop, until error arrives or 10
        // seconds pass; last[0] is an array so the lambda can update it.
        long[] last = {0};
        assertTrue(Phone.waitFor(() -> {
            if (System.currentTimeMillis() - last[0] > 300) {
                last[0] = System.currentTimeMillis();
                call(service, ICtrlServiceStub.TRANSACTION_sendData, p -> p.writeByteArray(new byte[] {1}));
            }
            return other.calls.contains("error");
        }, 10000));
        // The unregistered plugin's record stops at what it heard before unregistering: one data
        // delivery and offline.
        assertFalse(plugin.calls.contains("error"));
        assertEquals(List.of("data from box", "offline"), plugin.calls);

        created.destroy();
        // The service acts as a ConnectManager listener while it exists, and destroy must remove
        // it.
        assertFalse(ConnectManager.getInstance().getListeners().contains(created.get()));
    }

    /** A call of the service's interface as a plugin's proxy makes it. */
    private static void call(IBinder service, int code, Consumer<Parcel> args) {
        // Both parcels are recycled in finally, even when an assertion fails.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Must equal ICtrlServiceStub's DESCRIPTOR, or enforceInterface rejects the call.
            data.writeInterfaceToken("com.huawei.gamesdk.phone.game.ICtrlService");
            args.accept(data);
            assertTrue(service.transact(code, data, reply, 0));
            // Rethrows any exception the service wrote into the reply, so a failing method fails
            // the test.
            reply.readException();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
