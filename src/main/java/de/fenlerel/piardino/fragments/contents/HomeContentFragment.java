/*
 * Builds the home menu screen, inflating the home layout and binding each tile to a navigation
 * method on the hosting MainActivity, which the cast requires the host to be. The plants and
 * products tiles take an image from a cached URL when one exists. The products tile is shown and
 * clickable only when the activity's product flag is set, and is otherwise removed with GONE.
 */
package de.fenlerel.piardino.fragments.contents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.tablet.MetroItemMenu;
import de.fenlerel.piardino.templates.AbsFragment;

public class HomeContentFragment extends AbsFragment {
	
	@Override
	protected boolean useImageAsBackground() {
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null, false);
		final MainActivity mainActivity = (MainActivity) getActivity();
		
		//Plants
		MetroItemMenu plants = (MetroItemMenu) view.findViewById(R.id.home_btn_plants);
		String plants_url = mainActivity.getCachedKeyUrl("plants");
		// With no cached URL the tile's image is not updated, but the click handler is attached
		// either way.
		if(plants_url != null)
			plants.updateBitmapDisplay(plants_url, false);
		plants.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.showPlantSearchFragment();
			}
		});
		
		
		//Entertainment
		MetroItemMenu entertainment = (MetroItemMenu) view.findViewById(R.id.home_btn_entertainment);
		entertainment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.showEntertainmentFragment();
			}
		});
		
		//Guide
		MetroItemMenu guide = (MetroItemMenu) view.findViewById(R.id.home_btn_guide);
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.showGuide();
			}
		});
					
		//Products
		MetroItemMenu offers = (MetroItemMenu) view.findViewById(R.id.home_btn_offers);
		// Visibility is set explicitly in both branches, so the tile's state never depends on the
		// layout default.
		if(mainActivity.isShowProduct()){
			offers.setVisibility(View.VISIBLE);
			String products_url = mainActivity.getCachedKeyUrl("products");
			if(products_url != null)
				offers.updateBitmapDisplay(products_url, false);			
			offers.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mainActivity.showProductsFragment();
				}
			});
		}else{
			offers.setVisibility(View.GONE);
		}
		
		
		return view;
	}
	
	
}
