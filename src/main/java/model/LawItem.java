package model;

/** A book on the law shelf; id and name stay null for a cover shown before the DB is there. */
public class LawItem {

    private final String id;
    private final String name;
    private final int coverRes;

    public LawItem(String id, String name, int coverRes) {
        this.id = id;
        this.name = name;
        this.coverRes = coverRes;
    }

    /**
     * For a cover shown alone; getId and getName then return null, so callers must check before
     * using them.
     */
    public LawItem(int coverRes) {
        this(null, null, coverRes);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCoverRes() {
        return coverRes;
    }
}
