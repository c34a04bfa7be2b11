/*
 * Sets up process-wide state when the app starts. It initializes LitePal, binds the
 * PreferenceStore singleton to this application and its default shared preferences, creates
 * activityList and registers with EventBus. After that, a MessageEvent with id 2 opens
 * GestureUnlockActivity for the event's package. The static lists are created once per process and
 * are reachable from anywhere through the class, while the activity lifecycle callbacks do
 * nothing.
 */
package applock.hidephoto.fingerprint.lockapps;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureUnlockActivity;
import applock.hidephoto.fingerprint.lockapps.model.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.LitePalApplication;

import app.core.PreferenceStore;

public class LockApplication extends LitePalApplication implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {


    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    public static LockApplication instance;

    public static ArrayList activityList;

    /**
     * These final lists are created when the class loads and are never reassigned, unlike
     * activityList, which onCreate replaces.
     */
    public static final ArrayList<String> lockedPackages = new ArrayList<>();

    public static final ArrayList recentPackages = new ArrayList<>();

    public static final ArrayList allAppsList = new ArrayList<>();

    public static final ArrayList hiddenItems = new ArrayList<>();

    public static boolean isLockShown = false;

    public Uri fileUri;

    public static LockApplication getInstance() {
        return instance;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Assigned before the preference store is bound, because store.context takes this value.
        instance = this;
        LitePal.initialize(this);
        // Bind the shared preference store to this application once
        PreferenceStore store = PreferenceStore.getInstance();
        // Only null fields are filled, so a store that is already bound keeps its context. The
        // preferences are built from store.context, which may be that earlier context rather than
        // this application.
        if (store.context == null) {
            store.context = instance;
        }
        if (store.preferences == null) {
            store.preferences = PreferenceManager.getDefaultSharedPreferences(store.context);
        }
        activityList = new ArrayList();
        // Registration enables onMessageEvent; EventBus rejects a subscriber class with no
        // @Subscribe method, and this class has exactly one.
        EventBus.getDefault().register(this);
    }

    public interface ActionCallback {
        void onComplete();
    }

    /**
     * Runs on the main thread. Null events and ids other than 2 are ignored, so only id 2 opens
     * the lock screen with the package name and a "lock_from_finish" origin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            if (event.getId() == 2) {
                Intent intent = new Intent(this, GestureUnlockActivity.class);
                intent.putExtra("lock_package_name", event.getPackageName());
                intent.putExtra("lock_from", "lock_from_finish");
                // A new task is required because an Application context, not an Activity, starts
                // the lock screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        throw null;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onStart(LifecycleOwner source) {
        throw null;
    }
}
