/*
 * Reuses the plant doctor report list content for text search results: the arguments go to the
 * list fragment as they are, while the title is fixed.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PlantdoctorReportsContentFragment;

public class PlantdoctorTextsearchFragment extends DefaultFragment<TitleBarFragment, PlantdoctorReportsContentFragment> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlantdoctorReportsContentFragment contentFragment = new PlantdoctorReportsContentFragment();
        contentFragment.setArguments(getArguments());
        setContentFragment(contentFragment);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Unlike the report list screen, any "TITLE" argument is ignored here, so the title is
        // always the text search label.
        setTitleText(R.string.textsearch);


    }
}
