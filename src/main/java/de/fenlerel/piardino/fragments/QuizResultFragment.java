/*
 * Shows the quiz result under a title bar; this fragment's arguments go straight to the result
 * content fragment, and the title is the fixed result label.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.QuizResultContentFragment;

public class QuizResultFragment extends DefaultFragment<TitleBarFragment, QuizResultContentFragment> {
    public static final String TAG = "QuizResultFragmentTAG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        QuizResultContentFragment contentFragment = new QuizResultContentFragment();
        // Whatever the caller put into this fragment's arguments is handed on unchanged to the
        // result content.
        contentFragment.setArguments(getArguments());
        setContentFragment(contentFragment);

    }
    
    @Override
	public void onResume() {
    	super.onResume();
    	
    	setTitleText(R.string.your_result);

    }
}
