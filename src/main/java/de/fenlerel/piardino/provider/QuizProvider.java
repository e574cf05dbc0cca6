/*
 * Holds the state of one plant quiz: severity, game mode (name or picture), the list of
 * challenges, each answer with its attempt count, per-question correctness, and the score. The
 * caller adds challenges, checks each pick with isAnswerCorrect against the current question, and
 * records the result with addAnswer and addIsAnswerCorrect. It then advances with nextQuestion and
 * calls calcPoints once at the end. currentQuestion counts from 1, while every list is indexed
 * from 0. The class implements Serializable, so a quiz can be written with object streams.
 */
package de.fenlerel.piardino.provider;

import android.util.Log;

import de.fenlerel.webservice.model.PictureItem;
import de.fenlerel.webservice.model.PlantChallenge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuizProvider implements Serializable {
	
	
	private static final long serialVersionUID = 1166899602547589409L;
	private static final String TAG = "QUIZ_PROIDER";
	public static final String SEVERITY = "SEVERITY";
	public static final int EASY_MODE = 1;
	public static final int MIDDLE_MODE = 2;
	public static final int DIFFICULT_MODE = 3;
	public static final String GAME_MODE = "GAME_MODE";
	public static final int NAME_MODE = 0;
	public static final int PICTURE_MODE = 1;
	/**
	 * Severity 1 to 3, used both as the score multiplier and in the maximum score.
	 */
	private int choosenServerity;
	/**
	 * Counts from 1 up to maxQuestionCount, so the current challenge sits at index currentQuestion
	 * - 1.
	 */
	private int currentQuestion;
	private List<PlantChallenge> questions;
	private int choosenGameMode;
	private List<Integer> answers;
	/**
	 * Runs parallel to answers and correctAnswer. calcPoints reads attempts at the same position
	 * as correctAnswer, so both lists must be filled in the same order.
	 */
	private List<Integer> attempts;
	private List<Boolean> correctAnswer;
	private static final int pointsPerQuestion = 5;
	private static final int maxQuestionCount = 10;
	private int points;
	private int avialablePonts;
	private String name;
	
	public QuizProvider(int severity, int mode){
		choosenGameMode = mode;
		choosenServerity = severity;
		currentQuestion = 1;
		answers = new ArrayList<Integer>();
		attempts = new ArrayList<Integer>();
		questions = new ArrayList<PlantChallenge>();
		correctAnswer = new ArrayList<Boolean>();
		// The maximum score is 10 questions × 5 points × severity. For example, DIFFICULT_MODE (3)
		// gives 150.
		avialablePonts = (maxQuestionCount * pointsPerQuestion) *choosenServerity;
		Log.d(TAG, "Create new QuizProvider. Serverity: "+choosenServerity + " Mode: "+ choosenGameMode );
	}
	
	public int getChoosenServerity(){
		return choosenServerity;
	}
	
	public int getChoosenGameMode(){
		return choosenGameMode;
	}
	
	public int getCurrentQuestion(){
		return currentQuestion;
	}
	
	public void addAnswer(int answerId, int countAttempts){
		// Answers after the tenth are dropped, and answers and attempts always grow together.
		if(answers.size() < getMaxquestioncount()){
			answers.add(answerId);
			attempts.add(countAttempts);
		}
	}
	
	/**
	 * choosenAnswerId is an index into the current challenge's plant-name list in name mode, or
	 * into its picture list in picture mode. Returns false when no challenge exists at the current
	 * position.
	 */
	public boolean isAnswerCorrect(int choosenAnswerId){
		int quest = getCurrentQuestion();
		PlantChallenge challenge = getChallenge(quest - 1 );
		
		String choosenAnswer = "";
		String corAnsw = "";
		
		if(challenge == null){
			return false;
		}
		if(choosenGameMode == QuizProvider.getNameMode()){
			 // The correct name is the translated name, or the botanic name when the translation
			 // is null or empty.
			 corAnsw = challenge.getNameTranslation();
			if(corAnsw == null || corAnsw.length() == 0){
				corAnsw = challenge.getNameBotanic();
			}
			
			 // Each option is a name array. Element 1 is tried first and element 0 is the
			 // fallback, mirroring the fallback used for the correct answer.
			 choosenAnswer = challenge.getPlantNames().get(choosenAnswerId)[1];
			if(choosenAnswer == null || choosenAnswer.length() == 0){
				 choosenAnswer = challenge.getPlantNames().get(choosenAnswerId)[0];
			}
		}else{
			 // In picture mode the main picture's id and the chosen picture's id are compared as
			 // strings.
			 corAnsw = ""+challenge.getMainPicture().getId();
			 choosenAnswer = "" +challenge.getPictures().get(choosenAnswerId).getId();
		}
		Log.d(TAG, "choosenAnswer: "+ choosenAnswer);
		Log.d(TAG, "correctAnswer: "+ corAnsw);
		// A compareTo result of 0 means an exact, case-sensitive match.
		if(corAnsw.compareTo(choosenAnswer) == 0){
			return true;
		}
		return false;
	}
	
	public void addIsAnswerCorrect(boolean answer){
		correctAnswer.add(answer);
	}
	
	public List<Integer> getAnswers(){
		return answers;
	}
	
	public boolean getIsAnswerCorrect(int position){
		return correctAnswer.get(position);
	}
	
	public int addChallenge(PlantChallenge challenge){
		questions.add(challenge);
		// indexOf returns the first equal element, so adding an equal challenge again returns the
		// earlier index.
		return questions.indexOf(challenge);
	}
	
	public  PlantChallenge getChallenge(int pos){
		if(questions.size() > pos){
			return questions.get(pos);
		}
		return null;
	}
	
	public List<PlantChallenge> getQuestions(){
		return questions;
	}
	
	public int getQuestionsSize(){
		return questions.size();
	}
	
	public boolean nextQuestion(){
		// Returns false once the tenth question is reached, which the caller can use to end the
		// quiz.
		if(currentQuestion < getMaxquestioncount()){
			currentQuestion++;
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Adds to points without resetting them, so run it once per quiz. Each correct answer earns 5
	 * × severity minus the extra attempts: severity 2 with 3 attempts gives 10 - 2 = 8. Wrong
	 * answers add nothing.
	 */
	public void calcPoints(){
		int position = 0;
		for(Boolean b : correctAnswer){
			if(b){
				points += pointsPerQuestion * choosenServerity;
				points -= (attempts.get(position) - 1);
			}
			position++;
		}
	}
	
	public int getAvailablePoints(){
		return avialablePonts;
	}
	
	public int getCountCorrectAnswers(){
		int counter = 0;
		for (Boolean answer : correctAnswer) {
			if (answer) {
				counter++;
			}
		}
		return counter;
	}
	
	public int getPoints(){
		return points;
	}

	public static String getTag() {
		return TAG;
	}

	public static int getNameMode() {
		return NAME_MODE;
	}

	public static int getPictureMode() {
		return PICTURE_MODE;
	}
	
	public static String getGameMode() {
		return GAME_MODE;
	}

	public static String getSeverity() {
		return SEVERITY;
	}

	public static int getEasyMode() {
		return EASY_MODE;
	}

	public static int getMiddleMode() {
		return MIDDLE_MODE;
	}

	public static int getDifficultMode() {
		return DIFFICULT_MODE;
	}

	public static int getMaxquestioncount() {
		return maxQuestionCount;
	}

	public void setName(String name) {
		System.out.println("Name " +name );
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
