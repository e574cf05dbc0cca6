package de.brilaro.android.core.ui.physics;

import android.view.MotionEvent;
import android.view.View;

/**
 * Helper that turns touch events into kinetic scrolling for the view owning it, driving the
 * Dynamics passed through setDynamics.
 */
public interface ITouchDetector
{
    /**
     * Returns true if this view is currently in touch for physical
     * scrolling
     * 
     * @return
     */
    boolean isTouch();
    
    /**
     * Returns true if the touchdetector detects some motion the upper
     * limit. THe Detector detects motion if the velocity is greater 0 and
     * the curr limit is smaller 0. If scroll_always is set to true the
     * detector returns always true.
     */
    boolean scrollInsideMaxLimitIfNeeded(int mScrollViewHeight);
    
    /**
     * Returns true if the touchdetector detects some motion the lower
     * border. THe Detector detects motion if the velocity is smaller 0 and
     * the curr border is greater than its max border. If scroll_always is
     * set to true the detector returns always true.
     */
    boolean scrollInsideMinLimitIfNeeded(int mScrollViewHeight);
    
    /**
     * Called by the view that owns this helper to set the dynamics of this
     * instance.
     * 
     * @param dynamics
     */
    void setDynamics(Dynamics dynamics);
    
    /**
     * Stops the current scrolling of the view.
     */
    void stop();
    
    /**
     * Will snap to max or min .
     */
    void snapBack();
    
    /**
     * Callbacks from the detector back to the owning view.
     */
    public interface TouchListener
    {
        
        void TD_onIdle();
        
        void TD_onFling(float velocityX, float velocityY);
        
        /**
         * Coordinates are ints here and in TD_upAt, but floats in TD_onLateTouch and
         * TD_onImmediateTouch.
         */
        void TD_clickAt(final int x, final int y);
        
        public void TD_upAt(final int x, final int y);
        
        /**
         * @param x
         * @param y
         * @return
         */
        public boolean TD_longClickAt(final int x, final int y);
        
        
        /**
         * Notification of a down stroke, but kinetic scrolling has not
         * started yet.
         * 
         * @param x
         * @param y
         */
        public void TD_downAt(final int x, final int y);
        
        /**
         * Just an informational invocation, that a down event just happened
         * and the full kinetic detection is running now. There will be a
         * likely moved or up call afterwards. The caller should normally
         * not do anything on this invocation.
         * 
         * @param x
         *            down X
         * @param y
         *            down Y
         */
        public void TD_onLateTouch(final float x, final float y);
        
        /**
         * Notification that kinetic scrolling has just started. The caller
         * may optional call cancelTrack as it is fully managed by the
         * kinetic detector. There will be a likely dragged call afterwards.
         * The caller should normally not do anything on this invocation.
         * 
         * @param x
         *            down X
         * @param y
         *            down Y
         */
        public void TD_onImmediateTouch(final float x, final float y);
    }
    
    void setScrollingIsAllowed(boolean mScrollingIsAllowed);
    
    /**
     * Takes an int offset, the same type Dynamics.offsetPosition accepts.
     */
    void offsetDynamics(int i);
    
    
    /**
     * The two limit methods above are documented to always return true while this is set.
     */
    void setScrollAlways(boolean allways);
    
    void snapTo(int edge);
    
    /**
     * Called by the view that owns this helper with a touchevent
     * 
     * @param view
     * @param event
     * @return
     */
    boolean onTouch(View view, MotionEvent event);
    
}
