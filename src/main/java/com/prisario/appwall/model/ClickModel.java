/*
 * Remembers the package names of clicked entries, stored in SharedPreferences as one '&'-joined
 * string. init must run before the other methods, as it sets the preferences and loads the list;
 * insertPackageName appends a new name and rewrites the whole string, and isClicked checks only
 * the in-memory list.
 */
package com.prisario.appwall.model;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.appwall.util.GiftUtils;

import java.util.ArrayList;
import java.util.List;

public class ClickModel {

    private final List<String> mClickedPackageNames = new ArrayList<String>();
    private SharedPreferences mSharedPreferences;

    public void init(SharedPreferences sharedPreferences) {
        this.mSharedPreferences = sharedPreferences;
        // A missing key gives null, which the parser treats as an empty list.
        String packageNames = mSharedPreferences.getString("preference_clicked_packagenames", null);
        if (GiftUtils.isLogEnabled) {
            Log.e("ClickModel", "ClickPackages:" + packageNames);
        }
        parseClickedPackageNames(packageNames);
    }

    public void insertPackageName(String packageName) {
        // A duplicate name changes nothing and is not written again.
        if (!mClickedPackageNames.contains(packageName)) {
            mClickedPackageNames.add(packageName);
            saveClickedPackageNames();
        }
    }

    private void parseClickedPackageNames(String clickedPackageNames) {
        // Clearing first makes a repeated init replace the list; for example "a&&b" gives [a, b],
        // as empty pieces are skipped.
        mClickedPackageNames.clear();
        if (TextUtils.isEmpty(clickedPackageNames)) {
            return;
        }
        String[] names = clickedPackageNames.split("&");
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                mClickedPackageNames.add(name);
            }
        }
    }

    public void saveClickedPackageNames() {
        String names = null;
        StringBuilder builder = new StringBuilder();
        // For [com.a, com.b] this builds "com.a&com.b"; an empty list writes null, which removes
        // the key.
        if (!mClickedPackageNames.isEmpty()) {
            int size = mClickedPackageNames.size();
            for (int i = 0; i < size; i++) {
                builder.append(mClickedPackageNames.get(i));
                if (i != size - 1) {
                    builder.append("&");
                }
            }
            names = builder.toString();
        }
        // apply() commits to memory at once and writes to disk in the background without blocking.
        mSharedPreferences.edit().putString("preference_clicked_packagenames", names).apply();
    }

    public boolean isClicked(String pkg) {
        return mClickedPackageNames.contains(pkg);
    }

}
