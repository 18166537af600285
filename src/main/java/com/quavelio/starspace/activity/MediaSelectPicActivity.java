/*
 * Shows the device's media-store images in a grid, grouped into folders the user can switch
 * between, and returns the paths the user picks. A CursorLoader queries images newest first;
 * analyseData groups them into MediaSelectPicBean folders with an all-images entry first and gives
 * the grid and detail pager the same path list. Tapping a cell opens a full-size pager where the
 * check icon toggles that image, and the grid adapter reports selection changes through change.
 * The title and arrow open a folder popup; an optional camera cell forwards the camera's result.
 */
package com.quavelio.starspace.activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.mediaselect.PicDetailPagerAdapter;
import com.quavelio.starspace.adapter.mediaselect.PicDirsAdapter;
import com.quavelio.starspace.adapter.mediaselect.PicGirdAdapter;
import com.quavelio.starspace.bean.MediaSelectPicBean;
import com.quavelio.starspace.utils.image.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectPicActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor>,
        ViewPager.OnPageChangeListener,
        AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener,
        PicGirdAdapter.OnSelectChangedListener {

    /**
     * Read from the "has_photo_btn" extra; besides enabling the camera cell it is the number of
     * grid cells before the first image, so grid position minus this value gives the image index.
     */
    private int photoBtnMode = 0;//图片选择器 是否有拍照功能

    public final static String PROJECT_PHOTO = MediaStore.Images.ImageColumns._ID;
    @Bind(R.id.gridview_media_pic)
    GridView gridview;                 //图片选择器

    @Bind(R.id.fl_state_two)
    RelativeLayout fl_state_two;       //显示大图片

    @Bind(R.id.foot_bar)
    RelativeLayout foot_bar;           //底部状态bar

    @Bind(R.id.check_box_image_choose)
    ImageView check_box_image_choose;        //选择按钮

    @Bind(R.id.tv_title_bar_title)
    TextView title;

    @Bind(R.id.vp_media_select_pic)
    ViewPager picDetail;

    @Bind(R.id.tv_title_pic_num)
    TextView tv_title_pic_num;

    @Bind(R.id.btn_title_bar_right)
    Button btn_title_bar_right;

    @Bind(R.id.iv_pic_arrow)
    ImageView iv_pic_arrow;

    /**
     * Arrow rotations: up2down plays when the folder popup opens, down2up when it is dismissed.
     */
    RotateAnimation up2down;
    RotateAnimation down2up;

    //  true显示的是第二个状态的图片
    boolean isShowDetail = false;

    /**
     * Replaced in initData by the "maxPic" extra, which is -1 when absent, and passed to the grid
     * adapter as its selection limit.
     */
    int maxPic = 9;

    /**
     * Folders from the latest scan, with the all-images entry at index 0; folder popup positions
     * index into it directly.
     */
    List<MediaSelectPicBean> datas;

    PicGirdAdapter myGirdViewAdapter;

    PicDetailPagerAdapter picDetailPagerAdapter;

    /**
     * Path of the image shown in the detail pager; the check icon reads and toggles the selection
     * for this path.
     */
    String currentPath;

    PopupWindow pop;    // 文件夹列表框

    /**
     * Forwarded to CameraActivity as its "mode" extra.
     */
    int photoMode;

    public static final int NORMAL = 0;                 //普通模式
    public static final int HAS_TAKE_PHOTO = 1;        //包含拍照按钮模式

    /**
     * 解析数据
     */
    private void analyseData(final Cursor data) {
        // Runs on the calling thread. It walks the cursor, which the loader returns newest first,
        // and groups paths by parent folder. Each folder's cover is its first, and so newest,
        // image.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> allPaths = null;
                List<String> dirs = new ArrayList<>();
                MediaSelectPicBean bean = null;
                datas = new ArrayList<>();
                allPaths = new ArrayList<>();

                // 遍历图片文件夹
                while (!data.isClosed() && data.moveToNext()) {
                    String path = data.getString(data.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    // Everything before the last slash is the folder: /sdcard/DCIM/Camera/a.jpg
                    // gives /sdcard/DCIM/Camera, and the text after that folder's last slash,
                    // Camera, becomes its name.
                    String dirPath = path.substring(0, path.lastIndexOf("/"));

                    //存放没有出现过的文件夹信息
                    if (!dirs.contains(dirPath)) {
                        dirs.add(dirPath);
                        // 初始化一个文件夹信息
                        bean = new MediaSelectPicBean(dirPath, "file://" + path, dirPath.substring(dirPath.lastIndexOf("/") + 1));
                        datas.add(bean);
                    }
                    bean.addData("file://" + path);
                    allPaths.add("file://" + path);
                }

                // 添加"全部图片"
                MediaSelectPicBean allBean = new MediaSelectPicBean();
                allBean.picDatas = allPaths;
                allBean.name = "全部图片";
                // Needs at least one row, which holds because onLoadFinished only calls this with
                // a non-empty cursor; the combined entry takes the newest image as cover.
                allBean.firstPic = datas.get(0).firstPic;
                datas.add(0, allBean);

                //显示数据
                final List<String> finalAllPaths = allPaths;
                // Adapters are created on the first scan and refilled on later ones, so grid and
                // pager always share the combined list, and the title resets to the all-images
                // count.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myGirdViewAdapter == null) {
                            myGirdViewAdapter = new PicGirdAdapter(finalAllPaths, photoBtnMode);
                            gridview.setAdapter(myGirdViewAdapter);
                        } else {
                            myGirdViewAdapter.setData(finalAllPaths);
                        }

                        myGirdViewAdapter.setOnSelectChangedListener(MediaSelectPicActivity.this);

                        //设置最大选择数
                        myGirdViewAdapter.setMaxSelect(maxPic);

                        if (picDetailPagerAdapter == null) {
                            picDetailPagerAdapter = new PicDetailPagerAdapter();
                            picDetailPagerAdapter.setData(finalAllPaths);
                            picDetail.setAdapter(picDetailPagerAdapter);
                        } else {
                            picDetailPagerAdapter.setData(finalAllPaths);
                        }

                        title.setText("全部图片(" + +finalAllPaths.size() + ")");
                        // The popup's folder adapter still holds the previous datas list, so the
                        // popup is dropped here and rebuilt with the new folders the next time it
                        // opens.
                        if (pop != null) {
                            pop.dismiss();
                            pop = null;
                        }
                    }
                });
            }
        }).run();
    }

    /**
     * Both rotations pivot on the arrow's centre over 300 ms and keep their end angle, so the
     * arrow stays flipped while the popup is open: 0 to 180 on open, then 180 to 360 on close.
     */
    private void initAnim() {
        up2down = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        up2down.setDuration(300);
        up2down.setFillAfter(true);

        down2up = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        down2up.setDuration(300);
        down2up.setFillAfter(true);
    }

    private void initData() {
        // Loader id 0 is destroyed again in onDestroy; its results arrive in onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
        gridview.setOnItemClickListener(this);
        maxPic = getIntent().getIntExtra("maxPic", -1);
        photoBtnMode = getIntent().getIntExtra("has_photo_btn", 0);
        photoMode = getIntent().getIntExtra("photo_mode", 0);
        //设置滑动时候的加载策略
        gridview.setOnScrollListener(new PauseOnScrollListener(this, false, true));
        picDetail.setOnPageChangeListener(this);
        // Acts only in detail mode; the icon turns selected only when the adapter accepts the add,
        // which lets the adapter's limit refuse it.
        check_box_image_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowDetail) {
                    if (myGirdViewAdapter.containPath(currentPath)) {
                        myGirdViewAdapter.removeSelectData(currentPath);
                        check_box_image_choose.setImageResource(R.mipmap.icon_choice_nor);
                    } else {
                        if (myGirdViewAdapter.addSelectData(currentPath)) {
                            check_box_image_choose.setImageResource(R.mipmap.icon_choice_selected);
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        // Confirm stays disabled until change reports a non-empty selection.
        btn_title_bar_right.setClickable(false);
    }

    @OnClick(R.id.tv_title_bar_title)
    void title(View v) {
        showPopwindow();
    }

    @OnClick(R.id.iv_pic_arrow)
    void arrow(View v) {
        showPopwindow();
    }

    @OnClick(R.id.btn_title_bar_left)
    void backBtn(View v) {
        // In detail mode back returns to the grid; only from the grid does it close the screen,
        // the same rule as onBackPressed.
        if (isShowDetail) {
            switchState();
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_title_bar_right)
    void onsureClick(View v) {
        // Returns result code 100 with the selected paths under "data"; change keeps this button
        // unclickable while nothing is selected.
        Intent data = new Intent();
        ArrayList<String> selectList = myGirdViewAdapter.getSelectList();
        data.putStringArrayListExtra("data", selectList);
        setResult(100, data);
        finish();
    }

    private void showPopwindow() {
        //准备folder的popwindow
        if (pop == null) {
            View view = View.inflate(getApplicationContext(), R.layout.window_media_pic, null);
            ListView folderList = (ListView) view.findViewById(R.id.list_folder_choose);

            //准备popwindow
            pop = new PopupWindow(view, -1, -2);
            pop.setFocusable(true);
            pop.setOnDismissListener(this);
            pop.setBackgroundDrawable(new ColorDrawable(0));
            // Both this list and the grid send clicks to onItemClick, which tells them apart by
            // view id.
            folderList.setAdapter(new PicDirsAdapter(datas));
            folderList.setOnItemClickListener(this);

        } else if (pop.isShowing()) {
            pop.dismiss();
            return;
        }

        //计算偏移位置
        int[] outLocation = new int[2];
        // The y offset is the title's top in the window plus its height, so the popup opens right
        // below the title.
        title.getLocationInWindow(outLocation);
        // 显示在actiobbar下面
        pop.showAtLocation(gridview, Gravity.TOP | Gravity.LEFT, 0
                , outLocation[1] + title.getHeight());
        //显示箭头动画
        iv_pic_arrow.clearAnimation();
        iv_pic_arrow.startAnimation(up2down);

    }

    private void windowDark(float alpha) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = alpha;
        getWindow().setAttributes(attributes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选择返回的拍照选择
        if (requestCode == 100 && resultCode == 100) {
            setResult(100, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        //已经展示了
        if (isShowDetail) {
            switchState();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_select_pic);
        ButterKnife.bind(this);
        initView();
        initData();
        initAnim();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the file path and id columns are read, newest added first, the order analyseData
        // relies on for folder covers.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return new CursorLoader(getApplicationContext(), uri, new String[]{
                MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID},
                null,
                null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
    }

    @Override
    protected void onDestroy() {
        getLoaderManager().destroyLoader(0);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        //显示箭头动画
        iv_pic_arrow.clearAnimation();
        iv_pic_arrow.startAnimation(down2up);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gridview_media_pic: {//如果需要拍照按钮，0的位置就是拍照按钮点击显示拍照界面

                // With the camera cell, position 0 opens CameraActivity and each later cell is
                // shifted by one: grid position 3 gives image index 2 for both the path and the
                // pager page.
                if (photoBtnMode == HAS_TAKE_PHOTO && position == 0) {
                    //拍照
                    Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
                    intent.putExtra("mode", photoMode);
                    startActivityForResult(intent, 100);
                } else {
                    int realPos = position - photoBtnMode;
                    currentPath = (String) gridview.getAdapter().getItem(realPos);
                    picDetail.setCurrentItem(realPos, false);
                    //更新头部状态
                    check_box_image_choose.setImageResource(myGirdViewAdapter.containPath(currentPath) ?
                            R.mipmap.icon_choice_selected : R.mipmap.icon_choice_nor);
                    //切换状态
                    switchState();
                }
                break;
            }
            // Position matches datas directly, so 0 is the all-images entry.
            case R.id.list_folder_choose: {
                if (pop != null) {
                    pop.dismiss();
                }
                MediaSelectPicBean bean = datas.get(position);
                title.setText(bean.name + "(" + bean.picDatas.size() + ")");
                // 设置数据
                if (myGirdViewAdapter == null) {
                    myGirdViewAdapter = new PicGirdAdapter(bean.picDatas, photoBtnMode);
                    gridview.setAdapter(myGirdViewAdapter);
                } else {
                    myGirdViewAdapter.setData(bean.picDatas);
                }
                if (picDetailPagerAdapter == null) {
                    picDetailPagerAdapter = new PicDetailPagerAdapter();
                    picDetailPagerAdapter.setData(bean.picDatas);
                    picDetail.setAdapter(picDetailPagerAdapter);
                } else {
                    picDetailPagerAdapter.setData(bean.picDatas);
                }

                // The pager keeps its current index across the data swap, so currentPath is taken
                // from the new folder at that same index.
                currentPath = bean.picDatas.get(picDetail.getCurrentItem());
                check_box_image_choose.setImageResource(myGirdViewAdapter.containPath(currentPath) ?
                        R.mipmap.icon_choice_selected : R.mipmap.icon_choice_nor);

                break;
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty result leaves the grid as it was.
        if (data != null && data.getCount() > 0) {
            analyseData(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        //啥都不用干
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPath and the check icon in step with the page the user swipes to.
        currentPath = picDetailPagerAdapter.data.get(position);
        check_box_image_choose.setImageResource(myGirdViewAdapter.containPath(currentPath) ?
                R.mipmap.icon_choice_selected : R.mipmap.icon_choice_nor);
    }

    /**
     * 切换头部状态
     */
    public void switchState() {
        // The hidden view is made INVISIBLE rather than GONE, so it keeps its place in the layout
        // while the other is shown.
        isShowDetail = !isShowDetail;
        if (isShowDetail) {
            fl_state_two.setVisibility(View.VISIBLE);
            gridview.setVisibility(View.INVISIBLE);
        } else {
            gridview.setVisibility(View.VISIBLE);
            fl_state_two.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void change(List<String> selects) {
        // An empty selection disables and greys confirm and hides the count; otherwise confirm is
        // enabled and the count is shown.
        if (selects.size() == 0) {
            btn_title_bar_right.setClickable(false);
            btn_title_bar_right.setTextColor(getResources().getColor(R.color.iTextColor3));
            tv_title_pic_num.setVisibility(View.INVISIBLE);
        } else {
            btn_title_bar_right.setTextColor(getResources().getColor(R.color.iTextColor6));
            if (maxPic > 0) {
                btn_title_bar_right.setClickable(true);
                tv_title_pic_num.setText(selects.size() + "");
                tv_title_pic_num.setVisibility(View.VISIBLE);
            } else {
                btn_title_bar_right.setClickable(true);
                tv_title_pic_num.setText(selects.size() + "");
                tv_title_pic_num.setVisibility(View.VISIBLE);
            }
        }
    }
}
