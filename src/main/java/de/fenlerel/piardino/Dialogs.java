/*
 * Shows the connection-lost alert, with buttons to finish the activity, dismiss the alert, or open
 * the wireless settings. A static flag together with a weak reference to the showing activity
 * suppresses a second alert on that same activity until a button clears the flag; a different
 * activity still gets its own alert. The dialog is not cancelable, so only the three buttons clear
 * the flag.
 */
package de.fenlerel.piardino;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import java.lang.ref.WeakReference;

public class Dialogs {

    /**
     * Static, so it is shared by every activity. It blocks stacking a second dialog on the activity
     * that shows one.
     */
    private static boolean isShowingInternetDialog;

    /**
     * Weak, so this static field does not keep a finished activity alive; once that activity is
     * collected, get() returns null and a new alert can show.
     */
    private static WeakReference<Activity> internetDialogActivity;

    public static void showConnectionLostDialog(final Activity activity) {
        if (isShowingInternetDialog && internetDialogActivity != null && internetDialogActivity.get() == activity) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.connection_error)
                .setMessage(R.string.no_internet_message)
                .setCancelable(false);
        builder.setNegativeButton(R.string.btn_finish_app, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                isShowingInternetDialog = false;
                dialog.dismiss();
                activity.finish();
            }
        });
        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowingInternetDialog = false;
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.btn_open_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowingInternetDialog = false;
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                activity.startActivity(intent);
            }
        });
        builder.create().show();
        internetDialogActivity = new WeakReference<Activity>(activity);
        isShowingInternetDialog = true;
    }
}
