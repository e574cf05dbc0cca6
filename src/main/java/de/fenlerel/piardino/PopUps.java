/*
 * Static helpers that show short status toasts and a blocking loading dialog; each toast helper
 * silently does nothing when given a null context.
 */
package de.fenlerel.piardino;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class PopUps {

    public static void showProcessCanceledPopUp(Context context) {
        // A null context means no toast at all, with no error.
        if (context == null) {
            return;
        }

        Toast.makeText(context, R.string.process_canceled, Toast.LENGTH_LONG).show();
    }

    public static void showLoadingInterrupted(Context context) {
        if (context == null) {
            return;
        }

        Toast.makeText(context, R.string.loading_interrupted, Toast.LENGTH_LONG).show();
    }

    public static void showNothingFound(Context context) {
        if (context == null) {
            return;
        }

        Toast.makeText(context, R.string.no_search_result, Toast.LENGTH_LONG).show();
    }

    public static ProgressDialog getProgressDialog(Context uContext) {
        // Unlike the toasts, there is no null check, so a null context throws at getString. The
        // dialog is indeterminate with an empty title, and the caller must dismiss it.
        return ProgressDialog.show(uContext, "", uContext.getString(R.string.loading_please_wait), true);
    }

}
