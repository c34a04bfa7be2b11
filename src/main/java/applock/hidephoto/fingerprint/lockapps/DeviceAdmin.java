package applock.hidephoto.fingerprint.lockapps;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin receiver (policy in res/xml/device_admin.xml). While the user keeps it active, the
 * app cannot be uninstalled; the settings' prevent-uninstall switch asks for it.
 */
public class DeviceAdmin extends DeviceAdminReceiver {
}
