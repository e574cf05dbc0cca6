/*
 * Builds a dialog from a content view, an optional title and a row of buttons, shown either as a
 * PopupWindow tied to an anchor view or as an android.app.Dialog. The setters only store values in
 * fields. create() chooses the popup when an anchor is set and the Dialog otherwise, and both
 * variants build a ViewGroupButtons whose constructor reads those fields once. So onCreate must
 * run first to supply the context, content and options must be set before create(), and create()
 * works once per builder. ViewGroupButtons measures and stacks the title, header line, content
 * (optionally inside a ScrollView), footer line and button bar itself.
 */
package de.brilaro.android.core.ui.dialogs.androidstandard;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import de.brilaro.android.core.R;
import de.brilaro.android.core.api.API;
import de.brilaro.android.core.ui.TextRes;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.dialogs.ContextContainer;
import de.brilaro.android.core.ui.dialogs.Dialog;
import de.brilaro.android.core.ui.dialogs.DialogBuilder;
import de.brilaro.android.core.ui.dialogs.DialogBuilderContent;
import de.brilaro.android.core.ui.dialogs.DialogContent;
import de.brilaro.android.core.ui.dialogs.LocToAnchor;
import de.brilaro.android.core.ui.dialogs.OnClickListener;
import de.brilaro.core.lang.NotYetImplementedException;
import de.brilaro.core.math.Vec2i;

/**
 * a dialog builder which prefers the android dialog style
 *
 *
 */
public class DefaultDialogBuilderContent extends AbsDefaultBuilder implements
		DialogBuilderContent, ContextContainer {

	private Context mContext;
	private TextRes mTitle;
	private View mContentView;

	private LocToAnchor mLocToAnchor = LocToAnchor.BELOW_ANCHOR;
	private boolean mCancelable;

	/**
	 * Assigned by create(). The button click wrappers and the dismiss listeners hand this value to
	 * callers, so anything fired before create() would pass null.
	 */
	private DialogContent mCreatedDialog;
	private View mAnchor;
	private LinearLayout mButtonBar;
	/**
	 * Null unless setContent(View, int) was used; in onMeasure only Gravity.FILL and
	 * Gravity.FILL_HORIZONTAL change how the content is measured.
	 */
	private Integer mGravity;
	/**
	 * When null, onMeasure takes the dialog width as 90% of the default display width and the
	 * height from the incoming spec.
	 */
	private SizeSpec mSizeSpec;

	/**
	 * scroll view of the dialog, enabled by default, can be disabled by
	 * method {@link #disableScrollView()}
	 */
	private boolean mScrollListEnabled = true;
	/**
	 * whether the title has to be put into the scroll view or not, default is
	 * false
	 */
	private boolean mTitleInScrollView = false;
	/**
	 * whether the buttons has to be put into the scroll view or not, default is
	 * false
	 */
	private boolean mButtonsInScrollView = false;

	/**
	 * Container that lays out its children vertically by hand: title, header line, content or its
	 * ScrollView, footer line, button bar. Parts moved into the scroll view are skipped by
	 * onMeasure and onLayout because the ScrollView handles them.
	 */
	private class ViewGroupButtons extends ViewGroup {

		private View mContentOrContainer;
		private TextView mViewTitle;
		private View mViewHeaderLine;
		private View mViewFooterLine;
		private final int mHeaderLineHeight;
		private final int mFooterLineHeight;

		@SuppressWarnings("deprecation")
        public ViewGroupButtons(final Context con) {
			super(con);

			final int padding = UIProperties.GetPadding();

			mHeaderLineHeight = UIProperties.dipToPix(2);
			mFooterLineHeight = UIProperties.dipToPix(1);

			// mContentView must already be set, because it is padded and added unconditionally.
			mContentView.setPadding(padding, padding, padding, padding);

			LinearLayout linLayScrollView = null;
			// The inner vertical LinearLayout exists only when the title or the buttons go into
			// the scroll view. It is used only when the scroll view is enabled, which
			// putTitleIntoScrollView and putButtonsIntoScrollView check.
			if (mTitleInScrollView || mButtonsInScrollView) {
				linLayScrollView = new LinearLayout(mContext);
				linLayScrollView.setOrientation(LinearLayout.VERTICAL);
			}

			if (mScrollListEnabled) {
				final ScrollView scrollView = new ScrollView(mContext);

				scrollView.setFocusable(true);
				scrollView.setMinimumHeight(UIProperties.dipToPix(10));

				// wrap the content view into a linear layout, when the title
				// or the buttons are also put into the scroll view
				if (linLayScrollView != null) {
					linLayScrollView.addView(mContentView);
					scrollView.addView(linLayScrollView);
				} else {
					scrollView.addView(mContentView);
				}
				addView(scrollView);
				// onMeasure and onLayout size and place mContentOrContainer, which is either the
				// ScrollView or the bare content view.
				mContentOrContainer = scrollView;
			} else {
				addView(mContentView);
				mContentOrContainer = mContentView;
			}

			if (mTitle != null) {
				mViewTitle = new TextView(mContext);

				mViewTitle.setGravity(Gravity.LEFT);
				mViewTitle.setTextColor(Color.parseColor("#33B5E5"));
				mViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				mViewTitle.setPadding(padding, padding, padding, padding);
				mViewTitle.setText(mTitle.getText(mContext));

				mViewHeaderLine = new View(mContext);
				mViewHeaderLine.setPadding(0, 0, 0, padding);
				mViewHeaderLine.setBackgroundColor(Color.parseColor("#33B5E5"));

				// or put it into the scroll view or the container
				// if the title is in the scroll view, put it in the container
				// of the scroll view.
				if (mTitleInScrollView) {
					// The header line is inserted at index 0 first and the title at index 0 after
					// it, giving the order title, header line, content.
					linLayScrollView.addView(mViewHeaderLine, 0,
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									mHeaderLineHeight));
					linLayScrollView.addView(mViewTitle, 0);
				} else {
					addView(mViewTitle);
					addView(mViewHeaderLine);
				}
			}

			// or put it into the scroll view or the container
			// if the buttons are in the scroll view, put them in the
			// container
			// of the scroll view.
			if (mButtonBar != null && mButtonBar.getChildCount() > 0) {
				mViewFooterLine = new View(mContext);
				mViewFooterLine.setBackgroundColor(Color.LTGRAY);
				if (mButtonsInScrollView) {
					linLayScrollView.addView(mViewFooterLine,
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									mFooterLineHeight));
					linLayScrollView.addView(mButtonBar);
				} else {
					addView(mViewFooterLine);
					addView(mButtonBar);
				}
			}
		}

		@TargetApi(13)
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			@SuppressWarnings("deprecation")
			final int dialogWidth, dialogHeight;
			if (mSizeSpec != null) {
				final Vec2i spec = mSizeSpec.getSpec(mContext,
						widthMeasureSpec, heightMeasureSpec);
				widthMeasureSpec = spec.x;
				heightMeasureSpec = spec.y;
				dialogWidth = View.MeasureSpec.getSize(widthMeasureSpec);
				dialogHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			} else {
				WindowManager wm = (WindowManager) mContext
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();

				if (API.getSdkVersion() >= 13) {
					Point point = new Point();
					display.getSize(point);
					// Example: a display 1080 px wide gives a dialog width of (int)(1080 * 0.9) =
					// 972.
					dialogWidth = (int) (point.x * 0.9F);
				} else {
					dialogWidth = (int) (display.getWidth() * 0.9F);
				}

				dialogHeight = MeasureSpec.getSize(heightMeasureSpec);
			}
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(widthMeasureSpec);

			// The child width limit is Integer.MAX_VALUE when heightMode is UNSPECIFIED; otherwise
			// it is the dialog width minus this view's left and right padding.
			final int widthForMeasure;
			if (heightMode == MeasureSpec.UNSPECIFIED) {
				widthForMeasure = Integer.MAX_VALUE;
			} else {
				widthForMeasure = dialogWidth - getPaddingLeft()
						- getPaddingRight();
			}
			final int heightForMeasure;
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				heightForMeasure = Integer.MAX_VALUE;
			} else {
				heightForMeasure = dialogHeight - getPaddingTop()
						- getPaddingBottom();
			}

			// First-pass width spec for the title and the button bar: an EXACTLY mode is kept and
			// every other mode becomes AT_MOST.
			int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(
					widthForMeasure,
					widthMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY
							: MeasureSpec.AT_MOST);
			int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(
					heightForMeasure, MeasureSpec.AT_MOST);

            // needed if setting the width to the content to determine the
            // maximum needed width
            int maxWidth = 0;
			int heightOffset = 0;
			// The title is measured first so its height, plus the header line, can be reserved
			// above the content; its width seeds the final dialog width.
			if (mViewTitle != null && !mTitleInScrollView) {
				mViewTitle.measure(widthMeasureSpec2, heightMeasureSpec2);
				heightOffset += (mViewTitle.getMeasuredHeight() + mHeaderLineHeight);
				maxWidth = mViewTitle.getMeasuredWidth();
			}
            int footerHeight = 0;
			int footerWidth = 0;
			// The button bar's height plus the footer line is reserved below the content.
			if (mButtonBar != null && !mButtonsInScrollView) {
				mButtonBar.measure(widthMeasureSpec2, heightMeasureSpec2);
				footerWidth = mButtonBar.getMeasuredWidth();
				footerHeight = mButtonBar.getMeasuredHeight()
						+ mFooterLineHeight;
			}
			// calculate the height of the content view by subtracting the
			// height of the title and the buttons
			int heightMeasureSpecForContent = MeasureSpec.makeMeasureSpec(
					heightForMeasure - heightOffset - footerHeight,
					MeasureSpec.AT_MOST);

			int widthMeasureSpecForContent = MeasureSpec.makeMeasureSpec(
					widthForMeasure, MeasureSpec.AT_MOST);
			// With a fill gravity, the content is stretched to match the dialog width or the wider
			// of title and buttons.
			if (mGravity != null
					&& (mGravity == Gravity.FILL || mGravity == Gravity.FILL_HORIZONTAL)) {
				if (widthMode == MeasureSpec.EXACTLY) {
					widthMeasureSpecForContent = MeasureSpec.makeMeasureSpec(
							widthForMeasure, MeasureSpec.EXACTLY);
				} else {
					// content view should fill the dialog if possible
					widthMeasureSpecForContent = MeasureSpec.makeMeasureSpec(
							widthForMeasure, MeasureSpec.AT_MOST);
					// A trial measure is needed only when the title or buttons sit outside the
					// scroll view, because only then can they be wider than the content.
					if ((mViewTitle != null && !mTitleInScrollView)
							|| (mButtonBar != null && !mButtonsInScrollView)) {
						mContentOrContainer.measure(
								widthMeasureSpecForContent,
								heightMeasureSpecForContent);

						int contentWidth = mContentOrContainer
								.getMeasuredWidth();
						if (mViewTitle != null) {
							contentWidth = Math.max(contentWidth,
									mViewTitle.getMeasuredWidth());
						}
						if (mButtonBar != null) {
							contentWidth = Math.max(contentWidth,
									mButtonBar.getMeasuredWidth());
						}

						// Example: content 300 wide and title 500 wide means the content is
						// measured again with EXACTLY 500 so it spans the dialog.
						if (contentWidth > mContentOrContainer
								.getMeasuredWidth()) {
							widthMeasureSpecForContent = MeasureSpec
									.makeMeasureSpec(contentWidth,
											MeasureSpec.EXACTLY);
						}
					}
				}
			}
			// measure the content view with the title and footer determination.
			mContentOrContainer.measure(widthMeasureSpecForContent,
					heightMeasureSpecForContent);

			// The size spec's minimum content width and height apply only when the content
			// measured smaller; a larger measured size is kept.
			if (mSizeSpec != null) {
				// measure the content with the specified content min
				// dimensions, only if the specification of the min content
				// dimension is less than needed

				// !!! only min width !!!
				Integer contentWidth = null;
				if (mSizeSpec.getContentMinWidth() != null && mSizeSpec.getContentMinWidth() > mContentOrContainer.getMeasuredWidth()) {
                    contentWidth = MeasureSpec
                            .makeMeasureSpec(mSizeSpec.getContentMinWidth(),
                                    MeasureSpec.EXACTLY);
                }

				// !!! only min height !!!
				Integer contentHeight = null;
                if (mSizeSpec.getContentMinHeight() != null && mSizeSpec.getContentMinHeight() > mContentOrContainer.getMeasuredHeight()) {
					contentHeight = MeasureSpec.makeMeasureSpec(
							mSizeSpec.getContentMinHeight(),
							MeasureSpec.EXACTLY);
				}

				// if one of the content dimensions is needed, measure the
				// content view
				// one more time to get the optimal values
				if (contentWidth != null || contentHeight != null) {
					mContentOrContainer
							.measure(contentWidth != null ? contentWidth
									: widthMeasureSpecForContent,
									contentHeight != null ? contentHeight
											: heightMeasureSpecForContent);
				}
			}
			// total height of title, content, footer and padding
			heightOffset += mContentOrContainer.getMeasuredHeight();
			heightOffset += footerHeight;

			heightOffset += getPaddingTop() + getPaddingBottom();

			// determine the new width of the dialog depending on whether it has
			// to fill the dialog window or not
			// and determine the new width of the title and button bar
			int newDlgWidth = Math.max(
					Math.max(maxWidth, mContentOrContainer.getMeasuredWidth()),
					footerWidth);

			widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(newDlgWidth,
					MeasureSpec.EXACTLY);
			heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(heightForMeasure,
					MeasureSpec.AT_MOST);

			// set the buttons, title and the header line dimensions
			if (mViewTitle != null && !mTitleInScrollView) {
				mViewTitle.measure(widthMeasureSpec2, heightMeasureSpec2);
			}
			if (mButtonBar != null && !mButtonsInScrollView) {
				mButtonBar.measure(widthMeasureSpec2, heightMeasureSpec2);
			}
			if (mViewHeaderLine != null && !mTitleInScrollView) {
				int tmp = MeasureSpec.makeMeasureSpec(mHeaderLineHeight,
						MeasureSpec.EXACTLY);
				mViewHeaderLine.measure(widthMeasureSpec2, tmp);
			}
			if (mViewFooterLine != null && !mButtonsInScrollView) {
				int tmp = MeasureSpec.makeMeasureSpec(mFooterLineHeight,
						MeasureSpec.EXACTLY);
				mViewFooterLine.measure(widthMeasureSpec2, tmp);
			}

			// The measured width adds horizontal padding to the widest part; the height already
			// includes padding.
			setMeasuredDimension(newDlgWidth + getPaddingLeft()
					+ getPaddingRight(), heightOffset);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// Stacks the children from the top padding downward, in the same order and with the
			// same exclusions as onMeasure.
			int left = getPaddingLeft();
			int top = getPaddingTop();

			if (mViewTitle != null && !mTitleInScrollView) {
				mViewTitle.layout(left, top, left + mViewTitle.getMeasuredWidth(), top
							+ mViewTitle.getMeasuredHeight());
				top += mViewTitle.getMeasuredHeight();
				mViewHeaderLine.layout(left, top, left
						+ mViewHeaderLine.getMeasuredWidth(), top
						+ mViewHeaderLine.getMeasuredHeight());
				top += mViewHeaderLine.getMeasuredHeight();

			}

			// Centers the content horizontally. Example: measured width 600 and content 500 give
			// centerLeft = 300 - 250 = 50.
			int centerLeft = ((getMeasuredWidth() / 2) - (mContentOrContainer
                    .getMeasuredWidth() / 2));
			mContentOrContainer.layout(centerLeft, top, centerLeft
					+ mContentOrContainer.getMeasuredWidth(), top
					+ mContentOrContainer.getMeasuredHeight());

			top += mContentOrContainer.getMeasuredHeight();
			// The footer line and button bar start at x = 0.
			left = 0;
			// mViewFooterLine exists here only if the bar had children at construction time.
			if (mButtonBar != null && !mButtonsInScrollView) {
				mViewFooterLine.layout(left, top, left
						+ mViewFooterLine.getMeasuredWidth(), top
						+ mViewFooterLine.getMeasuredHeight());
				top += mViewFooterLine.getMeasuredHeight();
				mButtonBar.layout(left, top, left + mButtonBar.getMeasuredWidth(),
						top + mButtonBar.getMeasuredHeight());
			}
		}

		/**
		 * mViewTitle exists only when a title was set before the dialog was created.
		 */
		public void setTitle(CharSequence charSequence) {
			mViewTitle.setText(charSequence);
		}

		public void setTitle(int charSequenceResId) {
			mViewTitle.setText(charSequenceResId);
		}
	}

	/**
	 * Sets cancelable to true on every call, so a setCancelable call must come after onCreate to
	 * take effect.
	 */
	@Override
	public void onCreate(Context context) {
		this.mContext = context;
		mCancelable = true;
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public DefaultDialogBuilderContent setTitle(TextRes title) {
		this.mTitle = title;
		return this;
	}

	@Override
	public DefaultDialogBuilderContent setTitle(CharSequence title) {
		// Both overloads wrap their argument with TextRes.from, so the text is resolved against
		// the context only when the view is built.
		return setTitle(TextRes.from(title));
	}

	@Override
	public DefaultDialogBuilderContent setTitle(int titleRes) {
		return setTitle(TextRes.from(titleRes));
	}

	@Override
	public DialogBuilderContent setContent(View contentView) {
		this.mContentView = contentView;
		return this;
	}

	@Override
	public DialogBuilderContent setContent(View contentView, int gravity) {
		// The gravity is stored together with the view; the one-argument overload keeps any
		// previously set gravity.
		this.mContentView = contentView;
		this.mGravity = gravity;
		return this;
	}

	@Override
	public DialogBuilderContent setAnchor(View view) {
		mAnchor = view;
		return this;
	}

	@Override
	public DialogBuilderContent setAnchor(View anchor, LocToAnchor locToAnchor) {
		mAnchor = anchor;
		mLocToAnchor = locToAnchor;
		return this;
	}

	@Override
	public DialogBuilderContent setSizeSpec(SizeSpec spec) {
		this.mSizeSpec = spec;
		return this;
	}

	@Override
	public DialogContent create() {
		// Throws IllegalStateException on a second call; the choice of variant depends only on
		// whether an anchor was set.
		if (mCreatedDialog != null) {
			throw new IllegalStateException(
					"this dialog can be created only once");
		}
		if (mAnchor != null) {
			mCreatedDialog = createDlgWithAnchor();
		} else {
			mCreatedDialog = createDlgScrollable();
		}

		return mCreatedDialog;
	}

	private DialogContent createDlgWithAnchor() {
		// PopupWindow variant. The instance initializer configures the popup as soon as the
		// anonymous object is built.
		mCreatedDialog = new DialogContent() {

			private PopupWindow mDlg = new PopupWindow(mContext);

			{
				mDlg.setContentView(new ViewGroupButtons(mContext));
				mDlg.setTouchable(true);
				// When not cancelable, the interceptor below returns true for touches outside the
				// content view so they are consumed.
				if (!mCancelable) {
					// Touches outside the popup are consumed, so they do not dismiss it.
					mDlg.setTouchInterceptor(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// A touch counts as outside when it is ACTION_OUTSIDE, or an
							// ACTION_DOWN whose coordinates fall left of, above, or at or beyond
							// the view's width or height.
							return event.getAction() == MotionEvent.ACTION_OUTSIDE
									|| (event.getAction() == MotionEvent.ACTION_DOWN
									&& (event.getX() < 0 || event.getY() < 0
									|| event.getX() >= v.getWidth()
									|| event.getY() >= v.getHeight()));
						}
					});
				}
				mDlg.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				mDlg.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				mDlg.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				// When cancelable, together with the background drawable, a touch outside the popup
				// dismisses it.
				mDlg.setOutsideTouchable(true);
				mDlg.setBackgroundDrawable(mContext.getResources().getDrawable(
						android.R.drawable.dialog_holo_light_frame));
				// Focusable lets the popup receive key events, which the back-key listener below
				// relies on.
				mDlg.setFocusable(true);

				mDlg.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

				// BACK dismisses the popup and is consumed; all other keys pass on.
				mDlg.getContentView().setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							mDlg.dismiss();
							return true;
						}
						return false;
					}
				});
				// A dismiss listener set before create() is forwarded with the created dialog.
				if (mListenerOnDismiss != null) {
					mDlg.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							mListenerOnDismiss.onDismiss(mCreatedDialog);
						}
					});
				}
			}

			@Override
			public DialogContent show() {

				// BELOW_ANCHOR drops the popup under the anchor, and LEFT_OF_ANCHOR and
				// RIGHT_OF_ANCHOR throw NotYetImplementedException.
				switch (mLocToAnchor) {
				case BELOW_ANCHOR:
					mDlg.showAsDropDown(mAnchor);
					break;
				case LEFT_OF_ANCHOR:
				case RIGHT_OF_ANCHOR:
					throw new NotYetImplementedException();
				case ABOVE_ANCHOR: {
					int[] location = new int[2];
					mAnchor.getLocationOnScreen(location);
					View rootView = mAnchor.getRootView();
					// Example: root 1080x1920 and anchor at (100, 800), 200 wide, give xOff = 1080
					// - 100 - 200 = 780 and yOff = 1920 - 800 = 1120. Measured from the bottom
					// right, this aligns the popup's right edge with the anchor's right edge and
					// its bottom with the anchor's top.
					int xOff = rootView.getWidth() - location[0]
							- mAnchor.getWidth();
					int yOff = rootView.getHeight()
							- location[1];
					mDlg.showAtLocation(mAnchor, Gravity.BOTTOM | Gravity.RIGHT,
							xOff, yOff);
					break;
				}
				}
				return this;
			}

			@Override
			public DialogContent dismiss() {
				mDlg.dismiss();
				return this;
			}

			@Override
			public void setOnDismissListener(
					final Dialog.ListenerOnDismiss<DialogContent> listener) {
				// Replaces any listener installed during construction; a null listener here would
				// fail when the popup is dismissed.
				mDlg.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						listener.onDismiss(mCreatedDialog);
					}
				});
			}

			@Override
			public DialogContent setTitle(CharSequence title) {
				((ViewGroupButtons) mDlg.getContentView()).setTitle(title);
				return this;
			}

			@Override
			public DialogContent setTitle(int titleRes) {
				((ViewGroupButtons) mDlg.getContentView()).setTitle(titleRes);
				return this;
			}
		};
		return mCreatedDialog;
	}

	private DialogContent createDlgScrollable() {
		mCreatedDialog = new DialogContent() {
			// Dialog variant, used when no anchor is set.
			private android.app.Dialog mDlg = new android.app.Dialog(mContext);
			private ViewGroupButtons mAssembledContentView;

			{
				// The window feature must be requested before setContentView, otherwise Android
				// throws.
				mDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

				mAssembledContentView = new ViewGroupButtons(mContext);

				mDlg.setContentView(mAssembledContentView,
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));

				// The same flag controls both the back key and touches outside the dialog.
				mDlg.setCancelable(mCancelable);
				mDlg.setCanceledOnTouchOutside(mCancelable);
				mDlg.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				if (mListenerOnDismiss != null) {
					mDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							mListenerOnDismiss.onDismiss(mCreatedDialog);
						}
					});
				}
				// The window resizes for the soft keyboard, and the keyboard starts hidden.
				mDlg.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}

			@Override
			public DialogContent show() {
				mDlg.show();
				return this;
			}

			@Override
			public DialogContent dismiss() {
				mDlg.dismiss();
				return this;
			}

			@Override
			public void setOnDismissListener(
					final Dialog.ListenerOnDismiss<DialogContent> listener) {
				// Replaces the listener installed at construction; a null listener is ignored when
				// the dialog is dismissed.
				mDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (listener != null) {
							listener.onDismiss(mCreatedDialog);
						}
					}
				});
			}

			@Override
			public DialogContent setTitle(CharSequence title) {
				mAssembledContentView.setTitle(title);
				return this;
			}

			@Override
			public DialogContent setTitle(int titleRes) {
				mAssembledContentView.setTitle(titleRes);
				return this;
			}
		};
		return mCreatedDialog;
	}

	@Override
	public DialogBuilder setCancelable(boolean cancelable) {
		// Must be called after onCreate, which resets the value to true.
		this.mCancelable = cancelable;
		return this;
	}

	@Override
	public DialogBuilderContent addButton(TextRes text,
			final View.OnClickListener listener) {
		// The button bar is created lazily on the first button and is horizontal.
		if (mButtonBar == null) {
			mButtonBar = new LinearLayout(getContext());
			mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
		}
		// Although named lineHeight, this 1dp value is the width of the vertical divider between
		// buttons.
		int lineHeight = UIProperties.dipToPix(1);
		Button button = new Button(mContext, null,
				android.R.attr.buttonBarButtonStyle);
		button.setText(text.getText(getContext()));
		button.setOnClickListener(listener);
		// A weight of 1 gives each button an equal share of the bar's width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

		// A divider goes before every button except the first, so n buttons get n - 1 dividers.
		if (mButtonBar.getChildCount() > 0) {
			View line = new View(getContext());
			line.setBackgroundColor(Color.LTGRAY);

			mButtonBar.addView(line, new ViewGroup.LayoutParams(lineHeight,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mButtonBar.addView(button, lp);

		return this;
	}

	@Override
	public DialogBuilderContent addButton(TextRes text,
			final OnClickListener listener) {
		if (mButtonBar == null) {
			mButtonBar = new LinearLayout(getContext());
			mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
		}
		int lineHeight = UIProperties.dipToPix(1);
		Button button = new Button(mContext, null,
				android.R.attr.buttonBarButtonStyle);
		button.setText(text.getText(getContext()));
		// The wrapper reads mCreatedDialog at click time, so the listener receives the dialog that
		// create() produced.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				listener.onClick(mCreatedDialog);
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

		if (mButtonBar.getChildCount() > 0) {
			View line = new View(getContext());
			line.setBackgroundColor(Color.LTGRAY);

			mButtonBar.addView(line, new ViewGroup.LayoutParams(lineHeight,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mButtonBar.addView(button, lp);

		return this;
	}

	@Override
	public DialogBuilderContent addButtonOk(final OnClickListener listener) {
		// The shortcut buttons below reuse addButton with a framework string; Next and Back use
		// this library's own strings.
		return addButton(TextRes.from(android.R.string.ok), listener);
	}

	@Override
	public DialogBuilderContent addButtonCancel(final OnClickListener listener) {
		return addButton(TextRes.from(android.R.string.cancel), listener);
	}

	@Override
	public DialogBuilderContent addButtonYes(final OnClickListener listener) {
		return addButton(TextRes.from(android.R.string.yes), listener);
	}

	@Override
	public DialogBuilderContent addButtonNo(final OnClickListener listener) {
		return addButton(TextRes.from(android.R.string.no), listener);
	}

	@Override
	public DialogBuilderContent addButtonNext(final OnClickListener listener) {
		return addButton(TextRes.from(R.string.button_next), listener);
	}

	@Override
	public DialogBuilderContent addButtonBack(final OnClickListener listener) {
		return addButton(TextRes.from(R.string.button_back), listener);
	}

	/**
	 * Throws IllegalStateException if the title or the buttons were already set to go into the
	 * scroll view.
	 */
	@Override
	public DialogBuilderContent disableScrollView() {
		mScrollListEnabled = false;

		if (mTitleInScrollView) {
			throw new IllegalStateException(
                    "Can't disable the scroll view, while putting the title into the scroll view.");
		}
		if (mButtonsInScrollView) {
			throw new IllegalStateException(
                    "Can't disable the scroll view, while putting the title into the scroll view.");
		}

		return this;
	}

	@Override
	public DialogBuilderContent putTitleIntoScrollView() {
		// Throws IllegalStateException if disableScrollView was called earlier.
		mTitleInScrollView = true;

		if (!mScrollListEnabled) {
			throw new IllegalStateException(
                    "Can't put the title into the scroll view, while the scroll view is disabled.");
		}

		return this;
	}

	@Override
	public DialogBuilderContent putButtonsIntoScrollView() {
		// Throws IllegalStateException if disableScrollView was called earlier.
		mButtonsInScrollView = true;

		if (!mScrollListEnabled) {
			throw new IllegalStateException(
                    "Can't put the buttons into the scroll view, while the scroll view is disabled.");
		}

		return this;
	}
}
