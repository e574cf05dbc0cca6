/*
 * Base for the child state handlers: it holds the modular group, its ViewGroup and a hit test that
 * subclasses share.
 */
package de.brilaro.android.core.ui.mvw.modstate;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import de.brilaro.android.core.ui.mvw.ModularViewGroup;

public abstract class MCSHBasic implements ModularChildrenStateHandler
{
	protected final ModularViewGroup mMVG;
	protected final ViewGroup mVG;
	private Rect mRect=new Rect();
	
	public MCSHBasic(ModularViewGroup mvg)
	{
		mMVG=mvg;
		mVG=mvg.getViewGroup();
	}
	/**
	 * Returns the lowest-index child whose hit rect holds (x,y), or null if none does.
	 */
	protected View getFirstChildHit(int x,int y)
	{
		int cnt=mVG.getChildCount();
		for ( int i=0;i<cnt ;i++ )
		{
			View child=mVG.getChildAt(i);
			child.getHitRect(mRect);
			if(mRect.contains(x,y))
				return child;
		}
		return null;
	}

	public abstract void clear();
}
