package utils.ui;

/**
 * One entry of a menu: its text resource, the id reported when it is clicked (the text
 * resource when none is given) and an optional tag handed back with it.
 */
public class MenuItem {

    public final int textRes;
    public final int id;
    public final Object tag;

    public MenuItem(int textRes) {
        this(textRes, textRes, null);
    }

    public MenuItem(int textRes, int id) {
        this(textRes, id, null);
    }

    public MenuItem(int textRes, int id, Object tag) {
        this.textRes = textRes;
        this.id = id;
        this.tag = tag;
    }
}
