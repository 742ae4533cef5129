package app.quiz.ui;

public final class AnswerIndex {
    /**
     * Index of the correct answer, read from the solution tag.
     */
    public final int correctAnswer;

    /**
     * The index may be -1 when the page had no solution tag.
     */
    public AnswerIndex(int correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
}
