/*
 * Shows one star's schedule: a header card for the next schedule, a horizontal strip of months,
 * and a list of that month's entries. onCreateView records the current year and month and calls
 * loadNextSchedule, whose response fills the header and the month strip, picks a month and hands
 * it to loadData, which fills the list. Tapping a month calls loadData again, and load-more
 * fetches the month last stored in mYear and mMonth. mNextStarDirection, mMonthList and mDirs are
 * shared by the callbacks, the two adapters and the click handlers, so they are updated in place
 * rather than replaced.
 */
package com.quavelio.starspace.fragment.star;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.ScheduleDetailActivity;
import com.quavelio.starspace.adapter.DirectionAdapter;
import com.quavelio.starspace.bean.StarDirection;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.ui.CenterImageSpan;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.StringUtils;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.quavelio.starspace.utils.text.WordCountLimitFilter;

import java.util.ArrayList;
import java.util.List;

import utils.ui.ToastUtil;

/**
 * Fragment that acts as its own click, load-more, refresh and list-row listener; all network
 * replies arrive through RespCallback objects that write back into the fields below.
 */
public class StarDirectionFm extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, DirectionAdapter.DirectionListener {

    private SwipeLayout mSwipeLayout;
    private ImageView mBackBtn;
    private RecyclerView mDateList;
    private ListView mDirList;
    private DirectionAdapter mDirAdapter;
    private CommonEmptyView mEmptyView;
    private TextView mTvTitle;
    private ImageView mDetailBtn;

    private TextView mTitleTxt;
    private TextView mDateTxt;
    private TextView mPosTxt;
    private TextView mTimetxt;
    private LinearLayout mDividerLine;

    private View mMaskImg;
    /**
     * Same list instance that DirectionAdapter was built with, so it is refilled with clear and
     * addAll followed by notifyDataSetChanged.
     */
    private ArrayList<StarDirection> mDirs;
    private long mStarUid;
    private DateAdapter mDateAdapter;
    private ImageView mBackImg;
    /**
     * True until the first non-empty month list arrives; that first load jumps to the current
     * month's upcoming entries, and later loads scroll back to the top instead.
     */
    private boolean mHasLoaded = true;
    private int mWidth;
    /**
     * Month last requested by loadData; onLoadMore requests the same year and month again.
     */
    private int mYear;
    private int mMonth;
    /**
     * Current year and month, 1-based, set once in onCreateView and compared against every month
     * string to split past months from current and future ones.
     */
    private int curYear;
    private int curMonth;
    private int selectYear;
    private int selectMonth;
    /**
     * Months as "year-MM" strings, split on "-" by every reader, so each entry must keep that
     * shape; it also backs DateAdapter directly.
     */
    private ArrayList<String> mMonthList;
    /**
     * Schedule shown in the header card; null until loadNextSchedule or
     * fillNextScheduleWithExpired supplies one, and its seqid gates opening the detail screen.
     */
    StarDirection mNextStarDirection;
    private Resources mResources;
    private CommonEmptyView mEmptyViewAdd;
    /**
     * Retry action for the error view: it goes ahead only when the network check returns false,
     * then shows loading and repeats loadNextSchedule. It is attached only after loadNextSchedule
     * fails.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                mEmptyView.showLoading();
                loadNextSchedule();
            }
        }
    };
    /**
     * 判断添加日程按钮
     */
    boolean isAddEmptyView = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View header = inflater.inflate(R.layout.fm_star_direction, container, false);
        // Screen width in pixels, read once when the view is created.
        mWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        bindView(header);
        setListener();
        // The star id comes from the fragment arguments under "starId" and is sent with every
        // request and detail intent below.
        mStarUid = StringUtils.getParam("starId", getArguments());
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        curYear = t.year;//年
        // Time.month is 0-based, so 1 is added to match the months in the server's "year-MM"
        // strings.
        curMonth = t.month + 1;//月
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();
        // The loading state must be shown before the first request; the callbacks of
        // loadNextSchedule and loadData hide or replace it.
        loadNextSchedule();
        return header;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Hides the loading spinner and makes the empty view match whether a next schedule
                // exists before the screen closes.
                hideEmptyView();
                finish();
                break;

            case R.id.btn_detail:
            // The detail button and the header mask share one handler; the event is reported on
            // every tap, but the detail screen opens only when the header holds a schedule with a
            // seqid.
            case R.id.img_mask:
                StatApi.reportFunctionEvent(SZApp.getAppContext(), "xc", "xq", "1", String.valueOf(mStarUid));
                if (mNextStarDirection != null && !TextUtils.isEmpty(mNextStarDirection.getSeqid())) {
                    Intent detail = new Intent(getActivity(), ScheduleDetailActivity.class);
                    detail.putExtra("starId", mStarUid);
                    detail.putExtra("seqid", mNextStarDirection.getSeqid());
                    startActivity(detail);
                }
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Cached here for the error callbacks, which read colors from it after a request returns.
        mResources = getResources();
    }

    /**
     * Looks up every view, wires the month strip and the schedule list to their adapters, and sets
     * the default empty message; it must run before setListener, which uses these views.
     */
    private void bindView(View view) {
        mSwipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
        mBackBtn = (ImageView) view.findViewById(R.id.btn_back);
        mBackImg = (ImageView) view.findViewById(R.id.img_back);
        mDateList = (RecyclerView) view.findViewById(R.id.list_date);
        mDirList = (ListView) view.findViewById(R.id.swipe_target);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);

        mTitleTxt = (TextView) view.findViewById(R.id.txt_title);
        mDateTxt = (TextView) view.findViewById(R.id.txt_date);
        mPosTxt = (TextView) view.findViewById(R.id.txt_position);
        mTimetxt = (TextView) view.findViewById(R.id.txt_time);
        mDetailBtn = (ImageView) view.findViewById(R.id.btn_detail);
        mEmptyView = (CommonEmptyView) view.findViewById(R.id.empty_view);
        mEmptyViewAdd = (CommonEmptyView) view.findViewById(R.id.empty_view_new_schedule);

        mDividerLine = (LinearLayout) view.findViewById(R.id.ll_divider_line_title);
        mEmptyView.setEmpty(R.mipmap.no_priase, R.string.no_new_schedule);
        mMaskImg = view.findViewById(R.id.img_mask);
        mMonthList = new ArrayList<>();
        // Months scroll sideways; each cell is a quarter of the screen wide, as DateAdapter sets
        // it.
        mDateList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDateAdapter = new DateAdapter();
        mDateList.setAdapter(mDateAdapter);
        mDateAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the tag that onBindViewHolder stores on each cell, not
                // from the argument.
                position = (int) view.getTag();
                mDateAdapter.setSelectedId(position);
                mDateList.scrollToPosition(position);
                String date = mMonthList.get(position);
                // For an entry "Y-07", tmp holds "Y" and "07", so selectYear becomes Y and
                // selectMonth becomes 7, and loadData asks for that month.
                String[] tmp = date.split("-");
                selectYear = Integer.valueOf(tmp[0]);
                selectMonth = Integer.valueOf(tmp[1]);
                loadData(selectYear, selectMonth);
                // Rebinding redraws the old and the new selected cell with their indicator and
                // color.
                mDateAdapter.notifyDataSetChanged();
            }
        });

        mDirs = new ArrayList<>();
        mDirAdapter = new DirectionAdapter(getActivity(), mDirs, this);
        mDirList.setAdapter(mDirAdapter);
    }

    /**
     * 配置日程数据
     */
    private void fillScheduleData() {
        if (TextUtils.isEmpty(mNextStarDirection.getNickName())) {
            // The nickname is fetched asynchronously; the title set just below is replaced when
            // loadNickName returns.
            loadNickName();
        }

        String title = mNextStarDirection.getNickName() + getString(R.string.direction);
        mTvTitle.setText(title);

        String beginTime = mNextStarDirection.getStartTime();
        String endTime = mNextStarDirection.getEndTime();

        ImageLoader.display(mBackImg, mNextStarDirection.getBackGroundImage(), DisplayConfig.getScheduleBgOptions());

        String address = mNextStarDirection.getAddress();
        if (!TextUtils.isEmpty(address)) {
            mPosTxt.setVisibility(View.VISIBLE);
            // Long addresses are cut by WordCountLimitFilter with a limit of 20.
            mPosTxt.setFilters(new InputFilter[]{new WordCountLimitFilter(20, true, null)});
            mPosTxt.setText(address);
        } else {
            mPosTxt.setVisibility(View.GONE);
        }

        // Show type 0 builds the date from the start and end timestamps; any other show type shows
        // the server's date string in smaller text.
        if (mNextStarDirection.getShowType() == 0) {
            mDateTxt.setTextSize(11);
            //判断结束时间是否为空或者值为0
            if (TextUtils.isEmpty(endTime) || endTime.equals("0")) {
                mDateTxt.setText(TimeUtils.getTime(beginTime, TimeUtils.DATE_FORMAT_FOR_SCHEDULE_SHORT));
                //如果是00:00 隐藏时间
                String currentTime = TimeUtils.getTime(beginTime, TimeUtils.DATE_FORMAT_TIME);
                if (currentTime.equals("00:00")) {
                    mTimetxt.setVisibility(View.GONE);
                } else {
                    mTimetxt.setText(currentTime);
                    mTimetxt.setVisibility(View.VISIBLE);
                }
            } else {
                // With an end time, both ends are shown as a range in the schedule date format,
                // and the separate time label is hidden.
                String date = TimeUtils.getTime(beginTime, TimeUtils.DATE_FORMAT_FOR_SCHEDULE) + " - " + TimeUtils.getTime(endTime, TimeUtils.DATE_FORMAT_FOR_SCHEDULE);
                mDateTxt.setText(date);
                mTimetxt.setVisibility(View.GONE);
            }
        } else {
            mDateTxt.setTextSize(10);
            mDateTxt.setText(mNextStarDirection.getDateStr());
            mTimetxt.setVisibility(View.GONE);
        }
        // The schedule type, not the show type, picks the badge drawn after the title text.
        setContent(mNextStarDirection.getContent(), mNextStarDirection.getSchType());
    }

    /**
     * 最新日程隐藏加载圈
     */
    private void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.hideLoading();

            // The empty view stays visible only when there is no next schedule with a seqid to
            // show in its place.
            if (null != (mNextStarDirection) && !TextUtils.isEmpty(mNextStarDirection.getSeqid())) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches one month's schedules into the list. Both arguments are stored first, so later
     * load-more calls repeat the same month even if this request fails.
     */
    private void loadData(final int year, final int month) {
        mYear = year;
        mMonth = month;
        StarManager.getStarDirList(year, month, mStarUid, new RespCallback<StarManager.DirListResp>() {

            @Override
            public void onSuccess(StarManager.DirListResp resp) {
                // The fragment may have left its activity while the request was running; the views
                // are not touched then.
                if (getActivity() == null) {
                    return;
                }
                if (mEmptyView != null){
                    mEmptyView.hideLoading();
                }
                // A null response or an empty schedule list shows the "no schedule" view and sets
                // isAddEmptyView, which makes onDirectionClick ignore row taps.
                if (null != resp && resp.scheduleList.size() != 0) {
                    isAddEmptyView = false;
                    mDividerLine.setVisibility(View.GONE);
                    mEmptyViewAdd.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mDirs.clear();
                    mDirs.addAll(resp.scheduleList);
                    mDirAdapter.notifyDataSetChanged();
                    if (mHasLoaded) {
                        // Only for the current month: pos counts the entries that getItemType
                        // marks as expired (type 0). When expired entries come before the rest,
                        // pos is the index of the first one still to come; with three past entries
                        // and two upcoming ones, pos is 3.
                        if (curYear == year && curMonth == month) {
                            // 统计已过期的日程数，定位到第一条未过期日程
                            int pos = 0;
                            for (int i = 0; i < mDirs.size(); i++) {
                                if (getItemType(i) == 0) {
                                    pos++;
                                }
                            }
                            final int temp = pos;
                            // The selection is posted 500 ms later so it is applied after the
                            // ListView has laid out the new rows.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mDirList.setSelection(temp);
                                }
                            }, 500);
                        }
                        mHasLoaded = false;
                    } else {
                        mDirList.smoothScrollToPosition(0);
                    }
                } else {
                    isAddEmptyView = true;
                    mEmptyViewAdd.setVisibility(View.VISIBLE);
                    mEmptyViewAdd.showError(R.mipmap.no_priase, getString(R.string.no_new_schedule));
                }

            }

            @Override
            public void onError(Exception e) {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                // The title is set to a dark color so it stays readable over the error view.
                mTvTitle.setTextColor(mResources.getColor(R.color.black_333333));
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showError(R.mipmap.net_error, getString(R.string.svr_resp_offline));
                // Turns load-more back on so the user can pull again after the failure.
                recover();
            }

            private void recover() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setLoadMoreEnabled(true);
                }
            }
        });
    }

    /**
     * Fetches the next schedule and the list of months that have schedules, then chooses a month
     * and loads it. Refresh and the empty view's retry action also call it.
     */
    private void loadNextSchedule() {

        StarManager.getStarNextSchedule(mStarUid, new RespCallback<StarManager.DirListResp>() {

            @Override
            public void onSuccess(StarManager.DirListResp resp) {
                if (getActivity() == null) {
                    return;
                }
                recover();
                // 日程详情
                mNextStarDirection = resp.nextSchedule;
                if (mNextStarDirection != null) {
                    fillScheduleData();
                }
                // 月份
                if (resp.months != null && resp.months.size() > 0) {
                    // Months are appended to the existing list, and the strip is redrawn before a
                    // month is selected.
                    mMonthList.addAll(resp.months);
                    mDateAdapter.notifyDataSetChanged();
                    int size = mMonthList.size();
                    if (size > 0) {
                        boolean hasfind = false;
                        String date;
                        String[] dates;
                        int y = curYear; // 当前年
                        int m = curMonth; // 当前月
                        // 根据月份列表指定日期
                        for (int i = 0; i < size; i++) {
                            // 找出和当前相同的年月
                            date = mMonthList.get(i);
                            dates = date.split("-");
                            y = Integer.valueOf(dates[0]);
                            m = Integer.valueOf(dates[1]);
                            // Selects the first month that is not before the current month. With
                            // months "Y-02" and "Y-05" when the current month is 3 of year Y,
                            // index 1 is chosen and loadData later asks for month 5.
                            if (y > curYear || (y == curYear && m >= curMonth)) {
                                // 找到当前这个月则选择该月
                                mDateAdapter.setSelectedId(i);
                                mDateList.scrollToPosition(i);
                                hasfind = true;
                                break;
                            }
                        }
                        // Every listed month is in the past. After the loop y and m hold the last
                        // month in the list, so that month is selected and also used to fill the
                        // header from past schedules.
                        if (!hasfind) {
                            // 否则，选择最后一个月
                            mDateAdapter.setSelectedId(size - 1);
                            mDateList.scrollToPosition(size - 1);
                            fillNextScheduleWithExpired(y, m);
                        }
                        //如果月份列表名小于四个，则补充成四个
                        if (size < 4) {
                            String lastDate = mMonthList.get(mMonthList.size() - 1);
                            String[] dates2 = lastDate.split("-");
                            int lastY = Integer.valueOf(dates2[0]);
                            int lastM = Integer.valueOf(dates2[1]);
                            for (int i = size; i < 4; i++) {
                                if (lastM < 12) {
                                    lastM++;
                                } else {
                                    lastY++;
                                    lastM = 1;
                                }
                                mMonthList.add(String.format("%d-%02d", lastY, lastM));
                            }
                        }
                        // y and m are either the matched month or the last listed month, so the
                        // list always opens on the month the strip shows as selected.
                        loadData(y, m);
                    }
                } else {
                    // No months at all means the star has no schedules, so the empty view shows
                    // the "no new schedule" message.
                    mTvTitle.setTextColor(mResources.getColor(R.color.black_333333));
                    mDividerLine.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showError(R.mipmap.no_priase, getString(R.string.no_new_schedule));

                }
            }

            @Override
            public void onError(Exception e) {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                recover();
                mTvTitle.setTextColor(mResources.getColor(R.color.black_333333));
                mDividerLine.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showError(R.mipmap.net_error, getString(R.string.svr_resp_offline));
                // Attaching the retry listener lets a tap on the error view run this request
                // again.
                mEmptyView.setRefreshListener(mRefreshListener);
            }

            private void recover() {
                if (mSwipeLayout != null) {
                    // Ends any pull-to-refresh animation, whether the request succeeded or failed.
                    mSwipeLayout.endRefresh();
                }
            }
        });
    }

    private void setListener() {
        mBackBtn.setOnClickListener(this);
        mDetailBtn.setOnClickListener(this);
        mMaskImg.setOnClickListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh is turned off; only load-more at the bottom of the list is active.
        mSwipeLayout.setRefreshEnabled(false);
    }

    /**
     * Asks for the same month again. If the server returns as many entries as the list already
     * holds, it is marked as having no more; otherwise the list is replaced with the new result.
     */
    @Override
    public void onLoadMore() {
        StarManager.getStarDirList(mYear, mMonth, mStarUid, new RespCallback<StarManager.DirListResp>() {

            @Override
            public void onSuccess(StarManager.DirListResp resp) {
                mSwipeLayout.endLoadMore();
                if (mDirs.size() == resp.scheduleList.size()) {
                    mSwipeLayout.noMore(true);
                } else {
                    mDirs.clear();
                    mDirs.addAll(resp.scheduleList);
                    mDirAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                if (getActivity() == null) {
                    return;
                }
                showError(e);
                recover();
            }

            private void recover() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.endLoadMore();
                }
            }
        });
    }

    /**
     * Reloads the header and the months; it does not clear mMonthList itself.
     */
    @Override
    public void onRefresh() {
        loadNextSchedule();
    }

    @Override
    public void onDirectionClick(StarDirection dir) {
        // When the list holds the "no schedule" placeholder, row taps are ignored.
        if (!isAddEmptyView) {
            StatApi.reportFunctionEvent(SZApp.getAppContext(), "xc", "xq", "1", String.valueOf(mStarUid));
            Intent detail = new Intent(getActivity(), ScheduleDetailActivity.class);
            detail.putExtra("starId", mStarUid);
            detail.putExtra("seqid", dir.getSeqid());
            startActivity(detail);
        }
    }

    /**
     * Logs the failure and shows a centered toast with the offline message; it is used only by
     * load-more.
     */
    private void showError(Exception e) {
        e.printStackTrace();
        ToastUtil.show(R.string.svr_resp_offline_old, Gravity.CENTER);
    }

    /**
     * Fetches the star's profile only to fill the title when the schedule carries no nickname; a
     * null result or a detached fragment leaves the title unchanged.
     */
    private void loadNickName() {
        StarManager.getStarInfo(mStarUid, new RespCallback<Star>() {

            @Override
            public void onSuccess(Star star) {
                if (star == null || getActivity() == null) {
                    return;
                }
                String title = star.getNickName() + StarDirectionFm.this.getString(R.string.direction);
                mTvTitle.setText(title);
            }
        });
    }

    /**
     * Sets the header title, cut with an ellipsis to at most 1.8 times the label's measured width
     * so it can run onto a second line. A non-zero showType appends a badge: type 2 and type 3
     * have their own icons, and any other non-zero value uses the official-user icon.
     */
    private void setContent(CharSequence content, int showType) {
        CharSequence text = TextUtils.ellipsize(content, mTitleTxt.getPaint(), mTitleTxt.getMeasuredWidth() * 1.8f, TextUtils.TruncateAt.END);
        if (showType == 0) {
            mTitleTxt.setText(text);
        } else {
            Drawable drawable;
            int imgId = R.mipmap.ic_official_user;
            if (showType == 2) {
                imgId = R.mipmap.ic_schedule_not_sure;
            } else if (showType == 3) {
                imgId = R.mipmap.ic_schedule_confirm;
            }
            drawable = getResources().getDrawable(imgId);

            if (drawable != null) {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point outSize = new Point();
                display.getSize(outSize);
                int width = outSize.x;
                int heigth = outSize.y;

                // Badge bounds are in pixels and depend on whether the screen is at most 720
                // pixels wide.
                if (width <= 720) {
                    drawable.setBounds(0, 0, 52, 30);
                } else {
                    drawable.setBounds(0, 0, 72, 41);
                }
            }
            CenterImageSpan span = new CenterImageSpan(drawable);
            // Two spaces are appended and the image span covers only the last one, so one plain
            // space separates the text from the badge.
            StringBuilder builder = new StringBuilder().append(text).append("  ");
            SpannableString spanStr = new SpannableString(builder.toString());
            spanStr.setSpan(span, builder.toString().length() - 1, builder.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTitleTxt.setText(spanStr);
        }
    }


    /**
     * Returns 1 for an entry that is still to come or still running and 0 for an expired one. The
     * start time is parsed as epoch milliseconds and must be a number; an empty or "0" end time
     * means there is no end.
     */
    public int getItemType(int position) {
        StarDirection direction = mDirs.get(position);
        long startTime = Long.parseLong(direction.getStartTime());
        String end = direction.getEndTime();
        long endTime = 0;
        if (!TextUtils.isEmpty(end) && !end.equals("0")) {
            endTime = Long.parseLong(end);
        }
        long now = System.currentTimeMillis();
        String startDate = TimeUtils.getTime(startTime, TimeUtils.DATE_FORMAT_TIME);
        String endDate = endTime > 0 ? TimeUtils.getTime(endTime, TimeUtils.DATE_FORMAT_TIME) : "";
        //判断Type
        boolean flag;
        // Base rule: an entry is current when its end, or its start if it has no end, is not yet
        // past.
        flag = (endTime > 0 && endTime >= now) || (endTime == 0 && startTime >= now);
        // An entry whose deciding time is exactly 00:00 counts as all-day and stays current for 24
        // hours after it. For example, no end time, a start at midnight, and now 10 hours later
        // gives 36,000,000 ms, which is below 86,400,000, so the type is 1.
        if (endTime == 0 && startDate.endsWith("00:00") && now - startTime < 24 * 3600 * 1000) {
            flag = true;
        } else if (endTime > 0 && endDate.endsWith("00:00") && now - endTime < 24 * 3600 * 1000) {
            flag = true;
        }
        return flag ? 1 : 0;
    }

    /**
     * Adapter for the month strip. It reads mMonthList directly and keeps the selected index,
     * which the outer code sets before it asks for a redraw.
     */
    private class DateAdapter extends RecyclerView.Adapter<TimeHolder> implements View.OnClickListener {
        OnRecyclerViewItemClickListener mOnItemClickListener;
        /**
         * Index of the highlighted month; the first cell is selected until loadNextSchedule or a
         * tap changes it.
         */
        int mSelPosition = 0;

        @Override
        public TimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_direction_months, parent, false);
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            // Each cell is a quarter of the screen's pixel width and 50 dp high, so four months
            // fill one screen.
            view.setLayoutParams(new RecyclerView.LayoutParams(width / 4, DisplayUtil.dip2px(50)));
            view.setOnClickListener(this);
            return new TimeHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            String date = mMonthList.get(position);
            String[] dates = date.split("-");
            int y = Integer.valueOf(dates[0]);
            int m = Integer.valueOf(dates[1]);
            int type;
            if (y > curYear || (y == curYear && m >= curMonth)) {
                type = 1;
            } else {
                type = 0;
            }
            return type;
        }

        @Override
        public void onBindViewHolder(TimeHolder holder, int position) {
            String date = "";
            if (mMonthList != null) {
                date = mMonthList.get(position);
            }
            // The position is stored as the view's tag because one shared click handler serves
            // every cell and reads the position from there.
            holder.itemView.setTag(position);
            boolean selected = mSelPosition == position;
            holder.itemView.setSelected(selected);
            holder.setData(date, selected);

        }

        @Override
        public int getItemCount() {
            return mMonthList.size();
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Passes the cell and its tagged position on to the listener set by bindView.
                mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        /**
         * Only stores the index; the caller must call notifyDataSetChanged or scroll to redraw the
         * cells.
         */
        public void setSelectedId(int id) {
            mSelPosition = id;
        }
    }

    /**
     * Holds one month cell: its label and the indicator bar under it.
     */
    private class TimeHolder extends RecyclerView.ViewHolder {
        int year;
        int month;
        TextView tvMonth;
        View viewIndicator;
        boolean isSelected;

        public TimeHolder(View itemView) {
            super(itemView);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_direction_month);
            viewIndicator = itemView.findViewById(R.id.view_indicator);

            // isSelected is a new field here and still false, so a new cell starts with a hidden
            // indicator; setData sets the real state.
            if (isSelected) {
                viewIndicator.setVisibility(View.VISIBLE);
                tvMonth.setSelected(true);
            } else {
                viewIndicator.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Shows "Y-MM" as "Y.MM". The selected month gets the visible indicator and the accent
         * color; other months are darker when current or future and lighter when past.
         */
        public void setData(String currentDate, boolean isSelected) {
            String[] time = currentDate.split("-");
            year = Integer.valueOf(time[0]);
            month = Integer.valueOf(time[1]);
            String d = currentDate.replace("-", ".");
            tvMonth.setText(d);
            if (isSelected) {
                viewIndicator.setVisibility(View.VISIBLE);
                tvMonth.setTextColor(getResources().getColor(R.color.tab_indicator_color));
                tvMonth.setSelected(true);
            } else {
                if (year > curYear || (year == curYear && month >= curMonth)) {
                    tvMonth.setTextColor(getResources().getColor(R.color.black_666666));
                    viewIndicator.setVisibility(View.INVISIBLE);
                } else {
                    tvMonth.setTextColor(getResources().getColor(R.color.user_home_vip_99));
                    viewIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Callback used by DateAdapter to report which month cell was tapped.
     */
    public interface OnRecyclerViewItemClickListener {

        public void onItemClick(View view, int position);
    }

    /**
     * 找不到下次日程，读取过期日程
     */
    public void fillNextScheduleWithExpired(int y, int m) {
        // Used when no listed month is current or later: it loads month y/m and, if the header is
        // still empty, shows the last entry of that month's list.
        StarManager.getStarDirList(y, m, mStarUid, new RespCallback<StarManager.DirListResp>() {

            @Override
            public void onSuccess(StarManager.DirListResp resp) {
                if (resp == null || getActivity() == null) {
                    return;
                }
                List<StarDirection> dirs = resp.scheduleList;
                // A schedule that arrived in the meantime is not replaced; the header is filled
                // only when mNextStarDirection is still null and the month has entries.
                if (null == mNextStarDirection
                        && dirs != null && dirs.size() > 0) {
                    mNextStarDirection = dirs.get(dirs.size() - 1);
                    fillScheduleData();
                }
            }
        });
    }
}
