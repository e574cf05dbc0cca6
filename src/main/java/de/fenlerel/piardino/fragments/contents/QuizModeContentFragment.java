/*
 * Lets the player pick a quiz mode: each button passes its mode number to
 * MainActivity.showQuizSeverity, so the chosen mode travels on to the severity step. It also
 * switches the activity to its image background.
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
 * Content Fragment which shows mode possibilities to the user
 * 
 * 
 */
public class QuizModeContentFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_quiz_mode, null, false);
		// The host must be a MainActivity, since the cast fails otherwise; the listeners use this
		// captured reference.
		final MainActivity mainActivity = (MainActivity) getActivity();

		((MainActivity)getActivity()).useImageAsBackground(true);
		
		// mode 0: text quiz, mode 1: picture quiz
		Button textQuiz = (Button) v.findViewById(R.id.textQuizBtn);
		textQuiz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.showQuizSeverity(0);
			}
		});

		Button pictureQuiz = (Button) v.findViewById(R.id.pictureQuizBtn);
		pictureQuiz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.showQuizSeverity(1);
			}
		});

		return v;
	}

}
