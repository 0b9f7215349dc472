/*
 * Logs a debug message each time the service is started, then keeps the standard VpnService start
 * behavior and return value.
 */
package com.garvevio.clean.service;

import android.content.Intent;
import android.net.VpnService;

import com.blankj.utilcode.util.LogUtils;

public class MyVpnService extends VpnService {


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("服务已启动");
        return super.onStartCommand(intent, flags, startId);
    }
}
