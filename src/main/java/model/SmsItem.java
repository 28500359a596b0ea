package model;

/** One SMS category of the drawer: its title, the link (table) its texts are asked by, its icon. */
public class SmsItem {
    private String title;
    /**
     * link is the value SmsRequest appends to its address as the category's query value.
     */
    private String link;
    private String icon;
    /**
     * Starts false; it marks the category chosen in the drawer.
     */
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
