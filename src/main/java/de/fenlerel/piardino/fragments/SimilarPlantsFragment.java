/*
 * Shows similar plants under a title bar, forwarding this fragment's arguments to the
 * similar-plants content fragment.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.SimilarPlantsContentFragment;

public class SimilarPlantsFragment extends DefaultFragment<TitleBarFragment, SimilarPlantsContentFragment> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimilarPlantsContentFragment contentFragment = new SimilarPlantsContentFragment();
        contentFragment.setArguments(getArguments());
        setContentFragment(contentFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title reuses the profile menu's plants label, not a label of its own.
        setTitleText(R.string.profile_menu_plants);
    }
}
