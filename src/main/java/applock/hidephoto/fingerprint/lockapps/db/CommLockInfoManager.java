/*
 * Thin layer over LitePal for CommLockInfo rows, looked up by package name. The two static setters
 * change one column in every row with that name without loading it. The instance methods read rows
 * or save one.
 */
package applock.hidephoto.fingerprint.lockapps.db;

import android.content.ContentValues;
import android.content.Context;

import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;

import java.util.List;

import org.litepal.LitePal;

/**
 * Reads and writes the apps' lock state through LitePal.
 */
public class CommLockInfoManager {
    public final Context context;

    public CommLockInfoManager(Context context) {
        this.context = context;
    }

    public static void setLockStatus(String packageName, boolean locked) {
        ContentValues values = new ContentValues();
        values.put("locked", locked);
        // updateAll touches every matching row. With no row for the package it changes nothing, so
        // a status set for an unknown app is lost.
        LitePal.updateAll(CommLockInfo.class, values, "packageName = ?", packageName);
    }

    public static void setUnlockStatus(String packageName, boolean unlocked) {
        ContentValues values = new ContentValues();
        values.put("setUnLock", unlocked);
        LitePal.updateAll(CommLockInfo.class, values, "packageName = ?", packageName);
    }

    public List<CommLockInfo> getAllCommLockInfos() {
        return LitePal.findAll(CommLockInfo.class);
    }

    public CommLockInfo find(String packageName) {
        // Returns the first match, or null when the package has no row.
        return LitePal.where("packageName = ?", packageName).findFirst(CommLockInfo.class);
    }

    public boolean isLockedPackageName(String packageName) {
        CommLockInfo info = find(packageName);
        // An app with no row counts as unlocked.
        return info != null && info.isLocked();
    }

    public void save(CommLockInfo info) {
        info.save();
    }
}
