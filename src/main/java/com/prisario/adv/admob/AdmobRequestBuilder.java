/*
 * Holds process-wide request settings in static fields and builds a fresh AdRequest from them on
 * each call. addTestDevices replaces the whole test-device list, and setAdLimit stores a content
 * rating. Both should be set before any agent loads so its request picks them up.
 */
package com.prisario.adv.admob;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class AdmobRequestBuilder {

    private static final List<String> mTestDevices = new ArrayList<>();
    private static String sAdLimitLevel;

    public static void addTestDevices(List<String> devices) {
        // Clearing first makes each call replace the list rather than add to it; a null list would
        // throw at addAll.
        mTestDevices.clear();
        mTestDevices.addAll(devices);
    }

    public static void setAdLimit(String level) {
        sAdLimitLevel = level;
    }

    public static AdRequest getAdmobRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        if (!mTestDevices.isEmpty()) {
            for (String deviceId : mTestDevices) {
                builder.addTestDevice(deviceId);
            }
        }

        // A null level adds no extras. Otherwise the rating goes into a network extras bundle for
        // the AdMob adapter under max_ad_content_rating.
        if (sAdLimitLevel != null) {
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", sAdLimitLevel);
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }
}
