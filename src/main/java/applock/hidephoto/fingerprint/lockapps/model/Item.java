/*
 * Holds one file or folder entry with its icon resource, name, file count, path, timestamp,
 * selection flag and video flag. Items sort newest first through compareTo, and toString gives the
 * path.
 */
package applock.hidephoto.fingerprint.lockapps.model;

public class Item implements Comparable<Item>{
    /**
     * Prefix that the constructor puts in front of the id to build nameDecode for entries whose
     * isDir is 0.
     */
    public static final String PREFIX_VIDEO_FILE = ".valv.v.1-";

    private int imgResId;
    /**
     * Kept as an int rather than a boolean; the constructor treats 0 differently from every other
     * value.
     */
    private int isDir;
    private long lastTime;
    private int numberFile;
    private String nameFile;
    private String nameDecode;
    private String path;
    private String uriString;
    private String pathDecode;
    private boolean selected;
    private int id;
    private boolean isVideo;
    /**
     * Sorts by lastTime, newest first. If this item has 5 and value has 9, the result is 1, so
     * this item sorts after the newer one. Equal times give 0.
     */
    @Override
    public int compareTo(Item value) {
        if (value.lastTime > lastTime)
            return 1;
        if (value.lastTime < lastTime)
            return -1;
        return 0;
    }

    public Item(int imgResId, String nameFile, int numberFile, int isDir, String path, long lastTime) {
        this.imgResId = imgResId;
        this.nameFile = nameFile;
        this.numberFile = numberFile;
        this.isDir = isDir;
        this.path = path;
        this.lastTime = lastTime;
        // When isDir is 0, nameDecode is the prefix followed by the id field, which nothing here
        // has set, so it still holds 0. Any other isDir keeps the plain file name.
        if (isDir == 0) {
            this.nameDecode = PREFIX_VIDEO_FILE + this.id;
        } else {
            this.nameDecode = nameFile;
        }
        this.selected = false;
    }

    public int getImgResId() {
        return imgResId;
    }

    public int getIsDir() {
        return isDir;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getNameDecode() {
        return nameDecode;
    }

    public String getNameFile() {
        return nameFile;
    }

    public int getNumberFile() {
        return numberFile;
    }

    public String getPath() {
        return path;
    }

    public String getPathDecode() {
        return pathDecode;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setNameDecode(String nameDecode) {
        this.nameDecode = nameDecode;
    }

    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathDecode(String pathDecode) {
        this.pathDecode = pathDecode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * Returns the raw path, so a string view of an Item shows that path, or null if none was
     * given.
     */
    @Override
    public String toString() {
        return path;
    }
}
