/*
 * Lists video materials in a RecyclerView and allows at most one of them to be chosen, tracked by
 * adapter position in selId, where -1 means none. Clicking a row's choose area deselects it if it
 * is the chosen one, refuses with a toast if another video is already chosen, and otherwise
 * selects it. After a change it reports to the listener and rebinds that row, while mCanChoose set
 * to false blocks every change.
 */
package com.quavelio.starspace.adapter.mediaselect;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.Material;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.List;

import utils.ui.ToastUtil;

public class MaterialVideoAdapter extends RecyclerView.Adapter {

    private List<Material> datas;
    /**
     * Adapter position of the chosen video, or -1 when none is chosen.
     */
    private int selId = -1;
    private OnMaterialSelListener onSelListener;
    private boolean mCanChoose = true; // 是否可选素材
    private boolean isEditable;

    public MaterialVideoAdapter(List<Material> datas, boolean isEditable) {
        this.datas = datas;
        this.isEditable = isEditable;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public int getSelId() {
        return selId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VideoViewHolder viewHolder = (VideoViewHolder) holder;
        if (isEditable) {
            viewHolder.ivChoose.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivChoose.setVisibility(View.GONE);
        }
        // State is taken from selId on every bind, so recycled holders show the correct check.
        viewHolder.ivChoose.setSelected(selId == position);
        viewHolder.tvName.setText(datas.get(position).getDescription());
        ImageLoader.display(viewHolder.ivScreenshot, datas.get(position).getScreenShot());
        // The click handler captures the position bound here.
        viewHolder.llChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCanChoose) {
                    ToastUtil.show(R.string.toast_media_choose_mutex, Gravity.CENTER);
                    return;
                }
                if (selId == position) { // 取消选择
                    selId = -1;
                    viewHolder.ivChoose.setSelected(false);
                } else {
                    // The user must deselect the current video first; the early return means no
                    // callback fires.
                    if (selId != -1) { // 已选择其他视频
                        ToastUtil.show(R.string.video_select, Gravity.CENTER);
                        return;
                    }
                    selId = position;
                    viewHolder.ivChoose.setSelected(true);
                }
                if (onSelListener != null) {
                    // isChoose is true only when this click made the selection, so the listener
                    // gets the clicked material with 1 for chosen or 0 for cleared.
                    boolean isChoose = selId != -1;
                    onSelListener.videoSel(datas.get(position), isChoose ? 1 : 0);
                }
                // Rebinds the row so its check state is redrawn from selId.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params of the XML root are not applied.
        View view = LayoutInflater.from(SZApp.getAppContext()).inflate(R.layout.item_material_video, null);
        VideoViewHolder viewHolder = new VideoViewHolder(view);
        return viewHolder;
    }

    public void setCanChoose(boolean canChoose) {
        this.mCanChoose = canChoose;
    }

    public void setOnSelListener(OnMaterialSelListener onSelListener) {
        this.onSelListener = onSelListener;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llChoose;
        ImageView ivScreenshot, ivChoose;
        TextView tvName;

        public VideoViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_material_video_name);
            ivScreenshot = (ImageView) itemView.findViewById(R.id.iv_material_screenshot);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_material_choose);
            llChoose = (LinearLayout) itemView.findViewById(R.id.ll_material_choose);
        }
    }
}
