/*
 * Builds the guide menu screen by inflating the guide layout and wiring each tile to a navigation
 * method on the hosting MainActivity. The plant protection tile depends on an activity flag: it is
 * either shown with an optional cached image and a click handler, or removed from the layout.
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

public class GuideContentFragment extends AbsFragment {
	
	@Override
	protected boolean useImageAsBackground() {
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide, null, false);
		// The host activity must be a MainActivity or this cast fails. It is captured as final so
		// the click listeners below can call it.
		final MainActivity mainActivity = (MainActivity) getActivity();
		
		
		//GardenTips
		MetroItemMenu btnGardenTips = (MetroItemMenu) view.findViewById(R.id.btnGardenTips);
		btnGardenTips.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainActivity.showGardenTips();
			}
		});
		
		//Gardenworlds
		MetroItemMenu btnGardenworlds = (MetroItemMenu) view.findViewById(R.id.btnGardenworlds);
		btnGardenworlds.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainActivity.showGardenworlds();
			}
		});
		
		//PlantProtection
		MetroItemMenu btnPlantProtection = (MetroItemMenu) view.findViewById(R.id.btnPlantProtection);
		if(mainActivity.isShowDoctorPlant()) {
			// A missing cached URL leaves the tile's image untouched instead of calling
			// updateBitmapDisplay.
			String pD_bmp = mainActivity.getCachedKeyUrl("plant_doctor");
			if(pD_bmp != null)
				btnPlantProtection.updateBitmapDisplay(pD_bmp, false);
			btnPlantProtection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mainActivity.showPlantDoctor();
				}
			});
			btnPlantProtection.setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE, so the hidden tile takes no space; it also gets no click
			// listener.
			btnPlantProtection.setVisibility(View.GONE);
		}

		return view;
	}
	
}
