package app.contract;

import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;

import java.util.List;

/**
 * The screen a LockAppsLoader hands its lists to; each screen takes the one it shows.
 */
public interface LockListView {
    // the full list of launchable apps, for the tabs (LoadTask)
    default void setupTabs(List<CommLockInfo> list) {
    }

    // the apps matching a search (SearchTask)
    default void showResults(List<CommLockInfo> list) {
    }
}
