/*
 * Copies a raw resource into a file, optionally gunzipping it on the way, formats string
 * resources, and reports whether the active network is a connected mobile or Wi-Fi link. All
 * methods are static and keep no state between calls.
 */
package de.brilaro.android.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class UtilsAndroid {

	/**
	 * @param resources     application resources
	 * @param resID      resource id of file (use R.raw.* here)
	 * @param out     file object where the resource should be copied to
	 */
	public static void copyResourceToFile(Resources resources, int resID, File out) throws IOException {
		// Delegates with gzip off, so the resource bytes reach the file unchanged.
		copyResourceToFile(resources, resID, out, false);
	}

    /**
     * @param resources     application resources
     * @param resID      resource id of file (use R.raw.* here)
     * @param out     file object where the resource should be copied to
     * @param useGZip if GZip is enabled
     */
    public static void copyResourceToFile(Resources resources, int resID, File out,
            boolean useGZip) throws IOException {
        // Opened before the try, so if opening fails there is nothing to close yet.
        InputStream in = resources.openRawResource(resID);
        FileOutputStream fout = null;
        try {
            // Reassigning in means the close below closes the gzip wrapper, which also closes the
            // raw stream.
            if (useGZip) {
                in = new GZIPInputStream(in);
            }
            fout = new FileOutputStream(out);
            byte[] buffer = new byte[4096];
            int count = 0;
            // The loop stops once read returns -1 at end of stream; a 10000-byte resource is
            // written as 4096, 4096 and 1808 bytes.
            while ((count = in.read(buffer)) > 0) {
                fout.write(buffer, 0, count);
            }
        } finally {
            in.close();
            // fout is still null if the output file could not be opened.
            if (fout != null) {
                fout.close();
            }
        }
    }

	public static String getRString(View view,int id,Object... formatValues){
		return getRString(view.getResources(), id, formatValues);
	}

	public static String getRString(Context context,int id,Object... formatValues){
		return getRString(context.getResources(), id, formatValues);
	}
	/**
	 * With no values the string is returned as stored, so "50%" stays "50%"; with values
	 * String.format applies, e.g. "%1$d files" with 3 gives "3 files".
	 */
	public static String getRString(Resources resources,int id,Object... formatValues){
	    if(formatValues == null||formatValues.length==0)
	        return resources.getString(id);
		return String.format(resources.getString(id), formatValues);
		
	}
	
    /**
     * Gives false when there is no active network, when it is not connected or when its type is
     * not mobile.
     */
    public static boolean isConnectedMobile(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isConnectedMobile, but for the Wi-Fi type.
     */
    public static boolean isConnectedWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

}
