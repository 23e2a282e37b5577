/*
 * Lists, in a grid, the gifts that AppWallManager reports as not installed, and keeps the grid
 * current. At creation it hooks data-change and load listeners, asks the manager to reload if its
 * timing allows, and fills the list once from what the manager already holds. updateState chooses
 * between the loading view, the empty view and neither, from the list and the manager's network
 * flag. Listeners and image views are released in onDestroy.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.R;
import com.prisario.appwall.image.AppWallBitmapLoader;
import com.prisario.appwall.model.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift wall screen: the uninstalled gifts in a grid; a tap opens the gift's store page.
 */
public class GiftActivity extends Activity implements DataSource.OnDataChangeListener,
        DataSource.OnLoadListener, AdapterView.OnItemClickListener {

    /**
     * The adapter's own copy, refilled whole on each change so that grid positions match list
     * indexes.
     */
    private final List<GiftEntity> mGifts = new ArrayList<GiftEntity>();
    private GiftAdapter mAdapter;
    private View mEmptyView;
    private View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        GridView gridView = (GridView) findViewById(R.id.gift_grid_view);
        mEmptyView = findViewById(R.id.gift_empty_view);
        mLoadingView = findViewById(R.id.gift_loading);
        mAdapter = new GiftAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);

        AppWallManager manager = AppWallManager.getInstance();
        // Listeners go on before the reload, so its begin and finish events reach this screen.
        manager.addOnDataChangeListener(this);
        manager.addOnLoadListener(this);
        manager.reloadGiftsIfTimeAllowed();
        // Fills the grid from what the manager already has, without waiting for an event.
        onDataChanged();
    }

    @Override
    protected void onDestroy() {
        // Unhooked here, because the manager is shared and would otherwise keep calling a
        // destroyed screen.
        AppWallManager.getInstance().removeOnDataChangeListener(this);
        AppWallManager.getInstance().removeOnLoadListener(this);
        AppWallBitmapLoader.releaseImageViews(this);
        super.onDestroy();
    }

    @Override
    public void onDataChanged() {
        mGifts.clear();
        mGifts.addAll(AppWallManager.getInstance().getUninstalledList());
        mAdapter.notifyDataSetChanged();
        updateState();
    }

    @Override
    public void onLoadBegined() {
        updateState();
    }

    @Override
    public void onLoadFinished() {
        updateState();
    }

    private void updateState() {
        // The spinner shows only while the list is empty and a net load runs; once gifts are
        // listed, a reload shows none.
        boolean loading = mGifts.isEmpty() && AppWallManager.getInstance().isLoadingFromNet();
        mLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The empty view shows only when not loading and there is nothing to list; both views are
        // hidden once gifts exist.
        mEmptyView.setVisibility(!loading && mGifts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mGifts, the same list the adapter reads, so the tapped cell maps to
        // this gift.
        AppWallManager.getInstance().doClickOperation(mGifts.get(position));
    }

    private class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mGifts.size();
        }

        @Override
        public GiftEntity getItem(int position) {
            return mGifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id does not follow its gift across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are reused; every view below is set on each call, so a reused cell keeps
            // nothing from its last gift.
            if (convertView == null) {
                convertView = LayoutInflater.from(GiftActivity.this)
                        .inflate(R.layout.gift_list_view_item, parent, false);
            }
            GiftEntity gift = getItem(position);
            ((TextView) convertView.findViewById(R.id.appwall_item_name)).setText(gift.getTitle());
            ((TextView) convertView.findViewById(R.id.appwall_item_details)).setText(gift.getDetails());
            AppWallBitmapLoader.loadBitmap((ImageView) convertView.findViewById(R.id.appwall_item_image),
                    gift.getIconPath());
            // The new badge comes from the display screen's rule for this gift.
            GiftDisplayActivity.showBadge((ImageView) convertView.findViewById(R.id.appwall_item_new), gift);
            return convertView;
        }
    }
}
