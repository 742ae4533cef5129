package app.pager;

public interface PageListener {
    /**
     * Receives the page number of each reported page change.
     */
    void onPageChanged(int page);
}
