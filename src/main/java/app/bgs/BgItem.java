package app.bgs;

/**
 * One background pack of the server's list: id, folder path, name, number of backgrounds, price
 * in Ruby and the subscription field, each as the list gives it.
 */
public class BgItem {
    private final String id;
    private final String path;
    private final String name;
    private final String total;
    private final String cost;
    private final String subs;

    public BgItem(String id, String path, String name, String total, String cost, String subs) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.total = total;
        this.cost = cost;
        this.subs = subs;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getTotal() {
        return Integer.parseInt(total);
    }

    public int getPrice() {
        return Integer.parseInt(cost);
    }
}
