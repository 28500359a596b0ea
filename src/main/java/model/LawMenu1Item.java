package model;

/** An entry of menu 1; its id (IDNC1) is the parent of the menu 2 entries. */
public class LawMenu1Item extends LawEntry {

    private final String childFlag;
    private final String lawId;
    private final String chapterId;
    private final String idNc1;

    /**
     * All values are kept as the strings given. lawId and chapterId place the entry, and idNc1 is
     * the parent key of its menu 2 entries.
     */
    public LawMenu1Item(String title, String childFlag, String contentUrl, String lawId, String chapterId,
            String idNc1) {
        super(title, contentUrl);
        this.childFlag = childFlag;
        this.lawId = lawId;
        this.chapterId = chapterId;
        this.idNc1 = idNc1;
    }

    public String getChildFlag() {
        return childFlag;
    }

    public String getLawId() {
        return lawId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getIdNc1() {
        return idNc1;
    }
}
