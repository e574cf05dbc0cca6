package de.brilaro.android.core.ui.mvw.modlay;

import android.view.Gravity;
import android.view.ViewGroup;

import de.brilaro.android.core.ui.mvw.ModularLayoutParams;
import de.brilaro.android.core.ui.mvw.ModularViewGroup;

/**
 * An abstract basic class for your own {@link ModularLayout}s
 */
public abstract class MLBasic<LayoutParams extends ModularLayoutParams> implements ModularLayout<LayoutParams> {
	// -- Modes
	protected static final int LAYOUTMODE_NORMAL = 0;

	// BORDERS ( Used to determine the area where objects are drawn )
	protected int mLeft, mTop, mRight, mBottom;
	// Z
	protected float mZ;
	// needed layout constants
	protected int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
	// The current layout mode
	private int mLayoutMode = LAYOUTMODE_NORMAL;
	// The gravity
	protected int mGravity = Gravity.NO_GRAVITY;
	// Supported Gravity modes ( will be initialized with first call to isGravitySupported )
	private int[] mSupportedGravityModes;
	// If the size of the layout changed
	protected boolean mSizedChanged = false;
	// Specific Position
	private int mSpecificItemPosition;
	// The surrounding modular view group
	protected final ModularViewGroup mMVG;
	// The host viewgroup
	protected final ViewGroup mVG;
	// -- Listeners
	protected OnAddViewListener mOnAddViewListener;
	protected OnLayoutFilledListener mOnLayoutFilledListener;

	// --- INSTANCE -----------------------------------------------------------------

	public MLBasic(ModularViewGroup mvg) {
		// The host view group is fetched once here and kept for the lifetime of this layout.
		mMVG = mvg;
		mVG = mvg.getViewGroup();
	}

	// --- PUBLIC -------------------------------------------------------------------

	// --- Every
	@Override
	public void setViewRect(int l, int t, int r, int b, float z) {
		// The new rectangle is stored first so that the layout pass reads the new bounds.
		mLeft = l;
		mTop = t;
		mRight = r;
		mBottom = b;
		mZ = z;
		this.layout();
	}

	@Override
	public void layout() {
		// With no items the pass returns early and does not invalidate the host.
		if(mMVG.getItemCount() < 1)
			return;
		if(mLayoutMode == LAYOUTMODE_NORMAL)
			layoutNormal();
		mMVG.getViewGroup().invalidate();
	}

	protected void relayout() {
		if(mMVG.getAdapter() == null)
			return;
		// Clearing all children makes layoutNormal see an empty group, so it rebuilds the visible
		// range from scratch.
		mMVG.removeAllChildren();
		layoutNormal();
		if(mSizedChanged) {
			mMVG.onLayoutSizeChanged();
			// Reset after notifying, so a size change is reported once per relayout.
			mSizedChanged = false;
		}
	}

	// --- Gravity

	private boolean isGravitySupported(int g) {
		if(g == Gravity.NO_GRAVITY)
			return true;
		// Lazily cached. If the subclass returns null, it is asked again on every call and only
		// NO_GRAVITY passes.
		if(mSupportedGravityModes == null)
			mSupportedGravityModes = getSupportedGravityModes();

		// Matching is by exact value, so a combined flag value is rejected unless it is listed
		// itself.
		if(mSupportedGravityModes != null)
			for(int i = 0; i < mSupportedGravityModes.length; i++)
				if(g == mSupportedGravityModes[i])
					return true;
		return false;
	}

	@Override
	public void setGravity(int gravity) {
		// An unsupported value throws before mGravity is touched, so the old gravity stays in
		// effect.
		if(!isGravitySupported(gravity))
			throw new IllegalStateException("Gravity '" + gravity + "' is not supported by '" + getName() + "'");
		mGravity = gravity;
		relayout();
	}

	@Override
	public void setOnAddViewListener(OnAddViewListener addViewListener) {
		mOnAddViewListener = addViewListener;
	}

	@Override
	public void setOnLayoutFilledListener(OnLayoutFilledListener layoutFilledListener) {
		mOnLayoutFilledListener = layoutFilledListener;
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// No relayout here; the new padding applies on the next layout pass.
		mPaddingLeft = left;
		mPaddingTop = top;
		mPaddingRight = right;
		mPaddingBottom = bottom;
	}

	// --- PROTECTED ----------------------------------------------------------------

	protected abstract int[] getSupportedGravityModes();

	protected abstract void layoutNormal();

	protected abstract String getName();

	protected final int getSpecificItemPos() {
		return mSpecificItemPosition;
	}
}
