/*
 * Holds a primary and a secondary location for the gift XML, each a base URL plus a file name,
 * along with campaign values that become a market referrer suffix; swapUrl exchanges the two
 * locations.
 */
package com.prisario.appwall;

public class AppWallUrl {

    private String firstBaseUrl;

    private String secondBaseUrl;

    private String firstFileName;

    private String secondFileName;

    private String campaignSource;

    private String campaignMedium;

    public String getFirstBaseUrl() {
        return firstBaseUrl;
    }

    public void setFirstBaseUrl(String firstBaseUrl) {
        this.firstBaseUrl = firstBaseUrl;
    }

    public String getSecondBaseUrl() {
        return secondBaseUrl;
    }

    public void setSecondBaseUrl(String secondBaseUrl) {
        this.secondBaseUrl = secondBaseUrl;
    }

    /**
     * Plain concatenation, so a null part appears as the text null; isValied reports whether all
     * four parts are set.
     */
    public String getFirstXmlUrl() {
        return firstBaseUrl + firstFileName;
    }

    public void setFirstFileName(String firstFileName) {
        this.firstFileName = firstFileName;
    }

    public String getSecondXmlUrl() {
        return secondBaseUrl + secondFileName;
    }

    public void setSecondFileName(String secondFileName) {
        this.secondFileName = secondFileName;
    }

    public boolean isValied() {
        return firstBaseUrl != null
                && secondBaseUrl != null
                && firstFileName != null
                && secondFileName != null;
    }

    /**
     * Both base URLs are empty strings and no file names are set, so isValied stays false until
     * file names are supplied.
     */
    public static AppWallUrl getDefault() {
        AppWallUrl url = new AppWallUrl();
        url.setFirstBaseUrl("");
        url.setSecondBaseUrl("");
        return url;
    }

    public String getCampaignSource() {
        return campaignSource;
    }

    public void setCampaignSource(String campaignSource) {
        this.campaignSource = campaignSource;
    }

    public String getCampaignMedium() {
        return campaignMedium;
    }

    public void setCampaignMedium(String campaignMedium) {
        this.campaignMedium = campaignMedium;
    }

    /**
     * Returns an empty string unless both campaign values are set. The = and & inside the referrer
     * are percent-encoded, so source s and medium m give
     * &referrer=utm_source%3Ds%26utm_campaign%3Dm. The medium is written as utm_campaign.
     */
    public String getMarketAppend() {
        if (campaignSource == null || campaignMedium == null) return "";
        StringBuilder sb = new StringBuilder();
        sb.append("&referrer=utm_source%3D");
        sb.append(campaignSource);
        sb.append("%26utm_campaign%3D");
        sb.append(campaignMedium);
        return sb.toString();
    }

    /**
     * The base URL and file name move as a pair, so each location stays complete.
     */
    public void swapUrl() {
        String tempUrl = firstBaseUrl;
        String tempFileName = firstFileName;
        firstBaseUrl = secondBaseUrl;
        firstFileName = secondFileName;
        secondBaseUrl = tempUrl;
        secondFileName = tempFileName;
    }
}
