/*
 * Static helpers for the gift wall. initCacheDir sets the folder that getImagePath builds icon
 * paths in, so it has to run before getImagePath is used. parseAppWallUrl reads the server address
 * from the manifest's meta-data. The two load methods fetch XML over HTTP and return null on
 * failure instead of throwing. isLogEnabled gates their error logs.
 */
package com.prisario.appwall.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.prisario.appwall.AppWallUrl;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.entity.GiftVersion;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The gift wall's helpers: the icon cache, the gift server's address and downloads, and the store.
 */
public class GiftUtils {

    /**
     * Public and static and set by callers; it gates only the error logs in this class.
     */
    public static boolean isLogEnabled;

    /**
     * In ms, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10000;

    private static File sCacheDir;

    public static void initCacheDir(Context context) {
        // A folder under the app's cache directory; mkdirs does nothing when it already exists.
        sCacheDir = new File(context.getCacheDir(), "appwall");
        sCacheDir.mkdirs();
    }

    /**
     * The icon's file in the cache folder, one per URL.
     */
    public static String getImagePath(String url) {
        // Named by the URL's MD5, so the same URL always maps to the same file. Before
        // initCacheDir the parent is null, and File then treats the name as a relative path.
        return new File(sCacheDir, Utils.getMD5(url)).getAbsolutePath();
    }

    public static boolean isGiftNew(GiftEntity entity) {
        // A gift counts as new until it is either clicked or installed.
        return !entity.isHasClicked() && !entity.isHasInstalled();
    }

    /**
     * Opens the market URL in a new task; false when nothing can open it.
     */
    public static boolean openAppStore(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            if (isLogEnabled) {
                Log.e("GiftUtils", "no store for " + url);
            }
            return false;
        }
    }

    /**
     * The gift server's address from the manifest's meta-data; null when it is not valid.
     */
    public static AppWallUrl parseAppWallUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            // With no meta-data block at all, there is no address.
            if (data == null) {
                return null;
            }
            AppWallUrl url = new AppWallUrl();
            url.setFirstBaseUrl(data.getString("appwall_first_base_url"));
            url.setSecondBaseUrl(data.getString("appwall_second_base_url"));
            url.setFirstFileName(data.getString("appwall_first_file_name"));
            url.setSecondFileName(data.getString("appwall_second_file_name"));
            url.setCampaignSource(data.getString("appwall_campaign_source"));
            url.setCampaignMedium(data.getString("appwall_campaign_medium"));
            // isValied decides; an invalid address gives null, the same as a missing block.
            return url.isValied() ? url : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The body at the url, or null on any failure.
     */
    public static String loadGiftXmlFromNet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any status other than 200 gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return Utils.readStream(conn.getInputStream());
        } catch (Exception e) {
            if (isLogEnabled) {
                Log.e("GiftUtils", "load failed: " + url, e);
            }
            return null;
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static GiftVersion loadVersionFromNet(String url) {
        // A failed download passes null straight to the parser.
        return XmlParser.parseVersionXml(loadGiftXmlFromNet(url));
    }
}
