package app.quiz.ui;

import content.CoursePages;
import content.PageGroup;

import java.util.ArrayList;

/**
 * Pages carry one AnswerIndex each as their answers list.
 */
public final class CourseQuiz extends CoursePages {
    /** Level category; "more" selects the courses/3 folder. */
    public final String levelCategory;
    /** Level index. */
    public final int levelId;
    /** Course index within the level. */
    public final int courseId;

    public CourseQuiz(String levelCategory, int levelId, int courseId, ArrayList<PageGroup<AnswerIndex>> content) {
        super(content);
        this.levelCategory = levelCategory;
        this.levelId = levelId;
        this.courseId = courseId;
    }
}
