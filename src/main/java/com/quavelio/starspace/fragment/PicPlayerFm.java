/*
 * Shows a list of image URLs as a swipeable, zoomable full-screen pager, with an optional uploader
 * label under each picture. The static show and showWithDel methods pack the URLs, start position
 * and options into a Bundle, set or clear the static listeners, and open this fragment through
 * PublicFmActivity; onCreate reads them back into fields that the pager, the counter and the
 * delete logic all share. Tapping a page exits, and a long press offers Save and, when allowed,
 * Delete. Deletions edit the shared lists in place and collect the removed URLs, which exit
 * returns as the activity result. A PreviewDataEvent from EventBus can replace the lists
 * wholesale, and saving runs in an AsyncTask that downloads through Glide and copies the file into
 * the image folder.
 */
package com.quavelio.starspace.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.bean.schedule.ScheduleImg;
import com.quavelio.starspace.event.PreviewDataEvent;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import utils.FileUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;

public class PicPlayerFm extends BaseFragment implements ViewPager.OnPageChangeListener, ActionSheetDialog.ItemClickListener {

    /**
     * The request codes double as ActionSheetDialog item codes, and onClicked switches on them;
     * REQUEST_CODE_DELETE is also matched against PreviewDataEvent.type.
     */
    private static final int REQUEST_CODE_SAVE_IMG = 0;

    public static final int REQUEST_CODE_DELETE = 1;

    /**
     * Added when the URL list is empty so the pager still has one page; instantiateItem swaps it
     * for a local empty-state image when it is the only entry.
     */
    public static final String SHOW_EMPTY = "show://empty.png";

    private TextView tvPosition;

    private TextView tvDelete;

    private ViewPager mViewpager;

    private ProgressBar mProgressBar;

    //图片地址列表
    private ArrayList<String> mUrlList;

    //被删除的的图片地址
    private ArrayList<String> mUrlListDel;

    //当前文件的位置
    private int mCurrentPosition;

    //总数
    private int mTotal;

    //是否能够删除，默认不能删除
    private boolean mCanDelete;

    //是否能编辑包含添加和删除
    private boolean mAddDel;

    //操作人
    private ArrayList<String> mOptMans;

    /**
     * Uploader user ids, kept in step with mUrlList by index. deleteImage removes the same index
     * from both, and the long-press menu reads the entry for the page's position. The list is
     * never null after onCreate, but it is empty when no ids were passed.
     */
    private ArrayList<Long> mOptUserIds;

    //adapter
    private PicPlayerAdapter mPlayerAdapter;

    //保存图片任务
    private SaveImageTask saveImageTask;

    /**
     * These are static so the fragment instance created later by the host activity can reach them.
     * The show overloads that take no listener clear them, so no earlier screen's listener is
     * called.
     */
    private static OnDeleteImgListener mListener;

    /**
     * Set only by the showWithDel overload that also takes a total; every other entry point clears
     * it.
     */
    private static OnLoadMoreListener mLoadMoreListener;

    /**
     * How far from the end of the loaded list the viewer must be for more to load. It is an exact
     * match, so with 20 URLs loaded it fires only on landing at position 15.
     */
    private static final int MIN_LOAD_MORE_NUM_DEC = 5;

    /**
     * Receives the pager index of an image deleted through the long-press menu.
     */
    public interface OnDeleteImgListener {

        void onDeleteImg(int position);
    }

    /**
     * Receives the position of the page whose selection triggered the request.
     */
    public interface OnLoadMoreListener {

        void onLoadMore(int currentPosition);
    }

    /**
     * canDelete shows the delete button and makes exit return the deleted URLs under the given
     * request code. A caller's empty list gets the placeholder added to it in place.
     */
    @SuppressWarnings("unused")
    public static void show(Activity activity, ArrayList<String> urlList, int position, boolean canDelete, int requestCode) {
        if (urlList == null) {
            urlList = new ArrayList<>();
        }

        if(urlList.size() == 0){
            urlList.add(SHOW_EMPTY);
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urlList", urlList);
        bundle.putInt("position", position);
        bundle.putBoolean("canDelete", canDelete);
        mListener = null;
        mLoadMoreListener = null;
        PublicFmActivity.openFragmentForResult(activity, PicPlayerFm.class, bundle, requestCode);
    }

    /**
     * Passes neither canDelete nor addDel, so exit sets no result.
     */
    @SuppressWarnings("unused")
    public static void show(Context context, ArrayList<String> urlList, int position) {
        if (urlList == null) {
            urlList = new ArrayList<>();
        }

        if(urlList.size() == 0){
            urlList.add(SHOW_EMPTY);
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urlList", urlList);
        bundle.putInt("position", position);
        mListener = null;
        mLoadMoreListener = null;
        PublicFmActivity.openFragment(context, PicPlayerFm.class, bundle);
    }

    /**
     * Copies the array into a new list, so the placeholder never touches the caller's data.
     */
    @SuppressWarnings("unused")
    public static void show(Context context, String[] urls, int position) {

        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, urls);

        if(list.size() == 0){
            list.add(SHOW_EMPTY);
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urlList", list);
        bundle.putInt("position", position);

        mListener = null;
        mLoadMoreListener = null;

        PublicFmActivity.openFragment(context, PicPlayerFm.class, bundle);
    }

    /**
     * addDel enables the Delete menu entry for images whose uploader id equals the signed-in
     * user's id. No total is passed, so the counter total falls back to the list size.
     */
    public static void showWithDel(Activity activity, ArrayList<String> urlList, ArrayList<String> optMans, long[] optUserIds,  int position, OnDeleteImgListener listener) {
        if (urlList == null) {
            urlList = new ArrayList<>();
        }

        if(urlList.size() == 0){
            urlList.add(SHOW_EMPTY);
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urlList", urlList);
        bundle.putStringArrayList("optMans", optMans);
        bundle.putLongArray("optUserIds", optUserIds);
        bundle.putInt("position", position);
        bundle.putBoolean("addDel", true);

        mListener = listener;
        mLoadMoreListener = null;

        PublicFmActivity.openFragment(activity, PicPlayerFm.class, bundle);
    }

    /**
     * total may be larger than urlList when more pages can be fetched; showPos compares the two to
     * decide when to call loadMoreListener.
     */
    public static void showWithDel(Activity activity, ArrayList<String> urlList, ArrayList<String> optMans, long[] optUserIds,  int position, int total, OnDeleteImgListener listener, OnLoadMoreListener loadMoreListener) {
        if (urlList == null) {
            urlList = new ArrayList<>();
        }

        if(urlList.size() == 0){
            urlList.add(SHOW_EMPTY);
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urlList", urlList);
        bundle.putStringArrayList("optMans", optMans);
        bundle.putLongArray("optUserIds", optUserIds);
        bundle.putInt("position", position);
        bundle.putInt("total", total);
        bundle.putBoolean("addDel", true);

        mListener = listener;
        mLoadMoreListener = loadMoreListener;

        PublicFmActivity.openFragment(activity, PicPlayerFm.class, bundle);
    }

    /**
     * No user ids are passed, so long press passes 0 and the menu offers only Save unless a
     * PreviewDataEvent later fills the ids.
     */
    public static void showWithDel(Fragment fragment, ArrayList<String> urlList, ArrayList<String> optMans, int position, int requestCode) {
        if (urlList == null) {
            urlList = new ArrayList<>();
        }

        if(urlList.size() == 0){
            urlList.add(SHOW_EMPTY);
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urlList", urlList);
        bundle.putStringArrayList("optMans", optMans);
        bundle.putInt("position", position);
        bundle.putBoolean("addDel", true);

        mListener = null;
        mLoadMoreListener = null;

        PublicFmActivity.openFragmentForResult(fragment, PicPlayerFm.class, bundle, requestCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, since every read below goes through args.
        Bundle args = getArguments();
        mUrlList = args.getStringArrayList("urlList");
        mOptMans = args.getStringArrayList("optMans");
        long[] optUserIds = args.getLongArray("optUserIds");
        mOptUserIds = new ArrayList<>();

        // Copies the array into a list so deleteImage can remove entries by index.
        if( optUserIds != null ){
            for (long optUserId : optUserIds) {
                mOptUserIds.add(optUserId);
            }
        }

        mCurrentPosition = args.getInt("position", 0);
        // Defaults to the loaded count, so without a total the counter reads "n/size".
        mTotal = args.getInt("total", mUrlList.size());
        mCanDelete = args.getBoolean("canDelete", false);
        mAddDel = args.getBoolean("addDel",false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_pic_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews must run first because initData uses the pager and showPos uses tvPosition.
        // Registration comes after setup because onEventMainThread uses mPlayerAdapter.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // A cancelled task does not run onPostExecute, which needs getActivity() and would
        // otherwise run after the fragment is gone.
        if (saveImageTask != null && !saveImageTask.isCancelled()) {
            saveImageTask.cancel(true);
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The adapter holds the same list object as mUrlList, so the in-place edits in deleteImage and
     * onEventMainThread reach it before notifyDataSetChanged. showPos is called directly so the
     * counter is set even when no page change is reported, as when starting at position 0.
     */
    public void initData(){
        //适配器
        mPlayerAdapter = new PicPlayerAdapter(mUrlList);

        if(mOptMans != null && mOptMans.size() > 0){
            mPlayerAdapter.setOptMans(mOptMans);
        }

        mViewpager.setAdapter(mPlayerAdapter);
        mViewpager.setCurrentItem(mCurrentPosition);

        //设置当前位置
        showPos(mCurrentPosition);
    }

    public void initViews(View v){
        //位置
        tvPosition = (TextView) v.findViewById(R.id.tv_position);

        //删除按钮
        tvDelete = (TextView) v.findViewById(R.id.tv_item_pic_delete);

        //图片显示列表
        mViewpager = (ViewPager) v.findViewById(R.id.pager_picture);

        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar);

        mViewpager.addOnPageChangeListener(this);

        // The button deletes without calling mListener; only the menu path reports the index.
        if (mCanDelete) {
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            deleteImage();
                        }
                    });
                }
            });
        } else {
            tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each selection updates the counter, resets zoom and may request more images.
        showPos(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void showMenu(long optUserId) {

        // 0 stands for "no user" here; the same value stands for an unknown uploader below.
        long uid = Global.getUser() == null ? 0 : Global.getUser().getUid();

        // Delete is offered only in addDel mode when the uploader id is known and equals the
        // current user. For example, ids 42 and 42 give both items, while 0 and 0 give Save only.
        MenuItem[] items = mAddDel && optUserId != 0 && optUserId == uid ? new MenuItem[]{
                new MenuItem(R.string.bottom_menu_item, REQUEST_CODE_SAVE_IMG),
                new MenuItem(R.string.delete, REQUEST_CODE_DELETE),
        }:new MenuItem[]{
                new MenuItem(R.string.bottom_menu_item, REQUEST_CODE_SAVE_IMG),
        };

        ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        dialog.itemClickListener = this;
        dialog.menuItems = items;
        dialog.show();
    }

    @Override
    public void onClicked(int requestCode, Object tag) {
        switch (requestCode) {
            case REQUEST_CODE_SAVE_IMG:
                // Saves the URL of the page on screen now, not the one that was pressed.
                saveFile(mUrlList.get(mViewpager.getCurrentItem()));
                break;

            case REQUEST_CODE_DELETE:
                // The index is captured before deleteImage because that call shrinks the list and
                // can move the current item.
                int delIndex = mViewpager.getCurrentItem();
                deleteImage();

                if(mListener != null){
                    mListener.onDeleteImg(delIndex);
                }

                break;
        }
    }

    private void showPos(int position) {
        // A single entry, including the placeholder, hides the counter and skips the zoom reset
        // and load-more check.
        if (mUrlList.size() == 1) {
            tvPosition.setVisibility(View.INVISIBLE);

        } else {
            // Shows position modulo total, plus one; for example, position 3 with total 10 gives
            // "4/10", and a total of 0 shows "0".
            String posStr =  String.valueOf(mTotal == 0 ? 0 : position % mTotal + 1);
            String sum = String.valueOf(mTotal);
            tvPosition.setText(getString(R.string.format_div, posStr, sum));
            // Returns the page the adapter last marked as primary; its PhotoView at child 0 is set
            // back to 1x zoom.
            View primaryItem = mPlayerAdapter.getPrimaryItem();

            if(primaryItem != null) {
                ViewGroup vg = (ViewGroup) primaryItem;
                View child = vg.getChildAt(0);
                if (child != null && child instanceof PhotoView) {
                    ((PhotoView) child).setScale(1.0f);
                }
            }

            mCurrentPosition = position;

            //已加载数量
            int size = mUrlList.size();

            //如果设置了加载监听，并且资源还没加载完
            if(mLoadMoreListener != null && size < mTotal){
                // With 20 loaded out of a total of 50, landing on position 15 requests more;
                // positions 14 and 16 do not.
                if(size - mCurrentPosition == MIN_LOAD_MORE_NUM_DEC){
                    mLoadMoreListener.onLoadMore(mCurrentPosition);
                }
            }
        }
    }


    @Override
    public void exit() {
        // Result code 100 carries the deleted URLs, or an empty list if none were deleted; other
        // modes just finish.
        if (mCanDelete || mAddDel) {
            if (mUrlListDel == null) {
                mUrlListDel = new ArrayList<String>();
            }

            Intent intent = new Intent();
            intent.putExtra("data", mUrlListDel);

            getActivity().setResult(100, intent);
        }

        getActivity().finish();
    }

    /**
     * Builds one RelativeLayout per page, with the PhotoView at child 0 and the uploader label at
     * child 1. showPos and setPrimaryItem rely on the PhotoView being child 0.
     */
    private class PicPlayerAdapter extends PagerAdapter {

        /**
         * How many upcoming getItemPosition calls should still report POSITION_NONE.
         */
        private int mChildCount = 0;

        private ArrayList<String> mUrlList;

        /**
         * Indexed by page position, so when set it needs at least as many entries as the URL list.
         */
        private ArrayList<String> optMans;

        private View mCurrentView;

        public PicPlayerAdapter(ArrayList<String> urlList) {
            this.mUrlList = urlList;
        }

        @Override
        public int getCount() {
            return mUrlList.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            RelativeLayout rl = new RelativeLayout(getContext());
            // The photo fills the page and the uploader label sits centred at the bottom.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The bottom margin is in pixels, not dp.
            layoutParams.bottomMargin = 100;

            PhotoView imageView = new PhotoView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundResource(R.color.black);
            imageView.setLayoutParams(lp);

            TextView tvFrom = new TextView(getContext());
            tvFrom.setTextColor(SZApp.getAppContext().getResources().getColor(R.color.white));

            String optMan = optMans != null ?  optMans.get(position) : "";

            if(!TextUtils.isEmpty(optMan)){
                tvFrom.setText(SZApp.getAppContext().getString(R.string.image_from) + optMan);
            }else{
                tvFrom.setText("");
            }

            tvFrom.setLayoutParams(layoutParams);

            // getCount is the list size, so the modulo leaves the position unchanged.
            String url = mUrlList.get(position % mUrlList.size());

            // GIFs are detected only by a lower- or upper-case ".gif" ending. The placeholder
            // check applies only when it is the sole entry.
            if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                ImageLoader.displayGif(imageView, url, DisplayConfig.get1To1DefImgOptions());
            } else {
                if(mUrlList.size() == 1 && url.contains(SHOW_EMPTY)){
                    imageView.setImageResource(R.mipmap.empty_no_comment);
                }else {
                    ImageLoader.displayOrImg(imageView, url, DisplayConfig.get1To1DefImgOptions());
                }
            }

            if(imageView.getParent() != null){
                ((RelativeLayout)(imageView.getParent())).removeView(imageView);
            }

            if(tvFrom.getParent() != null){
                ((RelativeLayout)(tvFrom.getParent())).removeView(tvFrom);
            }

            rl.addView(imageView);
            rl.addView(tvFrom);

            // The returned layout is the page key, which isViewFromObject matches by identity and
            // destroyItem removes.
            container.addView(rl);
            return rl;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((RelativeLayout) object));
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        @Override
        public void setPrimaryItem(ViewGroup container, final int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mCurrentView = (View) object;
            View child = ((RelativeLayout) object).getChildAt(0);
            if (child != null && child instanceof PhotoView) {
                ((PhotoView) child).setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View arg0, float arg1, float arg2) {
                        exit();
                    }
                });

                child.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // Uses the position captured for this page. An empty id list yields 0, so
                        // only Save is offered.
                        long optUserId = mOptUserIds != null && mOptUserIds.size() != 0 ? mOptUserIds.get(position) : 0;

                        showMenu(optUserId);
                        return true;
                    }
                });
            }
        }


        public View getPrimaryItem() {
            return mCurrentView;
        }


        @Override
        public int getItemPosition(Object object) {
            // ViewPager keeps pages that report POSITION_UNCHANGED, which is the default, so
            // content changes at the same index would not show. After a refresh, the first
            // mChildCount calls return POSITION_NONE so those pages are rebuilt; with 3 live
            // pages, 3 calls get NONE.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }


        @Override
        public void notifyDataSetChanged() {
            // This snapshots the live page count before the refresh, so getItemPosition knows how many
            // pages to invalidate.
            mChildCount = mViewpager.getChildCount();
            super.notifyDataSetChanged();
        }

        /**
         * Replaces the adapter's list reference and leaves the fragment's mUrlList as it was.
         */
        public void setData(ArrayList<String> data) {
            this.mUrlList = data;
            notifyDataSetChanged();
        }


        public void setData(ArrayList<String> data, ArrayList<String> optMans) {
            this.mUrlList = data;
            this.optMans = optMans;
            notifyDataSetChanged();
        }

        public void setOptMans(ArrayList<String> optMans) {
            this.optMans = optMans;
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PreviewDataEvent event) {
        if (event.type == REQUEST_CODE_DELETE) {
            ArrayList<ScheduleImg> data = event.bundle.getParcelableArrayList("data");
            ArrayList<String> urlStrings = new ArrayList<>();
            ArrayList<String> optMans = new ArrayList<>();
            ArrayList<Long> userIds = new ArrayList<>();

            if(data != null && !data.isEmpty()){
                for (int i = 0; i < data.size(); i++) {
                    urlStrings.add(data.get(i).imgUrl);
                    optMans.add(data.get(i).optMan == null ? "":data.get(i).optMan);
                    userIds.add(data.get(i).userId);
                }

                // The lists are cleared and refilled in place so the adapter's shared reference
                // sees the new URLs; mTotal is left unchanged.
                mUrlList.clear();
                mUrlList.addAll(urlStrings);

                mOptMans.clear();
                mOptMans.addAll(optMans);

                mOptUserIds.clear();
                mOptUserIds.addAll(userIds);

                mPlayerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the current page from the URLs and their parallel lists, records the URL for the
     * result and lowers the total. With 5 images, deleting index 2 leaves 4, and index 2 then
     * shows what was index 3; deleting the last one exits.
     */
    public void deleteImage(){
        int index = mViewpager.getCurrentItem();
        mTotal--;

        final String delImgUrl = mUrlList.get(index);

        if (mUrlListDel == null) {
            mUrlListDel = new ArrayList<>();
        }

        mUrlListDel.add(delImgUrl);

        mUrlList.remove(index);

        // The size guards cover modes where the parallel lists are shorter or empty.
        if(mOptMans != null && mOptMans.size() > index){
            mOptMans.remove(index);
        }

        if(mOptUserIds != null && mOptUserIds.size() > index){
            mOptUserIds.remove(index);
        }

        if(mUrlList.size() > 0){
            mPlayerAdapter.notifyDataSetChanged();
            showPos(mViewpager.getCurrentItem());
        }else{
            exit();
        }
    }

    /**
     * The task is kept in a field so onDestroy can cancel it.
     */
    private void saveFile(String imgUrl) {
        saveImageTask = new SaveImageTask(getContext());
        saveImageTask.execute(imgUrl);
    }

    /**
     * Downloads the image on a background thread and copies it into the app's image folder on the
     * main thread.
     */
    public class SaveImageTask extends AsyncTask<String, Void, File> {
        private final Context context;
        private String suffix;

        public SaveImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String path = params[0];
            String segment = Uri.parse(path).getLastPathSegment();
            // Takes the extension from the URL's last path segment, so ".../b.jpg" gives ".jpg",
            // and a segment with no dot gives "".
            suffix = segment != null && segment.lastIndexOf(".") >= 0 ? segment.substring(segment.lastIndexOf(".")) : "";
            File file = null;
            try {
                // get() blocks this worker thread until Glide returns its cached file at full
                // size.
                file = Glide.with(context).load(path).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception e) { // a failed download leaves file null
            }
            return file;
        }

        @Override
        protected void onPostExecute(File result) {
            // A null result, meaning the download failed, shows the failure message.
            if (result != null) {
                try {
                    String oldPath = result.getPath();
                    File thumbFile = new File(oldPath);

                    // Builds the file name from Glide's cache file. For example, "/cache/abc.0"
                    // becomes "/abc", then "/abc.jpg" with the URL's suffix. A cache name without
                    // a dot makes substring throw, which shows the failure message.
                    String name = oldPath.substring(oldPath.lastIndexOf("/"));
                    name = name.substring(0, name.indexOf(".")) + suffix;

                    File file = new File(FileUtils.getImgDir(), name);

                    FileUtils.copyFile(thumbFile, file);

                    // The media-scanner broadcast lets galleries list the new file.
                    final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    final Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    getActivity().sendBroadcast(intent);

                    showToast(R.string.save_succ);
                } catch (Exception e) {
                    showToast(R.string.save_fail);
                }
            } else {
                showToast(R.string.save_fail);
            }
        }
    }
}
