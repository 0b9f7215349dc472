/*
 * Logs a header line under tag, then msg printed as formatted JSON by LogUtils.
 */
package com.garvevio.clean.utils;

import com.blankj.utilcode.util.LogUtils;

public class JsonLogUtils {
    public static void printJson(String tag, String msg, String headString) {
        LogUtils.dTag(tag, headString);
        LogUtils.json(tag, msg);
    }
}
