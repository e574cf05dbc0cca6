/*
 * Shows seasonal garden tips under a title bar; this fragment's arguments are forwarded to the
 * tips content, and the title is fixed to the garden tips label.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.SeasonalGardenTipsContentFragment;

public class SeasonalGardenTipsFragment extends DefaultFragment<TitleBarFragment, SeasonalGardenTipsContentFragment> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SeasonalGardenTipsContentFragment contentFragment = new SeasonalGardenTipsContentFragment();
        // Whatever the caller passed in the arguments reaches the tips content unchanged.
        contentFragment.setArguments(getArguments());
        setContentFragment(contentFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleText(R.string.garden_tips);
    }
}
