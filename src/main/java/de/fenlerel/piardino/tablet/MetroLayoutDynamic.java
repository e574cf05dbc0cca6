package de.fenlerel.piardino.tablet;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.UIConstant;
import de.brilaro.android.core.ui.UIProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class for metro layout items that contain a different amount and ids of elements with always the same style
 *
 * @param <Type> model data like {@link JournalisticContributionItem} or {@link ProductItem} etc.
 */
public abstract class MetroLayoutDynamic<Type> extends ViewGroup
{
	protected TextView mTitle;
	protected List<MetroItem> mItems;
	protected MetroItemShowAll mShowAll;
	
	/** Whether the last measure pass was done in landscape orientation */
	private boolean mLandscape = false;
	
	protected MainActivity mContext;
	
	public MetroLayoutDynamic(MainActivity ctx)
	{
		super(ctx);
		
		mContext = ctx;
		
		// getPadding is overridable and runs here during construction, before any subclass fields
		// are assigned.
		int padding = getPadding();
		
		// Create title textview
		mTitle = new TextView(ctx);
		mTitle.setTextColor(0xFF01622F);
		mTitle.setPadding(padding, 0, 0, 0);
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		mTitle.setTextSize(UIConstant.getTextSizeCategory());
		addView(mTitle);
		
		mItems = new ArrayList<>();
		
		mShowAll = new MetroItemShowAll(mContext);
		mShowAll.setPadding(padding, 0, padding, 0);
		mShowAll.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClickShowAll();
			}
		});
		addView(mShowAll);
	}
	
	protected int getPadding()
	{
		return UIConstant.getPadding();
	}
	
	/**
	 * Size of the images requested from the service
	 * @return image width and height in pixel
	 */
	protected int getImageSize()
	{
		return UIProperties.dipToPix(200f);
	}
	
	public void setTitle(int resid)
	{
		mTitle.setText(resid);
	}
	
	public void setTitle(String title)
	{
		mTitle.setText(title);
	}
	
	/**
	 * Set data model, the layout will be created depending on this list of items
	 * @param items {@link JournalisticContributionItem} or {@link ProductItem} etc.
	 */
	public abstract void setItems(List<Type> items);
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Layout title on top
		mTitle.layout(0, 0, mTitle.getMeasuredWidth() + 0, mTitle.getMeasuredHeight() + 0);
		
		// Items fill a column two cells wide below the title. Item 0 takes 2x2 cells and the rest
		// follow in rows of two.
		int currentL = 0;
		int currentT = mTitle.getMeasuredHeight();
		
		int count = getTotalItemsToDraw();
		
		for (int i = 0; i < count; i++)
		{
			MetroItem item = mItems.get(i);
			item.setVisibility(View.VISIBLE);
			
			item.layout(currentL, currentT, currentL + item.getMeasuredWidth(), currentT + item.getMeasuredHeight());
			// Odd indices are left cells, so the next item goes right. Even indices end a row
			// (item 0 spans both cells), so the next item starts a new row on the left. For
			// example, item 1 is at (0, 2d), item 2 at (d, 2d) and item 3 at (0, 3d).
			currentL = i % 2 != 0 && i != 0 ? item.getMeasuredWidth() : 0;
			currentT += (i % 2 == 0) ? item.getMeasuredHeight() : 0;
		}
		
		// Items beyond the limit were not measured, so they are hidden instead of drawn.
		for (int i = count; i < mItems.size(); i++)
		{
			mItems.get(i).setVisibility(View.GONE);
		}
		
		layoutShowAll(currentL, currentT);
	}
	
	/**
	 * In thumbnail listview style in landscape orientation we want to decrease the number of displayed elements
	 * @return total number of items to display
	 */
	protected int getTotalItemsToDraw()
	{
		boolean boolLandscape = mContext.isLandscape();
		// Landscape holds four cell rows and portrait six, so 5 or 9 items fill the column
		// exactly. With one more item, the last cell goes to show all and only 4 or 8 items are
		// drawn.
		return  boolLandscape && mItems.size() > 5 ? 4 : !boolLandscape && mItems.size() > 9 ? 8 : mItems.size();
	}

	protected void layoutShowAll(int currentL, int currentT)
	{
		// Show "show all" only if not all items are displayed
		if(mItems.size() > getTotalItemsToDraw())
		{	mShowAll.setVisibility(View.VISIBLE);
			// Put show all at next position
			mShowAll.layout(currentL, currentT, currentL + mShowAll.getMeasuredWidth(), currentT + mShowAll.getMeasuredHeight());
		}
		else
			mShowAll.setVisibility(View.GONE);
	}
	
	/**
	 * callback for 'show all' button
	 */
	protected abstract void onClickShowAll();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int wms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int hms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		// The title is measured unconstrained, at its natural size.
		mTitle.measure(wms, hms);

		// height minus title
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec) - mTitle.getMeasuredHeight();
		int dimensionFirstItem = 0;

		// Cell size comes only from the given height, and the width spec is ignored. In landscape,
		// (800 - 40 title) / 4 = 190, so item 0 is 380 square and the layout is 380 wide.
		boolean landscape = mContext.isLandscape();
		
		if(landscape)
		{
			mLandscape = true;
			dimensionFirstItem =  measuredHeight / 4;
		}
		else
		{
			mLandscape = false;
			dimensionFirstItem = measuredHeight / 6;
		}

		int count = getTotalItemsToDraw();
		
		for (int i = 0; i < count; i++)
		{
			int nextWms = 0;
			int nextHms = 0;
			
			if(i == 0)
			{
				nextWms = MeasureSpec.makeMeasureSpec(dimensionFirstItem * 2, MeasureSpec.EXACTLY);
				nextHms = MeasureSpec.makeMeasureSpec(dimensionFirstItem * 2, MeasureSpec.EXACTLY);
			}
			else
			{
				nextWms = MeasureSpec.makeMeasureSpec(dimensionFirstItem, MeasureSpec.EXACTLY);
				nextHms = MeasureSpec.makeMeasureSpec(dimensionFirstItem, MeasureSpec.EXACTLY);
			}
			
			MetroItem item = mItems.get(i);
			item.measure(nextWms, nextHms);
		}

		int fitControlHeight = dimensionFirstItem;

		// Layout width is the size of the first (double) item
		int setWidth = fitControlHeight * 2;
		
		int sMeasure = MeasureSpec.makeMeasureSpec(fitControlHeight, MeasureSpec.EXACTLY);
		// Show all takes exactly one cell.
		mShowAll.measure(sMeasure, sMeasure);
		
		// The height is the full given height, whatever the number of items.
		setMeasuredDimension(setWidth, MeasureSpec.getSize(heightMeasureSpec));
	}
	
}
