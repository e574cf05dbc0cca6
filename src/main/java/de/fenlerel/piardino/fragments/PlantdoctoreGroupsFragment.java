/*
 * Shows plant doctor groups under a title bar; the same arguments go to the groups content
 * fragment, and the title depends on whether the IS_SYMP_PIC key was passed.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PlantdoctorGroupsContentFragment;

public class PlantdoctoreGroupsFragment extends DefaultFragment<TitleBarFragment, PlantdoctorGroupsContentFragment> {


    /**
     * Argument key; when present, the title shows the symptom picture label.
     */
    public static final String IS_SYMP_PIC = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        PlantdoctorGroupsContentFragment contentFragment = new PlantdoctorGroupsContentFragment();
        contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
        // Only the presence of the key counts and its value is never read, so
        // putBoolean(IS_SYMP_PIC, false) still selects the symptom picture title.
        if (getArguments()!=null && getArguments().containsKey(IS_SYMP_PIC)) {
            setTitleText(R.string.symptom_pic);
        } else {
            setTitleText(R.string.assistant);
        }

	}

}
