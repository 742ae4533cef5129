/*
 * Turns each tag text parsed from quiz.xml into views or pending answer data on a shared
 * QuizState, with one instance per tag kind chosen by step. The answerText, answerHint and
 * solution tags only collect data; a question tag then builds the radio group from the collected
 * lists, stores the finished page with its solution and resets the builder and lists. A fragment
 * tag primes the formatter, whose pending text and attributes then replace the plain text of the
 * next indication, text, answerText or answerHint tag that finds it active. The option and hint
 * lists are matched by position.
 */
package app.quiz.ui;

import layout.LayoutBuilder;
import layout.StateHolder;
import parsing.MarkupState;
import dialogs.DialogUtils;
import content.PageGroup;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welnevan.clb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * Handle parsed data from current quiz.
 */
public final class StepConsumer implements Consumer<String> {
    /** States used to parse quiz content. */
    public final QuizState state;
    /**
     * Picks the branch of accept; 0 to 5 match the STEP constants and any other value is handled
     * as a fragment tag.
     */
    public final int step;

    /** Callback for an indication tag; adds a text. */
    static final int STEP_BULLET_TEXT = 0;
    /** Callback on a new <question> tag parsed; builds the answer group and stores the page. */
    static final int STEP_GROUP_ANSWER = 1;
    /** Callback to add a text */
    static final int STEP_ADD_TEXT = 2;
    /** Callback for a new answer option; may contain formatted text */
    static final int STEP_ANSWER_TEXT = 3;
    /** Callback to parse a new answer hint. */
    static final int STEP_ANSWER_HINT = 4;
    /** Callback to parse correct answer index. */
    static final int STEP_KEY_ANSWER_INDEX = 5;
    /** Callback for a fragment tag; passed to the text formatter. */
    static final int STEP_FRAGMENT = 6;

    public StepConsumer(QuizState state, int step) {
        this.step = step;
        this.state = state;
    }

    @Override
    public void accept(String text) {
        QuizState state;
        switch (step) {
            case STEP_BULLET_TEXT: {
                state = this.state;
                text = text.trim();
                HashMap<String, String> map = null;
                MarkupState formatter = state.formatter;
                // When the formatter is active, its formatted text replaces the raw tag text and
                // its attributes become the formatting map; otherwise the map stays null and the
                // plain trimmed text is used.
                if (formatter.active) {
                    text = ((String) formatter.text).trim();
                    map = (HashMap<String, String>) formatter.attributes;
                    // consume the pending formatting
                    formatter.clear();
                }
                // Indications are italic, sized from textSizes by the user's text size index.
                state.builder.addText(text,
                        DialogUtils.textSizes[DialogUtils.getTextSizeIndex((Activity) state.activity)],
                        Typeface.ITALIC, -1, View.TEXT_ALIGNMENT_GRAVITY, map);
                break;
            }
            case STEP_GROUP_ANSWER: {
                state = this.state;
                LayoutBuilder builder = state.builder;
                ArrayList<String> questions = state.questionTexts;
                ArrayList<HashMap<String, String>> questionMaps = state.questionMaps;
                Activity a = (Activity) state.activity;
                // Option and hint sizes come from separate tables, both indexed by the same text
                // size setting.
                int rbConst = DialogUtils.answerSizes[DialogUtils.getTextSizeIndex(a)];
                ArrayList<String> answers = state.answerTexts;
                ArrayList<HashMap<String, String>> answerMaps = state.answerMaps;
                int alConst = DialogUtils.hintSizes[DialogUtils.getTextSizeIndex(a)];

                ViewGroup group = new RadioGroup((Activity) builder.activity);

                // Each option j adds a RadioButton followed by its hint TextView, and
                // QuizController maps each hint to the button before it. Example: three options
                // give button, hint, separator, button, hint, separator, button, hint, eight
                // children.
                for (int j = 0; j < questions.size(); j++) {
                    RadioButton btn = new RadioButton((Activity) builder.activity);
                    String q = questions.get(j);
                    HashMap<String, String> qm = questionMaps.get(j);

                    btn.setButtonTintList(ColorStateList.valueOf(((Activity) builder.activity).getResources()
                            .getColor(android.R.color.tab_indicator_text, null)));
                    builder.applyText(btn, q, rbConst, -1,
                            android.R.color.tab_indicator_text, View.TEXT_ALIGNMENT_CENTER, true, qm);
                    btn.setPadding(30, 30, 0, 30);
                    group.addView(btn);

                    // answers.get(j) throws IndexOutOfBoundsException when fewer hints than
                    // options were parsed; surplus hints are not shown.
                    String a_ = answers.get(j);
                    HashMap<String, String> am = answerMaps.get(j);
                    TextView text_ = new TextView((Activity) builder.activity);

                    builder.applyText(text_, a_, alConst, -1, -1, View.TEXT_ALIGNMENT_CENTER, false, am);
                    text_.setPadding(0, 30, 0, 30);
                    group.addView(text_);

                    // add separator between answers (not after last)
                    if (j < questions.size() - 1) {
                        // With n options, n minus 1 separators of at least 5 pixels are added.
                        View separator = new View((Activity) builder.activity);
                        separator.setBackgroundColor(
                                ((Activity) builder.activity).getResources().getColor(R.color.color_light, null));
                        separator.setMinimumHeight(5);
                        group.addView(separator);
                    }
                }

                // The group takes 30 pixels of margin on each side, fills the width and wraps its
                // height.
                builder.addView(group, 30, 30, 30, 30, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                builder.addSpacing(300);

                // store the finished page with its solution index
                ArrayList<AnswerIndex> answerIndex = new ArrayList<>();
                // correctAnswer is not reset after a page, so a question with no solution tag of
                // its own keeps the previous page's index, or -1 for the first page.
                answerIndex.add(new AnswerIndex(state.correctAnswer));
                // The page holds every view added since the previous question tag, with the
                // solution as its only extra; QuizController reads extras.get(0) as the
                // AnswerIndex.
                state.quizList.add(new PageGroup<>((List) state.builder.views,
                        null, answerIndex));
                // A new builder and new lists make the next question start with no views, options
                // or hints.
                state.builder = new LayoutBuilder(a); // reset for new items

                state.questionTexts = new ArrayList<>();
                state.answerTexts = new ArrayList<>();
                state.questionMaps = new ArrayList<>();
                state.answerMaps = new ArrayList<>();
                break;
            }
            case STEP_ADD_TEXT: {
                state = this.state;
                text = text.trim();
                HashMap<String, String> map = null;
                MarkupState formatter = state.formatter;
                if (formatter.active) {
                    text = ((String) formatter.text).trim();
                    map = (HashMap<String, String>) formatter.attributes;
                    // consume the pending formatting
                    formatter.clear();
                }
                // Plain text tags are bold, unlike the italic indications.
                state.builder.addText(text,
                        DialogUtils.textSizes[DialogUtils.getTextSizeIndex((Activity) state.activity)],
                        Typeface.BOLD, -1, View.TEXT_ALIGNMENT_GRAVITY, map);
                break;
            }
            case STEP_ANSWER_TEXT: {
                state = this.state;
                text = text.trim();
                HashMap<String, String> map = null;
                MarkupState formatter = state.formatter;
                if (formatter.active) {
                    text = ((String) formatter.text).trim();
                    map = (HashMap<String, String>) formatter.attributes;
                    // consume the pending formatting
                    formatter.clear();
                    // A map, possibly null, is added for each option so questionMaps stays aligned
                    // by index with questionTexts.
                    state.questionMaps.add(map);
                } else {
                    state.questionMaps.add(null);
                }
                state.questionTexts.add(text);
                break;
            }
            case STEP_ANSWER_HINT: {
                state = this.state;
                text = text.trim();
                HashMap<String, String> map = null;
                MarkupState formatter = state.formatter;
                if (formatter.active) {
                    text = ((String) formatter.text).trim();
                    map = (HashMap<String, String>) formatter.attributes;
                    // consume the pending formatting
                    formatter.clear();
                    // Same alignment rule for hints: answerMaps gets one entry, null or not, per
                    // answerTexts entry.
                    state.answerMaps.add(map);
                } else {
                    state.answerMaps.add(null);
                }
                state.answerTexts.add(text);
                break;
            }
            case STEP_KEY_ANSWER_INDEX: {
                state = this.state;
                // Trimmed like the other tags; throws NumberFormatException on non-numeric text.
                state.correctAnswer = Integer.parseInt(text.trim());
                break;
            }
            // The fragment text is passed untrimmed, together with the holder's values map and the
            // activity.
            default: { // fragment tag: hand it to the text formatter
                state = this.state;
                HashMap<String, String> stringStringHashMap =
                        (HashMap<String, String>) ((StateHolder) state.holder).values;
                state.formatter.prepare((Activity) state.activity, stringStringHashMap, text);
                break;
            }
        }
    }
}
