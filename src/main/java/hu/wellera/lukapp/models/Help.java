/*
 * Wraps a list of HelpItem entries with index and size access.
 */
package hu.wellera.lukapp.models;

import java.util.ArrayList;
import java.util.List;

public class Help {
    private final List<HelpItem> items;

    public Help(List<HelpItem> items) {
        // A null list becomes an empty one, so size() returns 0 instead of throwing; any other
        // list is kept as the same reference, not copied.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public List<HelpItem> getItems() {
        return items;
    }

    public HelpItem get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }


}
