package progress;

/**
 * Stored status of a course; value is what the preferences hold.
 */
public enum ProgressStatus {
    /**
     * getStatus also gives CourseLocked for unset or unknown values.
     */
    CourseLocked(0),
    CourseUnlocked(10),
    CourseInProgress(100),
    CourseCompleted(1000),
    QuizCompleted(2000),
    QuizValidated(3000);

    public final int value;

    ProgressStatus(int value) {
        this.value = value;
    }
}
