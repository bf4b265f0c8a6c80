/*
 * Carries one promoted game from the fetched JSON through GiftDao, GiftList and the gift screen,
 * and the Parcelable methods let it pass between activities. Identity rests on the package name
 * alone, so AppWall's indexOf matches a freshly fetched copy against a saved one and carries over
 * its viewed and downloaded flags.
 */
package com.prisario.appwall;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One promoted game; two entities are equal when they name the same package.
 */
public class GiftEntity implements Parcelable {
    /**
     * Must not be null, because equals and hashCode call methods on it.
     */
    private String packageName;
    private String title;
    private String description;
    private String iconUrl;
    private int index;
    private int rank;
    private long endTime;
    /**
     * These flags are not constructor arguments; AppWall copies them from a saved entry, and the
     * parcel carries them as the ints 1 or 0.
     */
    private boolean viewed;
    private boolean downloaded;

    public GiftEntity(String packageName, String title, String description, String iconUrl, int index, int rank, long endTime) {
        this.packageName = packageName;
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.index = index;
        this.rank = rank;
        this.endTime = endTime;
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, two ints, a long, then the
     * two flags. Changing one side without the other misreads every later field.
     */
    protected GiftEntity(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readLong());
        viewed = in.readInt() != 0;
        downloaded = in.readInt() != 0;
    }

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeInt(index);
        dest.writeInt(rank);
        dest.writeLong(endTime);
        dest.writeInt(viewed ? 1 : 0);
        dest.writeInt(downloaded ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIndex() {
        return index;
    }

    public int getRank() {
        return rank;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * The end time is in milliseconds since the epoch.
     */
    public boolean isExpired() {
        // For example, with endTime 1000 and a current time of 1000 the gift is not yet expired;
        // at 1001 it is.
        return System.currentTimeMillis() > endTime;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public boolean equals(Object o) {
        // Title, rank and the flags are ignored, so two entries with the same package count as one
        // gift in indexOf and in filters.
        return o instanceof GiftEntity && packageName.equals(((GiftEntity) o).packageName);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, so hashed collections also treat entries with the same package as
        // one.
        return packageName.hashCode();
    }
}
