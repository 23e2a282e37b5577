/*
 * Builds and posts one notification per sendNotification call, using the string resource ids in
 * the info object's a() array as candidate texts. Each call picks one index, either at random
 * without repeats or in rotation depending on c(), and keeps its progress in the "preference_push"
 * preference group. Bracketed hex code points in the chosen text are turned into characters. A
 * PendingIntent carrying the index is attached. Every post uses the same notification id, so each
 * new one replaces the one still showing.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.h;

import com.prisario.push.a;
import com.prisario.push.c_2;

import d.d.b.n;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class GameNotificationSender implements c_2 {

    /**
     * Used only for the channel created on Android O and later, and passed to the builder's g().
     */
    private static final String CHANNEL_ID = "push_channel_1";
    private static final String CHANNEL_NAME = "AppPushNotification";

    /**
     * The action and the index extra are set on every intent built in getPendingIntent, so the
     * receiving component can tell which text was shown.
     */
    public static final String PUSH_NOTIFICATION_DATA = "PUSH_NOTIFICATION_DATA";
    public static final String PUSH_NOTIFICATION_ACTION = "PUSH_NOTIFICATION_ACTION";

    /**
     * Both keys live in the "preference_push" group: the random key holds an '&'-joined list of
     * indices, and the recycler key holds an int.
     */
    public static final String PREFERENCE_KEY_RANDOM_TEXT = "preference_key_random_text";
    public static final String PREFERENCE_KEY_RECYCLER_TEXT = "preference_key_recycler_text";

    private int getContentTextIndex(Context context, a pushNotificationInfo) {
        if (pushNotificationInfo.c() == 1) {
//            随机发送一条，发送过的尽量不重复
            return getContentTextIndexWithRandom(context, pushNotificationInfo);
        } else {
//            轮询发送
            return getContentTextIndexWithRecycler(context, pushNotificationInfo);
        }
    }

    /**
     * Stores the last index plus a checksum of the current texts, so a changed text list most
     * likely yields an out-of-range page and restarts at 0. With three texts and sum S, stored S
     * gives page 1, then S+1 gives page 2, and S+2 gives page 3, which is at least the length and
     * so wraps to 0. Int overflow in the sum wraps the same way on write and on read, so the
     * difference stays correct.
     */
    private int getContentTextIndexWithRecycler(Context context, a pushNotificationInfo) {
        int[] titleResIds = pushNotificationInfo.a();
        int sum = 0;
        for (int id : titleResIds) {
            sum = sum + context.getString(id).hashCode();
        }

        d.d.b.f0.a preferenceGroup = new d.d.b.f0.a("preference_push");
        int value = preferenceGroup.b(PREFERENCE_KEY_RECYCLER_TEXT, 0);
        int page = value - sum + 1;
        if (page < 0 || page >= titleResIds.length) {
            page = 0;
        }
        preferenceGroup.h(PREFERENCE_KEY_RECYCLER_TEXT, page + sum);
        return page;
    }

    private PendingIntent getPendingIntent(Context context, int contentTextIndex, a pushNotificationInfo) {
        PendingIntent contentIntent = null;
        Intent intent = null;
        Class cls = pushNotificationInfo.getClass();
        if (cls != null) {
            if (Service.class.isAssignableFrom(cls)) {
                intent = new Intent(context, cls);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setAction(PUSH_NOTIFICATION_ACTION);
                intent.putExtra(PUSH_NOTIFICATION_DATA, contentTextIndex);
                // The request code is the current time cut to int, so each call gets its own
                // PendingIntent instead of overwriting an earlier one with the same code.
                contentIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), intent, 0);
            } else if (Activity.class.isAssignableFrom(cls)) {
                intent = new Intent(context, cls);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setAction(PUSH_NOTIFICATION_ACTION);
                intent.putExtra(PUSH_NOTIFICATION_DATA, contentTextIndex);
                contentIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, 0);
            } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
                intent = new Intent(context, cls);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setAction(PUSH_NOTIFICATION_ACTION);
                intent.putExtra(PUSH_NOTIFICATION_DATA, contentTextIndex);
                contentIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, 0);
            }
        }

        // Falls back to the package's launch intent. If getLaunchIntentForPackage returns null,
        // setFlags throws NullPointerException, which is caught, so null is returned.
        if (contentIntent == null) {
            try {
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setAction(PUSH_NOTIFICATION_ACTION);
                intent.putExtra(PUSH_NOTIFICATION_DATA, contentTextIndex);
                contentIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentIntent;
    }

    /**
     * Indices already shown sit in the cached list, and only unshown ones are eligible. For
     * example, with three texts and cache "0&2", only 1 can be picked, and "0&2&1" is saved. On
     * the next call every index is cached, so the list is cleared and any index, possibly 1 again,
     * is picked and saved alone.
     */
    public int getContentTextIndexWithRandom(Context context, a pushNotificationInfo) {
        int[] textIds = pushNotificationInfo.a();
        int currentTextIndex;

        d.d.b.f0.a preferenceGroup = new d.d.b.f0.a("preference_push");
        String cacheParamString = preferenceGroup.e(PREFERENCE_KEY_RANDOM_TEXT, null);
        List<String> cacheList = new LinkedList<>();
        if (cacheParamString != null) {
            String[] params = cacheParamString.split("&");
            cacheList.addAll(Arrays.asList(params));
        }

        List<Integer> textIdList = new LinkedList<>();
        for (int i = 0; i < textIds.length; i++) {
            if (!cacheList.contains(String.valueOf(i))) {
                textIdList.add(i);
            }
        }

        // Refilling after a full cycle keeps the list non-empty, so nextInt always gets a positive
        // bound; the caller's length check rules out an empty array.
        if (textIdList.isEmpty()) {
            cacheList.clear();
            for (int i = 0; i < textIds.length; i++) {
                textIdList.add(i);
            }
        }

        currentTextIndex = textIdList.get(new Random().nextInt(textIdList.size()));
        cacheList.add(String.valueOf(currentTextIndex));

        StringBuilder param = new StringBuilder();
        for (int i = 0; i < cacheList.size(); i++) {
            param.append(cacheList.get(i));
            if (i != cacheList.size() -1) {
                param.append("&");
            }
        }

        preferenceGroup.k(PREFERENCE_KEY_RANDOM_TEXT, param.toString());

        return currentTextIndex;
    }

    /**
     * Replaces each "[hex]" with the character of that code point and keeps other text. For
     * "Hi[1F600]!", '[' at 2 appends "Hi", ']' at 8 appends the character for 0x1F600, and the
     * tail from index 9 appends "!". Invalid hex or code points throw, and then the unchanged
     * source is returned.
     */
    public String parseEmojiString(String src) {
        if (src == null) {
            return src;
        }
        try {
            StringBuilder result = new StringBuilder();

            int len = src.length();
            int left = 0;
            int right = 0;
            char character;
            for (int i = 0; i < len; i++) {
                character = src.charAt(i); // 取出每个字符

                if (character == '[') {
                    left = i;
                    if (left > right) {
                        // right is 0 before any ']' has been seen, so the copy starts at 0 then,
                        // and just past the last ']' otherwise.
                        result.append(src.substring(right == 0 ? right : right + 1, left));
                    }

                    continue;
                }

                if (character == ']') {
                    right = i;
                    if (right > left) {
                        result.append(Character.toChars(Integer.valueOf(src.substring(left + 1, right), 16)));
                    }
                    continue;
                }
            }

            int startIndex = right != 0 ? right + 1 : right;
            if (startIndex < len) {
                result.append(src.substring(startIndex, len));
            }

            return result.toString();
        } catch (Exception e) {

        }
        return src;
    }
    /**
     * 发送push
     * @param context
     * @param pushNotificationInfo
     */
    @Override
    public void sendNotification(Context context, a pushNotificationInfo) {
        // The empty-array check protects both index pickers, which would otherwise index into or
        // draw from nothing.
        if (pushNotificationInfo == null || pushNotificationInfo.a() == null || pushNotificationInfo.a().length == 0) {
            return;
        }

        if (n.a) {
            Log.e("PushManager", "sendNotification:222");
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        h.d_2 notificationBuilder = new h.d_2(context, context.getPackageName());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
            // The channel is created only when it is absent, so later runs keep the importance,
            // lock-screen and badge settings of the first registration.
            if (channel == null) {
                channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                //是否在桌面icon右上角展示小红点
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
        }
        // Each optional resource from g(), f() and d() is applied only when its id is non-zero.
        if (pushNotificationInfo.g() != 0) {
            notificationBuilder.j(context.getString(pushNotificationInfo.g()));
        }
        int contentTextIndex = getContentTextIndex(context, pushNotificationInfo);

        // The index is always within a(): the recycler resets out-of-range pages to 0, and the
        // random picker draws only from 0 to length-1.
        String contentText = parseEmojiString(context.getString(pushNotificationInfo.a()[contentTextIndex]));

        notificationBuilder.i(contentText);

        notificationBuilder.v(contentText);

        notificationBuilder.h(getPendingIntent(context, contentTextIndex, pushNotificationInfo));

        if (pushNotificationInfo.f() != 0) {
            notificationBuilder.t(pushNotificationInfo.f());
        }

        if (pushNotificationInfo.d() != 0) {
            notificationBuilder.n(BitmapFactory.decodeResource(context.getResources(), pushNotificationInfo.d()));
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notificationBuilder.s(Notification.VISIBILITY_PRIVATE);
        }

        notificationBuilder.g(CHANNEL_ID);
//        设置此通知为自动取消
        notificationBuilder.r(true);
        notificationBuilder.q(false);
        notificationBuilder.f(true);
        notificationBuilder.w(System.currentTimeMillis());
        notificationBuilder.k(4);
        notificationBuilder.p(0);

        // The fixed id means only one notification from this sender is shown at a time.
        notificationManager.notify(963852, notificationBuilder.b());
    }

}
