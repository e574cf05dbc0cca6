package de.brilaro.android.core.ui.physics;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * A fling with constant deceleration, computed in closed form from the start state. It is followed
 * by a snap toward the limit at a speed proportional to the remaining distance.
 */
public class SimpleDynamics extends Dynamics
{
    private float mFrictionFactor;
    
    private float m_snapToFactor;
    
    float m_currVelocity; // px/sec
    
    // The signed deceleration rate
    float m_deceleration;
    
    int m_duration;
    
    /*
     * This method is called to know the amount of deceleration to be applied
     * for a signed velocity.
     */
    static float getDeceleration(int velocity)
    {
        // Four times GRAVITY, opposing the sign of the velocity. A velocity of 0 takes the
        // positive branch, which yields a duration of 0.
        return 4.0f * ((velocity > 0) ? -GRAVITY : GRAVITY);
    }
    
    /*
     * The instance variables are updated with the new position and velocity,
     * based on the given time.
     */
    
    @Override
    protected boolean onUpdate(long time, long timestep)
    {
        final float d = getDistanceToLimit();
        
        if (mState == STATE_SNAPPING)
        {
            // Example: 40 px remaining and factor 5 give 200 px/s, which moves 3.2 px in a 16 ms
            // step.
            m_currVelocity = d * m_snapToFactor;
            mPosition += m_currVelocity * timestep / 1000;
            
            // A negative snapping velocity never exceeds the threshold, so snapping toward lower
            // positions ends only through isWithinLimits.
            if (m_currVelocity > MINIMUM_VELOCITY_FOR_SNAPPING || !isWithinLimits())
            {
                return true;
            }
            else
            {
                mState = STATE_NORMAL;
                return false;
            }
        }
        
        // Position is computed from mStartTime rather than summed per step, so the timestep cap
        // does not shorten a fling.
        final long t = time - mStartTime;
        
        if (t > m_duration) return false;
        
        final float ts = t / 1000.0f;
        final double distance = mVelocity * ts + m_deceleration * ts * ts / 2.0f;
        
        m_currVelocity = mVelocity + m_deceleration * ts * mFrictionFactor;
        // Truncated toward zero to whole pixels.
        mPosition = mStartPosition + (int) distance;
        
        return true;
    }
    
    /**
     * A context-specific coefficient adjusted to physical values.
     */
    static float GRAVITY; // Earth 386.0878
    
    /**
     * Velocity above which snapping continues.
     */
    static float MINIMUM_VELOCITY_FOR_SNAPPING = 0.5f;
    
    /**
     * Computes the correct physical values based on default values and resolutions. Must be invoked before any use of other
     * static values defined here, like GRAVITY.
     * 
     * @param context
     */
    static void initializeFromContext(Context context)
    {
        // Density times 160 gives dots per inch, e.g. density 2 gives 320.
        final float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        final float slowdown_factor = ViewConfiguration.getScrollFriction();
        // Static and rewritten by every constructor, so all instances use the value from the most
        // recent context.
        GRAVITY = (EARTH_GRAVITY * ppi * slowdown_factor);
    }
    
    private static final float EARTH_GRAVITY = 386.0878f;
    
    public SimpleDynamics(Context c, float frictionFactor, float snapToFactor)
    {
        SimpleDynamics.initializeFromContext(c);
        mFrictionFactor = frictionFactor;
        m_snapToFactor = snapToFactor;
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        m_currVelocity = mVelocity;
        m_deceleration = getDeceleration((int) mVelocity);
        // Milliseconds until the velocity reaches zero: velocity 1000 with deceleration -2000
        // gives 500.
        m_duration = (int) (-1000.0f * mVelocity / m_deceleration);
    }
}
