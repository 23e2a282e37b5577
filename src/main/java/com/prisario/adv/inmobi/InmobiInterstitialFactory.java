/*
 * Builds interstitial agents by priority: the first priority uses the main unit id, the second the
 * extra id when one was given, and any other case returns null.
 */
package com.prisario.adv.inmobi;

import android.content.Context;

import com.prisario.adv.base.agent.IAdAgentFactory;

public class InmobiInterstitialFactory implements IAdAgentFactory {

    private Context mContext;
    private String mUnitId;
    private String mExtraUnitId;

    /**
     * Without an extra id, asking for the second priority always gives null.
     */
    public InmobiInterstitialFactory(Context context, String unitId) {
        this(context, unitId, null);
    }

    public InmobiInterstitialFactory(Context context, String unitId, String extraUnitId) {
        mContext = context;
        mUnitId = unitId;
        mExtraUnitId = extraUnitId;
    }

    @Override
    public InmobiInterstitialAdAgent createAdAgent(int priority) {
        InmobiInterstitialAdAgent adAgent = null;
        if (priority == ORDER_FIRST) {
            adAgent = new InmobiInterstitialAdAgent(mContext, mUnitId);
        } else if (priority == ORDER_SECOND && mExtraUnitId != null) {
            adAgent = new InmobiInterstitialAdAgent(mContext, mExtraUnitId);
        }
        return adAgent;
    }
}
