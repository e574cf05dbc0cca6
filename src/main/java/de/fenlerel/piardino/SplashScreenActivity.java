/*
 * Entry screen that gets storage permission, prepares settings and session data in the background,
 * then hands over to MainActivity. onCreate sets the layout and orientation. onPostCreate starts a
 * PermissionHandler, and the activity forwards the permission result to it. Its continuation,
 * continueApp, stops the app if storage is still denied. Otherwise it runs a background task that
 * reads settings, logs in, sets plant alarms and syncs images, with one retry on any exception.
 * The task then starts MainActivity and finishes.
 */
package de.fenlerel.piardino;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import de.fenlerel.piardino.provider.CountrySettings;
import de.fenlerel.piardino.provider.MyPlantsHandler;
import de.fenlerel.webservice.Webservice;
import de.brilaro.android.core.app.IActivityModule;
import de.brilaro.android.core.modules.activity.ModActEventDispatcher;
import de.brilaro.android.core.ui.UIProperties;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class SplashScreenActivity extends ActivityPiardino {
    /**
     * Non-null only while a permission flow is pending; it is cleared once the continuation runs
     * or a result is forwarded.
     */
    private PermissionHandler mPermissionHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.AppBaseThemeNoActionBar);
        setContentView(R.layout.layout_splashscreen);

        if (getActionBar() != null) {
            getActionBar().hide();
        }

        // Phones are locked to portrait; other screen types may rotate.
        if (UIProperties.IsScreenSmarphone()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Below API level 9 the app shows a message and finishes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            Toast.makeText(this, getString(R.string.low_sdk), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // If the permission is already granted, handlePermissions runs this continuation
        // synchronously, and it clears the field right away.
        mPermissionHandler = new PermissionHandler(this,
                PermissionHandler.Permission.Storage, () -> {
            continueApp();
            mPermissionHandler = null;
        });

        mPermissionHandler.handlePermissions();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The field is taken and cleared first, so a result is forwarded at most once, and results
        // that arrive with no pending handler are dropped.
        PermissionHandler l = mPermissionHandler;
        mPermissionHandler = null;
        if (l != null) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void continueApp() {
        // Re-checked because PermissionHandler continues even after a denial; the dialog's only
        // button closes the activity.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setCancelable(false);
            dialog.setTitle(R.string.piardino);
            dialog.setMessage(R.string.permission_storage_required);
            dialog.setPositiveButton(R.string.btn_finish_app, (dialog1, which) -> {
                finish();

            });
            dialog.create().show();
            return;

        }

        // Must run before doLogin, which reads language and country from CountrySettings.
        CountrySettings.initLocalSettings(this);

        new AsyncTask<Void, Void, Void>() {


            @Override
            protected Void doInBackground(Void... params) {
                MyPlantsHandler handler = MyPlantsHandler.getInstance(SplashScreenActivity.this);
                try {
                    // the stored plants' reminder flags, which setAlarms reads
                    handler.readSettings();
                    // Login comes before the alarms and the image sync, and the same session
                    // object is passed to ensureImagesSync.
                    Webservice ws = doLogin();
                    handler.plantReminderProvider.setAlarmsForMyPlants();
                    ensureImagesSync(ws);

                } catch (Exception e) {
                    // The message is kept in a static field on MainActivity before the retry.
                    MainActivity.errMsg = e.getMessage();
                    e.printStackTrace();

                    // The retry skips readSettings and repeats login, alarms and image sync once;
                    // a second failure overwrites errMsg.
                    try {
                        Webservice ws = doLogin();
                        handler.plantReminderProvider.setAlarmsForMyPlants();
                        ensureImagesSync(ws);
                    } catch (Exception c) {
                        MainActivity.errMsg = c.getMessage();
                        c.printStackTrace();
                    }
                    // errors of the second attempt are ignored
                }
                // Always returns normally, so onPostExecute starts MainActivity whether or not the
                // work succeeded.
                return null;
            }

            @Override
            protected void onPostExecute(Void uResult) {
                Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                // Any extras at all on the launching intent produce a PLANT_ID of 1L; their
                // contents are not read.
                if (SplashScreenActivity.this.getIntent().getExtras() != null) {
                    intent.putExtra("PLANT_ID", 1L);
                }

                SplashScreenActivity.this.startActivity(intent);
                // Finishing removes the splash screen from the back stack.
                SplashScreenActivity.this.finish();
            }
        }.execute();
    }

    private Webservice doLogin() throws IOException, XmlPullParserException {
        // Session state lives in the private "WEBSERVICE" preferences.
        Webservice ws = new Webservice(getSharedPreferences("WEBSERVICE", MODE_PRIVATE),
                MainActivity.getWebserviceConfig(), SplashScreenActivity.this);

        // log out first
        ws.deleteCookie();
        // Logs in with a fixed app name plus the language and country from CountrySettings.
        ws.loginEx("Piardino", CountrySettings.getLanguage(), CountrySettings.getCountry());
        return ws;

    }

    @Override
    protected List<IActivityModule> createModules() {
        // Only the event dispatcher module is registered; the list grows from its zero starting
        // capacity on add.
        List<IActivityModule> ret = new ArrayList<>(0);

        ret.add(new ModActEventDispatcher());

        return ret;
    }
}
