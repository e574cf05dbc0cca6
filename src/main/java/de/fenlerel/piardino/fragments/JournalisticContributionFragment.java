/*
 * Shows JournalisticContributionContentFragment with this fragment's arguments and takes its title
 * from those arguments, choosing the key by screen type.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.fragments.contents.JournalisticContributionContentFragment;
import de.brilaro.android.core.ui.UIProperties;

public class JournalisticContributionFragment
		extends
		DefaultFragment<TitleBarFragment, JournalisticContributionContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JournalisticContributionContentFragment contentFragment = new JournalisticContributionContentFragment();
		contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);
	}
	
	@Override
	public void onResume() {
		super.onResume(); 
		Bundle fragmentArguments = getArguments(); 
		// On smartphones the title is the TITLE string, on other screens the TITLE_ACTIONBAR
		// resource id; if the matching key is absent no title is set. The arguments must be
		// non-null, since containsKey is called on them directly.
		if (UIProperties.IsScreenSmarphone()) { 
			if (fragmentArguments.containsKey("TITLE")) {
				setTitleText(fragmentArguments.getString("TITLE"));
			} 
		}else{
			if (fragmentArguments.containsKey("TITLE_ACTIONBAR"))
				setTitleText(fragmentArguments.getInt("TITLE_ACTIONBAR"));
		}
	} 
}
