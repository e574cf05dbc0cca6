/*
 * Shows one image centred in a RelativeLayout, with a gallery-icon placeholder centred on top of
 * it until content arrives. initUI builds both child views, and every public setter then works on
 * the content view. Each setter that supplies an image also hides the placeholder.
 * updateBitmapDisplay sends the string to Glide only when it contains one of two markers, and
 * shows a local no-image drawable otherwise. setImageBitmap posts its work through a Handler, so
 * it may be called from other threads.
 */
package de.fenlerel.piardino;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageViewBitmapDisplay extends RelativeLayout {

    /**
     * Created in initUI on the thread that builds the view; setImageBitmap posts to it.
     */
    private Handler mHandler;

    /**
     * mImage holds the real content; mLoadImage is the placeholder drawn above it.
     */
    protected ImageView mImage, mLoadImage;

    /** CONSTRUCTORS **/

    public ImageViewBitmapDisplay(Context context, AttributeSet attrs) {
        // Both constructors go through initUI, so both child views exist before any setter can
        // run.
        super(context, attrs);

        initUI(context);
    }

    public ImageViewBitmapDisplay(Context context) {
        super(context);

        initUI(context);
    }

    /** PRE CALCULATION **/

    private void initUI(Context context) {
        // handler
        mHandler = new Handler();

        // image
        mImage = new ImageView(context);
        // Starts as true; the one-argument updateBitmapDisplay keeps whatever value is current.
        mImage.setAdjustViewBounds(true);

        LayoutParams lpImage = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpImage.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mImage, lpImage);

        // loading
        mLoadImage = new ImageView(context);
        // Added after mImage, so it is drawn above it at the same centred position.
        mLoadImage.setImageResource(android.R.drawable.ic_menu_gallery);

        LayoutParams lpLoadImage = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpLoadImage.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mLoadImage, lpLoadImage);
    }

    /** NETWORK GET **/

    public void updateBitmapDisplay(final String uStrImage) {
        // Passes the current flag back in, so the view-bounds setting is left unchanged.
        updateBitmapDisplay(uStrImage, mImage.getAdjustViewBounds());
    }

    public void updateBitmapDisplay(final String uStrImage, boolean adjustViewBounds) {
        mImage.setAdjustViewBounds(adjustViewBounds);

        // Only strings containing either marker are loaded, and any other string, empty included,
        // gets the no-image drawable; a null string throws NullPointerException here.
        if (uStrImage.contains("ClientID") || uStrImage.contains("picto")) {
            Glide.with(this)
                 .load(uStrImage)
                 .listener(new RequestListener<Drawable>() {

                     // Returning false leaves failure handling to Glide's default target
                     // behaviour, and the placeholder stays hidden because of the call after the
                     // request.
                     @Override
                     public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                         // nothing to do
                         return false;
                     }

                     @Override
                     public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                         // Returning false lets Glide put the drawable into mImage itself.
                         mLoadImage.setVisibility(GONE);
                         return false;
                     }
                 })
                 .into(mImage);

            // Runs as soon as the request is queued, before the image arrives, so the placeholder
            // is gone while Glide loads.
            mLoadImage.setVisibility(GONE);
        } else {
            // setImageResource also hides the placeholder.
            setScaleType(ImageView.ScaleType.FIT_CENTER);
            setImageResource(R.drawable.ic_no_image);
        }
    }

    /** METHODS **/

    public void setImageDrawable(Drawable uDrawable) {
        mLoadImage.setVisibility(GONE);
        mImage.setImageDrawable(uDrawable);
    }

    public void setImageResource(int uImageResId) {
        mLoadImage.setVisibility(GONE);
        mImage.setImageResource(uImageResId);
    }

    public void setImageBitmap(final Bitmap bmpImage) {
        // Posting lets a background thread hand over a bitmap, and the views change on the
        // Handler's thread.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mLoadImage.setVisibility(GONE);
                mImage.setImageBitmap(bmpImage);
            }
        });
    }

    public void setImageMatchParent() {
        // Edits the existing layout params in place without calling requestLayout.
        mImage.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        mImage.getLayoutParams().height = LayoutParams.MATCH_PARENT;
    }

    /**
     * This and the following setters act on mImage only, never on the placeholder.
     */
    public void setScaleType(ImageView.ScaleType type) {
        mImage.setScaleType(type);
    }

    public void setImageMatrix(Matrix uMatrix) {
        mImage.setImageMatrix(uMatrix);
    }

    public void setColorFilter(int uColor) {
        mImage.setColorFilter(uColor);
    }

    public void setColorFilter(ColorFilter uColorFilter) {
        mImage.setColorFilter(uColorFilter);
    }
}
