package liveness;

/**
 * One file packed into the liveness result: its path, its kind ("image" or "video"), the action it
 * belongs to and whether it is already encrypted.
 */
public class FileItem {
    public String path;
    public String type;
    public String name;
    public boolean encrypted;

    public FileItem(String path, String type, String name, boolean encrypted) {
        this.path = path;
        this.type = type;
        this.name = name;
        this.encrypted = encrypted;
    }
}
