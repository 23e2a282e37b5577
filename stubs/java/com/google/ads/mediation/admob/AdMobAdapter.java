// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): the AdMob
// adapter class that names the network extras of a request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
