package app.quiz.ui;

import layout.LayoutBuilder;

import content.PageGroup;
import parsing.ActivityState;
import parsing.MarkupState;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parse quiz.xml to show question and answer texts.
 */
public final class QuizState extends ActivityState {
    /** List of questions. */
    public final ArrayList<PageGroup<AnswerIndex>> quizList = new ArrayList<>();

    /** Answer option texts, from answerText tags */
    public ArrayList<String> questionTexts = new ArrayList<>();
    /** Formatting maps of the answer option texts */
    public ArrayList<HashMap<String, String>> questionMaps = new ArrayList<>();
    /** Answer hint texts, from answerHint tags */
    public ArrayList<String> answerTexts = new ArrayList<>();
    /** Formatting maps of the answer hint texts */
    public ArrayList<HashMap<String, String>> answerMaps = new ArrayList<>();
    /**
     * Correct answer index, from <solution> tag.
     */
    public int correctAnswer = -1;

    // UI states

    /**
     * Layout builder for current View objects being constructed.
     */
    public LayoutBuilder builder;

    /**
     * A helper class for formatting text
     */
    public final MarkupState formatter;

    /**
     * The formatter holds pending fragment formatting until the next text callback consumes it.
     */
    public QuizState(Activity a) {
        super(a);
        formatter = new MarkupState();
    }
}
