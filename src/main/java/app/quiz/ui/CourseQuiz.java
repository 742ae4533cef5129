package app.quiz.ui;

import content.CoursePages;
import content.PageGroup;

import java.util.ArrayList;

/**
 * Pages carry one AnswerIndex each as their answers list.
 */
public final class CourseQuiz extends CoursePages {
    /** Course type; "more" selects the courses/3 folder. */
    public final String type;
    /** Course index. */
    public final int index;
    /** Unit index within the course. */
    public final int unit;

    public CourseQuiz(String type, int index, int unit, ArrayList<PageGroup<AnswerIndex>> content) {
        super(content);
        this.type = type;
        this.index = index;
        this.unit = unit;
    }
}
