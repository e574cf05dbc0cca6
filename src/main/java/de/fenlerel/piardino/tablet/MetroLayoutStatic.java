/*
 * Builds a tablet start screen of tappable image tiles under a bold title and packs them into a
 * grid of square cells. The constructor adds the title first, then the tiles in a fixed order,
 * skipping the optional ones that MainActivity turns off, and wires clicks to MainActivity
 * navigation methods. onMeasure derives the cell size from the available height and the display
 * orientation, sizes each tile as 2x2, 2x1 or 1x1 cells, and picks the total width from how many
 * optional tiles are absent. onLayout then flows the tiles in child order using that cell size, so
 * it relies on onMeasure having run first.
 */
package de.fenlerel.piardino.tablet;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.UIConstant;
import de.fenlerel.webservice.model.Video;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.core.concurrent.FutureCallback;

/**
 * Child 0 is always the title and every later child is a MetroItem in constructor order; onLayout
 * places tiles purely by that order, so reordering addView calls changes where tiles land.
 */
public class MetroLayoutStatic extends ViewGroup {
    private MetroItem mItemPlants;
    private MetroItem mItemProducts;
    private MetroItem mItemCenter;
    private MetroItem mItemScan;
    private TextView mTitle;
    /**
     * Number of cells stacked vertically, set by onMeasure: 4 in landscape and 6 in portrait.
     */
    private int rows;

    /**
     * Stays null when the activity turns videos off; onMeasure treats null optional tiles as
     * hidden when choosing the width.
     */
    private MetroItem mItemVideos;

    private MetroItem mItemPlantDoctor;

    private MetroItem mItemRecipes;

    private MetroItem mItemLeaflet;

    private MetroItem mItemQuiz;

    /**
     * Side length in pixels of one square cell, computed in onMeasure and read by onLayout,
     * breakLine and newColumn.
     */
    private int oneRow;

    private boolean mLandscape = false;

    /**
     * Kept so isLandscape can reach the window service after construction.
     */
    private Context mContext;

    /**
     * Takes the MainActivity rather than a plain Context because the cached-image lookups, the
     * isShow flags and every click target are its methods; the flags are read only here, so
     * changing them later does not add or remove tiles in this instance.
     */
    public MetroLayoutStatic(final MainActivity context) {
        super(context);
        mContext = context;
        // Shared inset: the title's left padding and every tile's left and right padding.
        int spPadding = UIProperties.dipToPix(4.0F);
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF01622F);
        mTitle.setText(R.string.android_categories);
        mTitle.setPadding(spPadding, 0, 0, 0);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setTextSize(UIConstant.getTextSizeCategory());
        addView(mTitle);
        mItemPlants = new MetroItem(context);
        mItemPlants.setTextItem(R.string.our_plants);
        mItemPlants.setTextSize(UIConstant.getTextSizeStaticLayout());
        mItemPlants.setPadding(spPadding, 0, spPadding, 0);
        mItemPlants.useDoubleShadow();
        // A null key means no cached image for this tile, and then no bitmap update is made.
        String plantsKey = context.getCachedKeyUrl("plants");
        if (plantsKey != null) {
            mItemPlants.updateBitmapDisplay(plantsKey, false);
    	}
        mItemPlants.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
                context.showPlantSearchFragment();
        	}
        });
        addView(mItemPlants);
        // Optional 2x1 tile; when it is absent, onMeasure adds 2 to its hidden-area count.
        if (context.isShowProduct()) {
            mItemProducts = new MetroItem(context);
            mItemProducts.setTextItem(R.string.offers);
            mItemProducts.setTextSize(UIConstant.getTextSizeStaticLayout());
            mItemProducts.setPadding(spPadding, 0, spPadding, 0);
            mItemProducts.useDoubleShadow();
            String productKey = context.getCachedKeyUrl("products");
            if (productKey != null) {
                mItemProducts.updateBitmapDisplay(productKey, false);
            }
            mItemProducts.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.showProductsFragment();
                }
            });
            addView(mItemProducts);
        }
        if (context.isShowVideos()) {
            // Its text and click listener are not set here; they arrive through the async callback
            // below, so until a Video is delivered the tile has no click action.
            mItemVideos = new MetroItemVideoOfDay(context);
            mItemVideos.setTextSize(UIConstant.getTextSizeStaticLayout());
            mItemVideos.setPadding(spPadding, 0, spPadding, 0);
            mItemVideos.useDoubleShadow();
            String videoKey = context.getCachedKeyUrl("video_day_image");
            if (videoKey != null) {
                mItemVideos.updateBitmapDisplay(videoKey, false);
            }
            // The cached object is fetched asynchronously, so either callback can run well after
            // construction and after the first layout pass.
            context.getCachedObjectAsync("video_day").addCallback(new FutureCallback<Object>() {
                @Override
                public void onSuccess(final Object value) {
                    // Posted to the UI thread, as in onFailure, because views may only be changed there.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showVideo(value);
                        }
                    });
                }

                private void showVideo(Object value) {
                    // A null result hides the tile, but mItemVideos stays set, so onMeasure still
                    // counts the tile as shown and measures it.
                    if (value == null) {
                        mItemVideos.setVisibility(GONE);
                        return;
                    }
                    // A non-null value that is not a Video leaves the tile's text and click
                    // behaviour unchanged.
                    if (value instanceof Video) {
                        final Video video = (Video) value;
                        mItemVideos.setTextItem(video.getTitle());
                        mItemVideos.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.showVideoPreviewFragment(video);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the tile shows a placeholder drawable scaled to fit whole
                            // inside it.
                            mItemVideos.setImageItem(R.drawable.ic_no_image);
                            mItemVideos.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    });
                }
            });
            addView(mItemVideos);
        }
        if (context.isShowDoctorPlant()) {
            mItemPlantDoctor = new MetroItem(context);
            mItemPlantDoctor.setTextItem(R.string.plant_doctor);
            mItemPlantDoctor.setTextSize(UIConstant.getTextSizeStaticLayout());
            mItemPlantDoctor.setPadding(spPadding, 0, spPadding, 0);
            mItemPlantDoctor.useDoubleShadow();
            String doctorKey = context.getCachedKeyUrl("plant_doctor");
            if (doctorKey != null) {
                mItemPlantDoctor.updateBitmapDisplay(doctorKey, false);
            }
            mItemPlantDoctor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.showPlantDoctor();
                }
            });
            addView(mItemPlantDoctor);
        }
        if (context.isShowRecipes()) {
            mItemRecipes = new MetroItem(context);
            mItemRecipes.setTextItem(R.string.recipes);
            mItemRecipes.setTextSize(UIConstant.getTextSizeStaticLayout());
            mItemRecipes.setPadding(spPadding, 0, spPadding, 0);
            // Recipes, leaflets, stores and scan use bundled drawables instead of cached image
            // keys.
            mItemRecipes.setImageItem(R.drawable.img_recipes);
            mItemRecipes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.showRecipesFragment();
                }
            });
            addView(mItemRecipes);
        }

        if (context.isShowLeaflet()) {
            mItemLeaflet = new MetroItem(context);
            mItemLeaflet.setTextItem(R.string.leaflets);
            mItemLeaflet.setTextSize(UIConstant.getTextSizeStaticLayout());
            mItemLeaflet.setPadding(spPadding, 0, spPadding, 0);
            mItemLeaflet.setImageItem(R.drawable.img_leaflets);
            mItemLeaflet.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.showLeafletsFragment();
                }
            });
            addView(mItemLeaflet);
        }

        // The stores and scan tiles are always added and always last, each one cell square.
        mItemCenter = new MetroItem(context);
        mItemCenter.setTextItem(R.string.stores);
        mItemCenter.setTextSize(UIConstant.getTextSizeStaticLayout());
        mItemCenter.setPadding(spPadding, 0, spPadding, 0);
        mItemCenter.setImageItem(R.drawable.img_branches);
        mItemCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showStoresFragment();
            }
        });
        addView(mItemCenter);

        mItemScan = new MetroItem(context);
        mItemScan.setTextItem(R.string.scan);
        mItemScan.setTextSize(UIConstant.getTextSizeStaticLayout());
        mItemScan.setPadding(spPadding, 0, spPadding, 0);
        mItemScan.setImageItem(R.drawable.img_qrscan);
        mItemScan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showScanFragment();
            }

        });
        addView(mItemScan);

    }

    /**
     * Places tiles in two-cell-wide bands: a tile goes right of the previous one unless that one
     * filled the band or the view width, in which case it starts a new line at the band's left
     * edge, or, if it would run past the view's bottom, jumps to the top of the second band.
     * Positions come from the previous tile's measured size and the edges it was just given by
     * layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lastBottom = 0;
        int lastRight = 0;

        View child;
        MetroItem lastItem = null;

        // The title sits at the top-left at its natural size; all tiles start below it.
        mTitle.layout(lastRight, lastBottom, lastRight + mTitle.getMeasuredWidth(), lastBottom + mTitle.getMeasuredHeight());
        lastBottom += mTitle.getMeasuredHeight();

        // Example, landscape, oneRow 200, title 40, view 800x840, all tiles shown: plants (0,40),
        // products (0,440), videos (0,640), doctor jumps to (400,40), recipes (400,240), leaflets
        // (600,240), stores (400,440), scan (600,440).
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            if (child instanceof MetroItem) {

                MetroItem currentItem = (MetroItem) child;
                // The first tile is placed directly under the title at x 0 without any break
                // check.
                if (lastItem != null) {
                    // Prüfen ob ein Zeilenumbruch nötig ist
                    if (breakLine(lastItem, lastRight)) {
                        // The new band starts right under the title, two cells from the left edge.
                        if(newColumn(currentItem, lastItem)){
                            lastBottom = mTitle.getMeasuredHeight();
                            lastRight = oneRow * 2;
                        } else {
                            // Dropping one line uses the previous tile's height; x returns to the
                            // left edge of whichever band that tile was in.
                            lastBottom += lastItem.getMeasuredHeight();
                        // falls das vorige Element am Anfang lag
                            if (lastItem.getLeft() < oneRow * 2) {
                                lastRight = 0;
                            } else {
                                lastRight = oneRow * 2;
                            }
                        }
                    } else {
                        // No break: the tile goes directly to the right of the previous one.
                        lastRight += lastItem.getMeasuredWidth();
                    }
                }
                lastItem = currentItem;
                child.layout(lastRight, lastBottom, lastRight + lastItem.getMeasuredWidth(), lastBottom + lastItem.getMeasuredHeight());
            }
        }
    }


    /**
     * True when the previous tile is two cells wide or its right edge, as set by the last layout
     * call, reached two cells or the full measured width. Example with oneRow 200 and width 800: a
     * tile ending at 600 gives false, one ending at 800 gives true.
     */
    private boolean breakLine(MetroItem lastItem, int lastRight){
        return lastItem.getMeasuredWidth() == oneRow * 2 || // Element ist doppelt breit
        lastItem.getRight() == oneRow * 2 || // rechte Kante hat 2 Spalten erreicht
        lastItem.getRight() == getMeasuredWidth(); // rechte Kante hat Gesamtbreite erreicht
    }
    /**
     * Example: a previous tile ending at 840 plus a 200 high tile exceeds a height of 840, so the
     * next tile moves to a new band.
     */
    private boolean newColumn(MetroItem currentItem, MetroItem lastItem){
        return lastItem.getBottom() + currentItem.getMeasuredHeight() > getMeasuredHeight(); // unterste Kante überschreitet Gesamthöhe

    }

    /**
     * Compares the default display's pixel width and height, not this view's size; a square
     * display counts as portrait because the test is strict.
     */
    private boolean isLandscape() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels > metrics.heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth;

        // The title is measured without constraints so it takes its natural size, and its height
        // is removed from the space left for tiles.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTitle.measure(widthSpec, heightSpec);
        int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec) - mTitle.getMeasuredHeight();
        // Summe der Flächen ausgeblendeter Kacheln, bestimmt die Gesamtbreite
        int modulo = 0;
        if (mItemVideos == null) {
            modulo = modulo + 2;
        }
        if (mItemPlantDoctor == null) {
            modulo = modulo + 2;
        }
        if (mItemRecipes == null) {
            modulo = modulo + 1;
        }
        if (mItemLeaflet == null) {
            modulo = modulo + 1;
        }
        if (mItemProducts == null) {
            modulo = modulo + 2;
        }
        if (isLandscape()) {
            mLandscape = true;
            rows = 4;
            // Integer division drops the remainder; for example 803 / 4 gives 200, and 3 pixels
            // stay unused.
            oneRow = availableHeight / rows;


            // Example: all tiles shown fill 14 cells and fit 4 columns of 4; with products, videos
            // and a 1x1 tile hidden the count is 5, which still keeps 4 columns.
            if (modulo>=7) {
                availableWidth = oneRow * 2;
            } else if (modulo >= 6) {
                availableWidth = oneRow * 3;
            } else {
                availableWidth = oneRow * 4;
            }
        } else {
            mLandscape = false;
            rows = 6;
            oneRow = availableHeight / rows;
            // Portrait keeps 3 columns of 6 cells, enough for the 14 cells when all tiles are
            // shown, until at least 3 cells' worth of tiles are hidden.
            if (modulo >= 3) {
                availableWidth = oneRow * 2;
            } else {
                availableWidth = oneRow * 3;
            }
        }

        // The plants tile always covers 2x2 cells.
        widthSpec = View.MeasureSpec.makeMeasureSpec((oneRow * 2), View.MeasureSpec.EXACTLY);
        heightSpec = View.MeasureSpec.makeMeasureSpec((oneRow * 2), View.MeasureSpec.EXACTLY);
        mItemPlants.measure(widthSpec, heightSpec);

        // Products, videos and plant doctor each cover two cells across and one down.
        if (mItemProducts != null) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(oneRow * 2, View.MeasureSpec.EXACTLY);
            heightSpec = View.MeasureSpec.makeMeasureSpec(oneRow, View.MeasureSpec.EXACTLY);
            mItemProducts.measure(widthSpec, heightSpec);
        }

        if (mItemVideos != null) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(oneRow * 2, View.MeasureSpec.EXACTLY);
            heightSpec = View.MeasureSpec.makeMeasureSpec(oneRow, View.MeasureSpec.EXACTLY);
            mItemVideos.measure(widthSpec, heightSpec);
        }

        if (mItemPlantDoctor != null) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(oneRow * 2, View.MeasureSpec.EXACTLY);
            heightSpec = View.MeasureSpec.makeMeasureSpec(oneRow, View.MeasureSpec.EXACTLY);
            mItemPlantDoctor.measure(widthSpec, heightSpec);
        }

        // Recipes and leaflets each take a single cell.
        if (mItemRecipes != null) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(oneRow, View.MeasureSpec.EXACTLY);
            heightSpec = View.MeasureSpec.makeMeasureSpec(oneRow, View.MeasureSpec.EXACTLY);
            mItemRecipes.measure(widthSpec, heightSpec);
        }

        if (mItemLeaflet != null) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(oneRow, View.MeasureSpec.EXACTLY);
            heightSpec = View.MeasureSpec.makeMeasureSpec(oneRow, View.MeasureSpec.EXACTLY);
            mItemLeaflet.measure(widthSpec, heightSpec);
        }

        if(mItemQuiz != null) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(oneRow, View.MeasureSpec.EXACTLY);
            heightSpec = View.MeasureSpec.makeMeasureSpec(oneRow, View.MeasureSpec.EXACTLY);
            mItemQuiz.measure(widthSpec, heightSpec);
        }

        widthSpec = View.MeasureSpec.makeMeasureSpec(oneRow, View.MeasureSpec.EXACTLY);
        heightSpec = View.MeasureSpec.makeMeasureSpec(oneRow, View.MeasureSpec.EXACTLY);
        mItemCenter.measure(widthSpec, heightSpec);

        widthSpec = View.MeasureSpec.makeMeasureSpec(oneRow, View.MeasureSpec.EXACTLY);
        heightSpec = View.MeasureSpec.makeMeasureSpec(oneRow, View.MeasureSpec.EXACTLY);
        mItemScan.measure(widthSpec, heightSpec);

        // The width comes from the chosen column count and the height is the full size from the
        // parent's spec, used whatever the spec's mode.
        this.setMeasuredDimension(availableWidth, View.MeasureSpec.getSize(heightMeasureSpec));
    }

}
