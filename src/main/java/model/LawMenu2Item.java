package model;

/** An entry of menu 2; it always opens its content. */
public class LawMenu2Item extends LawEntry {

    /**
     * Only the title and content address reach LawEntry; the entry just opens its content.
     */
    public LawMenu2Item(String id, String title, String contentUrl) {
        super(title, contentUrl);
    }
}
