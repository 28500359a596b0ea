package app.info;

/**
 * One partner app of the install lists: what the server lists for it, where its icon is (the
 * server's URL until the icon is downloaded, then the local file) and how far the user got.
 */
public class AppInfo {
    private String id;
    private String name;
    private String packageName;
    private String iconUrl;
    private String iconKey;
    private String link;
    private String ruby;
    private String status;
    private String date;
    private String web;
    private boolean rewarded;
    private boolean clicked;

    public String getId() { return id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }

    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public void setIconKey(String iconKey) { this.iconKey = iconKey; }

    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }

    public String getRuby() { return ruby; }
    public void setRuby(String ruby) { this.ruby = ruby; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public void setDate(String date) { this.date = date; }

    public void setWeb(String web) { this.web = web; }

    public boolean isRewarded() { return rewarded; }

    public void markClicked() { clicked = true; }
}
