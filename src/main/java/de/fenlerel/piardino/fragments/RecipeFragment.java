/*
 * Shows a single recipe under a title bar; the arguments given to this fragment go to the recipe
 * content fragment, and the title is always the recipe label.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.RecipeContentFragment;

public class RecipeFragment extends DefaultFragment<TitleBarFragment, RecipeContentFragment> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecipeContentFragment contentFragment = new RecipeContentFragment();
        // The content receives the same arguments the caller gave this screen.
        contentFragment.setArguments(getArguments());
        setContentFragment(contentFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleText(R.string.recipe);
    }
}
