package model;

/**
 * One customs article with its category, as CustomsDatabase reads it.
 */
public class CustomEntry {
    /**
     * Public mutable fields; the strings stay null and id stays 0 until a reader fills them.
     */
    public int id;
    public String category_desc;
    public String custom_desc;
}
