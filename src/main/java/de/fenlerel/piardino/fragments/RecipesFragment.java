/*
 * Shows the recipe list under a title bar, forwarding this fragment's arguments to the list
 * content and setting the recipes label as the title on every resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.RecipesContentFragment;

public class RecipesFragment extends DefaultFragment<TitleBarFragment, RecipesContentFragment> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecipesContentFragment contentFragment = new RecipesContentFragment();
        // The arguments are attached before the content is registered.
        contentFragment.setArguments(getArguments());
        setContentFragment(contentFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleText(R.string.recipes);
    }
}
