/*
 * Shows the quiz start screen under a title bar with a fixed quiz title.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.QuizMainContentFragment;

public class QuizMainFragment extends DefaultFragment<TitleBarFragment, QuizMainContentFragment> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start content is created without arguments, so nothing passed to this fragment
        // reaches it.
        setContentFragment(new QuizMainContentFragment());
    }
    
    @Override
	public void onResume() {
    	super.onResume();
    	setTitleText(R.string.quiz);
    }
}
