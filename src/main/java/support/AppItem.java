package support;

/**
 * One similar app: icon asset, name and description.
 */
public final class AppItem {
    public final String assetPath;
    public final String name;
    public final String description;

    /**
     * Fields are set once; assetPath also keys the store package in AppClickListener.
     */
    public AppItem(String assetPath, String name, String description) {
        this.assetPath = assetPath;
        this.name = name;
        this.description = description;
    }
}
