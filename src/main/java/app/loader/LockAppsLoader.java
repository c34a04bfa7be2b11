/*
 * Builds the app list from the launcher query and the lock rows kept by CommLockInfoManager, and
 * filters a copy of LockApplication.allAppsList by a search string. Each task works in
 * doInBackground and delivers in onPostExecute, LoadTask to view.setupTabs and SearchTask to
 * view.showResults; both use the outer loader's view and context.
 */
package app.loader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import app.contract.LockListView;
import applock.hidephoto.fingerprint.lockapps.LockApplication;
import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Loads the launchable apps with their stored lock state, and searches them by name. Both tasks
 * run in the background and hand their list to the view on the main thread.
 */
public final class LockAppsLoader {
    public final LockListView view;
    public final Context context;
    public final CommLockInfoManager lockInfoManager;

    public LockAppsLoader(LockListView view, Context context) {
        this.view = view;
        this.context = context;
        // Each loader makes its own manager over the context.
        this.lockInfoManager = new CommLockInfoManager(context);
    }

    // what a search reports back to; the results themselves go to the view
    public interface Callback {
    }

    /**
     * Reads the launchable apps, this one left out, and keeps them in step with the stored rows:
     * a new app gets a row, a known one comes back with its stored flags. Sorted by name.
     */
    public final class LoadTask extends AsyncTask<Void, Void, List<CommLockInfo>> {

        @Override
        protected List<CommLockInfo> doInBackground(Void... voids) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Every activity answering MAIN with the LAUNCHER category; one app can appear several
            // times.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

            HashMap<String, CommLockInfo> stored = new HashMap<>();
            // Stored rows are indexed by package so each launcher entry finds its row in one
            // lookup.
            for (CommLockInfo info : lockInfoManager.getAllCommLockInfos()) {
                stored.put(info.getPackageName(), info);
            }

            HashMap<String, CommLockInfo> apps = new HashMap<>();
            for (ResolveInfo resolveInfo : resolveInfos) {
                String packageName = resolveInfo.activityInfo.packageName;
                // an app with several launcher entries is listed once
                if (packageName.equals(context.getPackageName()) || apps.containsKey(packageName)) {
                    continue;
                }
                String appName = resolveInfo.loadLabel(packageManager).toString();
                CommLockInfo info = stored.get(packageName);
                // A package with no row gets one saved at once with both flags false, so the next
                // load finds it among the stored rows.
                if (info == null) {
                    info = new CommLockInfo(packageName, false, false);
                    info.setAppName(appName);
                    lockInfoManager.save(info);
                }
                // the label is read again on each load, so it follows the system's language
                info.setAppName(appName);
                // The application info is taken fresh from the system on every load, as the label
                // is.
                info.setAppInfo(resolveInfo.activityInfo.applicationInfo);
                apps.put(packageName, info);
            }

            // The map's order is arbitrary, so the list is sorted by name ignoring case.
            List<CommLockInfo> list = new ArrayList<>(apps.values());
            Collections.sort(list, new Comparator<CommLockInfo>() {
                @Override
                public int compare(CommLockInfo a, CommLockInfo b) {
                    return a.getAppName().compareToIgnoreCase(b.getAppName());
                }
            });
            return list;
        }

        @Override
        protected void onPostExecute(List<CommLockInfo> list) {
            // Runs on the main thread once doInBackground returns.
            view.setupTabs(list);
        }
    }

    /**
     * Filters the loaded apps (LockApplication's list of all apps) by name, in any case.
     */
    public final class SearchTask extends AsyncTask<String, Void, List<CommLockInfo>> {
        // taken on the main thread, where the list is filled
        public final ArrayList<CommLockInfo> apps;

        /**
         * The callback argument is not kept.
         */
        public SearchTask(Callback callback) {
            this.apps = new ArrayList<CommLockInfo>(LockApplication.allAppsList);
        }

        @Override
        protected List<CommLockInfo> doInBackground(String... query) {
            // The query and each name are lowercased with Locale.ROOT, so matching ignores case
            // the same way on every device; an empty query matches every app with a name.
            String text = query[0].toLowerCase(Locale.ROOT);
            List<CommLockInfo> matches = new ArrayList<>();
            for (CommLockInfo info : apps) {
                // Apps without a name are skipped.
                if (info.getAppName() != null && info.getAppName().toLowerCase(Locale.ROOT).contains(text)) {
                    matches.add(info);
                }
            }
            return matches;
        }

        @Override
        protected void onPostExecute(List<CommLockInfo> list) {
            // Delivered on the main thread, like LoadTask's result.
            view.showResults(list);
        }
    }
}
