/*
 * A screen that only shows the no-network layout; it has no retry or navigation logic of its own.
 */
package com.syvotix.tv.activity;

import android.os.Bundle;

import com.syvotix.tv.R;

/**
 * 启动时没有网络连接的提示页
 */
public class NetworkErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error);
    }
}
