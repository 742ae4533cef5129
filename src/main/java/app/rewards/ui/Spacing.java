package app.rewards.ui;

public final class Spacing implements v0.k_2 {
    public final float size;

    public Spacing(float size) {
        this.size = size;
    }
}
