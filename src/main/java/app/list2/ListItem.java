/*
 * Immutable row data set once in the constructor: rank and depth pick ItemAdapter's view type and
 * styling, and title supplies the row text.
 */
package app.list2;

public class ListItem {
    private final int rank;
    private final int depth;
    private final String title;
    private final String summary;
    public ListItem(int rank, int depth, String title, String summary) {
        this.rank = rank;
        this.depth = depth;
        this.title = title;
        this.summary = summary;
    }

    public int getRank() {
        return rank;
    }

    public int getDepth() {
        return depth;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
