/*
 * Keeps a reference to the activity for a marker-interface listener; it adds no behavior of its
 * own.
 */
package com.huawei.gamesdk.phone.remote;

import com.huawei.gamesdk.phone.user.EmptyMarker;

final class ControlSettingListener implements EmptyMarker {

    final CtrlBaseActivity activity;

    ControlSettingListener(CtrlBaseActivity activity) {
        this.activity = activity;
    }

}
