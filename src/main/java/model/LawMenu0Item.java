package model;

/** An entry of menu 0; its id is the parent of the menu 0_1 entries. */
public class LawMenu0Item extends LawEntry {

    private final String childFlag;
    private final String id;

    /**
     * All fields are final; LawEntry keeps the title and content address.
     */
    public LawMenu0Item(String title, String childFlag, String contentUrl, String id, String lawId) {
        super(title, contentUrl);
        this.childFlag = childFlag;
        this.id = id;
    }

    public String getChildFlag() {
        return childFlag;
    }

    public String getId() {
        return id;
    }
}
