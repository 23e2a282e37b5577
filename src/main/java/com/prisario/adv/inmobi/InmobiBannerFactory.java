/*
 * Builds full-width banner agents for a loader that asks by priority: the first priority uses the
 * main unit id and the second uses the extra id, if one was given.
 */
package com.prisario.adv.inmobi;

import android.content.Context;

import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

public class InmobiBannerFactory implements IAdAgentFactory {

    private Context mContext;
    private String mUnitId;
    private String mExtraUnitId;

    public InmobiBannerFactory(Context context, String unitId) {
        this(context, unitId, null);
    }

    public InmobiBannerFactory(Context context, String unitId, String extraUnitId) {
        this.mContext = context;
        this.mUnitId = unitId;
        this.mExtraUnitId = extraUnitId;
    }

    @Override
    public InmobiBannerAdAgent createAdAgent(int priority) {
        InmobiBannerAdAgent adAgent = null;
        if (priority == ORDER_FIRST) {
            adAgent = new InmobiBannerAdAgent(mContext, mUnitId, BaseBannerAdAgent.SIZE_BANNER);
        } else if (priority == ORDER_SECOND && mExtraUnitId != null) {
            adAgent = new InmobiBannerAdAgent(mContext, mExtraUnitId, BaseBannerAdAgent.SIZE_BANNER);
        }
        return adAgent;
    }
}
