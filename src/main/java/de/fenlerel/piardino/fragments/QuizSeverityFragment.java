/*
 * Shows the quiz severity content under a title bar, passes this fragment's arguments on to it and
 * sets the severity label as the title on each resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.QuizSeverityContentFragment;

public class QuizSeverityFragment extends DefaultFragment<TitleBarFragment, QuizSeverityContentFragment> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        QuizSeverityContentFragment contentFragment = new QuizSeverityContentFragment();
        // The arguments are set before registration, so the content already carries them when it
        // is attached.
        contentFragment.setArguments(getArguments());
        setContentFragment(contentFragment);
    }
    
    @Override
	public void onResume() {
    	super.onResume();
    	setTitleText(R.string.severity);
    }
}
