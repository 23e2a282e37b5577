/*
 * Carries one gift's text, icon path, store URL and package name, with its index and the local
 * clicked, installed and icon-loaded flags. As a Parcelable it can travel in an Intent or Bundle,
 * writing and reading its fields in one fixed order. Since equals and hashCode look only at the
 * package name, contains checks such as SwitchModel.insertGift find a gift by package, whatever
 * its other fields hold.
 */
package com.prisario.appwall;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recommended app of the gift wall, as the gift list XML describes it, with its local state.
 * Two gifts are equal when they name the same package.
 */
public class GiftEntity implements Parcelable {
    private String title;
    private String details;
    private String iconPath;
    private String marketUrl;
    private String packageName;
    private int index;
    private boolean hasClicked;
    private boolean hasInstalled;
    private boolean iconLoaded;

    public GiftEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to one and not at the same
     * place in the other shifts every later field.
     */
    protected GiftEntity(Parcel in) {
        title = in.readString();
        details = in.readString();
        iconPath = in.readString();
        marketUrl = in.readString();
        packageName = in.readString();
        index = in.readInt();
        // Booleans travel as one byte each, where any nonzero value is true.
        hasClicked = in.readByte() != 0;
        hasInstalled = in.readByte() != 0;
        iconLoaded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(details);
        dest.writeString(iconPath);
        dest.writeString(marketUrl);
        dest.writeString(packageName);
        dest.writeInt(index);
        dest.writeByte((byte) (hasClicked ? 1 : 0));
        dest.writeByte((byte) (hasInstalled ? 1 : 0));
        dest.writeByte((byte) (iconLoaded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild gifts from a Parcel.
     */
    public static final Creator<GiftEntity> CREATOR = new Creator<GiftEntity>() {
        @Override
        public GiftEntity createFromParcel(Parcel in) {
            return new GiftEntity(in);
        }

        @Override
        public GiftEntity[] newArray(int size) {
            return new GiftEntity[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isHasClicked() {
        return hasClicked;
    }

    public void setHasClicked(boolean hasClicked) {
        this.hasClicked = hasClicked;
    }

    public boolean isHasInstalled() {
        return hasInstalled;
    }

    public void setHasInstalled(boolean hasInstalled) {
        this.hasInstalled = hasInstalled;
    }

    public boolean isIconLoaded() {
        return iconLoaded;
    }

    public void setIconLoaded(boolean iconLoaded) {
        this.iconLoaded = iconLoaded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GiftEntity)) return false;
        String other = ((GiftEntity) o).packageName;
        // Null-safe: two gifts that both lack a package name are equal.
        return packageName == null ? other == null : packageName.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals, so a null package hashes to 0 and equal gifts share a hash.
        return packageName == null ? 0 : packageName.hashCode();
    }
}
