/*
 * Plays a whole text quiz on the difficult level by always tapping the first answer. It then saves
 * the score under a name and checks that the highscore list shows that name, level and score. Each
 * question is answered only after its header has appeared, and the score is read from the result
 * rather than fixed, because it depends on which answers happen to be right.
 */
package de.fenlerel.piardino.jobs;

import static de.fenlerel.piardino.jobs.Screens.current;
import static de.fenlerel.piardino.jobs.Screens.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.RealTabHostShadows;

/**
 * Quiz main, text mode, difficult, ten questions from GetPlantChallenge, the result with the
 * player's name saved, and the highscore screen that lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class QuizJobTest {
	private AppStart app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void tenQuestionsThenNamedScoreInHighscore() throws Exception {
		app = AppStart.start();
		MainActivity main = app.main();
		main.showQuizMain();
		app.settle();
		main.findViewById(R.id.newQuizBtn).performClick();
		app.settle();
		main.findViewById(R.id.textQuizBtn).performClick();
		app.settle();
		main.findViewById(R.id.difficultBtn).performClick();

		// For q = 3 the expected header is the question string, "3", the of string and "10",
		// joined by spaces.
		for (int q = 1; q <= 10; q++) {
			String header = main.getString(R.string.question) + " " + q + " " + main.getString(R.string.of) + " 10";
			// The header in the message names the question that did not show up before TIMEOUT.
			assertTrue(header, app.idleUntil(() -> {
				TextView h = current(main).getView().findViewById(R.id.questionHeader);
				return h != null && header.equals(h.getText().toString());
			}, AppStart.TIMEOUT));
			current(main).getView().findViewById(R.id.answer1).performClick();
		}
		app.settle();
		// The points are the first space-separated word of the result text.
		String points = ((TextView) main.findViewById(R.id.resultView)).getText().toString().split(" ")[0];
		// The result holds one row for each of the ten answered questions.
		assertEquals(10, ((ViewGroup) main.findViewById(R.id.answersHolder)).getChildCount());
		// The name dialog's view is the EditText; its positive button stores the score under that
		// name.
		AlertDialog askName = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(askName).getView()).setText("Mustermann, Erika");
		askName.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The three backs return to the quiz main screen, which holds highscoreBtn.
		for (int i = 0; i < 3; i++) { // result, severity, mode
			main.onBackPressed();
			app.settle();
		}
		main.findViewById(R.id.highscoreBtn).performClick();
		// list(app, 1) waits until the shown screen holds a list with at least one row.
		AdapterView<?> scores = list(app, 1);
		assertEquals(1, scores.getCount());
		// With a null convertView the adapter inflates a new row, which can be read without
		// layout.
		View row = scores.getAdapter().getView(0, null, scores);
		assertEquals("Mustermann, Erika", ((TextView) row.findViewById(R.id.nameView)).getText().toString());
		assertEquals(main.getString(R.string.difficult), ((TextView) row.findViewById(R.id.modeView)).getText().toString());
		assertEquals(points + " " + main.getString(R.string.points), ((TextView) row.findViewById(R.id.pointsView)).getText().toString());
	}
}
