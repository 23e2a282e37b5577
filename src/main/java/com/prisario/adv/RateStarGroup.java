/*
 * Turns the children of a ViewGroup tagged "rate" into a row of selectable stars. Clicking the
 * star at position n selects stars 0 through n, clears the rest and reports n to an optional
 * listener.
 */
package com.prisario.adv;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RateStarGroup implements View.OnClickListener {
    private final List<View> mRateBars;
    private ViewGroup mParent;
    private OnRateListener mOnRateListener;

    public RateStarGroup(ViewGroup viewGroup) {
        this.mParent = viewGroup;
        mRateBars = new ArrayList<>(5);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if ("rate".equals(view.getTag())) {
                // Replaces each star's id with its position among the tagged children (0, 1, 2 and
                // so on), which onClick reads back as the rating index. Untagged children are
                // skipped and keep their ids.
                view.setId(mRateBars.size());
                view.setOnClickListener(this);
                mRateBars.add(view);
            }
        }
    }

    public void setOnRateListener(OnRateListener onRateListener) {
        this.mOnRateListener = onRateListener;
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();
        for (int i = 0; i < mRateBars.size(); i++) {
            // For example, clicking index 2 in a row of five selects stars 0 to 2 and clears stars
            // 3 and 4.
            mRateBars.get(i).setSelected(i <= index);
        }
        if (mOnRateListener != null) {
            mOnRateListener.onRate(index);
        }
    }

    public interface OnRateListener {
        public void onRate(int index);
    }
}
