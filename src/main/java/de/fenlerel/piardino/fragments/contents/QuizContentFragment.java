/*
 * Runs a plant quiz one question at a time. The inner task fetches challenges from the web service
 * and they are collected in a QuizProvider. Each is shown in a text layout (pick a name for a
 * picture) or a picture layout (pick a picture for a name). Every shown question requests another
 * challenge while the provider holds fewer than the maximum, so loading runs ahead of the player.
 * When the needed challenge has not arrived, waitForChallenge and a progress dialog hold the
 * screen until onLoadFinished receives it. Answers pass through setAnswer, which counts retries,
 * records results and finally hands the provider to MainActivity.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.gallery.ZommableImageActivity;
import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.provider.QuizProvider;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.MainPicture;
import de.fenlerel.webservice.model.PictureItem;
import de.fenlerel.webservice.model.PlantChallenge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Fragment which shows the questions of a quiz in different kinds (modes)
 * 
 * 
 */
public class QuizContentFragment extends AbsFragment implements
		LoadListener<PlantChallenge> {

	private static final String TAG = "Quiz";
	/**
	 * Created by showProgress, which replaces it on each call; dismissed once a question is shown
	 * or loading fails.
	 */
	private ProgressDialog progressDialog;

	private RelativeLayout questionHolder;

	/**
	 * waitForChallenge is the 1-based question number whose arrival should trigger a display, or
	 * -1 when nothing is awaited; attemps counts tries on the shown question and starts at 1.
	 */
	private int waitForChallenge, attemps;
	private QuizProvider quizProvider;

	/**
	 * Set only after the last answer is recorded; read through isQuizDone.
	 */
	private boolean quizDone = false;

	/**
	 * Inflated once and reused for every question, so each display rewrites their texts, image and
	 * listeners.
	 */
	private View nameQuestionView, pictureQuestionView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog goes up before any load so the wait for the first challenge is covered;
		// showQuestion dismisses it.
		showProgress();
		quizProvider = new QuizProvider(getArguments().getInt("SEVERITY"),
				getArguments().getInt("GAME_MODE"));

		LayoutInflater inflater = getActivity().getLayoutInflater();

		nameQuestionView = inflater.inflate(R.layout.fragment_quiz_text_mode,
				null, false);
		pictureQuestionView = inflater.inflate(
				R.layout.fragment_quiz_picture_mode, null, false);

		waitForChallenge = 1;

		// Starts fetching the first challenge; its arrival reaches onLoadFinished, where index 1
		// matches waitForChallenge.
		startLoadingQuestion();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.fragment_quiz, null, false);

		// Replaces the provider and both question views built in onCreate; callbacks read the
		// fields, so they work with these new instances.
		quizProvider = new QuizProvider(getArguments().getInt("SEVERITY"),
				getArguments().getInt("GAME_MODE"));

		questionHolder = (RelativeLayout) v.findViewById(R.id.questionHolder);
		nameQuestionView = inflater.inflate(R.layout.fragment_quiz_text_mode,
				null, false);
		pictureQuestionView = inflater.inflate(
				R.layout.fragment_quiz_picture_mode, null, false);

		waitForChallenge = 1;

		return v;
	}

	/** Method to show a progress dialog */
	private void showProgress() {
		// Dismissing first keeps a single dialog on screen, since the field is then overwritten
		// and the old dialog could no longer be closed.
		dismissProgress();
		progressDialog = PopUps.getProgressDialog(getActivity());
	}

	/** Method to dismiss the {@link QuizContentFragment#progressDialog} */
	private void dismissProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	private void startLoadingQuestion() {
		Log.d(TAG, "startLoadingQuestion -> currentQuestion: "
				+ quizProvider.getCurrentQuestion());

		Log.d(TAG,
				"startLoadingQuestion -> questions.size: "
						+ quizProvider.getQuestionsSize());

		// Fetches when the current question is 0 or while fewer than the maximum number of
		// challenges are held; e.g. with a maximum of 10 and 10 held, no request is made.
		if (quizProvider.getCurrentQuestion() == 0
				|| quizProvider.getQuestionsSize() < QuizProvider
						.getMaxquestioncount())
			new GetPlantChallenge(getActivity().getSharedPreferences(
					"WEBSERVICE", Context.MODE_PRIVATE), this, getActivity())
					.execute();
	}

	@Override
	public void onLoadFinished(PlantChallenge data) {
		// A null challenge only closes the dialog; no question is shown and no further load is
		// requested.
		if (data == null) {
			progressDialog.dismiss();
			return;
		}

		// The value returned by addChallenge, plus one, is compared with waitForChallenge, the
		// question number the screen is waiting for.
		int index = quizProvider.addChallenge(data) + 1;

		Log.d(TAG, "onLoadFinished -> new plantChallenge index: " + index
				+ " waitForChallenge: " + waitForChallenge);

		if (index == waitForChallenge) {
			showQuestion();
			// Reset to -1 so later arrivals only fill the provider and do not redisplay.
			waitForChallenge = -1;
		}
	}

	private void showQuestion() {
		Log.d(TAG,
				"showQuestion -> currentQuestion: "
						+ quizProvider.getCurrentQuestion()
						+ " questions.size: " + quizProvider.getQuestionsSize());
		// The current question is 1-based, so it can be shown only when that many challenges are
		// held; e.g. question 3 with 2 held takes the else branch, sets waitForChallenge to 3 and
		// keeps the dialog up until the third challenge arrives.
		if (quizProvider.getCurrentQuestion() <= quizProvider.getQuestionsSize()) {
			// Runs on every display; a redisplay of the same question restores attempts
			// afterwards, and another challenge is requested.
			attemps = 1;
			PlantChallenge challenge;
			challenge = quizProvider.getChallenge(quizProvider
					.getCurrentQuestion() - 1);
			if (challenge == null)
				return;
			// Each display requests one more challenge, keeping the provider ahead of the player
			// until it holds the maximum.
			startLoadingQuestion();

			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);

			// game mode 0: choose the name for a picture
			if (quizProvider.getChoosenGameMode() == 0) {
				setQuestionView(getNameQuestionView(challenge, metrics));
				dismissProgress();
			} else {
				setQuestionView(getPictureQuestionView(challenge, metrics));
				dismissProgress();
			}
		} else {
			waitForChallenge = quizProvider.getCurrentQuestion();
			showProgress();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// showQuestion resets attemps to 1, so the count is saved and restored to keep used
		// retries across the redraw.
		int currentAttemps = attemps;
		showQuestion();
		attemps = currentAttemps;
	}

	/*
	 * displays question view
	 */
	private void setQuestionView(View questionView) {
		// The question views are reused; removing them first detaches the previous one, since
		// adding a view that still has a parent throws.
		questionHolder.removeAllViews();
		questionHolder.addView(questionView,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * inflates a question view with the chosen attributes according the the
	 * plantChallenge given as parameter
	 * 
	 */
	private View getNameQuestionView(final PlantChallenge plantChallenge,
			DisplayMetrics metrics) {

		((TextView) nameQuestionView.findViewById(R.id.questionHeader))
				.setText(getString(R.string.question) + " "
						+ quizProvider.getCurrentQuestion() + " "
						+ getString(R.string.of) + " "
						+ QuizProvider.getMaxquestioncount());

		((TextView) nameQuestionView.findViewById(R.id.questionView))
				.setText(R.string.choose_name_question);

		final MainPicture mainPicture = plantChallenge.getMainPicture();
		ImageViewBitmapDisplay iv = ((ImageViewBitmapDisplay) nameQuestionView
				.findViewById(R.id.imageView));

		// Empty unless the main picture is marked similar, in which case a localized notice is
		// passed along with the URL request.
		String similar = "";
		if (mainPicture.isSimilar())
			similar = getString(R.string.image_similar);

		// The image fills the width and half the screen height; the bitmap is requested 10 pixels
		// smaller each way, e.g. a 1080 by 1920 screen gives a 1080-wide, 960-high view and a
		// request of height 950, width 1070.
		int height = metrics.heightPixels / 2;
		int width = metrics.widthPixels;

		iv.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

		iv.updateBitmapDisplay(mainPicture.getBitmapUrl(height - 10,
				width - 10, similar));

		ImageButton zoom = (ImageButton) nameQuestionView
				.findViewById(R.id.zoom);
		// The zoom screen receives the picture serialized under MAIN_PICTURE.
		zoom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ZommableImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MAIN_PICTURE", mainPicture);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.zoom_in, 0);
			}
		});

		Button answer_1 = (Button) nameQuestionView
				.findViewById(R.id.answer1);

		// game mode 3 hides the translation of the plant names
		boolean translationHidden = (quizProvider.getChoosenGameMode() == 3);
		// Each plant name is a pair: element 0 goes on the first line, element 1 on the second
		// unless hidden. Up to four buttons are filled, and any button beyond the count is left as
		// the reused view last had it.
		int answerCount = plantChallenge.getPlantNames().size();

		if (answerCount > 0) {
			answer_1.setText((plantChallenge.getPlantNames().get(0))[0] + "\n"
					+ ((translationHidden) ? "" : plantChallenge
							.getPlantNames().get(0)[1]));
			answer_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setAnswer(0);
				}
			});
		}

		if (answerCount > 1) {
			Button answer_2 = (Button) nameQuestionView
					.findViewById(R.id.answer2);
			answer_2.setText((plantChallenge.getPlantNames().get(1))[0] + "\n"
					+ ((translationHidden) ? "" : plantChallenge
							.getPlantNames().get(1)[1]));
			answer_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setAnswer(1);
				}
			});
		}

		if (answerCount > 2) {
			Button answer_3 = (Button) nameQuestionView
					.findViewById(R.id.answer3);
			answer_3.setText((plantChallenge.getPlantNames().get(2))[0] + "\n"
					+ ((translationHidden) ? "" : plantChallenge
							.getPlantNames().get(2)[1]));
			answer_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setAnswer(2);
				}
			});
		}

		if (answerCount > 3) {
			Button answer_4 = (Button) nameQuestionView
					.findViewById(R.id.answer4);
			answer_4.setText((plantChallenge.getPlantNames().get(3))[0] + "\n"
					+ ((translationHidden) ? "" : plantChallenge
							.getPlantNames().get(3)[1]));
			answer_4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setAnswer(3);
				}
			});
		}

		return nameQuestionView;
	}

	/*
	 * creates a picture question according to the given data
	 */
	private View getPictureQuestionView(final PlantChallenge plantChallenge,
			DisplayMetrics metrics) {
		((TextView) pictureQuestionView.findViewById(R.id.questionHeader))
				.setText(getString(R.string.question) + " "
						+ quizProvider.getCurrentQuestion() + " "
						+ getString(R.string.of) + " "
						+ QuizProvider.getMaxquestioncount());

		boolean translationHidden = quizProvider.getChoosenGameMode() == 3;

		((TextView) pictureQuestionView.findViewById(R.id.questionView))
				.setText(R.string.choose_picture_question);

		((TextView) pictureQuestionView.findViewById(R.id.plantNameView))
				.setText((plantChallenge.getNameBotanic()) + "\n"
						+ ((translationHidden) ? "" : plantChallenge
								.getNameTranslation()));

		Gallery gallery = (Gallery) pictureQuestionView
				.findViewById(R.id.gallery);

		List<String> items = new ArrayList<String>();

		// Gallery images use half the screen height and three quarters of its width, e.g. 1080
		// wide gives 810; the full screen size also goes to the adapter.
		int height = metrics.heightPixels / 2;
		int width = (int) (metrics.widthPixels * .75);

		for (PictureItem p : plantChallenge.getPictures()) {
			items.add(p.getUrlStage(height, width, ""));
		}

		GalleryAdapter adapter = new GalleryAdapter(getActivity(), items,
				height, width, metrics.heightPixels, metrics.widthPixels);

		gallery.setAdapter(adapter);

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The gallery position is the answer index; an IndexOutOfBoundsException from it
				// is caught and printed.
				try {
					setAnswer(position);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		});

		return pictureQuestionView;
	}

	/**
	 * sets the answer for the current question. Depending on the severity a
	 * wrong answer may be retried a limited number of times.
	 * 
	 */
	private void setAnswer(final int index) {

		Log.d(TAG, "choosen answer: " + index);
		// Correctness is checked before the retry logic, so a wrong tap at severity 1 or 2 uses up
		// a retry.
		boolean isAnswerCorrect = quizProvider.isAnswerCorrect(index);

		Log.d(TAG, "setAnswer -> istAnswerCorrect? " + isAnswerCorrect);

		// Severity 1 allows three tries: attemps goes 1 to 2 (2 left shown), then 2 to 3 (1 left),
		// and a third wrong answer falls through and is recorded wrong with attemps 3. Severity 2
		// allows two tries; any other severity records the first answer.
		if (!isAnswerCorrect && quizProvider.getChoosenServerity() == 1
				&& attemps < 3) {
			attemps++;
			String text = getString(R.string.wrong_answer) + " ";
			text += getString(R.string.still) + " " + (4 - attemps) + " "
					+ getString(R.string.attempts);
			Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
			return;
		} else if (!isAnswerCorrect && quizProvider.getChoosenServerity() == 2
				&& attemps < 2) {
			attemps++;
			String text = getString(R.string.wrong_answer) + " ";
			text += getString(R.string.still) + " " + (3 - attemps) + " "
					+ getString(R.string.attempts);
			Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
			return;
		}

		// The answer is stored with the number of tries it took, then its correctness.
		quizProvider.addAnswer(index, attemps);
		quizProvider.addIsAnswerCorrect(isAnswerCorrect);

		Log.d(TAG, "Answers: " + quizProvider.getAnswers());
		Log.d(TAG, "Questions: " + quizProvider.getQuestions());

		// nextQuestion advances the provider; showQuestion then displays that question or waits
		// for it to load.
		boolean hasNext = quizProvider.nextQuestion();
		Log.d(TAG, "next question? : " + hasNext);
		if (hasNext) {
			Log.d(TAG, "Show next Question");
			showQuestion();
		} else {
			Log.d(TAG, "Quiz end. Show Quiz result.");
			quizDone = true;
			((MainActivity) getActivity()).showQuizResult(quizProvider);
		}
	}

	public boolean isQuizDone() {
		return quizDone;
	}

	@Override
	public void onLoadFailed() {
		// Both failure paths close the dialog, return MainActivity to its home screen and then
		// show a notice.
		dismissProgress();
		((MainActivity) getActivity()).backHome();
		PopUps.showLoadingInterrupted(getActivity());
	}

	@Override
	public void onConnectionLost() {
		dismissProgress();
		((MainActivity) getActivity()).backHome();
		Dialogs.showConnectionLostDialog(getActivity());
	}

	/**
	 * Runs the fetch through AbstractTask with the WEBSERVICE preferences; results come back to
	 * this fragment's LoadListener methods.
	 */
	private class GetPlantChallenge extends AbstractTask<PlantChallenge> {
		private String TAG = "GetPlantChallenge";

		public GetPlantChallenge(SharedPreferences prefs,
				LoadListener<PlantChallenge> listener, Context context) {
			super(prefs, listener, context);

		}

		@Override
		protected String getTag() {
			return TAG;
		}

		@Override
		protected PlantChallenge getModel() throws IOException,
				XmlPullParserException {
			System.out.println("trying to load quiz data..");
			PlantChallenge challenge = null;

			// a challenge is only accepted with 4 pictures and a botanic name
			boolean isOk = false;
			// Two attempts whose exceptions are swallowed; a challenge passes only with exactly 4
			// pictures and a non-empty botanic name.
			for (int i = 0; i < 2 && !isOk; i++) {
				try {
					challenge = getWebservice().getPlantChallenge(4,
							quizProvider.getChoosenServerity());
					if (challenge.getPictures().size() == 4)
						isOk = true;
					else
						isOk = false;
					if (isOk) {
						for (int j = 0; j < 4; j++) {
							if (challenge.getNameBotanic() == null
									|| "".equals(challenge.getNameBotanic()))
								isOk = false;
						}
					}
				} catch (Exception e) {
					isOk = false;
				}
				if (!isOk)
					System.err.println("failed! retrying to load quiz data..");
				else
					System.out.println("quiz data successfully loaded");
			}

			// If neither attempt passed, a third request is returned without checks, and any
			// exception it throws propagates to AbstractTask.
			if (!isOk)
				challenge = getWebservice().getPlantChallenge(4,
						quizProvider.getChoosenServerity());

			return challenge;
		}
	}

	/**
	 * Reports true to AbsFragment so the image background is used.
	 */
	@Override
	protected boolean useImageAsBackground() {
		return true;
	}

}
