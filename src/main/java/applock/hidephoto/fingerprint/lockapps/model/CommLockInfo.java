/*
 * Row type for one app: its package name, its display name and two flags. locked is what the lock
 * service acts on. setUnLock marks an app the user unlocked in the list, which the service then
 * leaves unlocked. appInfo is held only in memory.
 */
package applock.hidephoto.fingerprint.lockapps.model;

import android.content.pm.ApplicationInfo;

import org.litepal.crud.LitePalSupport;

/**
 * One app of the list and its lock state, stored as a LitePal row like LockPrivate.
 */
public class CommLockInfo extends LitePalSupport {
    private String packageName;
    private String appName;
    private boolean locked;
    private boolean setUnLock;
    /**
     * transient keeps this field out of Java and Gson serialization. Rows read back from the
     * database come without it, so it is null until set.
     */
    private transient ApplicationInfo appInfo;

    /**
     * No-arg constructor, so the library can build the rows it reads back.
     */
    public CommLockInfo() {
    }

    /**
     * appName stays null until it is set.
     */
    public CommLockInfo(String packageName, boolean locked, boolean setUnLock) {
        this.packageName = packageName;
        this.locked = locked;
        this.setUnLock = setUnLock;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isSetUnLock() {
        return setUnLock;
    }

    public void setSetUnLock(boolean setUnLock) {
        this.setUnLock = setUnLock;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }
}
