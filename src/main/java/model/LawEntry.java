package model;

/** A row of a law list: its title and the content file it opens. */
public class LawEntry {

    private final String title;
    private final String contentUrl;

    /**
     * Both values are stored as given, with no check for null or empty.
     */
    public LawEntry(String title, String contentUrl) {
        this.title = title;
        this.contentUrl = contentUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
