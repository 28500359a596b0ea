package model;

/** An entry of menu 0_1; it always opens its content. */
public class LawMenu0_1Item extends LawEntry {

    /**
     * Keeps only a title and a content address, so there is no deeper menu.
     */
    public LawMenu0_1Item(String title, String contentUrl) {
        super(title, contentUrl);
    }
}
