/*
 * Shows the outcome of a finished quiz from the QuizProvider passed in the fragment arguments: the
 * score, the count of correct answers and one coloured row per question. onCreate computes the
 * points before onCreateView reads them. Rows are built by one of two paths, chosen by game mode:
 * a text layout with up to four plant names, or a layout with four pictures. Each row is green
 * when the question was answered correctly and red when not. On a configuration change the rows
 * are rebuilt from fresh display metrics, and a dialog asks for a name to store the score in the
 * highscore list.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.HighscoreProvider;
import de.fenlerel.piardino.provider.QuizProvider;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.PictureItem;
import de.fenlerel.webservice.model.PlantChallenge;

public class QuizResultContentFragment extends AbsFragment {

    /**
     * Read once in onCreate and used by every later step, including the dialog listeners in
     * askName.
     */
    private QuizProvider quizProvider;
    /**
     * Kept as a field so onConfigurationChanged can clear and refill the rows without inflating
     * the whole layout again.
     */
    private LinearLayout answerHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.quizProvider = (QuizProvider) getArguments().getSerializable("QUIZ_PROVIDER");
        // Must run before onCreateView calls getPoints, otherwise the score text would not reflect
        // the computed total.
        quizProvider.calcPoints();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_result, null, false);

        // With 7 points out of 10 available this reads 7, then the R.string.of text, then 10.
        String resString = this.quizProvider.getPoints() + " " + getString(R.string.of) + " " + this.quizProvider.getAvailablePoints();

        TextView resultView = (TextView) view.findViewById(R.id.resultView);
        resultView.setText(resString);


        // The total shown here is the static maximum question count, not getQuestionsSize, which
        // bounds the loops that build the rows.
        String resAnswString = this.quizProvider.getCountCorrectAnswers() + " " + getString(R.string.of) + " " + QuizProvider.getMaxquestioncount();

        TextView resultAnswerView = (TextView) view.findViewById(R.id.resultAnswersView);
        resultAnswerView.setText(resAnswString);

        answerHolder = (LinearLayout) view.findViewById(R.id.answersHolder);

        // Rows are built before the dialog opens, and askName runs on every onCreateView, so a
        // recreated view asks for the name again.
        createAnswerByOrientation();

        //ask for the users name
        askName();

        return view;
    }

    /**
     * Reads the display metrics on each call so image sizes follow the current screen width after
     * a rotation; game mode 0 selects the name layout and any other value selects the picture
     * layout.
     */
    private void createAnswerByOrientation() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (this.quizProvider.getChoosenGameMode() == 0)
            showNameModeResult(answerHolder, metrics);
        else
            showPictureModeResult(answerHolder, metrics);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Clearing first is required, because the rebuild appends rows and would otherwise place a
        // second set below the old one.
        answerHolder.removeAllViews();
        createAnswerByOrientation();
    }

    /**
     * Adds one row per question: the plant's names and main picture, up to four answer texts, the
     * user's choice in black, and a green or red background.
     */
    private void showNameModeResult(LinearLayout answerHolder, DisplayMetrics metrics) {

        //show every answer
        for (int i = 0; i < quizProvider.getQuestionsSize(); i++) {
            PlantChallenge challenge = quizProvider.getChallenge(i);
            int usersAnswer = quizProvider.getAnswers().get(i);

            View answerResultView = getAnswerViewNameMode(challenge, usersAnswer, metrics);

            // Only the first answerSize of the four text views get a name; with three names,
            // answerView4 keeps whatever text the layout gives it.
            int answerSize = challenge.getPlantNames().size();

            TextView tv1 = ((TextView) answerResultView.findViewById(R.id.answerView1));
            if (answerSize > 0)
                tv1.setText(getPlantName(challenge.getPlantNames().get(0)));
            TextView tv2 = ((TextView) answerResultView.findViewById(R.id.answerView2));
            if (answerSize > 1)
                tv2.setText(getPlantName(challenge.getPlantNames().get(1)));
            TextView tv3 = ((TextView) answerResultView.findViewById(R.id.answerView3));
            if (answerSize > 2)
                tv3.setText(getPlantName(challenge.getPlantNames().get(2)));
            TextView tv4 = ((TextView) answerResultView.findViewById(R.id.answerView4));
            if (answerSize > 3)
                tv4.setText(getPlantName(challenge.getPlantNames().get(3)));

            //highlight answer
            switch (usersAnswer) {
                // The user's choice is shown in black; an answer value outside 0 to 3 highlights
                // none of the four.
                case 0:
                    tv1.setTextColor(getResources().getColor(android.R.color.black));
                    break;
                case 1:
                    tv2.setTextColor(getResources().getColor(android.R.color.black));
                    break;
                case 2:
                    tv3.setTextColor(getResources().getColor(android.R.color.black));
                    break;
                case 3:
                    tv4.setTextColor(getResources().getColor(android.R.color.black));
                    break;
            }


            if (quizProvider.getIsAnswerCorrect(i))
                answerResultView.setBackgroundColor(getResources().getColor(R.color.light_green1));
            else
                answerResultView.setBackgroundColor(getResources().getColor(R.color.light_red));

            //add result to view
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 5 pixel top margin separates consecutive rows.
            params.setMargins(0, 5, 0, 0);
            answerHolder.addView(answerResultView, params);
        }
    }

    /**
     * Indices 0 to 3 of the picture list are read with no size check, so each challenge here must
     * hold at least four pictures.
     */
    private void showPictureModeResult(LinearLayout answerHolder, DisplayMetrics metrics) {

        // Square request size for each answer picture, for example 216 pixels on a 1080 pixel wide
        // screen.
        int imageSize = metrics.widthPixels / 5;

        //show every answer
        for (int i = 0; i < quizProvider.getQuestionsSize(); i++) {
            PlantChallenge challenge = quizProvider.getChallenge(i);
            int usersAnswer = quizProvider.getAnswers().get(i);


            View answerResultView = getAnswerViewPictureMode(challenge, usersAnswer);

            //pictures as image
            ImageViewBitmapDisplay answer1 = ((ImageViewBitmapDisplay) answerResultView.findViewById(R.id.answerView1));


            answer1.updateBitmapDisplay(challenge.getPictures().get(0).getUrl(imageSize, imageSize, ""));
            ImageViewBitmapDisplay answer2 = ((ImageViewBitmapDisplay) answerResultView.findViewById(R.id.answerView2));
            answer2.updateBitmapDisplay(challenge.getPictures().get(1).getUrl(imageSize, imageSize, ""));
            ImageViewBitmapDisplay answer3 = ((ImageViewBitmapDisplay) answerResultView.findViewById(R.id.answerView3));
            answer3.updateBitmapDisplay(challenge.getPictures().get(2).getUrl(imageSize, imageSize, ""));
            ImageViewBitmapDisplay answer4 = ((ImageViewBitmapDisplay) answerResultView.findViewById(R.id.answerView4));
            answer4.updateBitmapDisplay(challenge.getPictures().get(3).getUrl(imageSize, imageSize, ""));

            //get colors for correction
            int answerViewColor;
            int colorFilterColor;
            // The plain colour fills the row background, and the trans_ variant is used as the
            // image tint.
            if (quizProvider.getIsAnswerCorrect(i)) {
                answerViewColor = getResources().getColor(R.color.light_green1);
                colorFilterColor = getResources().getColor(R.color.trans_light_green1);
            } else {
                answerViewColor = getResources().getColor(R.color.light_red);
                colorFilterColor = getResources().getColor(R.color.trans_light_red);
            }

            //set color for correction
            answer1.setColorFilter(colorFilterColor);
            answer2.setColorFilter(colorFilterColor);
            answer3.setColorFilter(colorFilterColor);
            answer4.setColorFilter(colorFilterColor);

            //mark answer
            switch (usersAnswer) {
                // All four pictures were tinted just above, so clearing the filter on the chosen
                // one leaves it as the only untinted picture; an answer outside 0 to 3 leaves all
                // four tinted.
                case 0:
                    answer1.setColorFilter(null); //remove filter
                    break;
                case 1:
                    answer2.setColorFilter(null); //remove filter
                    break;
                case 2:
                    answer3.setColorFilter(null); //remove filter
                    break;
                case 3:
                    answer4.setColorFilter(null); //remove filter
                    break;
            }

            //add result to view
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 0);

            answerResultView.setBackgroundColor(answerViewColor);
            answerHolder.addView(answerResultView, params);
        }
    }

    /**
     * Returns index 1 when it is not empty, otherwise index 0, so the array needs at least two
     * entries; {"a", "b"} gives "b" and {"a", ""} gives "a".
     */
    private String getPlantName(String[] name) {
        if (name[1].compareTo("") != 0)
            return name[1];
        else
            return name[0];
    }

    /**
     * Builds a dialog with an EditText and stores the entered name on the provider with either
     * button; only the positive button also writes a highscore entry.
     */
    private void askName() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.highscore));

        builder.setMessage(getResources().getString(R.string.pls_enter_your_name));


        final EditText input = new EditText(getActivity());
        final HighscoreProvider highscoreProvider = new HighscoreProvider(getActivity());

        input.setHint(R.string.name);
        // The field starts with what getLastUser returns when given the R.string.name text.
        input.setText(highscoreProvider.getLastUser(getResources().getString(R.string.name)));

        builder.setView(input);

        builder.setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                String name = input.getText().toString();
                quizProvider.setName(name);

                String severity;
                // Severity 1 maps to easy and 2 to middle; every other value, including 3, maps to
                // difficult.
                if (quizProvider.getChoosenServerity() == 1)
                    severity = getString(R.string.easy);
                else if (quizProvider.getChoosenServerity() == 2)
                    severity = getString(R.string.middle);
                else
                    severity = getString(R.string.difficult);

                // The points are turned into a string by concatenating them with an empty string.
                highscoreProvider.addToHighscore(quizProvider.getName(), severity, quizProvider.getPoints() + "");
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel still keeps the typed name on the provider but adds nothing to the
                // highscore.
                String name = input.getText().toString();
                quizProvider.setName(name);
            }
        });

        builder.show();
    }

    /**
     * Inflates the name-mode row and requests the main picture at half the screen width in both
     * dimensions, such as 540 by 540 on a 1080 pixel wide screen.
     */
    private View getAnswerViewNameMode(PlantChallenge challenge, int usersAnswer, DisplayMetrics metrics) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View resultView = inflater.inflate(R.layout.quiz_resultitem_name, null, false);

        //set text
        TextView nameBotanicView = (TextView) resultView.findViewById(R.id.nameBotanicView);
        nameBotanicView.setText(challenge.getNameBotanic());
        TextView nameTranslationView = (TextView) resultView.findViewById(R.id.nameTranslationView);
        nameTranslationView.setText(challenge.getNameTranslation());

        //set picture
        ImageViewBitmapDisplay imageView = (ImageViewBitmapDisplay) resultView.findViewById(R.id.imageView);
        imageView.updateBitmapDisplay(challenge.getMainPicture().getBitmapUrl(metrics.widthPixels / 2, metrics.widthPixels / 2));
        return resultView;
    }

    /**
     * Sets only the two name texts; the caller fills in the four answer pictures and the colours.
     */
    private View getAnswerViewPictureMode(PlantChallenge challenge, int usersAnswer) {

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View resultView = inflater.inflate(R.layout.quiz_resultitem_picture, null, false);

        //set text
        TextView nameBotanicView = (TextView) resultView.findViewById(R.id.nameBotanicView);
        nameBotanicView.setText(challenge.getNameBotanic());
        TextView nameTranslationView = (TextView) resultView.findViewById(R.id.nameTranslationView);
        nameTranslationView.setText(challenge.getNameTranslation());

        return resultView;
    }


}
