package com.quavelio.starspace.fragment.mobile_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.MobileLiveConmentAdapter;
import com.quavelio.starspace.bean.live.VideoComments;
import com.quavelio.starspace.bean.live.result.VideoCommentsResult;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.WrapContentLinearLayoutManager;
import com.quavelio.starspace.ui.control.MobileLiveControlWindow;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//评论窗口
public class MobileLiveCommentFragment extends BaseFragment implements OnLoadMoreListener,
														   OnRefreshListener, MobileLiveConmentAdapter.OnNotifyListener{
    private static final String VIDEO_ID = "videoId";
    private static final String STAR_NAME = "star_name";

	private static final String FROM = "from";
	public static final int FROM_STAR = 0;
	public static final int FROM_WH = 1;

	public static final int COMMENT_NORMAL = 1;
	public static final int COMMENT_GIFT_1 = 2;
	public static final int COMMENT_GIFT_2 = 4;
	public static final int COMMENT_DANMU = 5;

	private RecyclerView lv;
    private SwipeLayout swipeLayout;
    private WrapContentLinearLayoutManager mLayoutManager;
    private MobileLiveConmentAdapter mAdapter;

    private String videoId;
	private String starName;
    private final List<VideoComments> commList = new ArrayList<VideoComments>();
    private int unReadCount = 0;    //未读消息计数
    private boolean hasMaxHeight = false;  //是否已抵达预设最大高度
    private boolean autoScrolling = true;   //当前评论区是否处于跟随状态
    private MobileLiveControlWindow.IControlWindow window;
    private View headView;
    private boolean historyLoaded; //是否已加载评论列表
	private boolean exsitHistory; //是否有历史消息
	private InfoProvider infoProvider;
	private TextView tv_empty;
	private int from;

    public interface InfoProvider {
        String getStarName();
        boolean getShowEmpty();
        void onInfoChanged(String starName, boolean showEmpty);
    }
    public void addHistoryComment() {

    }




    public static MobileLiveCommentFragment newInstance(String videoId, int from){
        MobileLiveCommentFragment f = new MobileLiveCommentFragment();
        Bundle b = new Bundle();
        b.putString(VIDEO_ID, videoId);
        b.putInt(FROM, from);
        f.setArguments(b);
        return f;
    }

    public static MobileLiveCommentFragment newInstance(String videoId){
        MobileLiveCommentFragment f = new MobileLiveCommentFragment();
        Bundle b = new Bundle();
        b.putString(VIDEO_ID, videoId);
        f.setArguments(b);
        return f;
    }

    private void initView(View parent){
        lv =(RecyclerView) parent.findViewById(R.id.swipe_target);
        swipeLayout = (SwipeLayout) parent.findViewById(R.id.swipe_layout);
		tv_empty = (TextView) parent.findViewById(R.id.tv_empty);
    }

    private boolean isBottom(){
    	int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
    	int visibleCount = mLayoutManager.getChildCount();
    	int totalCount = mLayoutManager.getItemCount();
    	int s = lv.getScrollState();
    	boolean isBottom = visibleCount > 0 && lastVisiblePosition == totalCount - 1 && s == RecyclerView.SCROLL_STATE_IDLE;
    	return isBottom;
    }
    
    //加载历史 回忆
    private void loadHistory(){
    	if(!historyLoaded){
    		LiveManager.queryVideoComments(videoId, "13", null, null, new RtnStringCallback() {
			
				@Override
				public void onResponse(String response) {
					//判断fragment是否已被销毁
					if(!isAdded()){
						return;
					}

                    swipeLayout.setRefreshEnabled(true);

					Type type = new TypeToken<VideoCommentsResult>() {}.getType();
					Gson gson = new Gson();
					VideoCommentsResult result = null;
					try {
						result = gson.fromJson(response, type);
					} catch (Exception e) {
						e.toString();
					}

					if(result != null && result.rtn == 0){
						List<VideoComments> commList = result.data;
						filterCommentList(commList);
						if(commList == null || commList.size() == 0){

							if(from == FROM_WH){
								mAdapter.add(getAlertComment());
							}

							showEmpty();
							scrollToBottom();

							exsitHistory = false;
						}else{
							exsitHistory = true;
                            sortCommList(commList);
							if(mAdapter != null){
								mAdapter.filterData(commList);
								if(from == FROM_WH){
									commList.add(getAlertComment());
								}
								mAdapter.addAll(commList);
								scrollToBottom();
							}

						}
					}else{

						if(from == FROM_WH){
							mAdapter.add(getAlertComment());
                        }

						scrollToBottom();
						showEmpty();
                        exsitHistory = false;
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					swipeLayout.setRefreshEnabled(true);
					showEmpty();
				}

				@Override
				public String parseNetworkResponse(
						Response response) throws IOException {
					swipeLayout.setRefreshEnabled(true);
					return super.parseNetworkResponse(response);
				}
			});
    		
    		historyLoaded = true;
    	}
    }
    
    private void scrollToBottom(){
    	mLayoutManager.smoothScrollToPosition(lv, null, mAdapter.getItemCount() - 1);
    }
    
    private void setListViewHeightBasedOnChildren(RecyclerView lv){
            ViewGroup.LayoutParams lp = headView.getLayoutParams();
            int height = headView.getHeight();
            if(lv.computeVerticalScrollOffset() > height){
                lp.height = 1;
                headView.setLayoutParams(lp);
                hasMaxHeight = true;
            }
    }
    
    
    public void addNewComment(String newMsg){
    	addNewComment(LiveManager.updateCurrList(newMsg));
    }
    
    public void addNewComment(VideoComments comment){
    	if(mAdapter != null){
    		mAdapter.add(comment);
    		scrollToBottom();
    	}
    }
    
    public void addRemoteCommentList(List<VideoComments> commentList){
    	if(mAdapter != null){
    		mAdapter.addAll(commentList);
    		if(autoScrolling){
    			scrollToBottom();
    		}else{
    			showNewMessageAlert(commentList.size());
    		}
    	}
    }
    
    public void reset(String videoId){
    	mLayoutManager.scrollToPosition(0);
    	mAdapter.clear();
    	this.videoId = videoId;
    	historyLoaded = false;
    	loadHistory();
    }
    
    private void stopRefresh(){
    	swipeLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mLayoutManager.smoothScrollToPosition(lv, null, 1);
				swipeLayout.setRefreshing(false);
			}
		}, 100);
    }
    
    public void showNewMessageAlert(int newCount){
    	if(tv_empty != null){
			unReadCount += newCount;
    		tv_empty.setVisibility(View.VISIBLE);
    		tv_empty.setText("您有"+ unReadCount +"条新消息 ↓");
			tv_empty.setBackgroundResource(R.drawable.bg_mobile_live_comment_alert);
            tv_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_empty.setVisibility(View.INVISIBLE);
                    scrollToBottom();
                    autoScrolling = true;
                    unReadCount = 0;
                }
            });
    	}
    }
    
    public void hideEmptyView(){
		unReadCount = 0;
    	tv_empty.setVisibility(View.INVISIBLE);
    }

	public void showEmptyTip(String str){
		if (tv_empty != null && (mAdapter == null || mAdapter.getCommentsCount() <= 0)){
			tv_empty.setVisibility(View.VISIBLE);
			tv_empty.setBackgroundResource(R.drawable.bg_mobile_live_comment);
			tv_empty.setText(str);
		}
	}
    
    public void setIControlWindow(MobileLiveControlWindow.IControlWindow window){
    	this.window = window;
    }

	public void setInfoProvider(InfoProvider infoProvider){
        this.infoProvider = infoProvider;
    }

	public void filterCommentList(List<VideoComments> commList){
		if(commList != null){
			for(int i = 0; i < commList.size(); i++){
				VideoComments temp = commList.get(i);
				int type = temp.commentType;
				if(type != COMMENT_NORMAL && type != COMMENT_GIFT_1 && type != COMMENT_GIFT_2 && type != COMMENT_DANMU){
					commList.remove(temp);
					i--;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			videoId = getArguments().getString(VIDEO_ID);
			from = getArguments().getInt(FROM);
		}
	}

	private void sortCommList(List<VideoComments> list){
        if(list != null && list.size() != 0){
            Collections.sort(list, new Comparator<VideoComments>() {
                @Override
                public int compare(VideoComments lhs, VideoComments rhs) {
                   return LiveManager.compareResult(Long.valueOf(lhs.createTime), Long.valueOf(rhs.createTime));
                }
            });
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.fragment_mobile_live_comment, container, false);
		initView(parent);
		return parent;
	}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        mAdapter = new MobileLiveConmentAdapter(getActivity(), commList, from, window);
        mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        lv.setLayoutManager(mLayoutManager);
        lv.setAdapter(mAdapter);

        //添加空白头部视图
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.blank_header_view, lv, false);
        mAdapter.addHeaderView(headView);

        lv.setOnTouchListener(new View.OnTouchListener() {
            float downY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN: {
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float curY = event.getY();
                        float distance = Math.abs( curY - downY);
                        if(distance > 50f){
                            if(curY > downY){  //处于下滑状态,进入自由状态
                                autoScrolling = false;
                            }else{  //上滑
                                if(isBottom()){
                                    autoScrolling = true;
                                    hideEmptyView();
                                }
                            }
                        }

                        break;
                    }
                }

                return false;
            }
        });

        lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(!hasMaxHeight) {
                    setListViewHeightBasedOnChildren(lv);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(isBottom()){
                        autoScrolling = true;
                        hideEmptyView();
                    }
                }
            }
        });

        mAdapter.setOnNotifyListener(this);
    }

	@Override
	public void onResume() {
		super.onResume();
		loadHistory();
	}

	@Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
		if(TextUtils.isEmpty(videoId) || !exsitHistory){
			stopRefresh();
			return;
		}

		String minId = "";
    	if(mAdapter == null){
    		minId = null;
    	}else if(mAdapter.getCommentsCount() > 0){
    		minId = mAdapter.getMinId(true);
    	}
		
    	LiveManager.queryVideoComments(videoId, "13", null, minId, new RtnStringCallback() {

			@Override
			public void onResponse(String response) {
				Type type = new TypeToken<VideoCommentsResult>() {
				}.getType();
				Gson gson = new Gson();
				VideoCommentsResult result = null;
				try {
					result = gson.fromJson(response, type);
				} catch (Exception e) {
					e.toString();
				}

				if (result != null
						&& result.rtn == 0) {

					List<VideoComments> commList = result.data;
					filterCommentList(commList);
					if (commList == null || commList.size() == 0) {
						stopRefresh();
                        exsitHistory = false;
						return;
					}else{
                        sortCommList(commList);
                        if(mAdapter != null){
                            mAdapter.addAll(0, commList);
                        }
                    }

				}

                mLayoutManager.smoothScrollToPosition(lv, null, 1);
				stopRefresh();
			}

			@Override
			public void onError(Call call, Exception e) {
                mLayoutManager.smoothScrollToPosition(lv, null, 1);
                stopRefresh();
			}

		});
    }

	@Override
	public void onNotify(int count) {
		if(count > 0){
			if(tv_empty != null){
				if(tv_empty.getVisibility() != View.GONE && autoScrolling){
					hideEmptyView();
				}
			}
		}else{
			showEmpty();
		}
	}

    public VideoComments getAlertComment(){
		VideoComments alertComment = LiveManager.updateCurrList(getString(R.string.live_enter_alert));
		if(alertComment != null) {
			alertComment.commentType = 1005;
		}
		return alertComment;
	}

	private void showEmpty(){
		if(TextUtils.isEmpty(starName) || (mAdapter != null && mAdapter.getCommentsCount() != 0)){
			return;
		}
		showEmptyTip("做第一个给" + starName + "留言的人吧!");
	}

	public void onNewInfo(String starName){
		this.starName = starName;
		showEmpty();
	}
}
