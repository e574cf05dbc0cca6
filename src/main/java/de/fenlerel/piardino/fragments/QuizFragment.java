/*
 * Runs a quiz round under a title bar: the round's content fragment receives this fragment's
 * arguments, and their GAME_MODE value picks the title.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.QuizContentFragment;

public class QuizFragment extends DefaultFragment<TitleBarFragment, QuizContentFragment> {
    public static final String TAG = "QuizFragmentTAG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        QuizContentFragment contentFragment = new QuizContentFragment();
        setContentFragment(contentFragment);
        // The arguments are attached after setContentFragment but still before super.onCreate
        // runs.
        contentFragment.setArguments(getArguments());
        super.onCreate(savedInstanceState);
    }
    
    @Override
	public void onResume() {
    	super.onResume();
    	Bundle b = getArguments();
    	// The arguments must be present here; Bundle.getInt returns 0 when GAME_MODE is absent, so
    	// that case gets the name title, as does any value other than 1, such as 2.
    	int gameMode = b.getInt("GAME_MODE");
    	// game mode 1 is the picture mode
    	if (gameMode == 1)
    		setTitleText(R.string.choose_picture);
    	else
    		setTitleText(R.string.choose_name);
    }
}
