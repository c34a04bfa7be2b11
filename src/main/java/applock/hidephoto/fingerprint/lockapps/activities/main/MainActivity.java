/*
 * Runs an app-locking app's main screen. Setup asks the system to exempt the app from battery
 * optimization, and opens a brand-specific auto-start settings screen unless a saved flag shows
 * one was already opened; it then makes sure the lock service runs. setupTabs turns a list of
 * CommLockInfo into two tabs (all and locked) on a ViewPager. If overlay or usage-access
 * permission is missing, a panel is shown: each permission is requested through a result launcher
 * plus a poller, and each launcher's callback goes on to request the other. initAction needs
 * searchLayout from initViews and searchDialog from initData to be set first.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import applock.hidephoto.fingerprint.lockapps.LockApplication;
import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;
import applock.hidephoto.fingerprint.lockapps.services.LockService;

import com.google.android.material.tabs.TabLayout;
import com.hidephoto.fingerprint.applock.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import helper.ActivityHelper;
import autostart.AutoStartUtils;
import base.BaseActivity;
import app.dialogs.SearchDialog;
import app.dialogs.ShowKeyboardRunnable;
import app.contract.LockListView;
import app.loader.LockAppsLoader;
import controller.LockServiceController;
import popup.PopupPermissions;
import app.core.DeviceUtils;
import app.core.PermissionChecker;
import app.core.PreferenceStore;

/**
 * The Class MainActivity.
 *
 * Manages the main screen
 */
public class MainActivity extends BaseActivity implements LockListView, View.OnClickListener
{

    //region Variables
	public static final int REQUEST_CODE_NONE = 0;

	/**
	 * Tapping this opens the search dialog; it is assigned in initViews and needs a value before
	 * initAction sets its listener.
	 */
	public FrameLayout searchLayout;
	public TabLayout tabLayout;
	public ViewPager viewPager;
	/**
	 * Created in initViews and asked to load again each time the search dialog is dismissed.
	 */
	public LockAppsLoader lockAppsLoader;
	public SearchDialog searchDialog;
	/**
	 * Index 0 holds the all-apps title and index 1 the locked title, matching tabFragments by
	 * position.
	 */
	public ArrayList<String> tabTitles;
	/**
	 * The pager adapter reads this list by position, so its order must match tabTitles.
	 */
	public ArrayList<Fragment> tabFragments;
	/**
	 * Assigned only when a permission is missing at startup, so it stays null when both are
	 * already granted.
	 */
	public ImageView usageAccessIcon;
	public ImageView overlayIcon;
    //endregion

    //region Overrides
	@Override
	public final int getLayoutId()
	{
		return R.layout.activity_main;
	}


	@Override
	public final void initAction()
	{
		// searchDialog is created in initData, so that must run before this method or
		// this line throws a NullPointerException.
		searchLayout.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

		searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Each dismissal starts a fresh load on the shared thread pool, so the list
				// reflects any change made while searching.
				lockAppsLoader.new LoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
	}

	@Override
	public final void initData()
	{
		searchDialog = new SearchDialog(this);
		searchDialog.searchContext = this;

		// Ask to ignore battery optimizations
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// getSystemService can return null, and then the exemption prompt is skipped.
		if (powerManager != null)
		{
			// The system prompt is started only while the app is not exempt, so it comes back on
			// each initData call until the user accepts.
			if (!powerManager.isIgnoringBatteryOptimizations("com.hidephoto.fingerprint.applock"))
			{
				Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:com.hidephoto.fingerprint.applock"));
				startActivity(intent);
			}
		}

		// The flag is written before each attempt to open a settings screen, so even an attempt
		// that throws counts, and this whole block is skipped from then on.
		if(!PreferenceStore.getInstance().preferences.getBoolean("PREF_KEY_APP_AUTO_START", false)){
			// Lowercasing lets the all-lowercase case labels match however the brand is reported;
			// brands that are not listed do nothing.
			String manufacturer = Build.BRAND.toLowerCase();
			switch (manufacturer)
			{
				case "xiaomi":
					if (AutoStartUtils.isPackageInstalled(this, "com.miui.securitycenter")) {
						try {
							// remember that the auto start screen was opened
							PreferenceStore.getInstance().putBoolean("PREF_KEY_APP_AUTO_START", true);
							AutoStartUtils.openComponent(this, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case "oppo":
					// Either package being installed starts the chain; each catch tries the next
					// known settings activity, so up to three components are tried in order until
					// one opens without throwing.
					if (AutoStartUtils.isPackageInstalled(this, "com.coloros.safecenter") || AutoStartUtils.isPackageInstalled(this, "com.oppo.safe")) {
						try {
							PreferenceStore.getInstance().putBoolean("PREF_KEY_APP_AUTO_START", true);
							AutoStartUtils.openComponent(this, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
						} catch (Exception e) {
							e.printStackTrace();
							try {
								PreferenceStore.getInstance().putBoolean("PREF_KEY_APP_AUTO_START", true);
								AutoStartUtils.openComponent(this, "com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
							} catch (Exception ex) {
								ex.printStackTrace();
								try {
									PreferenceStore.getInstance().putBoolean("PREF_KEY_APP_AUTO_START", true);
									AutoStartUtils.openComponent(this, "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
								} catch (Exception exx) {
									exx.printStackTrace();
								}
							}
						}
					}
					break;
				case "vivo":
					// Same fallback chain as above: three components are tried in turn, each catch
					// moving to the next.
					if (AutoStartUtils.isPackageInstalled(this, "com.iqoo.secure") || AutoStartUtils.isPackageInstalled(this, "com.vivo.permissionmanager")) {
						try {
							PreferenceStore.getInstance().putBoolean("PREF_KEY_APP_AUTO_START", true);
							AutoStartUtils.openComponent(this, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
						} catch (Exception e) {
							e.printStackTrace();
							try {
								PreferenceStore.getInstance().putBoolean("PREF_KEY_APP_AUTO_START", true);
								AutoStartUtils.openComponent(this, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
							} catch (Exception ex) {
								ex.printStackTrace();
								try {
									PreferenceStore.getInstance().putBoolean("PREF_KEY_APP_AUTO_START", true);
									AutoStartUtils.openComponent(this, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
								} catch (Exception exx) {
									exx.printStackTrace();
								}
							}

						}
					}
					break;
				case "honor":
					if (AutoStartUtils.isPackageInstalled(this, "com.huawei.systemmanager")) {
						try {
							PreferenceStore.getInstance().putBoolean("PREF_KEY_APP_AUTO_START", true);
							AutoStartUtils.openComponent(this, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case "letv":
					if (AutoStartUtils.isPackageInstalled(this, "com.letv.android.letvsafe")) {
						try {
							PreferenceStore.getInstance().putBoolean("PREF_KEY_APP_AUTO_START", true);
							AutoStartUtils.openComponent(this, "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case "asus":
					if (AutoStartUtils.isPackageInstalled(this, "com.asus.mobilemanager")) {
						try {
							PreferenceStore.getInstance().putBoolean("PREF_KEY_APP_AUTO_START", true);
							AutoStartUtils.openComponent(this, "com.asus.mobilemanager", "com.asus.mobilemanager.powersaver.PowerSaverSettings");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case "nokia":
					if (AutoStartUtils.isPackageInstalled(this, "com.evenwell.powersaving.g3")) {
						try {
							PreferenceStore.getInstance().putBoolean("PREF_KEY_APP_AUTO_START", true);
							AutoStartUtils.openComponent(this, "com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
			}
		}

        // Initialize the lock service controller
        LockServiceController controller = LockServiceController.getInstance();
        // The controller is a shared instance, so its context is set to this activity before it is
        // used.
        controller.context = this;

        // if the service is not running then start it
        if (!controller.isServiceRunning())
        {
            // Starts the application lock service
            controller.startService(LockService.class);
        }

        // Called whether or not the service was just started above.
        controller.start();
    }

	@Override
	public final void initViews(Bundle savedInstanceState)
	{
        // Initialize the views
		searchLayout = findViewById(R.id.btn_search);
		tabLayout = findViewById(R.id.tab_layout);
		viewPager = findViewById(R.id.view_pager);

        //set padding status bar
        RelativeLayout rlTop = findViewById(R.id.top_layout);
        // Top padding equal to the status bar height keeps the header out from under the status
        // bar.
        rlTop.setPadding(0, DeviceUtils.getStatusBarHeight(this),0,0);

        // set up loader
        lockAppsLoader = new LockAppsLoader(this, this);
        // First load of the app list; it runs off the main thread on the shared pool.
        lockAppsLoader.new LoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// The panel is shown when either permission is missing, and each row's icon shows a check
		// only for the permission already held.
		if(!Settings.canDrawOverlays(getApplicationContext()) || !hasUsageAccess(getApplicationContext()) ){
			findViewById(R.id.dialog_permission_required).setVisibility(View.VISIBLE);
			final CardView tvSet = findViewById(R.id.tvSet);
			usageAccessIcon = findViewById(R.id.swUsageAccess);
			overlayIcon = findViewById(R.id.swDrawOverApp);

			if (Settings.canDrawOverlays(getApplicationContext())) {
				overlayIcon.setImageResource(R.drawable.ic_check);
			} else {
				// Clearing the bitmap leaves the row's icon empty, which marks that permission as
				// still needed.
				overlayIcon.setImageBitmap(null);
				overlayIcon.destroyDrawingCache();
			}
			if (hasUsageAccess(getApplicationContext())) {
				usageAccessIcon.setImageResource(R.drawable.ic_check);
			} else {
				usageAccessIcon.setImageBitmap(null);
				usageAccessIcon.destroyDrawingCache();
			}

			final RelativeLayout rlDisplayOver = findViewById(R.id.rlDisplayOver);
			final RelativeLayout rlUsageAccess = findViewById(R.id.rlUsageAccess);

			rlDisplayOver.setOnClickListener(new OverlayPermissionClickListener(this));
			rlUsageAccess.setOnClickListener(new UsageAccessClickListener(this));
			tvSet.setOnClickListener(new MainPermissionClickListener(this));
		}
		// The popup check runs here only when both permissions are already held; otherwise it runs
		// from whichever launcher callback completes the pair.
		if (Settings.canDrawOverlays(getApplicationContext()) && hasUsageAccess(getApplicationContext())) {
			checkMiuiPopupPermission();
		}

		ActivityHelper.loadAd(MainActivity.this, findViewById(R.id.ad_container), true);

	}

	/**
	 * Reads a system property through reflection on the hidden SystemProperties class. An
	 * unreadable or empty value skips everything. Otherwise, if PopupPermissions reports the popup
	 * permission missing, it opens that settings screen and shows a long toast. Exceptions at
	 * either level are swallowed, so this check cannot stop the screen from loading.
	 */
	public final void checkMiuiPopupPermission() {
		try {
			String miuiVersion = null;
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class);
				miuiVersion = (String) get.invoke(null, "ro.miui.ui.version.name");
			} catch (Exception ignored) {
			}
			// TextUtils.isEmpty is true for null too, so a failed reflection call and an absent
			// property both skip the check.
			if (!TextUtils.isEmpty(miuiVersion)) {
				if(!PopupPermissions.hasPopupPermission(this)){
					PopupPermissions.openPopupPermissionSettings(this);
					Toast.makeText(this, getResources().getString(R.string.please_allow_popup), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * A Handler created with no Looper argument is bound to the thread creating the activity, so
	 * both pollers run on the main thread.
	 */
	public final Handler handler = new Handler();
	/**
	 * On API 30 and above it rechecks every 300 ms; once usage access appears it starts
	 * MainActivity again as a new, cleared task with SHOW_GRANT set, which brings this screen
	 * back. Below API 30 it does nothing and is not posted again.
	 */
	public final Runnable usageAccessPoller = new Runnable() {
		@Override
		public void run() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

				if (hasUsageAccess(getApplicationContext())) {
					Intent intent = new Intent(MainActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.putExtra("SHOW_GRANT", true);
					MainActivity.this.startActivity(intent);
				} else {
					handler.postDelayed(this, 300);
				}
			}
		}
	};
	/**
	 * Same polling as usageAccessPoller, but it waits for the overlay permission instead.
	 */
	public final Runnable overlayPermissionPoller = new Runnable() {
		@Override
		public void run() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

				if (android.provider.Settings.canDrawOverlays(MainActivity.this)) {
					Intent intent = new Intent(MainActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.putExtra("SHOW_GRANT", true);
					MainActivity.this.startActivity(intent);
				} else {
					handler.postDelayed(this, 300);
				}
			}
		}
	};

	/**
	 * Opens the usage-access settings through the launcher, then starts polling after 1 s; the
	 * launcher's result callback removes the poller when the user comes back.
	 */
	public static void requestUsageAccess(final MainActivity activity) {
		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		activity.usageAccessLauncher.launch(intent);
		activity.handler.postDelayed(activity.usageAccessPoller, 1000);
	}

	// Usage access is granted and the settings screen for it exists
	public static boolean hasUsageAccess(Context context) {
		// Both must hold: the stats permission is granted and at least one activity handles the
		// usage-access settings action; with no such activity this returns false even when
		// granted.
		return PermissionChecker.isUsageStatsGranted(context) && context.getPackageManager()
				.queryIntentActivities(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	public final void requestOverlayPermission() {
		// The package URI opens the overlay settings page for this app's own entry.
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName()));
		overlayPermissionLauncher.launch(intent);
		// Polling starts 1 s after the launch, and the overlay launcher's callback removes it.
		handler.postDelayed(overlayPermissionPoller, 1000);
	}

	@Override
	public final void setupTabs(List<CommLockInfo> list) {
		// prepare tab titles
		tabTitles = new ArrayList<>();
		tabTitles.add(getString(R.string.all));
		tabTitles.add(getString(R.string.locked));

		// prepare fragments
		AppListFragment allList = new AppListFragment();
		Bundle bundleAllList = new Bundle();
		// Each global list is cleared before the new list is added, so loading again replaces
		// entries instead of duplicating them.
		LockApplication.allAppsList.clear();
		LockApplication.allAppsList.addAll(list);

		LockedAppFragment lockedList = new LockedAppFragment();
		Bundle bundleLockedList = new Bundle();
		LockApplication.hiddenItems.clear();
		// The locked tab's global list gets the same full list as the all-apps list.
		LockApplication.hiddenItems.addAll(list);
		lockedList.setArguments(bundleLockedList);

		// prepare the list (no pun intended) of fragments
		tabFragments = new ArrayList<>();
		tabFragments.add(allList);
		tabFragments.add(lockedList);

		// construct the adapter
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pagerAdapter.fragments = tabFragments;
		pagerAdapter.titles = tabTitles;

		// Set adapter
		viewPager.setAdapter(pagerAdapter);
		// The pager saves no view state, so after recreation its pages come only from the adapter
		// built here.
		viewPager.setSaveEnabled(false);

		// Initiate tabs
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * Registered in a field initializer so it exists before the activity starts, as the result API
	 * requires. On return it first removes the overlay poller. If overlay was granted it requests
	 * usage access when that is missing, or else runs the popup check. If overlay is still denied,
	 * nothing more happens.
	 */
	public final ActivityResultLauncher<Intent> overlayPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
		@Override
		public void onActivityResult(ActivityResult result) {
			MainActivity activity = MainActivity.this;
			activity.handler.removeCallbacks(activity.overlayPermissionPoller);
			if (Settings.canDrawOverlays(getApplicationContext())) {
				if (!hasUsageAccess(getApplicationContext())) {
					requestUsageAccess(MainActivity.this);
				} else {
					checkMiuiPopupPermission();
				}
			}
		}
	});

	/**
	 * Mirror of the overlay launcher: it removes the usage poller, and once usage access is
	 * granted it requests overlay permission if needed or else runs the popup check. Granting one
	 * permission therefore leads straight to a request for the other.
	 */
	public final ActivityResultLauncher<Intent> usageAccessLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
		@Override
		public void onActivityResult(ActivityResult result) {
			MainActivity activity = MainActivity.this;
			activity.handler.removeCallbacks(activity.usageAccessPoller);
			if (hasUsageAccess(getApplicationContext())) {
				if (!Settings.canDrawOverlays(getApplicationContext())) {
					requestOverlayPermission();
				} else {
					checkMiuiPopupPermission();
				}
			}
		}
	});
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_search:
			// The listener is set before show(), so the first opening runs it too.
			searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface dialog) {
					searchDialog.searchEdit.requestFocus();
					// Focus is requested at once, and the keyboard runnable is posted 200 ms later
					// on the search field's own queue.
					searchDialog.searchEdit.postDelayed(new ShowKeyboardRunnable(searchDialog, MainActivity.this), 200);
				}
			});
			searchDialog.show();
			break;
		case R.id.btn_back:
			// Closing this activity is all the back button does.
			finish();
			break;
		}
	}
    //endregion

    //region ViewPager Adapter
	public final class TabPagerAdapter extends FragmentPagerAdapter
	{

		/**
		 * Both lists must be set before the adapter is attached; getCount uses titles, so
		 * fragments needs at least as many entries.
		 */
		public List<Fragment> fragments;
		public List<String> titles;

		public TabPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final int getCount()
		{
			// The page count comes from titles alone, so setupTabs' two titles give two pages.
			return titles.size();
		}

		@Override
		public final CharSequence getPageTitle(int position)
		{
			return titles.get(position);
		}

		@Override
		public final Fragment getItem(int position)
		{
			return fragments.get(position);
		}
	}
    //endregion

}
