/*
 * Collects ad unit ids per ad format, keyed by an action string, plus test device ids and an
 * account id, for a concrete provider to read. Every setter returns this so calls can be chained,
 * as in addBannerId("home", id).addTestDevice(dev). Naming the platform and writing the controller
 * holder are left to subclasses.
 */
package com.prisario.adv.base.provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseUnitIdProvider implements IUnitIdProvider {
    protected String accountId;
    /**
     * Each format has its own map, so one action key can map to different ids for rect, banner,
     * interstitial, native and rewarded video; adding the same key twice within one format keeps
     * only the last id.
     */
    protected final Map<String, String> rectIdMap = new HashMap<>();
    protected final Map<String, String> bannerIdMap = new HashMap<>();
    protected final Map<String, String> interstitialIdMap = new HashMap<>();
    protected final Map<String, String> advancedNativeIdMap = new HashMap<>();
    protected final Map<String, String> rewardedVideoIdMap = new HashMap<>();
    protected final List<String> testDevices = new ArrayList<>();

    public BaseUnitIdProvider addRectId(String unitAction, String unitId) {
        rectIdMap.put(unitAction, unitId);
        return this;
    }

    public BaseUnitIdProvider addBannerId(String unitAction, String unitId) {
        bannerIdMap.put(unitAction, unitId);
        return this;
    }

    public BaseUnitIdProvider addInterstitialId(String unitAction, String unitId) {
        interstitialIdMap.put(unitAction, unitId);
        return this;
    }

    public BaseUnitIdProvider addAdvancedNativeId(String unitAction, String unitId) {
        advancedNativeIdMap.put(unitAction, unitId);
        return this;
    }

    public BaseUnitIdProvider addRewardedVideoId(String unitAction, String unitId) {
        rewardedVideoIdMap.put(unitAction, unitId);
        return this;
    }

    public BaseUnitIdProvider addTestDevice(String deviceId) {
        // Unlike the id maps, the device list keeps duplicates and insertion order.
        testDevices.add(deviceId);
        return this;
    }

    public BaseUnitIdProvider setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }
}
