/*
 * Creates interstitial agents for a priority slot. ORDER_FIRST uses the main unit id, and
 * ORDER_SECOND uses the extra id only when one was supplied. Every other case returns null, so
 * callers must check the result.
 */
package com.prisario.adv.admob;

import android.content.Context;

import com.prisario.adv.base.agent.IAdAgentFactory;

public class AdmobInterstitialFactory implements IAdAgentFactory {

    private Context mContext;
    private String mUnitId;
    private String mExtraUnitId;

    public AdmobInterstitialFactory(Context context, String unitId) {
        this(context, unitId, null);
    }

    public AdmobInterstitialFactory(Context context, String unitId, String extraUnitId) {
        mContext = context;
        mUnitId = unitId;
        mExtraUnitId = extraUnitId;
    }

    @Override
    public AdmobInterstitialAdAgent createAdAgent(int priority) {
        if (priority == ORDER_FIRST) {
            return new AdmobInterstitialAdAgent(mContext, mUnitId);
        } else if (priority == ORDER_SECOND && mExtraUnitId != null) {
            return new AdmobInterstitialAdAgent(mContext, mExtraUnitId);
        }
        return null;
    }
}
