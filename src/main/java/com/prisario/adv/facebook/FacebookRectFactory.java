/*
 * Creates Facebook banner agents in SIZE_RECT, so each builds a 320x250 AdView, for a primary or
 * backup unit id.
 */
package com.prisario.adv.facebook;

import android.content.Context;

import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

public class FacebookRectFactory implements IAdAgentFactory {
	private Context mContext;
	private String mUnitId;
	private String mExtraUnitId;

	public FacebookRectFactory(Context context, String unitId) {
		this(context, unitId, null);
	}

	public FacebookRectFactory(Context context, String unitId, String extraUnitId) {
		mContext = context;
		mUnitId = unitId;
		mExtraUnitId = extraUnitId;
	}

	@Override public FacebookBannerAdAgent createAdAgent(int adMode) {
		// ORDER_FIRST gives the primary id. ORDER_SECOND gives the backup only when it is
		// non-null. Every other case returns null.
		if (adMode == ORDER_FIRST) {
			return new FacebookBannerAdAgent(mContext, mUnitId, BaseBannerAdAgent.SIZE_RECT);
		} else if (adMode == ORDER_SECOND) {
			if (mExtraUnitId != null) return new FacebookBannerAdAgent(mContext, mExtraUnitId, BaseBannerAdAgent.SIZE_RECT);
		}
		return null;
	}

}
