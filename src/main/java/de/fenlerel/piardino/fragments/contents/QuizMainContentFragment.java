/*
 * Shows the quiz start screen with two buttons. One calls MainActivity.showQuizMode to begin a new
 * quiz and the other calls showQuizHighscore. It also switches the activity to its image
 * background.
 */
package de.fenlerel.piardino.fragments.contents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;

/**
 * Content Fragment which shows main Quiz options.
 * 
 * 
 */
public class QuizMainContentFragment extends Fragment {

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_quiz_main, null, false);
		// The host must be a MainActivity, since the cast fails otherwise; both listeners use this
		// captured reference.
		final MainActivity mainActivity = (MainActivity) getActivity();

		Button newQuiz = (Button) v.findViewById(R.id.newQuizBtn);
		newQuiz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.showQuizMode();
			}
		});

		Button highscore = (Button) v.findViewById(R.id.highscoreBtn);
		highscore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.showQuizHighscore();
			}
		});
		
		((MainActivity)getActivity()).useImageAsBackground(true);

		return v;
	}

}
