// Stand-in for Google Play Games services and their sign-in (a sign-in service and a game's server, not rebuilt here):
// an OAuth scope that a client asks for.
package com.google.android.gms.common.api;

public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
