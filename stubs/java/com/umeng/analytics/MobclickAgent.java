// Stand-in for the Umeng analytics SDK (an analytics service that is not rebuilt here): each
// event is only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, eventId + " " + map);
    }
}
