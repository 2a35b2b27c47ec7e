package app.model;

/**
 * Holds one text value (the full content of an expandable text view).
 */
public class NameHolder {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
