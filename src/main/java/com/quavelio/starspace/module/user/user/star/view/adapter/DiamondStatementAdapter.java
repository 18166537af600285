/*
 * Shows star-coin statements, writing the label and a "+… 星币" amount on both group and child rows.
 * The second text field is never set, so it keeps what the layout defines.
 */
package com.quavelio.starspace.module.user.user.star.view.adapter;

import com.quavelio.starspace.module.user.user.star.entity.DiamondStatement;
import com.quavelio.starspace.utils.FormatUtil;

import java.util.List;
import java.util.Map;

public class DiamondStatementAdapter extends AbsStatementAdapter<DiamondStatement> {
    /**
     * "%s" takes the string from FormatUtil.formatDuesVips; if it returned "12", the row would
     * show "+12星币".
     */
    private final String FORMAT_DIAMONDS = "+%s星币";

    public DiamondStatementAdapter(List<DiamondStatement> mGroupData, Map<DiamondStatement, List<DiamondStatement>> mChildData) {
        super(mGroupData, mChildData);
    }

    @Override
    protected void setChildData(ChildViewHolder vh, DiamondStatement diamondStatement) {
        vh.label.setText(diamondStatement.label);
        // The raw diamonds value is turned into display text by FormatUtil before it goes into the
        // format.
        String diamonds = FormatUtil.formatDuesVips(diamondStatement.diamonds);

        vh.text1.setText(String.format(FORMAT_DIAMONDS, diamonds));
    }

    @Override
    protected void setGroupData(GroupViewHolder vh, DiamondStatement diamondStatement) {

        // Groups are shown the same way as children; only the base class adds the expansion arrow.
        vh.label.setText(diamondStatement.label);

        String diamonds = FormatUtil.formatDuesVips(diamondStatement.diamonds);
        vh.text1.setText(String.format(FORMAT_DIAMONDS, diamonds));
    }

}
