/*
 * Shared helpers for every screen: toasts that can be requested from any thread, starting an
 * activity by class, and showing a dialog pinned to the bottom at full width.
 */
package com.syvotix.tv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 所有界面的基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 可在任意线程调用，提示在主线程显示
     */
    public void toast(final String msg) {
        // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
        // otherwise, so background callbacks can call this directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 在屏幕底部显示对话框，宽度铺满
     */
    public void showBottomDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        // Without a window the dialog is still shown, but with its default placement and size.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
