/*
 * Sends analytics events through MobclickAgent and remembers which clicked-then-installed packages
 * were already reported, so each is sent only once across runs. The names are kept in memory and,
 * '&'-joined, under DataSource.KEY_INSTALL_PACKAGES in the preferences passed to init. init must
 * run before insertSubmitted, because saving writes through those preferences. The static methods
 * need no instance and report clicks, request results per source and lyric encodings.
 */
package com.prisario.appwall.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prisario.appwall.GiftEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickModel {
    /**
     * Kept in insertion order and compared by equals.
     */
    private final List<String> mSubmittedPackageNames = new ArrayList<String>();
    private SharedPreferences mSharedPreferences;

    public void init(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
        String saved = mSharedPreferences.getString(DataSource.KEY_INSTALL_PACKAGES, null);
        parseSubmittedPackageNames(saved);
    }

    /**
     * Records, saves and reports a package only the first time; later calls for the same name do
     * nothing.
     */
    public void insertSubmitted(Context context, GiftEntity giftEntity) {
        if (!mSubmittedPackageNames.contains(giftEntity.getPackageName())) {
            mSubmittedPackageNames.add(giftEntity.getPackageName());
            saveSubmittedPackageNames();
            submmitInstalledAppAfterClicked(context, giftEntity.getTitle(), giftEntity.getIndex());
        }
    }

    /**
     * Empty pieces are dropped, so "a&&b" gives a and b; null or empty input leaves the list
     * empty.
     */
    private void parseSubmittedPackageNames(String saved) {
        mSubmittedPackageNames.clear();
        if (!TextUtils.isEmpty(saved)) {
            String[] array = saved.split("&");
            for (String a : array) {
                if (!TextUtils.isEmpty(a)) {
                    mSubmittedPackageNames.add(a);
                }
            }
        }
    }

    /**
     * Joins names with '&' and no trailing separator, so a and b give "a&b"; an empty list stores
     * null.
     */
    private void saveSubmittedPackageNames() {
        StringBuilder sb = new StringBuilder();
        String value = null;
        if (!mSubmittedPackageNames.isEmpty()) {
            int size = mSubmittedPackageNames.size();
            for (int i = 0; i < size; i++) {
                sb.append(mSubmittedPackageNames.get(i));
                if (i != size - 1) {
                    sb.append("&");
                }
            }
            value = sb.toString();
        }
        mSharedPreferences.edit().putString(DataSource.KEY_INSTALL_PACKAGES, value).apply();
    }


    /***
     * 统计安装的比率，点击之后的安装率
     *
     * @param context
     * @param appname
     * @param arrayIndex
     */
    public void submmitInstalledAppAfterClicked(Context context, String appname, int arrayIndex) {
        // ListArray is 1-based: index 0 is sent as "1".
        Map<String, String> map = new HashMap<String, String>();
        map.put("Appinstall", appname);
        map.put("ListArray", String.valueOf(arrayIndex + 1));
        MobclickAgent.onEvent(context, "which_app_install", map);
    }

    /***
     * 统计用户主动点击的应用是哪个
     *
     * @param context
     * @param appname
     * @param arrayIndex
     */
    public static void submitClickApp(Context context, String appname, int arrayIndex) {
        // Sends a plain click event first, then the detailed event with the name and position.
        MobclickAgent.onEvent(context, "ShowGiftWall_Click");
        Map<String, String> map = new HashMap<String, String>();
        map.put("AppName", appname);
        map.put("ListArray", String.valueOf(arrayIndex + 1));
        MobclickAgent.onEvent(context, "which_app_clicked", map);
    }


    /***
     * 统计各个地址的请求情况
     *
     * @param context
     * @param url
     * @param succeed
     */
    public static void submitRequestResult(Context context, String url, boolean succeed) {
        // A null URL sends nothing.
        if (url == null) {
            return;
        }

        // The label comes from the first of three substrings found in the URL, or "unknown" if
        // none matches. For example, a failed URL with no match sends "unknown_failed".
        String which = "unknown";
        if (url.contains("amazonaws")) {
            which = "amazonaws";
        } else if (url.contains("aliyuncs")) {
            which = "aliyuncs";
        } else if (url.contains("sinaapp")) {
            which = "sina";
        }
        String result = which + (succeed ? "_succeed" : "_failed");

        Map<String, String> map = new HashMap<String, String>();
        map.put("connectresult", result);
        MobclickAgent.onEvent(context, "giftwallconnect", map);
    }

    /***
     * 统计当前的歌词编码
     * @param context
     * @param encode
     */
    public static void submitLrcEncode(Context context, String encode) {
        // Null or empty encodings are not reported.
        if (TextUtils.isEmpty(encode)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("encode", encode);
        MobclickAgent.onEvent(context, "lyricsformat", map);
    }

}
