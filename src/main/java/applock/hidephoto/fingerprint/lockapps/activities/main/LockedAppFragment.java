/*
 * Shows only the locked apps from LockApplication.hiddenItems and keeps that list in step with
 * MessageEvent posts. setupViews puts the locked entries in the adapter, merges their package
 * names into the LOCKED_LIST preference as a JSON set, then picks the list or the empty view.
 * onMessageEvent runs on the main thread: id 0 removes a row and id 1 updates or appends one. Each
 * writes the new state through CommLockInfoManager and ends with updateEmptyView.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppLockAdapter;
import app.core.PreferenceStore;
import applock.hidephoto.fingerprint.lockapps.LockApplication;
import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;
import applock.hidephoto.fingerprint.lockapps.model.MessageEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hidephoto.fingerprint.applock.R;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockedAppFragment extends BaseFragment {
    public ArrayList allApps;
    /**
     * Rebuilt on each setupViews with just the locked entries; they are the same objects held in
     * hiddenItems, not copies.
     */
    public ArrayList lockedApps;
    public RecyclerView recyclerView;
    public View emptyView;
    public AppLockAdapter adapter;

    @Override 
    public final int getLayoutId() {
        return R.layout.fragment_app_list;
    }

    @Override
    public final void setupViews() {
        this.recyclerView = this.rootView.findViewById(R.id.recycler_view);
        this.emptyView = this.rootView.findViewById(R.id.llEmpty);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.allApps = LockApplication.hiddenItems;
        this.adapter = new AppLockAdapter(getContext());
        this.recyclerView.setAdapter(this.adapter);
        this.lockedApps = new ArrayList();
        ArrayList lockedPackages = new ArrayList();
        Iterator<CommLockInfo> it = this.allApps.iterator();
        while (it.hasNext()) {
            CommLockInfo next = it.next();
            if (next.isLocked()) {
                this.lockedApps.add(next);
                lockedPackages.add(next.getPackageName());
            }
        }
        this.adapter.setApps(this.lockedApps);
        // Adds every locked package to the stored LOCKED_LIST set
        Iterator packages = lockedPackages.iterator();
        while (packages.hasNext()) {
            String packageName = (String) packages.next();
            try {
                // The JSON of an empty set is the default, so a missing key parses to an empty
                // set.
                TreeSet emptySet = new TreeSet();
                PreferenceStore preferenceStore = PreferenceStore.getInstance();
                String json = new Gson().toJson(emptySet);
                // The TypeToken gives Gson the generic TreeSet<String> type, which a plain class
                // literal cannot carry.
                TreeSet treeSet = (TreeSet) new Gson().fromJson(preferenceStore.preferences.getString("LOCKED_LIST", json), new TypeToken<TreeSet<String>>() { 
                }.getType());
                // Gson can return null for stored text with no content, so an empty set is used
                // then.
                if (treeSet == null) {
                    treeSet = new TreeSet();
                }
                // A TreeSet drops duplicates, so stored [a] plus locked a and b gives [a, b], and
                // a repeat run adds nothing.
                treeSet.add(packageName);
                PreferenceStore.getInstance().putString("LOCKED_LIST", new Gson().toJson(treeSet));
            } catch (Exception e) {
                // A failed read or write skips only this package; later ones are still merged.
                Log.e("LockedAppFragment", e.getMessage());
            }
        }
        // Runs after the adapter is filled so the row count it checks is current.
        updateEmptyView();
    }

    public final void updateEmptyView() {
        // The views are null until setupViews has run, so a call made before then changes nothing.
        if (this.emptyView == null || this.recyclerView == null) {
            return;
        }
        // With no adapter yet the else branch runs, so the list stays visible.
        if (this.adapter != null && this.adapter.getItemCount() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        Log.d("onMessageEvent", "onMessageEvent.2..");
        // Id 0 removes the package's row; id 1 locks it and adds a row if none exists.
        switch (messageEvent.getId()) {
            case 0:
                if (adapter != null) {
                    // A fresh placeholder stands in when no row matches, so the remove below still
                    // has an argument.
                    CommLockInfo commLockInfo = new CommLockInfo();
                    Iterator it = adapter.apps.iterator();
                    while (it.hasNext()) {
                        CommLockInfo row = (CommLockInfo) it.next();
                        if (row.getPackageName().equals(messageEvent.getPackageName())) {
                            commLockInfo = row;
                            break;
                        }
                    }
                    // remove reports whether the list changed, and only then is the whole adapter
                    // redrawn.
                    boolean remove = adapter.apps.remove(commLockInfo);
                    // Here the id is 0, so the stored lock status for the package is set to false.
                    if (messageEvent.getId() == 1) {
                        CommLockInfoManager.setLockStatus(messageEvent.getPackageName(), true);
                    } else {
                        CommLockInfoManager.setLockStatus(messageEvent.getPackageName(), false);
                    }
                    if (remove) {
                        adapter.notifyDataSetChanged();
                    }
                    updateEmptyView();
                }
                return;
            case 1:
                if (adapter != null) {
                    Log.d("onMessageEvent", "addAppLock.2.." + messageEvent.getId());
                    // The loop ends at a break, either on a match or after the last row.
                    Iterator rows = adapter.apps.iterator();
                    while (true) {
                        if (rows.hasNext()) {
                            CommLockInfo row = (CommLockInfo) rows.next();
                            if (!row.getPackageName().equals(messageEvent.getPackageName())) {
                                continue;
                            } else {
                                // Here the id is 1, so the row becomes locked and not set
                                // unlocked, and the store gets lock true and unlock false.
                                row.setLocked(messageEvent.getId() == 1);
                                row.setSetUnLock(messageEvent.getId() == 0);
                                if (messageEvent.getId() == 1) {
                                    CommLockInfoManager.setLockStatus(messageEvent.getPackageName(), true);
                                    CommLockInfoManager.setUnlockStatus(messageEvent.getPackageName(), false);
                                } else {
                                    CommLockInfoManager.setLockStatus(messageEvent.getPackageName(), false);
                                    CommLockInfoManager.setUnlockStatus(messageEvent.getPackageName(), true);
                                }
                                break;
                            }
                        } else {
                            // No row matched, so one is built for the package and appended.
                            PackageManager packageManager = adapter.context.getPackageManager();
                            CommLockInfo newRow = new CommLockInfo(messageEvent.getPackageName(), true, false);
                            try {
                                // MATCH_UNINSTALLED_PACKAGES also finds apps removed with their
                                // data kept; on failure the name falls back to appName.
                                newRow.setAppName(packageManager.getApplicationLabel(packageManager.getApplicationInfo(newRow.getPackageName(), PackageManager.MATCH_UNINSTALLED_PACKAGES)).toString());
                            } catch (Exception unused) {
                                newRow.setAppName("appName");
                            }
                            newRow.setLocked(messageEvent.getId() == 1);
                            newRow.setSetUnLock(messageEvent.getId() == 0);
                            if (messageEvent.getId() == 1) {
                                CommLockInfoManager.setLockStatus(messageEvent.getPackageName(), true);
                                CommLockInfoManager.setUnlockStatus(messageEvent.getPackageName(), false);
                            } else {
                                CommLockInfoManager.setLockStatus(messageEvent.getPackageName(), false);
                                CommLockInfoManager.setUnlockStatus(messageEvent.getPackageName(), true);
                            }
                            adapter.apps.add(newRow);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // Runs after either branch, so a first locked app hides the empty view.
                    updateEmptyView();
                }
                return;
            // Any other id, such as 2, leaves the list and the store untouched.
            default:
                return;
        }
    }
}
