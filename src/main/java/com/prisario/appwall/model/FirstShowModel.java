/*
 * Picks the gift to show first from the top of the list and keeps a show counter in its own
 * preferences file.
 */
package com.prisario.appwall.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public class FirstShowModel {


    private static final String KEY_TOTAL_COUNT = "preference_gift_list_click_count";
    private SharedPreferences mSharedPreferences;
    public FirstShowModel(Context context, int screen_height) {
        mSharedPreferences = context.getSharedPreferences("preference_gift_count", Context.MODE_PRIVATE);
    }


    /**
     * The scan stops at the first gift with an index above 1. It returns the first gift that is
     * neither clicked nor installed. Example: index 0 clicked and index 1 fresh returns index 1;
     * if both are used it returns null.
     */
    public GiftEntity getFirstGift(List<GiftEntity> list) {
        if (list.isEmpty()) {
            return null;
        }

        for (GiftEntity e : list) {
            if (e.getIndex() <= 1) {
                if (!e.isHasClicked() && !e.isHasInstalled()) {
                    return e;
                }
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * The counter starts at 0 when absent, so the first call stores 1.
     */
    public void incrementFirstGiftShowCount() {
        int count = mSharedPreferences.getInt(KEY_TOTAL_COUNT, 0);
        mSharedPreferences.edit().putInt(KEY_TOTAL_COUNT, count + 1).apply();
    }
}
