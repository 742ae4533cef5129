package app.quiz.ui;

import layout.LayoutBuilder;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnevan.clb.R;
import com.welnevan.clb.quiz.QuizActivity;

import dialogs.DialogUtils;
import ui.ViewUpdater;
import pages.AnalyticsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class QuizController {
    /**
     * Holds state, content and task for current quiz.
     */
    public final CourseQuiz quiz;

    /**
     * Solution entry of the current page.
     */
    public AnswerIndex currentQuestion;
    /** Index of current question 0..n. */
    public int questionIndex = 0;
    /** Count reported together with the total by getScore(). */
    public int goodAnswersCount = 0;

    public boolean firstTry = true;

    /**
     * Activity showing the quiz.
     */
    public final QuizActivity activity;

    /**
     * A course id of -1 is rejected before any parsing. Handlers are registered before parse so
     * every tag in quiz.xml is routed.
     */
    public QuizController(QuizActivity activity, String levelCategory, int levelId, int courseId) throws Exception {
        if (courseId == -1) {
            throw new Exception("Could not retrieve course index");
        }
        this.activity = activity;

        QuizState state = new QuizState(activity);
        Activity host = (Activity) state.activity;
        state.builder = new LayoutBuilder(host);
        state.addHandler("indication", new StepConsumer(state, StepConsumer.STEP_BULLET_TEXT));
        state.addHandler("question", new StepConsumer(state, StepConsumer.STEP_GROUP_ANSWER));
        state.addHandler("text", new StepConsumer(state, StepConsumer.STEP_ADD_TEXT));
        state.addHandler("answerText", new StepConsumer(state, StepConsumer.STEP_ANSWER_TEXT));
        state.addHandler("answerHint", new StepConsumer(state, StepConsumer.STEP_ANSWER_HINT));
        state.addHandler("solution", new StepConsumer(state, StepConsumer.STEP_KEY_ANSWER_INDEX));
        state.addHandler("fragment", new StepConsumer(state, StepConsumer.STEP_FRAGMENT));
        // Example: category "more", level 2, course 5 reads courses/3/2/5/quiz.xml; any other
        // category reads courses/2/5/quiz.xml.
        state.parse(host, (levelCategory.equals("more") ? "courses/3" : "courses") + "/" + levelId + '/' + courseId + "/quiz.xml");

        quiz = new CourseQuiz(levelCategory, levelId, courseId, state.quizList);
        // Fails if the file produced no pages, because page 0 must exist.
        currentQuestion = (AnswerIndex) quiz.getPage(questionIndex).extras.get(0);
        showQuestion();
        updateButtons(false);
    }

    // Actions

    public Pair<Integer, Integer> getScore() {
        // Returns goodAnswersCount, not questionIndex, paired with the page count.
        return new Pair<>(goodAnswersCount, quiz.pages.size());
    }

    /**
     * Update and check progress to enable/disable required buttons.
     * @param answered true if an answer was selected and can be saved
     */
    public void updateButtons(boolean answered) {
        // Exactly one of the three buttons is shown: choice-next before an answer, result after
        // answering the last page, next otherwise.
        boolean show = !answered;
        boolean result = answered && questionIndex == quiz.pages.size() - 1;
        boolean next = !show && !result;

        QuizActivity ui = activity;
        DialogUtils.setVisible(ui, R.id.q_button_next, next, false);
        DialogUtils.setVisible(ui, R.id.q_choice_next, show, false);
        DialogUtils.setVisible(ui, R.id.q_button_result, result, true);

        if (show) {
            View nextButton = ui.findViewById(R.id.q_choice_next);
            ui.runOnUiThread(new ViewUpdater(nextButton, 0));
        }
    }

    /**
     * Show new question.
     */
    public void showQuestion() {
        List page = quiz.getPage(questionIndex).views;

        // update title
        int index = questionIndex + 1;
        // The title shows a 1-based position, e.g. "3" of "10" for questionIndex 2.
        int count = quiz.pages.size();
        QuizActivity ui = activity;

        ui.showTitle(String.format(ui.getResources().getString(R.string.quiz_header),
                index, count));

        AnalyticsLogger.populate((ConstraintLayout) ui.findViewById(R.id.q_choice_layout), page);

        // scroll to top
        ((ScrollView) ui.findViewById(R.id.q_content)).scrollTo(0, 0);

        // find the first answer group in the page layout
        ViewGroup layout = (ConstraintLayout) ui.findViewById(R.id.q_choice_layout);
        int childCount = layout.getChildCount();
        RadioGroup group = null;
        // Only the first RadioGroup is wired; a page without one leaves the previous buttons and
        // texts in place.
        for (int i = 0; i < childCount; i++) {
            View child = layout.getChildAt(i);
            if (child instanceof RadioGroup) {
                group = (RadioGroup) child;
                break;
            }
        }
        if (group == null) {
            return;
        }

        group.setOnCheckedChangeListener(new ChoiceCheckListener(ui));

        ArrayList<RadioButton> buttons = ui.answerButtons;
        buttons.clear();

        HashMap<Integer, TextView> texts = ui.feedbackViews;
        texts.clear();

        int n = group.getChildCount();
        int item = -1;

        // Buttons and hints alternate in the group; each TextView is keyed by the index of the
        // RadioButton before it, and text before any button is skipped. Separators are plain Views
        // and are ignored.
        for (int i = 0; i < n; i++) {
            View v = group.getChildAt(i);

            if (v instanceof RadioButton) {
                item++;
                buttons.add((RadioButton) v);
            } else if (v instanceof TextView) {
                if (item != -1) {
                    texts.put(item, (TextView) v);
                }
            }
        }
    }
}
