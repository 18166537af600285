/*
 * Lists device videos and hands one pick back to the caller. onCreate binds the views, sets up the
 * title bar and starts loader 0 over the MediaStore video table. Each cursor the loader delivers
 * is swapped into the adapter. The adapter reports picks through changed(), which keeps path and
 * cover and turns Done on or off. Done leads to complete(), which returns them.
 */
package com.quavelio.starspace.activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.mediaselect.VideoAdapter;
import com.quavelio.starspace.ui.TitleView;

/**
 * Grid of the videos on the device, newest first, of which one can be picked. The optional
 * "max_size" extra (MB) limits the size of the pick. The pick returns with result 100 as "path"
 * (the file) and "cover" (the video's content URI, whose thumbnail is the cover).
 */
public class MediaSelectVideoActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor>,
        VideoAdapter.videoOnSelectChangedListener {

    @Bind(R.id.title_media_video)
    TitleView title;

    @Bind(R.id.gridview_media_video)
    GridView gridview;

    /**
     * Starts with no cursor and gets rows only once the loader delivers them.
     */
    VideoAdapter adapter;

    /**
     * The current pick; both empty while nothing is picked.
     */
    String path, cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_select_video);
        // Has to run after setContentView and before initView, or title and gridview are still
        // null.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        title.setTitle(R.string.media_select_video_title);
        title.setTvRight(R.string.complete);
        // Done stays disabled until a video is picked.
        title.setTvRightEnabled(false);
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

    private void initData() {
        adapter = new VideoAdapter(this, null, 0);
        // With no extra given the adapter gets -1.
        adapter.setMaxSize(getIntent().getIntExtra("max_size", -1));
        adapter.setMediaSelectVideoActivity(this);
        adapter.setOnSelectChangedListener(this);
        gridview.setAdapter(adapter);
        // Id 0 is the same one onDestroy destroys; this activity receives the loader callbacks.
        getLoaderManager().initLoader(0, null, this);
    }

    private void complete() {
        // Without a pick nothing is returned and the activity stays open.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", path);
        data.putExtra("cover", cover);
        setResult(100, data);
        finish();
    }

    @Override
    public void changed(String path, String cover) {
        this.path = path;
        this.cover = cover;
        // An empty path from the adapter disables Done again.
        title.setTvRightEnabled(!TextUtils.isEmpty(path));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The adapter reads two columns, DATA (the file path) and _ID. Sorting by DATE_ADDED
        // descending puts the newest video first.
        return new CursorLoader(getApplicationContext(), uri, new String[]{
                MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID},
                null,
                null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's hold on the old cursor before the loader closes it.
        adapter.swapCursor(null);
    }

    @Override
    protected void onDestroy() {
        // The loader is destroyed first, so no cursor reaches the adapter after the views are
        // unbound.
        getLoaderManager().destroyLoader(0);
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
