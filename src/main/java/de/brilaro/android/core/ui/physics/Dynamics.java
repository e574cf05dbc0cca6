/*
 * Models one-dimensional scroll motion. setState seeds the position, the velocity (clamped to
 * ±mMaxVelocity) and the start time, and then each update call lets a subclass's onUpdate advance
 * the position. Two pairs of bounds are kept: the configured min/max and the "current" min/max.
 * offsetPosition shifts the current pair, and getDistanceToLimit collapses it onto one edge once
 * the position overshoots. Equal current bounds mean snapping state, in which the subclass pulls
 * the position toward that single value instead of running free motion.
 */
package de.brilaro.android.core.ui.physics;

public abstract class Dynamics
{
    protected static final int STATE_NORMAL = 1;
    protected static final int STATE_SNAPPING = 2;
    protected float mMaxPosition = Float.MAX_VALUE;
    protected float mMinPosition = -Float.MAX_VALUE;
    
    protected float mPosition;
    protected float mVelocity;
    protected long mLastTime = 0;
    protected long mStartTime = 0;
    protected float mStartPosition;
    /**
     * Copied from the field defaults at construction; later setMaxPosition/setMinPosition calls
     * reach these only through resetMaxMinPosition.
     */
    private float mCurrentMaxPosition = mMaxPosition;
    private float mCurrentMinPosition = mMinPosition;
    protected int mState = STATE_NORMAL;
    
    private static final float POSITION_TOLERANCE = 0.4f;
    
    private float mMaxVelocity = 3000.0f;
    
    public void setState(float position, float velocity, long time)
    {
        // Clamps to the allowed speed, e.g. 5000 becomes 3000 and -5000 becomes -3000.
        mVelocity = Math.min(Math.max(velocity, -mMaxVelocity), mMaxVelocity);
        mPosition = position;
        mLastTime = time;
        mStartTime = time;
        mStartPosition = position;
        onStart();
    }
    
    public void offsetPosition(int offset)
    {
        mPosition += offset;
        
        // Shifting the start position too keeps subclasses that compute position as start plus
        // travelled distance consistent after the content moves.
        mStartPosition += offset;
        
        mCurrentMaxPosition += offset;
        mCurrentMinPosition += offset;
    }
    
    public float getPosition()
    {
        return mPosition;
    }
    
    public float getVelocity()
    {
        return mVelocity;
    }
    
    final protected boolean isWithinLimits()
    {
        // The 0.4 tolerance counts a position just past an edge as inside, e.g. max 100 and
        // position 100.3 gives 99.9 < 100, so true.
        return (mPosition - POSITION_TOLERANCE) < mCurrentMaxPosition
                && (mPosition + POSITION_TOLERANCE) > mCurrentMinPosition;
    }
    
    public float getMaxPosition()
    {
        return mMaxPosition;
    }
    
    public float getMinPosition()
    {
        return mMinPosition;
    }
    
    public float getCurrentMinPosition()
    {
        return mCurrentMinPosition;
    }
    
    public float getCurrentMaxPosition()
    {
        return mCurrentMaxPosition;
    }
    
    public void setMaxPosition(float maxPosition)
    {
        mMaxPosition = maxPosition;
    }
    
    public void setMinPosition(float minPosition)
    {
        mMinPosition = minPosition;
    }
    
    final public boolean isSnapping()
    {
        return mState == STATE_SNAPPING;
    }
    
    private final void checkSnapping()
    {
        // Equal current bounds leave a single allowed position, which is the snap target.
        mState = (mCurrentMaxPosition == mCurrentMinPosition) ? STATE_SNAPPING : STATE_NORMAL;
    }
    
    public boolean areCurrentMinMaxDifferent()
    {
        // True when the current bounds were narrowed or offset away from the configured ones.
        return mCurrentMaxPosition != mMaxPosition || mCurrentMinPosition != mMinPosition;
    }
    
    public void resetMaxMinPosition()
    {
        mCurrentMaxPosition = mMaxPosition;
        mCurrentMinPosition = mMinPosition;
        checkSnapping();
    }
    
    public void setCurrentMaxPosition(float currentMaxPosition)
    {
        mCurrentMaxPosition = currentMaxPosition;
        checkSnapping();
    }
    
    public void setCurrentMinPosition(float currentMinPosition)
    {
        mCurrentMinPosition = currentMinPosition;
        checkSnapping();
    }
    
    public boolean update(long time)
    {
        // Caps the elapsed time so a late frame does not jump far, e.g. a 120 ms gap is treated as
        // 50 ms.
        int timestep = (int) Math.min(time - mLastTime, MAX_TIMESTEP);
        
        boolean running = onUpdate(time, timestep);
        mLastTime = time;
        
        return running;
    }
    
    protected abstract boolean onUpdate(long time, long timestep);
    
    /**
     * returns signed distance to the next allowed scrollingview.
     * 
     * @return
     */
    protected float getDistanceToLimit()
    {
        float distance = 0;
        // Past the max, the min is pulled onto the max so both bounds match and snapping targets
        // that edge, e.g. max 100 and position 130 returns -30.
        if (mPosition > mCurrentMaxPosition)
        {
            distance = mCurrentMaxPosition - mPosition;
            mCurrentMinPosition = mCurrentMaxPosition;
            mState = STATE_SNAPPING;
        }
        else if (mPosition < mCurrentMinPosition)
        {
            distance = mCurrentMinPosition - mPosition;
            mCurrentMaxPosition = mCurrentMinPosition;
            mState = STATE_SNAPPING;
        }
        
        return distance;
    }
    
    /**
     * returns signed distance to the next allowed scrollingview. This function ignores the currentLimit position of the
     * view
     * 
     * @param pos
     * @return
     */
    protected float getDistanceToMinPosition(int pos)
    {
        float distance = 0;
        // Result is zero or positive, e.g. pos 10 and position 4 gives 6.
        if (mPosition < pos)
        {
            distance = pos - mPosition;
        }
        return distance;
    }
    
    /**
     * returns signed distance to the next allowed scrollingview. This function ignores the currentLimit position of the
     * view
     * 
     * @param pos
     * @return
     */
    protected float getDistanceToMaxPosition(int pos)
    {
        float distance = 0;
        
        // Result is zero or negative, e.g. pos 10 and position 14 gives -4.
        if (mPosition > pos)
        {
            distance = pos - mPosition;
        }
        
        return distance;
    }
    
    private static final int MAX_TIMESTEP = 50;
    
    /**
     * Hook run at the end of setState after all fields are set; SimpleDynamics derives its
     * deceleration and duration here.
     */
    protected void onStart()
    {}
}
