/*
 * Shows the store list under a title bar with a fixed stores title.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.StoresContentFragment;

public class StoresFragment extends DefaultFragment<TitleBarFragment, StoresContentFragment> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list content is created without arguments, so none are forwarded.
        setContentFragment(new StoresContentFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleText(R.string.stores);
    }
}
