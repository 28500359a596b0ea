package model;

/** One quote or SMS text of a gift-box page. */
public class QuoteItem {
    /**
     * Both fields start unset, id at 0 and content at null, until the setters run.
     */
    private int id;
    private String content;

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
