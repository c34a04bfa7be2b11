/*
 * Record that pairs a package name with a picture path, a long lookDate and a read flag, with
 * plain getters and setters only.
 */
package applock.hidephoto.fingerprint.lockapps.model;

import org.litepal.crud.LitePalSupport;

/**
 * Extending LitePalSupport lets LitePal save and query instances, mapping each private field to a
 * column.
 */
public class LockPrivate extends LitePalSupport {
    private boolean isRead;
    private String packageName;
    private String picPath;
    private long lookDate;

    public long getLookDate() {
        return lookDate;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPicPath() {
        return picPath;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setLookDate(long lookDate) {
        this.lookDate = lookDate;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
