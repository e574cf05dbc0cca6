package de.brilaro.android.core.ui.mvw.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.mvw.MGestureEventHandler;
import de.brilaro.android.core.ui.mvw.MVListHorz;
import de.brilaro.android.core.ui.mvw.MVScrollView;
import de.brilaro.android.core.ui.mvw.modlay.MLListHorz;
import de.brilaro.android.core.ui.mvw.modstate.MCSHClicked;
import de.brilaro.android.core.ui.mvw.modstate.MCSHPressed;
import de.brilaro.android.core.ui.mvw.modstate.MCSHSelected;
import de.brilaro.android.core.ui.physics.Dynamics;
import de.brilaro.android.core.ui.physics.SimpleDynamics;

/**
 * Horizontal scroll view over an MVListHorz. Its selected item is the child nearest the horizontal
 * center. When scrolling goes idle it snaps that child to the center and tells the listener about
 * changes.
 */
public class MVW_SlideListHorz extends MVScrollView
{
    
    /**
     * A listener for events on {@link MVW_SlideListHorz}
     * 
     */
    public interface SlideListHorzListener
    {
        /**
         * Called whenever one of the children has been clicked and the center child in the horizontal scrolling view
         * (see {@link #getPositionOfSelectedChild()}) has the same index as the clicked child. In any case the
         * scrolling view scrolls to the clicked child.
         * 
         * @param clickedChild
         */
        public void onItemClicked(int clickedChild);
        
        /**
         * Called whenever the position of the center child has changed (see {@link #getPositionOfSelectedChild()}).
         * 
         * @param nowSelectedChild
         *            represents the new center child.
         * @param touchByUser
         *            <code>true</code> represents a change of the center child attributable to a user action like
         *            scrolling. On the other hand <code>false</code> is reported if the position of the center child
         *            has been changed programmatically for example due to an {@link #selectChild(int)} call.
         */
        public void onItemChanged(int nowSelectedChild, boolean touchByUser);
    }
    
    private MVListHorz                mMVG;
    private MGestureEventHandler      mGestureEventHandler;
    private int                       mPositionOfSelectedChild;
    private boolean                   mFromUser            = false;
    private int                       mLastSelectedViewPosition;
    private Drawable                  mFixedBackground;
    private Handler                   mHandle              = new Handler(Looper.getMainLooper());
    private boolean                   mScrollToStartPosition = true;
    private MCSHSelected              mSelectedHandler;
    
    private SlideListHorzListener mListener;
    
    public MVW_SlideListHorz(Context context)
    {
        super(context);
        
        setLayoutMode(1);
        super.init();
        
        // A ViewGroup skips onDraw unless this is cleared, and onDraw is where the fixed
        // background is painted.
        setWillNotDraw(false);
        
        mMVG = new MVListHorz(context);
        mMVG.getLayoutCurrent().setLoadingChildrenLazy(true);
        addView(mMVG.getViewGroup());
        mMVG.setGravity(Gravity.CENTER);
        mMVG.setPaddingBetweenChildren(UIProperties.dipToPix(10f));
        
        
        
        /*
         * add handler for stuff which work on children, like clicking
         */
        
        MCSHPressed ps = new MCSHPressed(mMVG);
        mMVG.addChildrenStateHandler(ps);
        mGestureEventHandler = new MGestureEventHandler(context);
        mGestureEventHandler.registerGestureListener(ps);
        
        final MCSHClicked cl = new MCSHClicked(mMVG, ps);
        mMVG.addChildrenStateHandler(cl);
        mGestureEventHandler.registerGestureListener(cl);
        
        // Clicking a child other than the selected one only scrolls to it. The listener hears
        // about the click only when that child is already the selected one. The snap is posted so
        // it runs after the click dispatch has returned.
        cl.registerListner(new MCSHClicked.MCSHClickedListener()
        {
            
            @Override
            public void onClicked(final int position)
            {
                
                // Without a recorded clicked view there is nothing to snap to, so the click is
                // dropped.
                final View v = cl.getLastClickedView();
                if (v == null)
                    return;
                
                if (position == getPositionOfSelectedChild())
                {
                    if (mListener != null)
                    {
                        mListener.onItemClicked(position);
                    }
                }
                
                /*
                 * afterwards snap to child clicked
                 */
                post(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        snapToChild(v);
                    }
                });
                
            }
        });
        
        
        mSelectedHandler = new MCSHSelected(mMVG, ps);
        mMVG.addChildrenStateHandler(mSelectedHandler);
        // This runs before the first layout, so getWidth() is still 0 and no listener is set yet.
        // Real centering comes from onMeasure, which reselects mLastSelectedViewPosition (0 here).
        selectChild(0);
    }
    
    /**
     * Shows a fixed background image but the backgound image doesn't scroll (it stays in place while the content
     * scrolls).
     * 
     * @param background
     *            if not null: must have an intrinsic width
     */
    public void setFixedBackground(Drawable background)
    {
        // As in the constructor, onDraw would not be called without this.
        setWillNotDraw(false);
        mFixedBackground = background;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (mFixedBackground != null)
        {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            
            final int scrollX = getScrollX();
            // With intrinsic width 100 and scrollX 250, x is 50 and the bounds are 50..50+w.
            // Translating by 200 moves them to 250..250+w, exactly the visible range, so the image
            // stays put on screen. An intrinsic width of 0 makes this modulo throw
            // ArithmeticException.
            final int x = scrollX % mFixedBackground.getIntrinsicWidth();
            
            mFixedBackground.setBounds(x, 0, x + w, h);
            
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.translate(scrollX - x, 0);
            mFixedBackground.draw(canvas);
            canvas.restore();
        }
        
        // The background is painted first so everything drawn afterwards lies on top of it.
        super.onDraw(canvas);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        
        final int sx = getScrollX();
        final int sy = getScrollY();
        
        // Tells the inner list which content rectangle is visible. This and onScrollChanged keep
        // it equal to the scroll offset plus the view size.
        mMVG.setViewRect(sx, sy, sx + w, sy + h, 1);
        
    }
    
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        // The inner list gets the same params before this view does.
        mMVG.setLayoutParams(params);
        super.setLayoutParams(params);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, final int oldl, final int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        
        // Skip the update when the scroll offset did not actually move.
        if (l != oldl || t != oldt)
        {
            mMVG.setViewRect(l, t, l + getWidth(), t + getHeight(), 1);
        }
        
    }
    
    /**
     * Sets the gravity of the underlying list.
     * 
     * @param gravity
     */
    public void setGravity(final int gravity)
    {
        mMVG.setGravity(gravity);
    }
    
    
    public Adapter getAdapter()
    {
        return mMVG.getAdapter();
    }
    
    public void setAdapter(Adapter newAdapter)
    {
        mMVG.setAdapter(newAdapter);
        
        mScrollToStartPosition = true;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Restores the selection once per setAdapter call, and only after a measure with a
        // non-empty adapter. It is posted so that selectChild runs after this measure pass.
        if (mScrollToStartPosition && getAdapter() != null && getAdapter().getCount() > 0)
        {
            mHandle.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    selectChild(mLastSelectedViewPosition);
                }
            });
            mScrollToStartPosition = false;
        }
    }
    
    /**
     * Returns the child whose center is closest to the view's center, or null when there are no
     * children. On a tie the first one wins. Example: width 400 gives center 200; a child at left
     * 500, width 100, with scrollX 350 has its center at 500 + 50 - 350 = 200, distance 0.
     */
    private View getChildClosestToCenter()
    {
        final int numberOfChildren = mMVG.getChildCount();
        
        final int center = getWidth() / 2;
        
        int distance = Integer.MAX_VALUE;
        View vmin = null;
        for (int childNum = 0; childNum < numberOfChildren; childNum++)
        {
            final View view = mMVG.getChildAt(childNum);
            final int c2 = view.getLeft() + view.getWidth() / 2 - getScrollX();
            final int d = Math.abs(c2 - center);
            
            if (d < distance)
            {
                distance = d;
                vmin = view;
            }
        }
        
        return vmin;
    }
    
    /**
     * Same search as getChildClosestToCenter, but returns the index within mMVG, and 0 when there
     * are no children.
     */
    private int getPositionOfChildClosestToCenter()
    {
        final int numberOfChildren = mMVG.getChildCount();
        
        final int center = getWidth() / 2;
        
        int distance = Integer.MAX_VALUE;
        int pos = 0;
        for (int childNum = 0; childNum < numberOfChildren; childNum++)
        {
            final View view = mMVG.getChildAt(childNum);
            final int c2 = view.getLeft() + view.getWidth() / 2 - getScrollX();
            final int d = Math.abs(c2 - center);
            
            if (d < distance)
            {
                distance = d;
                pos = childNum;
            }
        }
        
        return pos;
    }
    
    /**
     * Selects the next child.
     * 
     * @param animate
     *            Set this to <code>true</code> if the scrolling should be
     *            animated
     * @return true if there was another child to scroll to, false
     *         otherwise
     */
    public boolean selectNextChild(boolean animate)
    {
        // Requires an adapter to be set.
        if (mPositionOfSelectedChild + 1 >= getAdapter().getCount()) return false;
        selectChild(mPositionOfSelectedChild + 1, animate);
        return true;
    }
    
    /**
     * Selects the previous child.
     * 
     * @param animate
     *            Set this to <code>true</code> if the scrolling should be
     *            animated
     * @return true if there was another child to scroll to, false
     *         otherwise
     */
    public boolean selectPreviousChild(boolean animate)
    {
        if (mPositionOfSelectedChild <= 0) return false;
        selectChild(mPositionOfSelectedChild - 1, animate);
        return true;
    }
    
    /**
     * Selects a specific position in the child array.
     * 
     * @param position
     */
    public void selectChild(int position)
    {
        selectChild(position, false);
    }
    
    /**
     * Selects a specific position in the child array and scrolls to it.
     * 
     * @param position
     *            the position of the child to select; negative values are ignored
     * @param animate
     *            Set this to <code>true</code> if the scrolling should be
     *            animated
     */
    public void selectChild(int position, boolean animate)
    {
        // There is no upper bound check; position goes to the layout as is.
        if (position < 0) return;
        
        // Programmatic selections report touchByUser false until the next ACTION_DOWN.
        mFromUser = false;
        mPositionOfSelectedChild = position;
        mLastSelectedViewPosition = position;
        
        final MLListHorz layoutCurrent = (MLListHorz) mMVG.getLayoutCurrent();
        if (animate)
        {
            // snapTo takes the negated scroll position. Example: item left 1000, width 200, view
            // width 400 gives scrollTo(900) in the other branch and snapTo(-900) here.
            int left = -layoutCurrent.getSpecificItemLeft(position) - 
                    layoutCurrent.getCachedWidthOfChildren(position, position + 1) / 2 + getWidth() / 2;
            snapTo(left, 0);
        }
        else
        {
            int left = layoutCurrent.getSpecificItemLeft(position) + 
                    layoutCurrent.getCachedWidthOfChildren(position, position + 1) / 2 - getWidth() / 2;
            scrollTo(left, 0);
        }
        
        // The listener is notified even when position equals the previous selection.
        dispatchOnItemChanged(position, mFromUser);
    }
    
    private void dispatchOnItemChanged(int position, boolean fromUser)
    {
        // Clearing first keeps at most one child marked selected.
        mSelectedHandler.deselect();
        mSelectedHandler.selectByPositionItem(position);
        
        
        if (mListener != null)
        {
            mListener.onItemChanged(position, mFromUser);
        }
    }
    
    /**
     * Returns the currently selected child (the one nearest of the center of the view).
     * 
     * @return position of currently selected child
     */
    public int getPositionOfSelectedChild()
    {
        return mPositionOfSelectedChild;
    }
    
    private void snapToChild(View view)
    {
        // Throughout this class a child's id is taken as its adapter position.
        mPositionOfSelectedChild = view.getId();
        
        int offset = -view.getLeft() - view.getWidth() / 2 + getWidth() / 2;
        snapTo(offset, 0);
        
        // Notify only when the centered position differs from the last one reported.
        if (mLastSelectedViewPosition != view.getId()) dispatchOnItemChanged(view.getId(), mFromUser);
        mLastSelectedViewPosition = view.getId();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see de.brilaro.android.core.ui.mvw.MVScrollView#TD_onIdle()
     */
    @Override
    public void TD_onIdle()
    {
        super.TD_onIdle();
        
        // Center on the nearest child; with no children nothing happens.
        View view = getChildClosestToCenter();
        if (view == null)
            return;
        
        snapToChild(view);
        
        if (mListener != null)
        {
            if (mLastSelectedViewPosition != view.getId()) dispatchOnItemChanged(view.getId(), mFromUser);
            mLastSelectedViewPosition = view.getId();
        }
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // From the first finger down on, item changes count as caused by the user.
        if (event.getAction() == MotionEvent.ACTION_DOWN) mFromUser = true;
        
        boolean handled = false;
        // The non short-circuit |= makes sure both the gesture handler and the scroll view receive
        // every event.
        handled |= mGestureEventHandler.onTouchEvent(event);
        handled |= super.onTouchEvent(event);
        return handled;
    }
    
    /**
     * Creates a new instance of a {@link Dynamics} object. Override this method to return specialized dynamics objects
     * for specialized views. I.e. a list might use different values than a singular content view.
     * 
     * @return
     */
    @Override
    protected Dynamics createDynamics()
    {
        // Friction factor 0.25 and snap factor 5; SimpleDynamics shows how each is applied.
        return new SimpleDynamics(getContext(), 0.25f, 5f);
    }
    
    /**
     * Set a listener for clicks and changes of the current center child.
     * 
     * @param listener
     *            the listener to use
     */
    public void setListener(SlideListHorzListener listener)
    {
        mListener = listener;
    }
}
