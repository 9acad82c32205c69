/*
 * For close-system-dialogs broadcasts, logs the "reason" extra, which tells a Home press from a
 * recent-apps press. Other actions are ignored.
 */
package com.syvotix.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvotix.network.util.LogUtil;

/**
 * 监听Home键与最近任务键
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            LogUtil.e("HomeKeyEvent reason:" + intent.getStringExtra("reason"));
        }
    }
}
