// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): a load answers
// later on the main looper; an empty or missing unit id fails with an error code, any other loads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class AdLoad implements Runnable {
    private final String unitId;

    AdLoad(String unitId) {
        this.unitId = unitId;
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(unitId)) {
            failed(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else {
            loaded();
        }
    }

    abstract void loaded();

    abstract void failed(int errorCode);
}
