package utils.ui;

/**
 * An entry of ActionSheetDialog.
 */
public class ActionSheetItem extends MenuItem {

    public ActionSheetItem(int textRes) {
        super(textRes);
    }

    public ActionSheetItem(int textRes, int id) {
        super(textRes, id);
    }
}
