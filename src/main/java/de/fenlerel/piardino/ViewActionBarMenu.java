/*
 * Horizontal bar of tappable icon items that forward clicks to MainActivity. The constructor
 * builds up to five items in a fixed order: an optional home item, then localization, barcode
 * scan, search and settings. Each item is a vertically centred LinearLayout with the shared item
 * background, a right margin and a padded icon. Subclasses choose only whether the home item
 * appears, through showHomeButton, which the superclass constructor calls.
 */
package de.fenlerel.piardino;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.brilaro.android.core.ui.UIProperties;

public abstract class ViewActionBarMenu extends LinearLayout {

    /**
     * Called from the superclass constructor before the subclass constructor body runs, so
     * implementations must not depend on subclass instance fields.
     */
    protected abstract boolean showHomeButton();

    /**
     * Needs MainActivity rather than a plain Context because every click handler calls a
     * MainActivity method.
     */
    public ViewActionBarMenu(final MainActivity context) {
        super(context);

        // Converted from dp, so spacing stays the same physical size on any screen density.
        int margin = UIProperties.dipToPix(15);
        int padding = UIProperties.dipToPix(5);

        // When false, the localization item becomes the first item in the bar.
        if (showHomeButton()) {
            // home button
            {
                LinearLayout linHome = new LinearLayout(context);
                // The container, not the icon, takes the click, so the whole item area is
                // tappable.
                linHome.setClickable(true);
                linHome.setGravity(Gravity.CENTER_VERTICAL);
                linHome.setBackgroundResource(R.drawable.actionbar_item_background);
                linHome.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Home goes back through MainActivity.backHome.
                        context.backHome();
                    }
                });

                // Full bar height and content width; the container's vertical gravity centres the
                // icon inside that height.
                LayoutParams lpLinHome = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                lpLinHome.rightMargin = margin;
                addView(linHome, lpLinHome);

                ImageView imgHome = new ImageView(context);
                // Keeps the icon's aspect ratio when it is scaled.
                imgHome.setAdjustViewBounds(true);
                imgHome.setImageResource(R.drawable.ic_actionbar_home);
                // The same padding on all sides widens the tap area around the icon.
                imgHome.setPadding(padding, padding, padding, padding);

                LayoutParams lpImgHome = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                linHome.addView(imgHome, lpImgHome);
            }
        }

        // localization
        {
            // Localization is the first item when home is hidden and the second otherwise, and
            // clicks go to MainActivity.onClickActionBarLocalization.
            LinearLayout linLocalization = new LinearLayout(context);
            linLocalization.setClickable(true);
            linLocalization.setGravity(Gravity.CENTER_VERTICAL);
            linLocalization.setBackgroundResource(R.drawable.actionbar_item_background);
            linLocalization.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.onClickActionBarLocalization();
                }
            });

            LayoutParams lpLinLocalization = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lpLinLocalization.rightMargin = margin;
            addView(linLocalization, lpLinLocalization);

            ImageView imgLocalization = new ImageView(context);
            imgLocalization.setAdjustViewBounds(true);
            imgLocalization.setImageResource(R.drawable.ic_actionbar_my_location);
            imgLocalization.setPadding(padding, padding, padding, padding);

            LayoutParams lpImgLocalization = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linLocalization.addView(imgLocalization, lpImgLocalization);
        }

        // barcode scan
        {
            // Barcode scan follows localization; clicks go to MainActivity.onClickActionBarScan.
            LinearLayout linScan = new LinearLayout(context);
            linScan.setClickable(true);
            linScan.setGravity(Gravity.CENTER_VERTICAL);
            linScan.setBackgroundResource(R.drawable.actionbar_item_background);
            linScan.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.onClickActionBarScan();
                }
            });

            LayoutParams lpLinScan = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lpLinScan.rightMargin = margin;
            addView(linScan, lpLinScan);

            ImageView imgScan = new ImageView(context);
            imgScan.setAdjustViewBounds(true);
            imgScan.setImageResource(R.drawable.ic_actionbar_barcode);
            imgScan.setPadding(padding, padding, padding, padding);

            LayoutParams lpImgScan = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linScan.addView(imgScan, lpImgScan);
        }

        // search
        {
            // Search is the next-to-last item; clicks go to MainActivity.onClickActionBarSearch.
            LinearLayout linSearch = new LinearLayout(context);
            linSearch.setClickable(true);
            linSearch.setGravity(Gravity.CENTER_VERTICAL);
            linSearch.setBackgroundResource(R.drawable.actionbar_item_background);
            linSearch.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.onClickActionBarSearch();
                }
            });

            LayoutParams lpLinSearch = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lpLinSearch.rightMargin = margin;
            addView(linSearch, lpLinSearch);

            ImageView imgSearch = new ImageView(context);
            imgSearch.setAdjustViewBounds(true);
            imgSearch.setImageResource(R.drawable.ic_actionbar_search);
            imgSearch.setPadding(padding, padding, padding, padding);

            LayoutParams lpImgSearch = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linSearch.addView(imgSearch, lpImgSearch);
        }

        // settings
        {
            // Settings is always the last item; clicks go to
            // MainActivity.onClickActionBarSettings.
            LinearLayout linSettings = new LinearLayout(context);
            linSettings.setClickable(true);
            linSettings.setGravity(Gravity.CENTER_VERTICAL);
            linSettings.setBackgroundResource(R.drawable.actionbar_item_background);
            linSettings.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.onClickActionBarSettings();
                }
            });

            LayoutParams lpLinSettings = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // The last item also keeps its right margin, so the bar ends with 15dp of space after
            // settings.
            lpLinSettings.rightMargin = margin;
            addView(linSettings, lpLinSettings);

            ImageView imgSettings = new ImageView(context);
            imgSettings.setAdjustViewBounds(true);
            imgSettings.setImageResource(R.drawable.ic_actionbar_settings);
            imgSettings.setPadding(padding, padding, padding, padding);

            LayoutParams lpImgSettings = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linSettings.addView(imgSettings, lpImgSettings);
        }
    }
}
