/*
 * Reacts to any change of the checked answer in a question's radio group by queueing a ViewUpdater
 * with mode 2 on the q_choice_next button on the UI thread; QuizController queues mode 0 on that
 * button when a question opens.
 */
package app.quiz.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.welnevan.clb.R;
import com.welnevan.clb.quiz.QuizActivity;

import ui.ViewUpdater;

public final class ChoiceCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final QuizActivity activity;

    public ChoiceCheckListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        QuizActivity a = activity;
        View button = a.findViewById(R.id.q_choice_next);
        a.runOnUiThread(new ViewUpdater(button, 2));
    }
}
