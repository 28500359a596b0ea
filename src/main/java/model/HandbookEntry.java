package model;

/**
 * One handbook article row as HandbookDatabase reads it from HandbookTable.
 */
public class HandbookEntry {
    /**
     * Public fields with no checks; the ints stay zero and the strings null until filled.
     */
    public int _id;
    public int cat_id;
    public String sub_category_title;
    public String sub_category_sumary;
    public String content;
}
