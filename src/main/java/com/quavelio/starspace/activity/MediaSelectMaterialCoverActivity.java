/*
 * Lets the user pick one screenshot of a material video as its cover. onCreate binds the views and
 * wires the title buttons, then requests the screenshot URLs for the videoId passed in the intent.
 * On success a horizontal thumbnail list is filled and the first image is shown large. Tapping a
 * thumbnail moves currentPos, copies that thumbnail's picture to the large view and redraws the
 * list so only that item looks selected. The right title button returns the URL at currentPos
 * together with the videoId.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.ui.PickerImageView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.LayoutUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import utils.ui.ToastUtil;

/**
 * 选择视频文件的 视频截图
 */
public class MediaSelectMaterialCoverActivity extends BaseActivity {

    @Bind(R.id.iv_media_video_cover)
    ImageView iv_detail;               //用来显示当前放大的图
    @Bind(R.id.rv_media_video_cover)
    RecyclerView recyclerView;             //用来显示视频缩略图
    @Bind(R.id.tv_media_cover)
    TitleView title;                         //标题

    /**
     * Starts empty and is replaced by the server's list; the adapter reads its size and items
     * directly from this field.
     */
    List<String> dataList;                   //数据集合
    String videoId;
    /**
     * Index into dataList of the chosen cover; 0 matches the first screenshot, which is shown
     * large after loading.
     */
    int currentPos = 0;                      //当前正在显示的图

    RecyAdapter recyAdapter;                 //adapter

    /**
     * With at least one screenshot, returns result code 100 carrying the URL at currentPos under
     * "cover" plus the videoId; with none, the activity just closes and the caller gets no data.
     */
    private void complete() {
        if (dataList.size() > 0) {
            Intent data = new Intent();
            data.putExtra("cover", dataList.get(currentPos));
            data.putExtra("videoId", videoId);
            setResult(100, data);
        }
        finish();
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        videoId = getIntent().getStringExtra("videoId");
        dataList = new ArrayList<>();
        // Without a videoId no request is made, so the list and large image stay empty and
        // confirming only closes the screen.
        if (TextUtils.isEmpty(videoId)) {
            ToastUtil.show("必须选择一个视频");
        } else {
            StarManager.getMaterialVideoScreenshots(videoId, new RespCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> covers) {
                    // A null reply becomes an empty list, and the adapter is only attached when
                    // there is at least one screenshot.
                    dataList = covers != null ? covers : new ArrayList<String>();
                    if (dataList != null && dataList.size() != 0) {
                        recyAdapter = new RecyAdapter();
                        recyclerView.setAdapter(recyAdapter);
                        ImageLoader.display(iv_detail, dataList.get(0), DisplayConfig.getDefImgCoverOptions());
                    }
                }
            });
        }
    }

    private void initView() {
        title.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setTvRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_select_material_cover);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    class RecyAdapter extends RecyclerView.Adapter<RecyHolder> {

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public void onBindViewHolder(final RecyHolder viewHolder, final int position) {
            viewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The large view reuses the drawable already loaded in the thumbnail instead
                    // of loading the URL again; the full rebind that follows resets every item's
                    // selected state so only currentPos stays marked.
                    currentPos = position;
                    //更新放大的图
                    iv_detail.setImageDrawable(viewHolder.iv.getDrawable());
                    ((PickerImageView) v).setSelected(true);
                    if (recyAdapter != null) {
                        recyAdapter.notifyDataSetChanged();
                    }
                }
            });

            //选择操作
            viewHolder.iv.setSelected(currentPos == position);

            //设置图
            ImageLoader.display(viewHolder.iv, dataList.get(position), DisplayConfig.getDefImgCoverOptions());
        }

        @Override
        public RecyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutUtils.getLayout(R.layout.item_video_cover_image);
            RecyHolder recyHolder = new RecyHolder(layout);
            return recyHolder;

        }
    }

    class RecyHolder extends RecyclerView.ViewHolder {

        PickerImageView iv;

        public RecyHolder(View itemView) {
            super(itemView);
            // Caches the item's image view so each bind does not have to look it up again.
            iv = (PickerImageView) itemView.findViewById(R.id.piv_media_video_cover);
        }
    }
}
