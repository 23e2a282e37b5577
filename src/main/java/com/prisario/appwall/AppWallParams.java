/*
 * Holds the settings AppWallManager reads: reload intervals, the show count for the first list
 * entry, the dialog show limit, the launch target and logging. Each setter returns this, so calls
 * can be chained.
 */
package com.prisario.appwall;

public class AppWallParams {

    //open the gift activity directly
    public static final int TARGET_NONE = 0;
    //show dialog when first gift not been installed and click to a giftActivity
    public static final int TARGET_DIALOG = 1;

    private boolean autoSkip = false;

    /**
     * 518400000 ms is 144 hours, or six days; DataSource receives it as its update interval at
     * init.
     */
    private long updateInterval = 518400000;

    private long subUpdateInterval = 36000000;// 10*60*60*1000;

    private int showCount = 6;

    /**
     * Compared with the stored first-gift dialog counter; at 4, the dialog can be shown four
     * times.
     */
    private int displayDialogMaxCount = 4;

    public boolean isAutoSkip() {
        return autoSkip;
    }

    public AppWallParams setAutoSkip(boolean autoSkip) {
        this.autoSkip = autoSkip;
        return this;
    }

    public long getUpdateInterval() {
        return updateInterval;
    }

    public AppWallParams setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
        return this;
    }



    /**
     * Two TARGET: TARGET_DIALOG and TARGET_NONE
     * @return target
     */
    public int getTarget() {
        return target;
    }

    public AppWallParams setTarget(int target) {
        this.target = target;
        return this;
    }

    public boolean isLogEnabled() {
        return isLogEnabled;
    }

    public AppWallParams setLogEnabled(boolean logEnabled) {
        isLogEnabled = logEnabled;
        return this;
    }

    public long getSubUpdateInterval() {
        return subUpdateInterval;
    }

    public AppWallParams setSubUpdateInterval(long subUpdateInterval) {
        this.subUpdateInterval = subUpdateInterval;
        return this;
    }

    public int getShowCount() {
        return showCount;
    }

    public AppWallParams setShowCount(int showCount) {
        this.showCount = showCount;
        return this;
    }

    public int getDisplayDialogMaxCount() {
        return displayDialogMaxCount;
    }

    public AppWallParams setDisplayDialogMaxCount(int displayDialogMaxCount) {
        this.displayDialogMaxCount = displayDialogMaxCount;
        return this;
    }

    /**
     * Not initialised, so target defaults to 0 (TARGET_NONE) and logging defaults to off.
     */
    private int target;
    private boolean isLogEnabled;
}
