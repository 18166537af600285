package utils.ui;

/**
 * One row of SpinnerAdapter: its text and its row type (a RowType ordinal).
 */
public class SpinnerItem {

    public String text;
    public int viewType;

    public SpinnerItem(String text, int viewType) {
        this.text = text;
        this.viewType = viewType;
    }
}
