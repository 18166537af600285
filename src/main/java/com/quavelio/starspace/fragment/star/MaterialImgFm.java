/*
 * Shows material folders in an expandable list and lets the user pick images, either one at a time
 * in a full-screen pager or a whole folder at once. Folder pages come from
 * StarManager.getStarMaterial with an update-time cursor. Each group's image list is fetched by
 * position and cached in materialImgs, first in a batch posted through the handler after every
 * page and again on demand. The adapter holds the list selection, while the pager works on its own
 * copy (selIdList, selTotal), which is written back to the adapter on pressedBack or exit. Totals
 * reach the host through OnMaterialSelTotalListener, and getSelMaterialImgList turns the selection
 * into image URLs.
 */
package com.quavelio.starspace.fragment.star;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.mediaselect.MaterialExpListAdapter;
import com.quavelio.starspace.adapter.mediaselect.OnMaterialSelListener;
import com.quavelio.starspace.adapter.mediaselect.OnMaterialSelTotalListener;
import com.quavelio.starspace.adapter.mediaselect.PicDetailPagerAdapter;
import com.quavelio.starspace.bean.Material;
import com.quavelio.starspace.bean.MaterialImg;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.ui.SwipeLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import utils.ui.ToastUtil;

public class MaterialImgFm extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, OnLoadMoreListener, OnRefreshListener, OnMaterialSelListener {
    /**
     * Message code the handler reads to fetch image lists for newly added groups; arg2 and arg1
     * carry the start and end positions.
     */
    public static final int MSG_LOAD_IMGS = 1;

    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.swipe_target)
    ExpandableListView mExpListView;
    @Bind(R.id.rl_state_two)
    RelativeLayout rl_state_two;
    @Bind(R.id.foot_bar)
    RelativeLayout foot_bar;
    @Bind(R.id.vp_media_select_pic)
    ViewPager picDetail;
    @Bind(R.id.check_box_image_choose)
    ImageView check_box_image_choose;
    private MaterialExpListAdapter mAdapter;
    /**
     * Passed to the adapter only when init builds it, so a later setEditable changes just the foot
     * bar shown by switchState.
     */
    private boolean mIsEditable;

    private List<Material> materialList;
    /**
     * Image lists keyed by group position in materialList, not by folder number; an absent or
     * empty entry makes loadImgsData fetch again.
     */
    private Map<Integer, List<MaterialImg>> materialImgs;

    private OnMaterialSelTotalListener onSelTotalListener;

    private BaseHandler handler;

    /**
     * Pager's working copy of the selected image indexes for fullScreenGrpId, with selTotal as its
     * running count; both go back to the adapter on pressedBack or exit.
     */
    private List<Integer> selIdList;
    private int selTotal;
    private PicDetailPagerAdapter picDetailPagerAdapter;
    /**
     * True while the full-screen pager is showing; switchState is the only place that flips it.
     */
    boolean isShowDetail = false;
    private int fullScreenGrpId;
    /**
     * Size of the first selected image, filled by getSelMaterialImgList and kept across calls once
     * the width is positive.
     */
    private String selWidth,selHeight;
    private boolean mCanChoose = true;
    // Folders selected whole before their images arrived; folderSel counts them when they do.
    private List<Integer> folderSelWaiting = new ArrayList<>();


    /**
     * Cancels both material requests by their URL; called from onDestroy.
     */
    private void canceHttp() {
        ApiClient.cancel("http://api.example/dynamics/getStarMaterial");
        ApiClient.cancel("http://api.example/dynamics/getStarMaterialImages");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before init, which wires listeners on them; state 0 marks the first page
        // load, whose recover enables the swipe gestures.
        View view = inflater.inflate(R.layout.fm_material_img, container, false);
        ButterKnife.bind(this, view);
        init();
        loadData("NONE", 0);
        return view;
    }

    private void init() {
        handler = new BaseHandler();
        materialList = new ArrayList<>();
        materialImgs = new Hashtable<>();
        selIdList = new ArrayList<>();
        // The adapter gets the same list and map objects, so later adds and puts show up after
        // notifyDataSetChanged.
        mAdapter = new MaterialExpListAdapter(materialList, this.materialImgs, mIsEditable);
        mAdapter.setOnSelListener(this);
        mExpListView.setAdapter(mAdapter);
        picDetail.setOnPageChangeListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        // Both gestures stay off until the first loadData call finishes and its recover turns them
        // on.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setLoadMoreEnabled(false);
        mExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (mExpListView.isGroupExpanded(groupPosition)) {
                    mExpListView.collapseGroup(groupPosition);
                } else {
                    // Fetches this group's images only if none are cached, and with update true
                    // the list refreshes when they arrive. The other groups are then collapsed so
                    // only the clicked one stays open, and returning true skips the default
                    // toggle.
                    loadImgsData(groupPosition, "NONE", 2, true);
                    mExpListView.expandGroup(groupPosition);
                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                        if (groupPosition != i) {
                            mExpListView.collapseGroup(i);
                        }
                    }

                }
                return true;
            }
        });
        check_box_image_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only while the pager is shown.
                if (!isShowDetail) {
                    return;
                }

                if (!mCanChoose) {
                    ToastUtil.show(R.string.toast_media_choose_mutex, Gravity.CENTER);
                } else {
                    // The pager's current item is the image index inside fullScreenGrpId.
                    int curIdx = picDetail.getCurrentItem();
                    if (check_box_image_choose.isSelected()) {
                        // The cast to Object removes the value curIdx; without it List.remove(int)
                        // would drop the element at that index instead.
                        selIdList.remove((Object) curIdx);
                        selTotal -= 1;
                        check_box_image_choose.setSelected(false);
                    } else {
                        selIdList.add(curIdx);
                        selTotal += 1;
                        check_box_image_choose.setSelected(true);
                    }

                    // The host hears the pager's count at once; the adapter gets it only on
                    // pressedBack or exit.
                    if (onSelTotalListener != null) {
                        onSelTotalListener.onChange(selTotal);
                    }
                }


            }


        });
    }


    private void showError(Exception e) {
        e.printStackTrace();
        ToastUtil.show(R.string.svr_resp_offline_old, Gravity.CENTER);
    }


    /**
     * strMinId is the paging cursor, NONE for the first page, and state picks the loading mode: 0
     * first load, 1 pull-to-refresh, 2 load more; 20 folders are asked for per page.
     */
    private void loadData(final String strMinId, final int state) {
        StarManager.getStarMaterial(1, strMinId, 20, new RespCallback<List<Material>>() {
            @Override
            public void onSuccess(List<Material> result) {
                // An empty page after a real cursor means the end of the list; an empty first page
                // still goes through the else branch and clears the data.
                if (!strMinId.equals("NONE") && result.size() == 0) {
                    mSwipeLayout.noMore(true);
                    recover();
                } else {
                    mSwipeLayout.noMore(false);
                    // Only load more (state 2) appends; the other states replace the folders and
                    // drop every cached image list, since those are keyed by position.
                    if (state != 2) {
                        materialList.clear();
                        materialImgs.clear();
                    }

                    int oldSize = materialList.size();
                    materialList.addAll(result);
                    mAdapter.notifyDataSetChanged();
                    recover();

                    // After 200 ms the handler fetches images for the new positions. Example: 20
                    // folders are shown and 20 more arrive, so arg2 is 20, arg1 is 40 and groups
                    // 20 to 39 are loaded.
                    Message msg = Message.obtain();
                    msg.what = MSG_LOAD_IMGS;
                    msg.arg1 = materialList.size();
                    msg.arg2 = oldSize;
                    handler.sendMessageDelayed(msg, 200);

                }
            }

            @Override
            public void onError(Exception e) {
                recover();
                showError(e);
            }

            // Ends the spinner that matches state; state 0 also enables refresh and load more for
            // the first time.
            private void recover() {
                switch (state) {
                    case 0:
                        endLoading();
                        mSwipeLayout.setRefreshEnabled(true);
                        mSwipeLayout.setLoadMoreEnabled(true);
                        break;
                    case 1:
                        mSwipeLayout.setRefreshing(false);
                        break;
                    case 2:
                        mSwipeLayout.setLoadingMore(false);
                        break;
                }
            }
        });
    }

    private void loadImgsData(final int position, final String minId, final int state, final boolean update) {
        // Skips the request when images for this position are already cached; minId is passed
        // through as the image cursor.
        if (materialImgs.get(position) == null || materialImgs.get(position).size() <= 0) {
            StarManager.getMaterialImgs(materialList.get(position).getNumber(), minId, 20,
                new RespCallback<List<MaterialImg>>() {
                    @Override
                    public void onSuccess(List<MaterialImg> result) {
                        materialImgs.put(position, result);
                        // Removing the position by value both tells whether folderSel was waiting
                        // on it and clears the wait, so the folder's count is added once.
                        if (folderSelWaiting.remove((Object) position)) {
                            folderSel(false, position, mAdapter.getSelNum());
                        }
                        // Only the group-click path passes update true; batch and background loads
                        // neither refresh the list nor end a spinner here on success.
                        if (update) {
                            mAdapter.notifyDataSetChanged();
                            recover();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        recover();
                        showError(e);
                    }
                    private void recover() {
                        switch (state) {
                            case 0:
                                endLoading();
                                mSwipeLayout.setRefreshEnabled(true);
                                mSwipeLayout.setLoadMoreEnabled(true);
                                break;
                            case 1:
                                mSwipeLayout.setRefreshing(false);
                                break;
                            case 2:
                                mSwipeLayout.setLoadingMore(false);
                                break;
                        }
                    }

                });
        }
    }


    public static MaterialImgFm newInstance() {
        MaterialImgFm fm = new MaterialImgFm();
        return fm;
    }

    /**
     * In the pager, a back press leaves it and writes the pager's selection and count back to the
     * adapter; otherwise the fragment finishes.
     */
    public void pressedBack() {
        if (isShowDetail) {
            switchState();
            mAdapter.setSelChildIds(fullScreenGrpId, selIdList);
            mAdapter.setSelNum(selTotal);
        } else {
            finish();
        }

    }

    @Override
    public void exit() {
        // Same write-back as pressedBack, but the pager stays shown.
        if (isShowDetail) {
            mAdapter.setSelChildIds(fullScreenGrpId, selIdList);
            mAdapter.setSelNum(selTotal);
        }
    }

    @Override
    public void videoSel(Material hot, int total) {
    }

    @Override
    public void imgSel(int folderPosition, int adapterSelectCount, int totalSelectCount) {
        // The adapter's overall count is passed straight to the host.
        if (onSelTotalListener != null) {
            onSelTotalListener.onChange(totalSelectCount);
        }
    }

    /**
     * Called by the adapter when a whole folder is toggled. Deselecting (isDown true) passes the
     * adapter's total through unchanged. Selecting a folder whose images are not loaded requests
     * them and reports the total as it is; when they arrive, loadImgsData calls this again and the
     * group's image count is added to the total, in the adapter too.
     */
    @Override
    public void folderSel(boolean isDown,int position, int total) {
        //如果没有加载图片列表而且条目是向上选择,需要发出请求
        if (!isDown && materialImgs.get(position) == null){
            folderSelWaiting.add(position);
            loadImgsData(position, "NONE", 2, false);
        }
        // Runs on the first toggle when the images are already cached, and on the second call from
        // loadImgsData. Example: adapter total 3 and a group of 12 images, so 15 is stored in the
        // adapter and reported.
        if (!isDown && materialImgs.get(position) != null){
            total += materialImgs.get(position).size();
            mAdapter.setSelNum(total);
        }
        if (onSelTotalListener != null) {
            onSelTotalListener.onChange(total);
        }
    }

    @Override
    public void itemClick(int grpId, int position) {
        // Copies the group's adapter selection so pager edits stay apart until pressedBack or exit
        // write them back; selTotal starts from the adapter's count.
        fullScreenGrpId = grpId;
        selTotal = mAdapter.getSelNum();
        List<Integer> selList = new ArrayList<>();
        if (mAdapter.getSelImgIds().get(grpId) != null) {
            selList.addAll(mAdapter.getSelImgIds().get(grpId));
        }
        selIdList.clear();
        selIdList.addAll(selList);
        switchState();
        List<String> imgUrls = new ArrayList<>();
        List<MaterialImg> list = materialImgs.get(grpId);
        if (list != null && !list.isEmpty()) {
            for (MaterialImg imgInfo : list) {
                imgUrls.add(imgInfo.getImageUrl());
            }
        }

        // The pager adapter is made once and reused; each open swaps in the URLs of the tapped
        // group.
        if (picDetailPagerAdapter == null) {
            picDetailPagerAdapter = new PicDetailPagerAdapter(new ArrayList<String>());
            picDetail.setAdapter(picDetailPagerAdapter);
        }
        picDetailPagerAdapter.setData(imgUrls);
        // Jumps to the tapped image without animation, then sets the check box from the copied
        // selection.
        picDetail.setCurrentItem(position, false);
        picDetailPagerAdapter.notifyDataSetChanged();
        check_box_image_choose.setSelected(selIdList.contains(position));
    }

    public void setSelChangeListener(OnMaterialSelTotalListener onSelTotalListener) {
        this.onSelTotalListener = onSelTotalListener;
    }

    public boolean getIsShowDetail() {
        return isShowDetail;
    }

    public void setEditable(boolean editable) {
        this.mIsEditable = editable;
    }

    @Override
    public void onDestroy() {
        canceHttp();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        loadData("NONE", 1);
    }

    @Override
    public void onLoadMore() {
        String strMinId = "NONE";
        // The cursor is the update time of the last folder shown; with none shown the request goes
        // out as a first page, though still in load-more mode.
        if (materialList.size() > 0) {
            strMinId = materialList.get(materialList.size() - 1).getUpdateTime();
        }
        loadData(strMinId, 2);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the check box in step with the copied selection as the user swipes.
        check_box_image_choose.setSelected(selIdList.contains(i));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    public void switchState() {
        isShowDetail = !isShowDetail;
        if (isShowDetail) {
            rl_state_two.setVisibility(View.VISIBLE);
            // The foot bar shows only in editable mode; INVISIBLE keeps its space in the layout.
            if (mIsEditable) {
                foot_bar.setVisibility(View.VISIBLE);
            } else {
                foot_bar.setVisibility(View.INVISIBLE);
            }
            mSwipeLayout.setVisibility(View.INVISIBLE);
        } else {
            mSwipeLayout.setVisibility(View.VISIBLE);
            rl_state_two.setVisibility(View.INVISIBLE);
        }
        // Tells the host each time the mode flips.
        if (onSelTotalListener != null) {
            onSelTotalListener.onFullScreen(isShowDetail);
        }
    }

    public String getSelImgWidth() {
        return selWidth;
    }

    public String getSelImgHeight() {
        return selHeight;
    }

    public ArrayList<String> getSelMaterialImgList() {
        // Reads the adapter's selection map, whose keys are group positions and whose values are
        // image indexes into that group's list in materialImgs.
        ArrayList<String> list = new ArrayList<>();
        if (mAdapter != null) {
            Map<Integer, List<Integer>> selImgs = mAdapter.getSelImgIds();
            List<Integer> sel2Load = null;
            for (Integer key : selImgs.keySet()) {
                List<Integer> items = selImgs.get(key);
                // An empty index list is taken as the whole group: its position is queued, and all
                // its images are added below.
                if (items.size() == 0) {
                    if (sel2Load == null) {
                        sel2Load = new ArrayList<>();
                    }
                    sel2Load.add(key);
                } else {
                    for (Integer itemIdx : items) {
                        list.add(materialImgs.get(key).get(itemIdx).getImageUrl());
                        // The first image with a positive width sets selWidth and selHeight; later
                        // images leave them as they are.
                        if (selWidth == null || Integer.valueOf(selWidth) <= 0) {
                            selWidth = materialImgs.get(key).get(itemIdx).getOriginalW();
                            selHeight = materialImgs.get(key).get(itemIdx).getOriginalH();
                        }
                    }
                }
            }

            if (sel2Load != null && sel2Load.size() > 0) {
                // Requests go out for every queued group, but only the last one is waited on: the
                // loop sleeps the calling thread 100 ms at a time, at most 20 times.
                for (Integer gImg : sel2Load) {
                    loadImgsData(gImg, "NONE", 2, false);
                }
                int lastLoadIdx = sel2Load.get(sel2Load.size() - 1);
                int totalTimeOut = 0;
                while (materialImgs.get(lastLoadIdx) == null) {
                    SystemClock.sleep(100);
                    totalTimeOut = totalTimeOut + 100;
                    if (totalTimeOut >= 2000) { //防止长时间阻塞，所以要设置超时时间为2s
                        break;
                    }
                }
                // Groups still missing after the wait add nothing to the list.
                List<MaterialImg> tmp = new ArrayList<>();
                for (Integer i : sel2Load) {
                    if (materialImgs.get(i) != null) {
                        tmp.addAll(materialImgs.get(i));
                    }
                }

                for (MaterialImg mg : tmp) {
                    list.add(mg.getImageUrl());
                    if (selWidth == null || Integer.valueOf(selWidth) <= 0) {
                        selWidth = mg.getOriginalW();
                        selHeight = mg.getOriginalH();
                    }
                }

            }

        }
        return list;
    }

    public boolean getIsChoosed() {
        // Reads the adapter's count, so picks still held in the pager count only after they are
        // written back.
        return mAdapter != null && mAdapter.getSelNum() > 0;
    }

    public void setCanChoose(boolean canChoose) {
        // The flag gates the pager check box; the adapter hears it only if init has already built
        // it.
        mCanChoose = canChoose;
        if (mAdapter != null) {
            mAdapter.setCanChoose(canChoose);
        }
    }

    @SuppressLint("HandlerLeak")
    private class BaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_IMGS:
                    // Loads images for groups arg2 up to arg1 minus one, the ones added by the
                    // last loadData.
                    for (int i = msg.arg2; i < msg.arg1; i++) {
                        loadImgsData(i, "NONE", 2, false);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
