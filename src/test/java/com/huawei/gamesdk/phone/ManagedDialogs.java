/*
 * Robolectric shadow of Activity that sends showDialog, dismissDialog and removeDialog straight to
 * the real Activity methods through a reflector. The real managed-dialog path, including
 * onCreateDialog(int, Bundle), therefore runs in tests just as it does on a device.
 */
package com.huawei.gamesdk.phone;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Lets Activity's managed dialogs run Android's own code, as a phone does: Robolectric's shadow
 * builds them through onCreateDialog(int) alone, while the app's screens build theirs in
 * onCreateDialog(int, Bundle).
 */
@Implements(Activity.class)
public class ManagedDialogs extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        return reflector(Framework.class, activity).showDialog(id, args);
    }

    @Implementation
    @Override
    protected void showDialog(int id) {
        // The one-argument form goes on with a null Bundle, which is what Activity itself does.
        reflector(Framework.class, activity).showDialog(id, null);
    }

    @Implementation
    @Override
    protected void dismissDialog(int id) {
        reflector(Framework.class, activity).dismissDialog(id);
    }

    @Implementation
    @Override
    protected void removeDialog(int id) {
        reflector(Framework.class, activity).removeDialog(id);
    }

    @ForType(Activity.class)
    interface Framework {
        @Direct
        boolean showDialog(int id, Bundle args);

        @Direct
        void dismissDialog(int id);

        @Direct
        void removeDialog(int id);
    }
}
