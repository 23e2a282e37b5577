// Stand-in for Google Play Games services and their sign-in (a sign-in service and a game's server, not rebuilt here):
// names an API that a client adds.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
