/*
 * Creates smart-banner agents for a priority slot. ORDER_FIRST builds one for the main unit id,
 * and ORDER_SECOND builds one for the extra id only when the three-argument constructor supplied
 * it. Any other priority, or a missing extra id, returns null, so callers must check the result.
 */
package com.prisario.adv.admob;

import android.content.Context;

import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

public class AdmobBannerFactory implements IAdAgentFactory {

    private Context mContext;
    private String mUnitId;
    private String mExtraUnitId;

    public AdmobBannerFactory(Context context, String unitId) {
        this(context, unitId, null);
    }

    public AdmobBannerFactory(Context context, String unitId, String extraUnitId) {
        mContext = context;
        mUnitId = unitId;
        mExtraUnitId = extraUnitId;
    }

    @Override
    public BaseBannerAdAgent createAdAgent(int priority) {
        if (priority == ORDER_FIRST) {
            return new AdmobBannerAdAgent(mContext, mUnitId, BaseBannerAdAgent.SIZE_BANNER);
        } else if (priority == ORDER_SECOND && mExtraUnitId != null) {
            return new AdmobBannerAdAgent(mContext, mExtraUnitId, BaseBannerAdAgent.SIZE_BANNER);
        }
        return null;
    }
}
