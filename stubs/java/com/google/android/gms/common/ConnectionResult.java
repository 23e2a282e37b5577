// Stand-in for Google Play Games services and their sign-in (a sign-in service and a game's server, not rebuilt here):
// the outcome of a failed connection.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Only a missing sign-in can be resolved: by the sign-in screen. */
    public boolean hasResolution() {
        return errorCode == SIGN_IN_REQUIRED;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!hasResolution()) {
            throw new IntentSender.SendIntentException("no resolution for error " + errorCode);
        }
        // The SDK starts the resolution's pending intent; this stub starts a plain ACTION_SIGN_IN
        // intent instead.
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN), requestCode);
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
