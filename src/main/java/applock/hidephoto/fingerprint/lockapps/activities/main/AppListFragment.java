package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppLockAdapter;
import applock.hidephoto.fingerprint.lockapps.LockApplication;
import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;
import applock.hidephoto.fingerprint.lockapps.model.MessageEvent;

import com.hidephoto.fingerprint.applock.R;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists every app from LockApplication.allAppsList and keeps each row's lock state in step
 * with MessageEvent posts.
 */
public class AppListFragment extends BaseFragment {
    public ArrayList allApps;
    public RecyclerView recyclerView;
    public ArrayList appList;
    public AppLockAdapter adapter;

    @Override 
    public final int getLayoutId() {
        return R.layout.fragment_app_list;
    }

    @Override 
    public final void setupViews() {
        this.recyclerView = this.rootView.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.allApps = LockApplication.allAppsList;
        this.adapter = new AppLockAdapter(getContext());
        this.recyclerView.setAdapter(this.adapter);
        // appList is a new list holding the same items, so adding or removing rows here does not
        // change allAppsList.
        this.appList = new ArrayList();
        Iterator<CommLockInfo> it = this.allApps.iterator();
        while (it.hasNext()) {
            this.appList.add(it.next());
        }
        this.adapter.setApps(this.appList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        Log.d("onMessageEvent", "onMessageEvent...");
        // Id 2 is the service asking LockApplication for the lock screen; it leaves the rows as
        // they are.
        if (adapter != null && messageEvent.getId() != 2) {
            for (int i = 0; i < adapter.apps.size(); i++) {
                CommLockInfo commLockInfo = (CommLockInfo) adapter.apps.get(i);
                if (commLockInfo.getPackageName().equals(messageEvent.getPackageName())) {
                    // Id 1 locks the app, and id 0 unlocks it and marks it set unlocked. The
                    // stored status follows the same rule.
                    if (messageEvent.getId() == 1) {
                        commLockInfo.setLocked(true);
                        commLockInfo.setSetUnLock(false);
                    } else {
                        commLockInfo.setLocked(false);
                        commLockInfo.setSetUnLock(true);
                    }
                    if (messageEvent.getId() == 1) {
                        CommLockInfoManager.setLockStatus(messageEvent.getPackageName(), true);
                    } else {
                        CommLockInfoManager.setLockStatus(messageEvent.getPackageName(), false);
                    }
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }
}
