/*
 * Runs MainActivity against a package manager holding three launcher apps, installed as Beta,
 * Alpha and Gamma Notes and expected back in name order. launch sets up each screen and lets the
 * main looper run briefly. lockIcon lays out a list and returns one row's lock toggle, and names
 * reads an adapter's labels. Lock state is read back through CommLockInfoManager, and MessageEvent
 * posts on the default EventBus play the lock service's messages.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppLockAdapter;
import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureUnlockActivity;
import applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil;
import app.dialogs.SearchDialog;
import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;
import applock.hidephoto.fingerprint.lockapps.model.MessageEvent;

import com.hidephoto.fingerprint.applock.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

/**
 * The app list (All / Locked tabs, lock and unlock), its search and its permission panel, with
 * three launchable apps installed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    Application app;
    /**
     * Every launched screen is kept so tearDown can stop it.
     */
    List<ActivityController<MainActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LockTestUtil.freshStore();
        // the loader's tasks run at once; their results still come through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("com.example.beta", "Beta");
        install("com.example.alpha", "Alpha");
        install("com.example.notes", "Gamma Notes");
    }

    @After
    public void tearDown() {
        // stopped screens leave EventBus
        for (ActivityController<MainActivity> screen : screens) {
            screen.pause().stop();
        }
        // The default bus is process-wide, so the application's registration is removed too; the
        // next test's posts then cannot reach it.
        EventBus.getDefault().unregister(app);
    }

    @Test
    public void allTabListsTheAppsAndTheIconLocksAndUnlocks() {
        MainActivity activity = launch();
        AppListFragment all = (AppListFragment) activity.tabFragments.get(0);
        LockedAppFragment locked = (LockedAppFragment) activity.tabFragments.get(1);
        // All lists every launcher app sorted by label; Locked starts empty and shows its empty
        // view.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma Notes"), names(all.adapter));
        assertEquals(View.VISIBLE, locked.emptyView.getVisibility());

        // Tapping an unlocked row's icon locks it at once, with no dialog. Tapping a locked row
        // opens a dialog: tvLater keeps the lock and tvLockNow removes it.
        lockIcon(all.recyclerView, 0).performClick();
        idle();
        CommLockInfoManager manager = new CommLockInfoManager(app);
        assertTrue(manager.isLockedPackageName("com.example.alpha"));
        assertEquals(Collections.singletonList("Alpha"), names(locked.adapter));
        assertEquals(View.GONE, locked.emptyView.getVisibility());

        // "later" leaves it locked
        lockIcon(all.recyclerView, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLater).performClick();
        idle();
        assertTrue(manager.isLockedPackageName("com.example.alpha"));

        lockIcon(all.recyclerView, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLockNow).performClick();
        idle();
        assertFalse(manager.isLockedPackageName("com.example.alpha"));
        // Unlocking keeps the record, marked as set-unlock, instead of deleting it.
        assertTrue(manager.find("com.example.alpha").isSetUnLock());
        assertEquals(0, locked.adapter.getItemCount());
        assertEquals(View.VISIBLE, locked.emptyView.getVisibility());
    }

    @Test
    public void theServicesLockScreenPostLeavesTheAppLocked() {
        MainActivity activity = launch();
        AppListFragment all = (AppListFragment) activity.tabFragments.get(0);
        lockIcon(all.recyclerView, 0).performClick();
        idle();
        // Clears earlier starts so that the next started activity is the one caused by the post.
        shadowOf(app).clearNextStartedActivities();

        // what LockService posts when a locked app comes to the front
        EventBus.getDefault().post(new MessageEvent(2, "com.example.alpha"));
        idle();
        // Event 2 for a locked package opens GestureUnlockActivity and must leave the lock in
        // place, both in storage and in the All list's row.
        assertEquals(GestureUnlockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new CommLockInfoManager(app).isLockedPackageName("com.example.alpha"));
        assertTrue(all.adapter.apps.get(0).isLocked());
    }

    @Test
    public void anAppLockedButNotInstalledListsWithTheDefaultIconAndOpensTheUnlockDialog() {
        LockedAppFragment locked = (LockedAppFragment) launch().tabFragments.get(1);
        // Event 1 adds a locked package that no installed app matches. Its row still binds, and
        // its icon opens the unlock dialog, which shows the fallback name appName.
        EventBus.getDefault().post(new MessageEvent(1, "com.example.gone"));
        idle();

        lockIcon(locked.recyclerView, 0).performClick();
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.tvNameApp);
        assertEquals("appName", name.getText().toString());
    }

    @Test
    public void unlockingFromTheSearchResultsShowsTheRowUnlocked() {
        MainActivity activity = launch();
        lockIcon(((AppListFragment) activity.tabFragments.get(0)).recyclerView, 0).performClick();
        activity.findViewById(R.id.btn_search).performClick();
        SearchDialog dialog = activity.searchDialog;
        dialog.searchEdit.setText("alp");
        idle();
        // A locked row shows at full alpha in the search results; after unlocking through the
        // dialog, the same row dims to 0.3.
        assertEquals(1.0f, lockIcon(dialog.resultList, 0).getAlpha(), 0f);

        lockIcon(dialog.resultList, 0).performClick();
        // The idle lets the dialog appear before its lock-now button is clicked.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLockNow).performClick();
        idle();
        assertEquals(0.3f, lockIcon(dialog.resultList, 0).getAlpha(), 0f);
    }

    @Test
    public void searchListsMatchesInAnyCaseAndAnEmptyQueryShowsTheEmptyView() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_search).performClick();
        idle();
        SearchDialog dialog = activity.searchDialog;

        // Matching ignores case, so ALP finds Alpha. A single a matches anywhere in a label, so
        // all three apps are listed.
        dialog.searchEdit.setText("ALP");
        idle();
        assertEquals(Collections.singletonList("Alpha"), names(dialog.adapter));
        assertEquals(View.GONE, dialog.emptyView.getVisibility());

        dialog.searchEdit.setText("a");
        idle();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma Notes"), names(dialog.adapter));

        // An empty query lists nothing rather than everything, and the empty view shows.
        dialog.searchEdit.setText("");
        idle();
        assertEquals(0, dialog.adapter.getItemCount());
        assertEquals(View.VISIBLE, dialog.emptyView.getVisibility());
    }

    @Test
    public void permissionPanelAsksForTheMissingPermissionFirst() {
        // With overlays not allowed, the panel shows and its set button opens the overlay
        // settings. Once overlays are allowed, the same button moves on to usage access, so
        // overlay is always asked for first.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dialog_permission_required).getVisibility());

        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.tvSet).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.tvSet).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // both granted: the panel stays away
        grantUsageAccess();
        // grantUsageAccess allows the usage-stats op and makes the usage-access settings intent
        // resolvable. With overlays also allowed, a newly launched screen hides the panel.
        MainActivity again = launch();
        assertEquals(View.GONE, again.findViewById(R.id.dialog_permission_required).getVisibility());
    }

    void grantUsageAccess() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
    }

    MainActivity launch() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(screen);
        MainActivity activity = screen.get();
        // The brief idle delivers the loader results posted to the main looper.
        idle();
        return activity;
    }

    static void idle() {
        // 100 ms of simulated time runs posted and shortly delayed work without reaching longer
        // timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View lockIcon(RecyclerView recyclerView, int position) {
        // RecyclerView creates view holders only during layout, so the list is laid out at 1080 by
        // 1920 first. Without it, findViewHolderForAdapterPosition would return null for every
        // row.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.switch_compat);
    }

    static List<String> names(AppLockAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (CommLockInfo info : adapter.apps) {
            names.add(info.getAppName());
        }
        return names;
    }

    /**
     * Each app is registered both as an installed package and as a launcher ResolveInfo, so it
     * answers both kinds of query. Its label is the non-localized label, which needs no resources.
     */
    void install(String packageName, String label) {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        applicationInfo.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".MainActivity";
        launcher.activityInfo.applicationInfo = applicationInfo;
        launcher.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }
}
