/*
 * Shows membership statements. Group and child rows are bound the same way: the label, the
 * membership count as "+… 会员" in the first text field and the paid amount as "(￥…)" in the second.
 */
package com.quavelio.starspace.module.user.user.star.view.adapter;

import com.quavelio.starspace.module.user.user.star.entity.VipStatement;
import com.quavelio.starspace.utils.FormatUtil;

import java.util.List;
import java.util.Map;

public class VipStatementAdapter extends AbsStatementAdapter<VipStatement> {
    /**
     * Used for the first text field; if formatDuesVips returned "3", it shows "+3会员".
     */
    private final String FORMAT_VIPS = "+%s会员";
    /**
     * Used for the second text field; a formatted dues value of "30" shows as "(￥30)".
     */
    private final String FORMAT_DUES = "(￥%s)";

    public VipStatementAdapter(List<VipStatement> mGroupData, Map<VipStatement, List<VipStatement>> mChildData) {
        super(mGroupData, mChildData);
    }

    @Override
    protected void setChildData(ChildViewHolder vh, VipStatement vipStatement) {
        vh.label.setText(vipStatement.label);
        // Both numbers go through the same FormatUtil method before formatting.
        String vips = FormatUtil.formatDuesVips(vipStatement.vips);
        String dues = FormatUtil.formatDuesVips(vipStatement.dues);

        vh.text1.setText(String.format(FORMAT_VIPS, vips));
        vh.text2.setText(String.format(FORMAT_DUES, dues));
    }

    @Override
    protected void setGroupData(GroupViewHolder vh, VipStatement vipStatement) {
        // Same binding as setChildData, so group and child rows look alike apart from the arrow.
        vh.label.setText(vipStatement.label);
        String vips = FormatUtil.formatDuesVips(vipStatement.vips);
        String dues = FormatUtil.formatDuesVips(vipStatement.dues);

        vh.text1.setText(String.format(FORMAT_VIPS, vips));
        vh.text2.setText(String.format(FORMAT_DUES, dues));
    }

}
