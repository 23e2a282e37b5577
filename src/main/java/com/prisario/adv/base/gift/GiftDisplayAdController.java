/*
 * Static state that picks which gift entry to feature next and up to four other entries to show
 * beside it, then opens the gift screen with them. reset picks among unclicked, uninstalled gifts
 * whose index is at most 2. hasLoaded calls reset before checking the pick, and showGiftAd opens
 * the screen and clears the pick, so the next hasLoaded picks afresh. A show counter enables the
 * gift ad on every third count.
 */
package com.prisario.adv.base.gift;

import android.content.Context;

import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.model.DataSource;

import java.util.ArrayList;
import java.util.List;

public class GiftDisplayAdController {
    private static GiftEntity sGiftEntity;
    private static ArrayList<GiftEntity> sGiftList;
    private static int sCurrentIndex = -1;
    private static boolean sTwoCountCompleted;
    private static int sShowCount = 1;

    public static void reset() {
        // Only re-selects when there is no pick yet or the current pick has been clicked or
        // installed; otherwise the previous pick stays.
        if (sGiftEntity == null || sGiftEntity.isHasClicked() || sGiftEntity.isHasInstalled()) {
            DataSource dataSource = AppWallManager.getInstance().getDataSource();
            if (dataSource == null) return;

            List<GiftEntity> gifts = dataSource.getFilterGifts(new DataSource.GiftFilter() {
                @Override
                public boolean isFilted(GiftEntity entity) {
                    return entity.isHasInstalled() || entity.isHasClicked();
                }
            });

            // With no candidates, or when the first remaining entry has an index above 2, the
            // previous state is left unchanged.
            if (gifts.isEmpty() || gifts.get(0).getIndex() > 2) return;
            GiftEntity giftEntity = null;
            // An index is featured twice in a row: if the previous index is still available and
            // has not yet been repeated, it is picked again and the repeat is marked done.
            if (!sTwoCountCompleted) {
                for (GiftEntity entity : gifts) {
                    if (entity.getIndex() > 2) {
                        break;
                    }
                    if (entity.getIndex() == sCurrentIndex) {
                        sTwoCountCompleted = true;
                        giftEntity = entity;
                        break;
                    }
                }
            }

            // Otherwise the pick moves to the first entry, up to index 2, whose index is above the
            // previous one, and the repeat flag is cleared.
            if (giftEntity == null) {
                sTwoCountCompleted = false;
                for (GiftEntity entity : gifts) {
                    if (entity.getIndex() > 2) {
                        break;
                    }
                    if (entity.getIndex() > sCurrentIndex) {
                        giftEntity = entity;
                        break;
                    }
                }
            }

            // Wraps around when nothing later qualifies; e.g. previous index 2, repeat already
            // done, entries 0, 1 and 2: the second loop finds nothing above 2, so entry 0 is
            // featured.
            if (giftEntity == null) {
                giftEntity = gifts.get(0);
            }

            sCurrentIndex = giftEntity.getIndex();

            // Companions are up to four entries in list order, skipping the featured index.
            ArrayList<GiftEntity> giftList = new ArrayList<>(4);
            int index = 0;
            for (GiftEntity entity : gifts) {
                if (entity.getIndex() == sCurrentIndex) {
                    continue;
                }
                giftList.add(entity);
                index++;
                if (index >= 4) {
                    break;
                }
            }
            sGiftEntity = giftEntity;
            sGiftList = giftList;
        }
    }

    public static void release() {
        sGiftEntity = null;
        sGiftList = null;
    }

    /**
     * True on every third count: the counter starts at 1, so this holds after two increments, then
     * after five.
     */
    public static boolean isGiftAdEnabled() {
        return sShowCount % 3 == 0;
    }

    public static void incrementShowCount() {
        sShowCount++;
    }

    public static boolean hasLoaded() {
        reset();
        return sGiftEntity != null && !sGiftEntity.isHasClicked() && !sGiftEntity.isHasInstalled();
    }

    /**
     * Opens the screen with the current pick, then clears it; call hasLoaded first, since without
     * a pick both values passed are null.
     */
    public static void showGiftAd(Context context, OnAdLoadListener listener) {
        GiftDisplayActivity.openGiftDisplay(context, sGiftEntity, sGiftList, listener);
        release();
    }
}
