/*
 * Shows the quiz mode choice under a title bar and sets the choose-quiz-mode label as the title on
 * every resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.QuizModeContentFragment;

public class QuizModeFragment extends DefaultFragment<TitleBarFragment, QuizModeContentFragment> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No arguments are forwarded to the mode content fragment.
        setContentFragment(new QuizModeContentFragment());
    }
    
    @Override
	public void onResume() {
    	super.onResume();
    	setTitleText(R.string.choose_quiz_mode);
    }
}
