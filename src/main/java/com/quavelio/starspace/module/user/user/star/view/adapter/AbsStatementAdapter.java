/*
 * Backs an expandable list of statement rows, where group items come from a list and each group's
 * children are found in a map keyed by that same group object. Both row kinds inflate their layout
 * once, keep a view holder in the view's tag, and on reuse take the holder back out of the tag.
 * The holder and the item are then passed to the abstract setGroupData or setChildData, so
 * subclasses only decide what text to show. Group rows also mark their arrow as selected while the
 * group is expanded.
 */
package com.quavelio.starspace.module.user.user.star.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;

import java.util.List;
import java.util.Map;

/**
 * 账单页面vip和star币的adapter
 */
public abstract class AbsStatementAdapter<T> extends BaseExpandableListAdapter {
    /**
     * Group order here fixes every group position used by the other methods.
     */
    protected List<T> mGroupData;
    /**
     * Children are found by the group object itself, so T's equals and hashCode decide the lookup;
     * a group with no list in the map gives null, and getChild or getChildrenCount then throws
     * NullPointerException.
     */
    protected Map<T, List<T>> mChildData;

    /**
     * Both collections are stored without copying, so the adapter reads the caller's current list
     * and map on every call.
     */
    public AbsStatementAdapter(List<T> mGroupData, Map<T, List<T>> mChildData) {
        this.mGroupData = mGroupData;
        this.mChildData = mChildData;
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        // Two steps: the position gives the group object, that object gives its child list, and
        // the child index picks from that list.
        return mChildData.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and are not tied to the data, which is why hasStableIds returns
        // false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder vh;
        // Only a fresh row is inflated and gets a holder; a reused convertView is assumed to carry
        // a ChildViewHolder in its tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_statement_child, null);
            vh = new ChildViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ChildViewHolder) convertView.getTag();
        }

        setChildData(vh, getChild(groupPosition, childPosition));
        return convertView;
    }

    /**
     * Subclasses fill label and text fields for one child; they must set every field they use,
     * because reused rows keep the text from earlier bindings.
     */
    protected abstract void setChildData(ChildViewHolder vh, T t);

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same group-object lookup as getChild, so the same missing-key rule applies.
        return mChildData.get(getGroup(groupPosition)).size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroupData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_statement_group, null);
            vh = new GroupViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (GroupViewHolder) convertView.getTag();
        }

        setGroupData(vh, getGroup(groupPosition));
        // The selected state follows expansion on every bind, so a reused row never keeps the
        // arrow state of the group it showed before.
        vh.indicatorArrow.setSelected(isExpanded);
        return convertView;
    }

    /**
     * Subclasses fill the group row; the arrow is handled by the base class after this call.
     */
    protected abstract void setGroupData(GroupViewHolder vh, T t);

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected or clicked; the list is display only.
        return false;
    }

    /**
     * Looks up the three text views once per inflated row so binding does not search the view tree
     * again.
     */
    protected class ChildViewHolder {
        TextView label;
        TextView text1;
        TextView text2;

        public ChildViewHolder(View convertView) {
            label = (TextView) convertView.findViewById(R.id.tv_label);
            text1 = (TextView) convertView.findViewById(R.id.tv_text1);
            text2 = (TextView) convertView.findViewById(R.id.tv_text2);
        }
    }

    /**
     * Extends the child holder, so the group layout needs the same three text ids plus the arrow
     * id; an id missing from the layout leaves that field null.
     */
    protected final class GroupViewHolder extends ChildViewHolder {
        ImageView indicatorArrow;

        public GroupViewHolder(View convertView) {
            super(convertView);
            indicatorArrow = (ImageView) convertView.findViewById(R.id.ib_more);

        }
    }

}
