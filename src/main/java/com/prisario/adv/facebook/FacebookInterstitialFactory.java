package com.prisario.adv.facebook;

import android.content.Context;

import com.prisario.adv.base.agent.IAdAgentFactory;

public class FacebookInterstitialFactory implements IAdAgentFactory {
	private Context mContext;
	private String mUnitId;
	private String mExtraUnitId;

	/**
	 * @param context
	 *            context
	 * @param unitId
	 *            ad unit id
	 */
	public FacebookInterstitialFactory(Context context, String unitId) {
		this(context, unitId, null);
	}

	/**
	 * @param context
	 *            context
	 * @param unitId
	 *            ad unit id
	 * @param extraUnitId
	 *            backup unit id
	 */
	public FacebookInterstitialFactory(Context context, String unitId, String extraUnitId) {
		mContext = context;
		mUnitId = unitId;
		mExtraUnitId = extraUnitId;
	}

	/**
	 * Mode 0 uses the main id and mode 2 the backup id; any other mode, or mode 2 with no backup,
	 * gives null.
	 */
	@Override public FacebookInterstitialAdAgent createAdAgent(int adMode) {
		if (adMode == ORDER_FIRST) {
			return new FacebookInterstitialAdAgent(mContext, mUnitId);
		} else if (adMode == ORDER_SECOND) {
			if (mExtraUnitId != null) return new FacebookInterstitialAdAgent(mContext, mExtraUnitId);
		}
		return null;
	}

}
