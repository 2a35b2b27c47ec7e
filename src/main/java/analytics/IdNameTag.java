/*
 * Mutable holder pairing an int code and a name; the tag starts null.
 */
package analytics;

public class IdNameTag {

    public int code;
    public String name;
    public String tag;

    public IdNameTag(int code, String name) {
        super();
        this.code = code;
        this.name = name;
    }
}
