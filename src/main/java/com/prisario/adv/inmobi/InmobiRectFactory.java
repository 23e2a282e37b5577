/*
 * Builds banner agents in the rectangle size by priority: the first priority uses the main unit
 * id, the second the extra id when one was given, and any other case returns null.
 */
package com.prisario.adv.inmobi;

import android.content.Context;

import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

public class InmobiRectFactory implements IAdAgentFactory {

    private Context mContext;
    private String mUnitId;
    private String mExtraUnitId;

    public InmobiRectFactory(Context context, String unitId) {
        this(context, unitId, null);
    }

    public InmobiRectFactory(Context context, String unitId, String extraUnitId) {
        mContext = context;
        mUnitId = unitId;
        mExtraUnitId = extraUnitId;
    }

    @Override
    public InmobiBannerAdAgent createAdAgent(int priority) {
        InmobiBannerAdAgent adAgent = null;
        if (priority == ORDER_FIRST) {
            // Only the size constant differs from InmobiBannerFactory, so both produce the same
            // agent class, sized differently.
            adAgent = new InmobiBannerAdAgent(mContext, mUnitId, BaseBannerAdAgent.SIZE_RECT);
        } else if (priority == ORDER_SECOND && mExtraUnitId != null) {
            adAgent = new InmobiBannerAdAgent(mContext, mExtraUnitId, BaseBannerAdAgent.SIZE_RECT);
        }
        return adAgent;
    }
}
