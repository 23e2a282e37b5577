/*
 * Decides whether the privacy dialog should be shown, and keeps the user's answer in the
 * "PrivacyPolicy" SharedPreferences file. A show is needed only when the default locale's ISO 3166
 * three-letter country code is in the list and the stored agreement is not true. The dialog's
 * buttons write that flag. The show methods pass through to PrivacyPolicyDialog.showDialog; the
 * shorter overload supplies the built-in policy URL.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Locale;

public class PrivacyPolicyHelper {
    private static final String DEFAULT_URL = "https://privacy.example/AppPrivacy.txt";
    private final static String[] EUROPEAN_UNION_COUNTRY = {"DEU", "NLD", "BEL", "LUX", "FRA", "ITA", "DNK", "IRL", "GRC", "ESP", "PRT", "SWE", "FIN", "AUT", "CYP", "EST", "LVA", "LTU", "POL", "CZE", "SVK", "SVN", "HUN", "MLT", "ROU", "BGR", "HRV"};

    private static boolean isCountryOfEuropeanUnion() {
        String iso3Country = null;
        try {
            // getISO3Country throws MissingResourceException when there is no three-letter code;
            // the catch leaves the value null, which gives false.
            iso3Country = Locale.getDefault().getISO3Country();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (iso3Country != null) {
            iso3Country = iso3Country.toUpperCase();
            return Arrays.asList(EUROPEAN_UNION_COUNTRY).contains(iso3Country);
        }
        return false;
    }

    public static void showPrivacyPolicyDialog(Activity activity, PrivacyPolicyListener listener) {
        showPrivacyPolicyDialog(activity, DEFAULT_URL, listener);
    }

    public static void showPrivacyPolicyDialog(Activity activity, final String url, final PrivacyPolicyListener listener) {
        PrivacyPolicyDialog.showDialog(activity, url, listener);
    }

    public static boolean isPrivacyPolicyAgreed(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE);
        return sp.getBoolean("preference_privacy_agree", false);
    }

    public static void setPrivacyPolicyAgreed(Context context, boolean agree) {
        SharedPreferences sp = context.getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE);
        // apply writes to disk in the background, but later getBoolean calls see the new value at
        // once.
        sp.edit().putBoolean("preference_privacy_agree", agree).apply();
    }

    public static boolean canShowPrivacyPolicyDialog(Context context) {
        return isCountryOfEuropeanUnion() && !isPrivacyPolicyAgreed(context);
    }
}
