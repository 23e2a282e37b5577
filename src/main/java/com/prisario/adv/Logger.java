/*
 * Gates Android log output behind one static threshold: a call prints only when its fixed level
 * number is at least the current threshold, so a higher threshold prints less.
 */
package com.prisario.adv;

import android.util.Log;

/**
 * 日志打印管理器。
 */
public class Logger {
    /**
     * 只显示错误异常
     */
    public static final int LEVEL_ERROR = 2;
    /**
     * 调试模式
     */
    public static final int LEVEL_DEBUG = 1;
    /**
     * 不显示任何日志
     */
    public static final int LEVEL_NONE = 3;
    private static final String TAG = "CompanyLibrary";

    /**
     * Starts at 3, so neither 2 >= 3 nor 1 >= 3 holds and nothing prints until setLogLevel lowers
     * it. Setting 2 lets only e calls through, and setting 1 lets both e and d through.
     */
    private static int sLogLevel = LEVEL_NONE;

    public static void e(String tag, String msg) {
        if (LEVEL_ERROR >= sLogLevel) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (LEVEL_DEBUG >= sLogLevel) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }
    public static void setLogLevel(int level){
        sLogLevel  = level;
    }
}
