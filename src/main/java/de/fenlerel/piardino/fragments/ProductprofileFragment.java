/*
 * Shows a product profile under a title bar, forwards this fragment's arguments to the profile
 * content fragment and sets the product profile label as the title on each resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.ProductProfileContentFragment;

public class ProductprofileFragment extends DefaultFragment<TitleBarFragment, ProductProfileContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProductProfileContentFragment contentFragment = new ProductProfileContentFragment();
		// The arguments are attached before the content fragment is registered.
		contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);		
	}
	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.productprofile);
	}

}
