/*
 * Shows material folders as an expandable list in which each folder has a single child row holding
 * a grid of its image thumbnails, and tracks which folders and images are selected. Selection
 * lives in two structures keyed by group position: selGroupIds holds folders counted as fully
 * selected, and selChildIds maps a folder to the positions of its chosen images, while selNum
 * keeps a running total. Folder clicks in getGroupView and checkbox clicks in InnerPicAdapter both
 * change these structures under one static lock, refresh the whole list, then report the new total
 * to the OnMaterialSelListener. Callers restore state with setSelChildIds and setSelNum and read
 * it back with getSelImgIds and getSelNum.
 */
package com.quavelio.starspace.adapter.mediaselect;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.Material;
import com.quavelio.starspace.bean.MaterialImg;
import com.quavelio.starspace.ui.NoScrollGridView;
import com.quavelio.starspace.utils.LayoutUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import utils.ui.ToastUtil;

public class MaterialExpListAdapter extends BaseExpandableListAdapter {
    private List<Material> groupArray;
    /**
     * Image lists keyed by group position, since every lookup in this adapter passes groupPosition
     * as the key.
     */
    private Map<Integer, List<MaterialImg>> childArray;
    /**
     * Group positions of folders counted as fully selected; this list drives each folder's
     * checkbox state.
     */
    List<Integer> selGroupIds;
    /**
     * Group position to the positions of selected images in that folder's list; the image toggle
     * removes an entry once its list becomes empty.
     */
    Map<Integer, List<Integer>> selChildIds;
    /**
     * Zero-length array used only as a monitor; being static, it is shared by every instance of
     * this adapter.
     */
    private final static byte[] sLockObj = new byte[0];
    OnMaterialSelListener onSelListener;
    /**
     * Changed by increments and decrements on each click rather than recounted from selChildIds;
     * setSelNum replaces it outright.
     */
    private int selNum; // 已选数量
    /**
     * When false, both the folder checkbox and the image checkboxes show a toast and change
     * nothing.
     */
    private boolean mCanChoose = true; // 是否可选素材
    /**
     * Only decides whether checkbox icons are visible; it is fixed at construction.
     */
    private boolean isEditable;


    public MaterialExpListAdapter(List<Material> groupArray,
                                  Map<Integer, List<MaterialImg>> childArray,
                                  boolean isEditable) {
        this.groupArray = groupArray;
        this.childArray = childArray;
        selGroupIds = new ArrayList<Integer>();
        selChildIds = new HashMap<Integer, List<Integer>>();
        this.isEditable = isEditable;
    }

    /**
     * Returns the folder's thumbnail URLs in list order, so grid index i matches image index i in
     * selChildIds; a folder with no entry or no images gives an empty list.
     */
    private List<String> getImgUrlListByNo(int no) {
        List<String> picUrlDatas = new ArrayList<String>();
        List<MaterialImg> imgs = childArray.get(no);
        if (imgs != null && !imgs.isEmpty()) {
            for (MaterialImg item : imgs) {
                picUrlDatas.add(item.getImageThumbUrl());
            }
        }
        return picUrlDatas;
    }

    /**
     * Full refresh used by the inner grid after a selection change, so folder checkboxes are
     * redrawn and grids rebuilt.
     */
    public void changeGroupState() {
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the folder's image list directly, even though each group reports only one child
        // row.
        return childArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions double as ids, which hasStableIds declares stable.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        if (convertView == null) {
            convertView = LayoutInflater.from(SZApp.getAppContext()).inflate(R.layout.item_material_img_child, null);
            holderChild = new ViewHolderChild();
            holderChild.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridview_material);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        // A new grid adapter is built on every bind; passing whether the folder is fully selected
        // lets its constructor fill selChildIds with every index.
        InnerPicAdapter innerPicAdapter = new InnerPicAdapter(groupPosition, selGroupIds.contains(groupPosition), getImgUrlListByNo(groupPosition));
        holderChild.gridView.setAdapter(innerPicAdapter);
        innerPicAdapter.notifyDataSetChanged();
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child row per folder, because that row's grid holds all of the folder's images.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolderGroup mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(SZApp.getAppContext()).inflate(R.layout.item_material_img_group, null);
            mViewHolder = new ViewHolderGroup();
            mViewHolder.tvNo = (TextView) convertView.findViewById(R.id.tv_material_dir_id);
            mViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_material_dir_name);
            mViewHolder.ivChoose = (ImageView) convertView.findViewById(R.id.iv_material_choose);
            mViewHolder.ivIndicator = (ImageView) convertView.findViewById(R.id.iv_material_indicator);
            mViewHolder.llChoose = (LinearLayout) convertView.findViewById(R.id.ll_material_dir);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolderGroup) convertView.getTag();
        }
        if (isEditable) {
            mViewHolder.ivChoose.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.ivChoose.setVisibility(View.INVISIBLE);
        }
        // Numbers up to 9 are zero-padded: 7 becomes "07", while 12 stays "12".
        long directId = groupArray.get(groupPosition).getNumber();
        String txt = String.valueOf(directId);
        if (directId <= 9) txt = "0" + txt;
        mViewHolder.tvNo.setText(SZApp.getAppContext().getResources().getString(R.string.txt_material_no) + txt);
        mViewHolder.tvName.setText(groupArray.get(groupPosition).getDescription());
        mViewHolder.ivChoose.setSelected(selGroupIds.contains(groupPosition));
        // The listener is reattached on every bind so it captures this row's current position and
        // holder.
        mViewHolder.llChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCanChoose) {
                    ToastUtil.show(R.string.toast_media_choose_mutex, Gravity.CENTER);
                    return;
                }
                boolean isChildAll = false;
                // Same lock as the image checkbox handler, so folder and image toggles do not
                // interleave their updates.
                synchronized (sLockObj) {
                    // Deselect path: it subtracts the folder's full image count, then drops both
                    // the folder flag and its image list.
                    if (selGroupIds.contains(groupPosition)) {
                        mViewHolder.ivChoose.setSelected(false);
                        List<MaterialImg> materialImgList = childArray.get(groupPosition);
                        if (materialImgList != null) {
                            isChildAll = true;
                            selNum -= materialImgList.size();
                        }
                        selGroupIds.remove(Integer.valueOf(groupPosition));
                        selChildIds.remove(Integer.valueOf(groupPosition));
                    } else {
                        mViewHolder.ivChoose.setSelected(true);
                        selGroupIds.add(groupPosition);
                        List<Integer> tmpChildIds = new ArrayList<Integer>();
                        if (selChildIds.get(groupPosition) != null) {
                            selNum -= selChildIds.get(groupPosition).size();
                        }
                        List<MaterialImg> materialImgList = childArray.get(groupPosition);
                        if (materialImgList != null) {
                            int imgsSize = materialImgList.size();
                            isChildAll = true;
                            for (int i = 0; i < imgsSize; i++) {
                                tmpChildIds.add(i);
                            }
                            selNum += imgsSize;
                        }
                        // An empty list is stored when the folder has no image list.
                        selChildIds.put(groupPosition, tmpChildIds);
                    }
                    notifyDataSetChanged();
                }
                // Called outside the lock; isChildAll is false only when the folder has no image
                // list.
                if (onSelListener != null)
                    onSelListener.folderSel(isChildAll, groupPosition, selNum);
            }
        });
        if (isExpanded) {
            mViewHolder.ivIndicator.setBackgroundResource(R.mipmap.ic_folder_open);
        } else {
            mViewHolder.ivIndicator.setBackgroundResource(R.mipmap.ic_folder_close);
        }
        return convertView;
    }

    /**
     * Returns the adapter's own map, so changes made by the caller change the adapter's selection.
     */
    public Map<Integer, List<Integer>> getSelImgIds() {
        return selChildIds;
    }

    public int getSelNum() {
        return selNum;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setCanChoose(boolean canChoose) {
        this.mCanChoose = canChoose;
    }

    public void setOnSelListener(OnMaterialSelListener onSelListener) {
        this.onSelListener = onSelListener;
    }

    /**
     * Stores the given positions for a folder and marks the folder fully selected only when their
     * count equals the folder's image count; with 3 images, [0,1,2] adds it and [0,2] removes it.
     * selNum is left unchanged, so callers set it separately.
     */
    public void setSelChildIds(int directId, List<Integer> childImgIds) {
        selChildIds.put(directId, childImgIds);
        int imgCount = childArray.get(directId).size();
        if (childImgIds.size() != imgCount) {
            for (Iterator<Integer> iter = selGroupIds.iterator(); iter.hasNext(); ) {
                int tmp = iter.next();
                if (tmp == directId) {
                    iter.remove();
                    break;
                }
            }
        } else {
            if (!selGroupIds.contains(directId)) {
                selGroupIds.add(directId);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Overwrites the total with no recount against selChildIds.
     */
    public void setSelNum(int selNum) {
        this.selNum = selNum;
    }

    /**
     * Grid adapter for one folder's thumbnails; it reads and writes the outer selection maps under
     * directId, which is the group position.
     */
    private class InnerPicAdapter extends BaseAdapter {
        List<String> picDatas;
        int directId;

        public InnerPicAdapter(int directId, boolean groupChecked, List<String> picDatas) {
            this.directId = directId;
            this.picDatas = picDatas;
            List<Integer> oldChoosedIds = selChildIds.get(directId);
            // A fully selected folder with no recorded image positions gets every index, so 4
            // pictures give [0,1,2,3] and every thumbnail shows checked.
            if (groupChecked && (oldChoosedIds == null || oldChoosedIds.size() == 0)) {
                List<Integer> tmpChildIds = new ArrayList<Integer>();
                for (int i = 0; i < picDatas.size(); i++) {
                    tmpChildIds.add(i);
                }
                selChildIds.put(directId, tmpChildIds);
            }
        }

        @Override
        public int getCount() {
            return picDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return picDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutUtils.getLayout(R.layout.item_media_select_pic);
                viewHolder.pic = (ImageView) convertView.findViewById(R.id.iv);
                viewHolder.is_select = (ImageView) convertView.findViewById(R.id.is_true);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (isEditable) {
                viewHolder.is_select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.is_select.setVisibility(View.INVISIBLE);
            }

            final String url = picDatas.get(position);
            ImageLoader.display(viewHolder.pic, url, DisplayConfig.getDefImgCoverOptions());
            // Checked state comes from the folder's list of selected positions, so recycled cells
            // show the right state.
            viewHolder.is_select.setSelected(selChildIds.get(directId) != null && selChildIds.get(directId).contains(position));

            // Tapping the picture itself only reports the click and leaves the selection alone.
            viewHolder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelListener != null)
                        onSelListener.itemClick(directId, position);
                }
            });
            viewHolder.is_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mCanChoose) {
                        ToastUtil.show(R.string.toast_media_choose_mutex, Gravity.CENTER);
                        return;
                    }
                    synchronized (sLockObj) {
                        List<Integer> selIds = selChildIds.get(directId);
                        // A fresh list is stored in the map only on the add path below.
                        if (selIds == null) selIds = new ArrayList<Integer>();
                        if (selIds.contains(position)) {
                            v.setSelected(false);
                            // Integer.valueOf makes remove match by value; remove(int) would
                            // remove by index.
                            selIds.remove(Integer.valueOf(position));
                            // The empty entry is dropped, so after a toggle a folder stays in the
                            // map only while it has at least one selection.
                            if (selIds.size() == 0)
                                selChildIds.remove(Integer.valueOf(directId));
                            selNum--;
                        } else {
                            v.setSelected(true);
                            selIds.add(position);
                            selChildIds.put(directId, selIds);
                            selNum++;
                        }
                        // The folder counts as fully selected once its selected count equals its
                        // picture count; with 3 pictures, choosing the third makes the size 3 and
                        // adds the folder, while any other size removes its first occurrence.
                        if (selIds.size() != picDatas.size()) {
                            for (Iterator<Integer> iter = selGroupIds.iterator(); iter.hasNext(); ) {
                                int tmp = iter.next();
                                if (tmp == directId) {
                                    iter.remove();
                                    break;
                                }
                            }
                        } else {
                            selGroupIds.add(directId);
                        }
                        // Full refresh redraws the folder checkbox and rebuilds every grid from
                        // the updated maps.
                        changeGroupState();
                    }
                    // Called after the lock is released, with the new total.
                    if (onSelListener != null) onSelListener.imgSel(directId, position, selNum);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public ImageView pic;
            public ImageView is_select;
        }
    }

    /**
     * Caches the group row's views; llChoose is the click target that toggles the whole folder.
     */
    class ViewHolderGroup {
        LinearLayout llChoose; // 选择区域
        TextView tvName, tvNo;
        ImageView ivChoose, ivIndicator;
    }

    class ViewHolderChild {
        NoScrollGridView gridView;
    }
}
