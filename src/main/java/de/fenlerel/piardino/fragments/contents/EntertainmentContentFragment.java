/*
 * Builds the entertainment menu screen and asks the hosting MainActivity which tiles to show. Each
 * visible tile gets a listener that calls one of the activity's navigation methods. The quiz tile
 * is always hidden, and useImageAsBackground reports true to the AbsFragment base.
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

public class EntertainmentContentFragment extends AbsFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated without a parent, so the root's layout_* attributes are not
		// resolved against the container.
		View view = inflater.inflate(R.layout.fragment_entertainment, null,
				false);
		// The host must be a MainActivity, or the cast throws ClassCastException. The reference is
		// final so the anonymous click listeners can capture it.
		final MainActivity mainActivity = (MainActivity) getActivity();

		MetroItemMenu btnLeaflets = (MetroItemMenu) view
				.findViewById(R.id.entertainment_btn_leaflets);
		// A listener is attached only when the tile is shown. A hidden tile is set to GONE, so it
		// takes no space in the layout.
		if (mainActivity.isShowLeaflet()) {
			btnLeaflets.setVisibility(View.VISIBLE);
			btnLeaflets.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mainActivity.showLeafletsFragment();

				}
			});
		} else {
			btnLeaflets.setVisibility(View.GONE);

		}

		

		MetroItemMenu btnVideos = (MetroItemMenu) view
				.findViewById(R.id.btn_videos);
		if (mainActivity.isShowVideos()) {
			btnVideos.setVisibility(View.VISIBLE);
			btnVideos.setOnClickListener(new  View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mainActivity.showVideoCategoriesFragment();
					
				}
			});
		} else {
			btnVideos.setVisibility(View.GONE);
			
		}
		
		MetroItemMenu btnQuiz = (MetroItemMenu) view
				.findViewById(R.id.entertainment_btn_quiz);
		
		// The quiz tile is hidden in every case and gets no listener.
		btnQuiz.setVisibility(View.GONE);

		MetroItemMenu btnRecipes = (MetroItemMenu) view
				.findViewById(R.id.btn_recipes);
		if (mainActivity.isShowRecipes()) {
			btnRecipes.setVisibility(View.VISIBLE);
			btnRecipes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mainActivity.showRecipesFragment();
					
				}
			});
		} else {
			btnRecipes.setVisibility(View.GONE);
			
		}

		return view;
	}

	@Override
	protected boolean useImageAsBackground() {
		return true;
	}

}
