/*
 * Two row kinds for SpinnerAdapter, which compares their ordinals with each item's viewType.
 */
package utils.ui;

public enum RowType {

    ITEM_NORMAL, ITEM_TIPS;
}
