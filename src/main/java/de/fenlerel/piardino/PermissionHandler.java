/*
 * Walks the user through one runtime permission and then calls a continuation. request runs the
 * continuation at once if the permission is already granted. Otherwise, on the first pass, it
 * shows a non-cancelable explanation dialog whose OK button calls request again. On that second
 * pass it starts the system request with REQUEST_CODE. The owning Activity must forward its
 * onRequestPermissionsResult here, and the continuation runs when the result names this
 * permission.
 */
package de.fenlerel.piardino;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

public class PermissionHandler implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Maps each supported permission to its manifest permission string.
     */
    public enum Permission{
        Storage(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        Location(Manifest.permission.ACCESS_FINE_LOCATION);

        private String permission;
        Permission(String permission){
            this.permission = permission;
        }
        public String getPermission(){
            return permission;
        }
    }


    private Activity mActivity;
    private Permission mPermission;
    private Runnable mContinueApp;

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    public static int REQUEST_CODE = 5485;

    /**
     * Makes the explanation show once per handler, so the second request goes to the system.
     */
    private boolean didShowInfo = false;

    public PermissionHandler(Activity activity, Permission permission, Runnable continueApp) {
        this.mActivity = activity;
        this.mPermission = permission;
        this.mContinueApp = continueApp;
    }

    public static boolean hasPermission(Context context, Permission permission) {
        return ActivityCompat.checkSelfPermission(context, permission.getPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    public void handlePermissions() {
        request();
    }

    private void request() {
        // Permission already granted: the dialog and the system prompt are both skipped.
        if (hasPermission(mActivity, mPermission)) {
            mContinueApp.run();
        } else {
            if (!didShowInfo) {
                showInfo();
            } else {
                // The result is delivered to mActivity, not to this object; the activity has to
                // forward it.
                ActivityCompat.requestPermissions(mActivity, new String[]{mPermission.getPermission()}, REQUEST_CODE);
            }
        }
    }

    private void showInfo() {
        didShowInfo = true;
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        // Not cancelable, so OK is the only way out and it always resumes the flow.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.piardino);

        StringBuilder builder = new StringBuilder();
        builder.append(mActivity.getApplicationContext().getString(R.string.permission_info_begin));
        // Two separators leave a blank line between the intro, the permission text and the closing
        // text.
        builder.append(System.getProperty("line.separator"));
        builder.append(System.getProperty("line.separator"));
        // Both enum values have a case, so each permission gets its own explanation.
        switch (mPermission) {
            case Location:
                builder.append(mActivity.getApplicationContext().getString(R.string.permission_location));
                break;
            case Storage:
                builder.append(mActivity.getApplicationContext().getString(R.string.permission_storage));
                break;
        }

        builder.append(System.getProperty("line.separator"));
        builder.append(System.getProperty("line.separator"));
        builder.append(mActivity.getApplicationContext().getString(R.string.permission_info_end));


        dialog.setMessage(builder.toString());
        // didShowInfo is already true, so this either continues (if granted meanwhile) or asks the
        // system.
        dialog.setPositiveButton(R.string.okay, (dialog1, which) -> {
            request();
        });
        dialog.create().show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) { // check permission result
            for (String permission : permissions) {
                if (mPermission.getPermission().equals(permission)) {
                    // Runs on the first matching name and ignores grantResults, so a denied
                    // request also continues; the continuation has to re-check.
                    mContinueApp.run();
                    return;
                }
            }
        }
    }
}
