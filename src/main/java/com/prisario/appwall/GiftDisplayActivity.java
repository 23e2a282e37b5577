/*
 * Shows one featured gift full screen with a row of further gifts, and turns a tap on any of them
 * into a click through AppWallManager before closing. An OnAdLoadListener cannot travel in an
 * Intent, so openGiftDisplay parks it in a static map under a key that the started activity looks
 * up. releaseListener removes that entry and clears the field, so onClosed reaches the listener at
 * most once.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.R;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.appwall.image.AppWallBitmapLoader;
import com.prisario.appwall.model.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftDisplayActivity extends Activity implements View.OnClickListener {

    private GiftEntity mGiftEntity;
    private ArrayList<GiftEntity> mGiftList;
    private static final String KEY_GIFT = "KEY_GIFT";
    private static final String KEY_GIFT_LIST = "KEY_GIFT_LIST";
    private static final String KEY_LISTENER = "KEY_LISTENER";

    private OnAdLoadListener mOnAdLoadListener;

    private String mListenerKey;

    /**
     * Static, so entries live for the process; releaseListener removes each one once the activity
     * reports failure or closes.
     */
    private static final Map<String, OnAdLoadListener> LISTENER_HOLDER
            = new HashMap<String, OnAdLoadListener>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features are requested before any content view is set, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Without a featured gift the activity reports failure and closes. The listener is
        // released first, so the finish call does not also send onClosed.
        if (!getGiftData(getIntent())) {
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onFailed("No Gift to display");
                releaseListener();
            }
            finish();
            return;
        }
        setContentView(R.layout.activity_gift_display);
        setupGiftEntity();
        setupGiftList();

        findViewById(R.id.gift_display_close).setOnClickListener(this);
        findViewById(R.id.gift_display_download).setOnClickListener(this);
        if (mOnAdLoadListener != null) {
            mOnAdLoadListener.onOpened();
        }
    }

    private void setupGiftEntity() {
        ImageView icon = (ImageView) findViewById(R.id.gift_display_icon);
        TextView title = (TextView) findViewById(R.id.gift_display_title);
        TextView des = (TextView) findViewById(R.id.gift_display_des);
        title.setText(mGiftEntity.getTitle());
        des.setText(mGiftEntity.getDetails());
        AppWallBitmapLoader.loadBitmap(icon, mGiftEntity.getIconPath());
        icon.setOnClickListener(this);
    }

    /**
     * Fills the container's children in order from the gift list and hides the rest. With 3 gifts
     * and 5 child views, views 3 and 4 become invisible; gifts beyond the child count are not
     * shown.
     */
    private void setupGiftList() {
        ViewGroup giftParent = (ViewGroup) findViewById(R.id.gift_display_gift);
        int giftSize = mGiftList == null ? 0 : mGiftList.size();
        int childCount = giftParent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i >= giftSize) {
                giftParent.getChildAt(i).setVisibility(View.INVISIBLE);
            } else {
                fillGiftToView(mGiftList.get(i), giftParent.getChildAt(i));
            }
        }
    }

    private void fillGiftToView(GiftEntity gift, View container) {
        ImageView iconView = (ImageView) container.findViewById(R.id.adv_gift_icon);
        ImageView newView = (ImageView) container.findViewById(R.id.adv_gift_new);
        TextView titleView = (TextView) container.findViewById(R.id.adv_gift_title);
        showBadge(newView, gift);
        titleView.setText(gift.getTitle());
        AppWallBitmapLoader.loadBitmap(iconView, gift.getIconPath());
        // The gift is kept as the tag so onClick can find it, since tiles have no fixed id.
        container.setTag(gift);
        container.setOnClickListener(this);
    }

    /**
     * No badge for clicked or installed gifts, or for index 5 and above; indexes 0 and 1 get the
     * new image and 2 to 4 the hot one.
     */
    static void showBadge(ImageView newView, GiftEntity gift) {
        if (gift.isHasClicked() || gift.isHasInstalled() || gift.getIndex() >= 5) {
            newView.setVisibility(View.GONE);
        } else {
            newView.setVisibility(View.VISIBLE);
            newView.setImageResource(gift.getIndex() < 2 ? R.drawable.new_image : R.drawable
                    .appwall_hot);
        }
    }

    /**
     * Returns true only when the intent carried a featured gift; the list and the listener key are
     * optional.
     */
    private boolean getGiftData(Intent intent) {
        if (intent != null) {
            mGiftEntity = intent.getParcelableExtra(KEY_GIFT);
            mGiftList = intent.getParcelableArrayListExtra(KEY_GIFT_LIST);
            mListenerKey = intent.getStringExtra(KEY_LISTENER);
            if (mListenerKey != null) {
                mOnAdLoadListener = LISTENER_HOLDER.get(mListenerKey);
            }
        }
        return mGiftEntity != null;
    }

    public static void openGiftDisplay(Context context, GiftEntity giftEntity,
                                       ArrayList<GiftEntity> giftList,
                                       OnAdLoadListener listener) {
        Intent intent = new Intent(context, GiftDisplayActivity.class);
        if (giftEntity != null) {
            intent.putExtra(KEY_GIFT, giftEntity);
        }
        if (listener != null) {
            // The current time in milliseconds becomes the map key, passed as an extra so the new
            // activity can retrieve the listener.
            String key = String.valueOf(System.currentTimeMillis());
            LISTENER_HOLDER.put(key, listener);
            intent.putExtra(KEY_LISTENER, key);
        }
        if (giftList != null) {
            intent.putParcelableArrayListExtra(KEY_GIFT_LIST, giftList);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gift_display_close) {
            finish();
        } else if (v.getId() == R.id.gift_display_download
                || v.getId() == R.id.gift_display_icon) {
            setGiftEntityClicked(mGiftEntity);
            AppWallManager.getInstance().doClickOperation(mGiftEntity);
            finish();
        } else {
            // Any other clicked view is a gift tile whose tag was set in fillGiftToView.
            GiftEntity entity = (GiftEntity) v.getTag();
            setGiftEntityClicked(entity);
            AppWallManager.getInstance().doClickOperation(entity);
            finish();
        }
    }

    /**
     * The activity's gifts come from the intent, so the clicked flag is also set on the first
     * DataSource entry equal to the gift. Nothing happens for a null gift or while the manager has
     * no DataSource.
     */
    private void setGiftEntityClicked(GiftEntity entity) {
        DataSource dataSource = AppWallManager.getInstance().getDataSource();
        if (entity == null || dataSource == null) {
            return;
        }
        for (GiftEntity child : dataSource.getLocalGifts()) {
            if (child.equals(entity)) {
                child.setHasClicked(true);
                return;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (mOnAdLoadListener != null) {
            mOnAdLoadListener.onClosed();
            releaseListener();
        }
    }

    @Override
    protected void onDestroy() {
        if (mOnAdLoadListener != null) {
            mOnAdLoadListener.onClosed();
            releaseListener();
        }
        super.onDestroy();
    }

    private void releaseListener() {
        if (mListenerKey != null) {
            LISTENER_HOLDER.remove(mListenerKey);
        }
        mOnAdLoadListener = null;
    }
}
