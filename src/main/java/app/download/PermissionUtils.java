/*
 * Static helpers that check runtime permissions or a settings screen, and start a request when one
 * is missing. The has* checks return true outright below Android 6.0 (API 23), where these
 * permissions are granted at install, and otherwise ask PermissionChecker. The request* methods
 * return true when nothing needs asking and false when the permission is missing. On false,
 * callers learn the outcome later through onRequestPermissionsResult or onActivityResult with the
 * same requestCode.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;

public class PermissionUtils {
    
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // Gives the same answer as hasActivityForIntent.
        return hasActivityForIntent(context, intent);
    }
    
    public static boolean hasActivityForIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity could resolve. An empty list gives false.
        return context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
    
    public static boolean hasReadStoragePermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                     ? PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
                     : true;
    }
    
    public static boolean hasWriteSettingsPermission(Context context) {
        // There are three ways to pass: an older platform, a granted WRITE_SETTINGS check, or the
        // special access the user grants on the system settings screen, which
        // Settings.System.canWrite reports.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M  ||
                PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) ==
                        PackageManager.PERMISSION_GRANTED  ||
                Settings.System.canWrite(context);
    }
    
    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        // The check goes through App.appContext rather than the activity. The result arrives
        // asynchronously in the activity's onRequestPermissionsResult under requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  &&  !hasWriteStoragePermission(App.appContext)) {
            ActivityCompat.requestPermissions(activity,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
            return false;
        }
        return true;
    }
    
    public static boolean requestWriteSettingsPermission(final Activity activity,
                                                         final int requestCode) {
        // WRITE_SETTINGS cannot be asked through a runtime permission dialog, so an explanatory
        // dialog leads the user to the system screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  &&  !Settings.System.canWrite(activity)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title(R.string.write_settings_title);
            builder.content(R.string.write_settings_content);
            builder.positiveText(R.string.go_to_settings);
            builder.negativeText(R.string.cancel);
            builder.backgroundColor(ContextCompat.getColor(activity,
                    R.color.dialog_accent));
            builder.autoDismiss(true);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The package: URI points the settings screen at this app's own toggle.
                        Intent intent = new Intent(
                                Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // When no activity handles the intent, the tap only dismisses the dialog.
                        if (isIntentAvailable(activity, intent)) {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                }
            });
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
            // The dialog is shown when the window has focus or the activity is not finishing.
            // Otherwise the method still returns false, with no dialog shown.
            if (activity.hasWindowFocus() || !activity.isFinishing()) {
                builder.show();
            }
            return false;
        } else {
            return true;
        }
    }
    
    public static boolean hasWriteStoragePermission(Context context) {
        // This has the same shape as hasReadStoragePermission, but checks WRITE_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                       PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                               PackageManager.PERMISSION_GRANTED :
                       true;
    }
}
