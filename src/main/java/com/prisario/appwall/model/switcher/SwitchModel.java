package com.prisario.appwall.model.switcher;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The uninstalled gifts whose icons are ready, the ones that can be switched in for display.
 */
public class SwitchModel {
    private final List<GiftEntity> mGifts = new ArrayList<GiftEntity>();

    public void onDataChanged(List<GiftEntity> gifts) {
        mGifts.clear();
        for (GiftEntity gift : gifts) {
            // Gifts whose icons are not loaded stay out until a later onDataChanged.
            if (gift.isIconLoaded()) {
                mGifts.add(gift);
            }
        }
    }

    public void insertGift(GiftEntity gift) {
        // contains uses GiftEntity.equals, so a second gift with an already listed package is not
        // added.
        if (!mGifts.contains(gift)) {
            mGifts.add(gift);
        }
    }
}
