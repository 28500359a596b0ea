package model;

/**
 * One place of the tourist book, as TravelDbHelper keeps it: its files lie in the asset folder
 * tourist/&lt;folderName&gt;/ (the content page fileName and the grid's thumbnail).
 */
public class TravelItem {
    private String folderName;
    private String fileName;
    private String name;
    private String thumbnail;

    /**
     * The order is folder, file, name, thumbnail. TouristMainActivity fills them from cursor
     * columns 1, 3, 2 and 8.
     */
    public TravelItem(String folderName, String fileName, String name, String thumbnail) {
        this.folderName = folderName;
        this.fileName = fileName;
        this.name = name;
        this.thumbnail = thumbnail;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
