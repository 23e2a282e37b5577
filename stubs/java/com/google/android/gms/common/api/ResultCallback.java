// Stand-in for Google Play Games services and their sign-in (a sign-in service and a game's server, not rebuilt here):
// receives a result.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
