package com.prisario.appwall.entity;

/**
 * The gift server's version file: the list version and the update intervals, in ms.
 */
public class GiftVersion {
    /**
     * All fields start as null or 0. Nothing here checks that the intervals are positive.
     */
    private String version;
    private long interval;
    private long subInterval;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getSubInterval() {
        return subInterval;
    }

    public void setSubInterval(long subInterval) {
        this.subInterval = subInterval;
    }
}
