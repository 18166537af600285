/*
 * Lets the user choose a cover frame for a video whose uri arrives in the data extra. A background
 * thread clears the cache folder, samples up to 20 or 30 frames spread evenly over the video, and
 * saves each non-null frame as a numbered jpeg. The horizontal list grows by one item per saved
 * file. Tapping a thumbnail previews it and records its position. Tapping the large image or the
 * title's right button returns that frame's file uri and the video path with result code 100.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.PickerImageView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.ui.WrapContentLinearLayoutManager;
import com.quavelio.starspace.utils.CacheFileUtils;
import com.quavelio.starspace.utils.LayoutUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.io.File;
import java.io.IOException;

import utils.ui.ToastUtil;

public class MediaSelectCoverActivity extends BaseActivity {

    @Bind(R.id.iv_media_video_cover)
    ImageView iv_detail;
    @Bind(R.id.rv_media_video_cover)
    RecyclerView recyclerView;
    @Bind(R.id.tv_media_cover)
    TitleView title;
    String path;
    RecyAdapter recyAdapter;
    File cacheCover;
    /**
     * Created and released by the worker thread only.
     */
    MediaMetadataRetriever media;
    /**
     * seconds is the video length in whole seconds, truncated. picnum is the number of frames to
     * sample, and hasGet is the number shown in the list.
     */
    int seconds;
    int picnum = 0;
    int hasGet = 0;
    /**
     * Position of the selected thumbnail, used both for its highlight and for the returned file
     * name.
     */
    int currentPos;
    /**
     * Stays true until setDataSource succeeds. A failure before that point, or before any frame
     * is saved, shows the toast and closes the screen.
     */
    boolean is_unsupport = true;
    /**
     * Written on the UI thread and read by the worker's loop; volatile makes the write visible to
     * the worker.
     */
    volatile boolean destroyed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_select_cover);
        ButterKnife.bind(this);
        initData();
    }

    @OnClick(R.id.iv_media_video_cover)
    public void select(View view) {
        complete();
    }

    private void complete() {
        Intent intent = new Intent();
        // The name follows the list position used when saving. currentPos starts at 0, the first
        // frame.
        intent.putExtra("cover", "file://" + cacheCover.getAbsolutePath() + "/" + currentPos + ".jpeg");
        intent.putExtra("path", path);
        setResult(100, intent);
        finish();
    }

    private void initData() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        path = getIntent().getStringExtra("data");
        recyAdapter = new RecyAdapter();
        recyclerView.setAdapter(recyAdapter);
        // Frames are written to and read from this folder, named by their list position.
        cacheCover = CacheFileUtils.getCacheFile(getApplicationContext());

        // savePic must start after the adapter and cache folder are set, since the worker uses
        // both.
        savePic();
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

    private void savePic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Old frames are removed first, so files from an earlier video are not shown
                    // under the same names.
                    deleteHistory();
                    media = new MediaMetadataRetriever();
                    media.setDataSource(getApplicationContext(), Uri.parse(path));
                    is_unsupport = false;
                    String time = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Example: a duration of 185400 ms gives 185 s, which is 3 whole minutes,
                    // under 5, so 20 frames are sampled.
                    seconds = Integer.valueOf(time) / 1000;
                    if (seconds / 60 >= 5) {
                        picnum = 30;
                    } else {
                        picnum = 20;
                    }
                    int saved = 0;
                    for (int i = 0; i < picnum && !destroyed; i++) {
                        // Times are in microseconds, with frame i at i*seconds/picnum s; with 185
                        // s and 20 frames, frame 3 is at 27,750,000 µs. The long cast keeps the
                        // product from overflowing int, which 29*1000*1000*600 would.
                        Bitmap bitmap = media.getFrameAtTime((long) i * 1000 * 1000 * seconds / picnum, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);  //调用此方法来获取某个时间的视频帧
                        if (bitmap != null) {
                            // saved counts only non-null frames, so file names run 0, 1, 2 without
                            // gaps even when a frame can't be read, and they match adapter
                            // positions.
                            final int temp = saved++;
                            CacheFileUtils.saveBitmap(bitmap, cacheCover.getAbsolutePath() + "/" + temp + ".jpeg");
                            // hasGet is the adapter's item count, so it grows on the UI thread
                            // together with the insert.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hasGet++;
                                    recyAdapter.notifyItemInserted(temp);
                                    // The large view is filled with frame 0 when the second
                                    // frame's insert runs. With only one readable frame it stays
                                    // empty until a thumbnail is tapped.
                                    if (temp == 1 && iv_detail != null && cacheCover != null) {
                                        iv_detail.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ImageLoader.display(iv_detail, "file://" + cacheCover.getAbsolutePath() + "/" + 0 + ".jpeg", DisplayConfig.getDefVideoCoverOptions());
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // This runnable is queued after every earlier insert runnable, so when it runs
                    // hasGet already counts all frames saved before the exception.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (is_unsupport || hasGet == 0) {
                                ToastUtil.show("格式不支持");
                                finish();
                            }
                        }
                    });
                } finally {
                    // The retriever is released on every path, success or failure. Newer SDKs
                    // declare release() as throwing IOException.
                    try {
                        media.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        // The worker stops extracting and releases the retriever itself.
        destroyed = true;
        super.onDestroy();
    }

    private void deleteHistory() {
        CacheFileUtils.deleteCacheFile(getApplicationContext());
    }

    /**
     * The item count is hasGet, and position n shows file n.jpeg, so an item exists only after its
     * file has been saved.
     */
    class RecyAdapter extends RecyclerView.Adapter<RecyHolder> {

        @Override
        public int getItemCount() {
            return hasGet;
        }

        @Override
        public void onBindViewHolder(RecyHolder holder, final int position) {
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped frame is previewed, and the previous selection is redrawn so its
                    // highlight clears before currentPos moves to the new position.
                    ImageLoader.display(iv_detail, "file://" + cacheCover.getAbsolutePath() + "/" + position + ".jpeg", DisplayConfig.getDefVideoCoverOptions());
                    ((PickerImageView) v).setSelected(true);
                    if (recyAdapter != null)
                        recyAdapter.notifyItemChanged(currentPos);
                    currentPos = position;
                }
            });

            holder.iv.setSelected(currentPos == position);
            ImageLoader.displayNoCache(holder.iv, "file://" + cacheCover.getAbsolutePath() + "/" + position + ".jpeg");
        }

        @Override
        public RecyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutUtils.getLayout(R.layout.item_video_cover_image);
            return new RecyHolder(view);
        }
    }

    class RecyHolder extends RecyclerView.ViewHolder {

        PickerImageView iv;

        public RecyHolder(View view) {
            super(view);
            iv = (PickerImageView) view.findViewById(R.id.piv_media_video_cover);
        }
    }
}
