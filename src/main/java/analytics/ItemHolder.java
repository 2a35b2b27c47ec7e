/*
 * Mutable wrapper exposing a single raw List field, initially null.
 */
package analytics;

import java.util.List;

public class ItemHolder {
    public List items;
}
