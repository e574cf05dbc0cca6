package de.brilaro.android.core.ui;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen class and density of the device, read once from the display by {@link Builder#build()}
 * (done by ModAppUIProperties at application start). The screen classes follow Android's screen
 * sizes: at least 720x960 dp is a big tablet (xlarge), at least 480x640 dp a small tablet (large),
 * anything smaller a smartphone. The class does not change with the orientation.
 */
public class UIProperties {
    private static final int MIN_SIZE_DIP = 48;
    private static final int PADDING_DIP = 8;

    private static volatile UIProperties sInstance;

    private final float mDensity;
    private final boolean mTabletSmall;
    private final boolean mTabletBig;

    private UIProperties(DisplayMetrics metrics) {
        mDensity = metrics.density;
        float shortDip = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        float longDip = Math.max(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        mTabletBig = shortDip >= 720 && longDip >= 960;
        mTabletSmall = !mTabletBig && shortDip >= 480 && longDip >= 640;
    }

    public static class Builder {
        private final Context mContext;
        private final Display mDisplay;

        /**
         * @param display the display to measure, null for the default display
         */
        public Builder(Context context, Display display) {
            mContext = context;
            mDisplay = display;
        }

        /**
         * Measures the display and makes the result the one the static queries answer from.
         */
        @SuppressWarnings("deprecation")
        public UIProperties build() {
            Display display = mDisplay;
            if (display == null) {
                display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            }
            DisplayMetrics metrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }
            sInstance = new UIProperties(metrics);
            return sInstance;
        }
    }

    private static UIProperties get() {
        UIProperties p = sInstance;
        if (p == null) {
            throw new IllegalStateException("UIProperties not built: add ModAppUIProperties to the application modules");
        }
        return p;
    }

    public static boolean IsScreenSmarphone() {
        UIProperties p = get();
        return !p.mTabletSmall && !p.mTabletBig;
    }

    public static boolean IsScreenTabletSmall() {
        return get().mTabletSmall;
    }

    public static boolean IsScreenTabletBig() {
        return get().mTabletBig;
    }

    public static int dipToPix(float dip) {
        return (int) (dip * get().mDensity + 0.5f);
    }

    public static int dipToPix(int dip) {
        return dipToPix((float) dip);
    }

    /**
     * @return the smallest comfortable touch size (48dp) in pixels
     */
    public static int GetMinSize() {
        return dipToPix(MIN_SIZE_DIP);
    }

    /**
     * @return the standard padding between views (8dp) in pixels
     */
    public static int GetPadding() {
        return dipToPix(PADDING_DIP);
    }
}
