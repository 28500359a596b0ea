package model;

/** A chapter: child flag "0" opens its content, else menu type "-1" opens menu 0 and others menu 1. */
public class LawChapterItem extends LawEntry {

    private final String childFlag;
    private final String menuType;
    private final String lawId;
    private final String chapterId;

    /**
     * The flags stay strings as read, so the class comment's rule matches the exact texts "0" and
     * "-1".
     */
    public LawChapterItem(String title, String childFlag, String menuType, String contentUrl, String lawId,
            String chapterId) {
        // Title and content address are kept by LawEntry.
        super(title, contentUrl);
        this.childFlag = childFlag;
        this.menuType = menuType;
        this.lawId = lawId;
        this.chapterId = chapterId;
    }

    public String getChildFlag() {
        return childFlag;
    }

    public String getMenuType() {
        return menuType;
    }

    public String getLawId() {
        return lawId;
    }

    public String getChapterId() {
        return chapterId;
    }
}
