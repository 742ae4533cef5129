package strings;

public final class Strings {
    private Strings() {
    }

    /** Appends both parts to the builder and returns its whole text. */
    public static String concat(final StringBuilder builder, final String first, final String second) {
        // The builder keeps both parts, so later calls add to this text.
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
