/*
 * Parcelable pair of a label and a delay, written to and read from the parcel in the same field
 * order.
 */
package applock.hidephoto.fingerprint.lockapps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One relock-delay option: the title shown in the list and its delay in milliseconds. It travels
 * in the "info" extra of the on_item_click_action broadcast.
 */
public class LockAutoTime implements Parcelable {
    private String title;
    private long time;

    public LockAutoTime() {
    }

    /**
     * Reads in the order writeToParcel writes, title then time. Changing only one side would mix
     * up the fields.
     */
    protected LockAutoTime(Parcel in) {
        title = in.readString();
        time = in.readLong();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances on the receiving side.
     */
    public static final Creator<LockAutoTime> CREATOR = new Creator<LockAutoTime>() {
        @Override
        public LockAutoTime createFromParcel(Parcel in) {
            return new LockAutoTime(in);
        }

        @Override
        public LockAutoTime[] newArray(int size) {
            return new LockAutoTime[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        // 0, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(time);
    }
}
