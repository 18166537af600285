/*
 * Full-screen pager for the images of chat messages. show packs the messages and the start index
 * into a Bundle and opens this fragment through PublicFmActivity. onCreate turns each message's
 * image body into parallel lists of local urls and thumbnail urls, and onViewCreated builds the
 * pager, whose pages load each image with a thumbnail fallback. The primary page gets a tap
 * listener that closes the screen and a long-press listener that opens a one-item menu. Choosing
 * that item runs SaveImageTask, which downloads the current url through Glide, copies the file
 * into the image directory and asks the media scanner to index it.
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import utils.FileUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;

public class ChatPicPlayerFm extends BaseFragment implements ViewPager.OnPageChangeListener, ActionSheetDialog.ItemClickListener {
    private ViewPager mViewpager;
    private TextView tvPosition;
    private PicPlayerAdapter mPlayerAdapter;
    private ArrayList<String> mUrlList;
    /**
     * Thumbnail urls kept at the same indexes as mUrlList, used when a local file is missing.
     */
    private ArrayList<String> mThumpList;
    private ArrayList<EMMessage> messages;
    /**
     * Index of the page to open first, from the position argument, and afterwards the last page
     * shown by showPos.
     */
    private int mCurrentPosition;

    /**
     * Kept so onDestroy can cancel a save still in progress.
     */
    private SaveImageTask saveImageTask;


    private void saveFile(String filePath) {
        saveImageTask = new SaveImageTask(getContext());
        saveImageTask.execute(filePath);

    }


    /**
     * A null list opens nothing. Messages must carry image bodies, since onCreate casts every body
     * to EMImageMessageBody.
     */
    public static void show(Context context, ArrayList<EMMessage> messages, int currentPosition) {
        if (messages != null) {
            Bundle b = new Bundle();
            b.putParcelableArrayList("messages", messages);
            b.putInt("position", currentPosition);
            PublicFmActivity.openFragment(context, ChatPicPlayerFm.class, b);
        }
    }

    private void showMenu() {
        ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        // The id 101 is the value onClicked matches to start a save.
        MenuItem[] items = new MenuItem[]{new MenuItem(R.string.bottom_menu_item, 101)};
        dialog.itemClickListener = this;
        dialog.items = items;
        dialog.show();
    }

    /**
     * A single image hides the counter. Otherwise the counter shows a one-based index over the
     * total: position 2 of 5 images gives the arguments 3 and 5 for the format string. The page
     * the adapter marks as primary is also reset to scale 1.
     */
    private void showPos(int position) {
        if (mUrlList.size() == 1) {
            tvPosition.setVisibility(View.INVISIBLE);
        } else {

            tvPosition.setText(getString(R.string.format_div, String.valueOf(mUrlList.size() == 0 ? 0 : position % mUrlList.size() + 1), String.valueOf(mUrlList.size())));
            View pageView = mPlayerAdapter.getPrimaryItem();
            if (null != pageView) {
                ViewGroup vChild = (ViewGroup) pageView;
                View view = vChild.getChildAt(0);
                if (null != view && view instanceof PhotoView) {
                    ((PhotoView) view).setScale(1.0f);
                }
            }
            mCurrentPosition = position;
            mUrlList.size();
        }


    }

    @Override
    public void exit() {
        finish();
    }

    public void initData() {
        mPlayerAdapter = new PicPlayerAdapter(mUrlList);
        mViewpager.setAdapter(mPlayerAdapter);
        // The current item is set before showPos so the counter and the pager agree on the
        // starting page.
        mViewpager.setCurrentItem(mCurrentPosition);
        showPos(mCurrentPosition);
    }

    public void initViews(View view) {

        tvPosition = (TextView) view.findViewById(R.id.tv_position);
        view.findViewById(R.id.tv_item_pic_delete).setVisibility(View.GONE);
        mViewpager = (ViewPager) view.findViewById(R.id.pager_picture);
        mViewpager.addOnPageChangeListener(this);

    }

    @Override
    public void onClicked(int itemId, Object data) {
        switch (itemId) {
            case 101:
                // Saves whichever page the pager currently shows, by index into mUrlList.
                saveFile(mUrlList.get(mViewpager.getCurrentItem()));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        messages = bundle.getParcelableArrayList("messages");
        if (messages == null || messages.isEmpty()) {
            finish();
        }

        mUrlList = new ArrayList<>();
        mThumpList = new ArrayList<>();
        // Every message body is cast to EMImageMessageBody, so a non-image message throws
        // ClassCastException here.
        for (int i = 0; i < messages.size(); i++) {
            mUrlList.add(((EMImageMessageBody) messages.get(i).getBody()).getLocalUrl());
            mThumpList.add(((EMImageMessageBody) messages.get(i).getBody()).getThumbnailUrl());
        }
        mCurrentPosition = bundle.getInt("position", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_pic_player, container, false);
    }

    @Override
    public void onDestroy() {

        if (null != saveImageTask && !saveImageTask.isCancelled()) {
            saveImageTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        showPos(arg0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }


    /**
     * Each page is a RelativeLayout whose first child is a PhotoView; setPrimaryItem and showPos
     * both rely on that child being at index 0.
     */
    private class PicPlayerAdapter extends PagerAdapter {
        private ArrayList<String> mUrlList;
        private View mCurrentView;
        private int mChildCount = 0;

        public PicPlayerAdapter(ArrayList<String> mUrlList) {

            this.mUrlList = mUrlList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            return this.mUrlList.size();
        }

        /**
         * After notifyDataSetChanged sets mChildCount to the page count, that many following calls
         * return POSITION_NONE. The pager then discards and rebuilds its existing pages instead of
         * keeping stale ones; later calls fall back to the default.
         */
        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        public View getPrimaryItem() {
            return mCurrentView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout rl = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rl2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl2.bottomMargin = 100;
            PhotoView photoView = new PhotoView(getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setBackgroundResource(R.color.black);
            photoView.setLayoutParams(rl1);
            // The modulo keeps the index inside the list for any position.
            String imgPath = mUrlList.get(position % mUrlList.size());
            // Only the extension decides GIF handling, checked in lower and upper case.
            if (imgPath.endsWith(".gif") || imgPath.endsWith(".GIF")) {
                ImageLoader.displayGif(photoView, imgPath, DisplayConfig.get1To1DefImgOptions());
            } else {
                boolean isLocalFile = imgPath.contains("file://");
                if (isLocalFile) {
                    String path = imgPath.substring(7);
                    if (!new File(path).exists()) {
                        if (mThumpList != null) {
                            ImageLoader.displayOrImg(photoView, mThumpList.get(position % mThumpList.size()), DisplayConfig.get1To1DefImgOptions());
                        }
                    } else {
                        ImageLoader.displayOrImg(photoView, imgPath, DisplayConfig.get1To1DefImgOptions());
                    }
                } else {
                    ImageLoader.displayOrImg(photoView, imgPath, DisplayConfig.get1To1DefImgOptions());
                }
            }

            if (photoView.getParent() != null) {
                RelativeLayout v = (RelativeLayout) photoView.getParent();
                v.removeView(photoView);
            }

            rl.addView(photoView);
            // The wrapper is the page key, so isViewFromObject compares views against it by
            // identity.
            container.addView(rl);

            return rl;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mCurrentView = (View) object;
            RelativeLayout rl = (RelativeLayout) object;
            View view = rl.getChildAt(0);
            if (null != view && view instanceof PhotoView) {
                ((PhotoView) view).setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float arg1, float arg2) {
                        exit();
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showMenu();
                        return true;
                    }
                });
            }

        }
    }

    /**
     * Runs one save: the url passed to execute is downloaded in the background, then copied on the
     * main thread.
     */
    public  class SaveImageTask extends AsyncTask<String, Void, File> {
        private final Context context;
        private String suffix;

        public SaveImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            final String url = params[0];
            // The extension is taken from the original url, starting at its last dot (empty when
            // there is none), and is reused for the saved copy.
            suffix = url.lastIndexOf(".") < 0 ? "" : url.substring(url.lastIndexOf("."));
            try {
                // download the image through Glide and wait for the cached file
                return (File) Glide.with(context)
                        .load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (Exception e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(File file) {
            if (file != null) {
                try {
                    String sourcePath = file.getPath();
                    File sourceFile = new File(sourcePath);
                    // The name keeps the cache file's base name. For a cache path /c/abc.0 and a
                    // url ending x.jpg, the part from the last slash is /abc.0, cut at the first
                    // dot to /abc, then .jpg is added and new File joins it under the image
                    // directory. A name without a dot throws here and reports a save failure.
                    String name = sourcePath.substring(sourcePath.lastIndexOf("/"));
                    name = name.substring(0, name.indexOf("."));
                    name += suffix;
                    File destFile = new File(FileUtils.getImgDir(), name);
                    FileUtils.copyFile(sourceFile, destFile);
                    // The media scanner broadcast makes the copied file visible to gallery apps.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(destFile);
                    mediaScanIntent.setData(contentUri);
                    getActivity().sendBroadcast(mediaScanIntent);
                    showToast(R.string.save_succ);
                } catch (Exception e) {
                    showToast(R.string.save_fail);
                }
            }
        }
    }
}
