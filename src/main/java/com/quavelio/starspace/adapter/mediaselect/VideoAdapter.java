/*
 * Binds video rows from a MediaStore cursor to thumbnails with a single-choice toggle, and can
 * reject files larger than maxSize megabytes. The chosen video is the tempPath and tempCover pair:
 * the DATA file path and the content URI built from the row's _ID. When both are null or empty,
 * nothing is chosen. A click checks the size, toggles the pair or refuses the click, then reports
 * the pair to the listener. bindView sets each row's icon from tempPath.
 */
package com.quavelio.starspace.adapter.mediaselect;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.MediaSelectVideoActivity;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.io.File;

import utils.ui.ToastUtil;

public class VideoAdapter extends CursorAdapter {
    MediaSelectVideoActivity activity;
    int maxSize = -1;
    videoOnSelectChangedListener listener;

    public VideoAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    public VideoAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public VideoAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Inflates without a parent and stores both image views in the tag, so bindView can skip the
     * lookups.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(context, R.layout.item_media_video, null);
        holder.pic = (ImageView) view.findViewById(R.id.iv_media_video);
        holder.is_true = (ImageView) view.findViewById(R.id.is_true);
        view.setTag(holder);
        return view;
    }

    /**
     * Selected video's content URI string and file path. They start null and are reset to "" on
     * deselect. TextUtils.isEmpty treats both as "nothing chosen".
     */
    String tempCover, tempPath;

    // maxSize is in MB; -1 means no limit
    private boolean isToBigger(String path){
        // Only -1 disables the check. With maxSize 50 the limit is 52,428,800 bytes.
        if(maxSize == -1){
            return false;

        }
        // File.length returns 0 for a file that does not exist, and any exception is ignored. In
        // both cases the file counts as not too big.
        try{
            File file = new File(path);
            if(file.length() > maxSize * 1024 * 1024){
                return true;
            }
        }catch (Exception e){}
        return false;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        final Uri uri = getUri(cursor);
        final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        holder.is_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size check runs first, so an oversize file is never stored and the listener
                // is not called.
                if(isToBigger(path)){
                    ToastUtil.show("选择的视频不能超过" + maxSize + "M~");
                    return;
                }
                // Clicking the already chosen row clears the pair.
                if (TextUtils.equals(tempCover, uri.toString()) && TextUtils.equals(tempPath, path)) {
                    tempCover = "";
                    tempPath = "";
                    holder.is_true.setImageResource(R.mipmap.icon_choice_nor);
                } else if (TextUtils.isEmpty(tempCover) && TextUtils.isEmpty(tempPath)) {
                    tempCover = uri.toString();
                    tempPath = path;
                    holder.is_true.setImageResource(R.mipmap.icon_choice_selected);
                } else {
                    ToastUtil.show(context.getString(R.string.video_select));
                }
                // Runs for all three branches, including the refused click, so the listener can
                // receive an unchanged pair, or "" and "" after a deselect.
                if (listener != null) {
                    listener.changed(tempPath, tempCover);
                }
            }
        });
        // Only the path is compared to decide the icon. The URI is not checked.
        holder.is_true.setImageResource(TextUtils.equals(tempPath, path) ? R.mipmap.icon_choice_selected : R.mipmap.icon_choice_nor);
        ImageLoader.display(holder.pic, uri, DisplayConfig.getDefVideoCoverOptions());
    }

    /**
     * Requires _ID in the cursor's projection. For example, _ID 42 gives EXTERNAL_CONTENT_URI
     * followed by "/42".
     */
    public Uri getUri(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));

        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    class ViewHolder {
        public ImageView pic;
        public ImageView is_true;
    }

    /**
     * Megabytes; -1 turns the size check off.
     */
    public void setMaxSize(int max) {
        this.maxSize = max;
    }

    public void setMediaSelectVideoActivity(MediaSelectVideoActivity a) {
        this.activity = a;
    }

    public void setOnSelectChangedListener(videoOnSelectChangedListener listener) {
        this.listener = listener;

    }

    /**
     * Receives the path first and the cover URI second. Both are "" after a deselect, and both are
     * null if nothing was ever chosen.
     */
    public interface videoOnSelectChangedListener {
        public void changed(String path, String cover);
    }
}
