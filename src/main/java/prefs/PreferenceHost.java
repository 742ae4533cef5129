package prefs;

/**
 * Something that shows preferences; CourseController pairs one with the PreferenceGroup it shows.
 */
public interface PreferenceHost {
}
