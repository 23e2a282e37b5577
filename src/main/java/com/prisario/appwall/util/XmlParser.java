/*
 * Parses two XML formats held in strings with Android's pull parser: a list of gift entries, and a
 * version record with update intervals. Both methods walk parser events until END_DOCUMENT. They
 * act only on start tags whose names match the constants, and read each element's text with
 * nextText. When an exception is caught, loadFromXml still returns the entries built so far, while
 * parseVersionXml returns null. Either way the input stream is closed in finally.
 */
package com.prisario.appwall.util;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.entity.GiftVersion;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlParser {

    /**
     * Tag names are compared case-sensitively with equals.
     */
    private final static String TAG_GIFT = "gift";
    private final static String TAG_TITLE = "title";
    private final static String TAG_DETAILED = "detailed";
    private final static String TAG_ICON_PATH = "icon_imagePath";
    private final static String TAG_MARKET_URL = "marketUrl";
    private final static String TAG_PACKAGE_NAME = "packageName";

    private final static String VERSION_TAG_CURRENT_CODE = "cur_ver";
    private final static String VERSION_TAG_UPDATE_INTERVAL = "Interval";
    private final static String VERSION_TAG_UPDATE_SUBINTERVAL = "SubInterval";

    /**
     * Each gift start tag creates a new entity and adds it to the list at once; the child tags
     * that follow fill in the most recent one. iconPrefix goes before the icon path and
     * marketUrlSuffix after the market URL: prefix "img/" and text "a.png" give "img/a.png". A
     * null xmlContent throws inside the try, so the result is an empty list.
     */
    public static List<GiftEntity> loadFromXml(String xmlContent, String iconPrefix, String marketUrlSuffix) {
        List<GiftEntity> gifts = new ArrayList<GiftEntity>();
        XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream istream = null;
        try {
            istream = new ByteArrayInputStream(xmlContent.getBytes());
            parser.setInput(istream, "UTF-8");
            int event = parser.getEventType();
            // A placeholder, so that child tags appearing before the first gift tag have an object
            // to write to. That object is never added to the list.
            GiftEntity gift = new GiftEntity();
            String nodeName = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        if (TAG_GIFT.equals(nodeName)) {
                            gift = new GiftEntity();
                            gifts.add(gift);
                        } else if (TAG_TITLE.equals(nodeName)) {
                            // nextText leaves the parser on the element's END_TAG, so the next()
                            // at the bottom of the loop moves past the element.
                            gift.setTitle(parser.nextText());
                        } else if (TAG_DETAILED.equals(nodeName)) {
                            gift.setDetails(parser.nextText());
                        } else if (TAG_ICON_PATH.equals(nodeName)) {
                            gift.setIconPath(iconPrefix + parser.nextText());
                        } else if (TAG_MARKET_URL.equals(nodeName)) {
                            gift.setMarketUrl(parser.nextText() + marketUrlSuffix);
                        } else if (TAG_PACKAGE_NAME.equals(nodeName)) {
                            gift.setPackageName(parser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // The list keeps every entry parsed before the failure; this method never returns
            // null.
            e.printStackTrace();
        } finally {
            Utils.close(istream);
        }
        return gifts;
    }


    /**
     * 解析版本信息文件
     */
    public static GiftVersion parseVersionXml(String content) {
        // Null or empty content gives null without parsing.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Values for tags that never appear stay at GiftVersion's defaults.
        GiftVersion version = new GiftVersion();
        XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream istream = null;
        try {
            istream = new ByteArrayInputStream(content.getBytes());
            parser.setInput(istream, "UTF-8");
            int event = parser.getEventType();
            String nodeName = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        if (VERSION_TAG_CURRENT_CODE.equals(nodeName)) {
                            version.setVersion(parser.nextText());
                        } else if (VERSION_TAG_UPDATE_INTERVAL.equals(nodeName)) {
                            // Text that is not a number throws NumberFormatException here, which
                            // makes the whole result null.
                            int day = Integer.parseInt(parser.nextText()); //unit: day
                            // Logs only when the GiftUtils flag is set.
                            if (GiftUtils.isLogEnabled) {
                                Log.e("GiftUtils", "versionXml day-->" + day);
                            }
                            // Multiplied as long, so long intervals don't overflow; 1 day gives
                            // 86,400,000 ms.
                            version.setInterval(day * 24L * 60 * 60 * 1000); //unit: ms
                        } else if (VERSION_TAG_UPDATE_SUBINTERVAL.equals(nodeName)) {
                            int hour = Integer.parseInt(parser.nextText()); //unit: hour
                            if (GiftUtils.isLogEnabled) {
                                Log.e("GiftUtils", "versionXml hour-->" + hour);
                            }
                            // Also long arithmetic: 1 hour gives 3,600,000 ms.
                            version.setSubInterval(hour * 60L * 60 * 1000); //unit: ms
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a bad number, returns null rather than a partial version.
            return null;
        } finally {
            Utils.close(istream);
        }
        return version;
    }

}
