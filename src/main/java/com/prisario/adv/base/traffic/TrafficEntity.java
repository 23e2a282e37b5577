package com.prisario.adv.base.traffic;

/**
 * an entity of the loader.
 */
public class TrafficEntity {
	private String adSite;
	/**
	 * Passed as the weight of a RoundTableAlgorithm item; it is not checked here, so zero or
	 * negative values reach that algorithm unchanged.
	 */
	private int ratio;

	/**
	 * @param adSite
	 *            an ad site e.g. ADMOB,FACEBOOK
	 * @param ratio
	 *            use this ratio
	 */
	public TrafficEntity(String adSite, int ratio) {
		this.adSite = adSite;
		this.ratio = ratio;
	}

	/**
	 * @return the ad site
	 */
	public String getAdSite() {
		return adSite;
	}

	/**
	 * @return the ratio
	 */
	public int getRatio() {
		return ratio;
	}

}
