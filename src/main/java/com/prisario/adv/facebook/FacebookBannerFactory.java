/*
 * Creates SIZE_BANNER Facebook banner agents for a primary or backup unit id, chosen by the ad
 * mode.
 */
package com.prisario.adv.facebook;

import android.content.Context;

import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

public class FacebookBannerFactory implements IAdAgentFactory {
	private Context mContext;
	private String mUnitId;
	private String mExtraUnitId;

	public FacebookBannerFactory(Context context, String unitId) {
		this(context, unitId, null);
	}

	public FacebookBannerFactory(Context context, String unitId, String extraUnitId) {
		mContext = context;
		mUnitId = unitId;
		mExtraUnitId = extraUnitId;
	}

	@Override public FacebookBannerAdAgent createAdAgent(int adMode) {
		// ORDER_FIRST uses the primary id. ORDER_SECOND uses the backup only when one was given,
		// so the two-argument constructor makes it return null. Any other mode also returns null.
		if (adMode == ORDER_FIRST) {
			return new FacebookBannerAdAgent(mContext, mUnitId, BaseBannerAdAgent.SIZE_BANNER);
		} else if (adMode == ORDER_SECOND) {
			if (mExtraUnitId != null) return new FacebookBannerAdAgent(mContext, mExtraUnitId, BaseBannerAdAgent.SIZE_BANNER);
		}
		return null;
	}

}
