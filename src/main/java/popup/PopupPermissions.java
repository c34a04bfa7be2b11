/*
 * Checks and opens a vendor-specific permission that lets the app start activities while it is in
 * the background. hasPopupPermission reads the app op by reflection for this app's uid and
 * package. openPopupPermissionSettings sends the user to the vendor's permission editor,
 * preselected on this package.
 */
package popup;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * MIUI's "show pop-up windows while running in the background" permission.
 */
public final class PopupPermissions {

    // MIUI's app op for starting activities from the background
    public static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    /**
     * The op is read through AppOpsManager's hidden checkOpNoThrow(int, int, String). When it
     * cannot be read the permission is taken as granted.
     */
    public static boolean hasPopupPermission(Context context) {
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Reflection is used because this int-op overload is hidden. On a platform without it,
            // getMethod throws and the catch below reports the permission as granted.
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) method.invoke(appOps, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts; ignored, errored or default modes all read as not granted.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Opens MIUI's permission editor for this app.
     */
    public static void openPopupPermissionSettings(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK lets a non-activity context start the editor. If no activity matches, the
        // ActivityNotFoundException reaches the caller, since nothing here catches it.
        context.startActivity(intent);
    }
}
