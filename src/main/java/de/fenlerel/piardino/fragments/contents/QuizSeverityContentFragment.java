/*
 * Lets the user pick a quiz difficulty. The activity switches to an image background, and each of
 * the three buttons passes this fragment's own arguments to MainActivity.showStartQuiz along with
 * a severity level. The button for easy sends 1, the one for middle sends 2 and the one for
 * difficult sends 3.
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

public class QuizSeverityContentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_quiz_severity, null, false);

        final MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.useImageAsBackground(true);

        Button easyBtn = (Button) view.findViewById(R.id.easyBtn);
        easyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These numbers match the values that QuizResultContentFragment maps back to easy,
                // middle and difficult labels.
                mainActivity.showStartQuiz(getArguments(), 1);
            }
        });

        Button middelBtn = (Button) view.findViewById(R.id.middelBtn);
        middelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.showStartQuiz(getArguments(), 2);
            }
        });

        Button difficultBtn = (Button) view.findViewById(R.id.difficultBtn);
        difficultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.showStartQuiz(getArguments(), 3);
            }
        });

        return view;
    }
}
