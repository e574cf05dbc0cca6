/*
 * A product section built from MetroItemProduct tiles labelled with the product name. Images come
 * from getBitmapUrlBiggest at the shared image size, a click opens the product profile by id, and
 * show-all opens the products screen.
 */
package de.fenlerel.piardino.tablet;

import android.view.View;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.webservice.model.ProductItem;

import java.util.List;

public class MetroLayoutProductItem extends MetroLayoutDynamic<ProductItem>
{
	public MetroLayoutProductItem(MainActivity activity)
	{
		super(activity);
		setTitle(R.string.profile_menu_products);
	}
		
	@Override
	public void setItems(List<ProductItem> items)
	{
		int padding = getPadding();
		int imageSize = getImageSize();
		
		for(final ProductItem product : items)
		{
			// Declared as MetroItem but created as MetroItemProduct, so the tile takes on the
			// product styling.
			final MetroItem tile = new MetroItemProduct(mContext);
			tile.setIdItem(product.getId());
			tile.setTextItem(product.getName());
			// The empty string is passed as the third argument, next to the same width and height
			// used by the other sections.
			String url = product.getMainPicture().getBitmapUrlBiggest(imageSize, imageSize, "");
			tile.updateBitmapDisplay(url);
			tile.setPadding(padding, 0, padding, 0);
			tile.useSmallText();
			tile.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mContext.showProductprofileFragment(tile.getIdItem());
				}
			});
			addView(tile);
			mItems.add(tile);
		}
		// Index 0 gets the double shadow to match its double-sized measurement in the base class.
		if(mItems.size() >0 )
			mItems.get(0).useDoubleShadow();
	}
		
	@Override
	protected void onClickShowAll()
	{
		mContext.showProductsFragment();
	}
}
