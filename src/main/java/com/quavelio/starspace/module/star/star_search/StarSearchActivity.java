/*
 * Runs a star search screen in which the activity is both presenter and view, with `view` pointing
 * back at itself. Each edit of the search box either shows the hot-star list or queues a search on
 * a one-thread worker. `onSearchCompleted` hands the results to the UI thread through `handler`.
 * `showContainer` keeps one of four registered containers visible at a time. Tapping a star opens
 * its home page, or shows a vote screen whose button votes or shares through the model. The hot
 * list is fetched until one fetch succeeds, and each success is cached as JSON in preferences for
 * a first-fetch failure to fall back on.
 */
package com.quavelio.starspace.module.star.star_search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.bean.star.StarSearchBean;
import com.quavelio.starspace.contracts.StarSearchContract;
import com.quavelio.starspace.models.StarSearchModel;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.ui.CatchClickRelativeLayout;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import utils.AppUtils;
import utils.Preferences;

/**
 * 搜索明星页面
 */
public class StarSearchActivity extends BaseActivity
    implements
        TextWatcher,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        StarSearchContract.Presenter,
        StarSearchContract.View,
        CatchClickRelativeLayout.CustomClickListener {
  /**
   * Preference key for the JSON of the last successful hot-star list; it is written on every
   * successful fetch and read only on the first failed one.
   */
  public static final String LAST_FETCHED_HOT_STAR = "last_fetched_hot_star";

  private ListView lv, lv_hot;
  private FrameLayout fl_lv_container;
  private TextView tv_tip_vote, tv_tip_empty;
  private TextView tv_star_name;
  private EditText et_search;
  private Button bt_share_or_vote;
  private CatchClickRelativeLayout rl_root;
  private RelativeLayout rl_vote_container;
  private RelativeLayout rl_empty_container;
  private LinearLayout ll_hot_star_list;
  private CommonEmptyView emptyView;

  /**
   * Becomes true after any successful hot fetch, after which `showHot` only switches containers
   * and stops refetching.
   */
  private boolean hotFetched;

  /**
   * Single-thread pool, so each search runs off the main thread and searches run one after
   * another in order.
   */
  private final ThreadPoolExecutor searchWorker =
      (ThreadPoolExecutor) Executors.newFixedThreadPool(1);

  /**
   * Created during construction on the activity's thread, so posted runnables run on the UI thread
   * and may touch views.
   */
  private final Handler handler = new Handler();

  private StarSearchAdapter searchAdapter;
  private HotStarSearchAdapter hotSearchAdapter;
  private Preferences spManager;

  /**
   * Volatile because it is written on the UI thread in `afterTextChanged` and read on the search
   * worker when `searchTask` runs.
   */
  private volatile String currentKeyWord;
  private StarSearchBean currentVoteStar;
  /**
   * Written in `onSearchCompleted` and read later in `showSearchResultsTask`, which always shows
   * the most recent list rather than the one present when the post was made.
   */
  private volatile List<StarSearchBean> lastSearchResults;
  /**
   * Built once and reused so that `searchWorker.remove` can find and drop a queued copy of the
   * same instance.
   */
  private Runnable searchTask;
  private Runnable showSearchResultsTask;

  /**
   * Filled in `initView`; `showContainer` makes its argument visible and sets every other
   * container in this list to GONE.
   */
  private final List<ViewGroup> containers = new ArrayList<>();
  private StarSearchModel model;
  private StarSearchContract.View view;
  /**
   * The first hot-list callback, whether success or failure, clears this flag, which ends the
   * loading state and opens the keyboard.
   */
  private boolean firstFetch = true;

  private void initView() {
    lv = (ListView) findViewById(R.id.lv);
    lv_hot = (ListView) findViewById(R.id.lv_hot);
    fl_lv_container = (FrameLayout) findViewById(R.id.fl_lv_container);
    tv_tip_vote = (TextView) findViewById(R.id.tv_tip_vote);
    tv_tip_empty = (TextView) findViewById(R.id.tv_tip_empty);
    tv_star_name = (TextView) findViewById(R.id.tv_star_name);
    et_search = (EditText) findViewById(R.id.et_search);
    bt_share_or_vote = (Button) findViewById(R.id.bt_share_or_vote);
    rl_root = (CatchClickRelativeLayout) findViewById(R.id.rl_root);
    rl_vote_container = (RelativeLayout) findViewById(R.id.rl_vote_container);
    rl_empty_container = (RelativeLayout) findViewById(R.id.rl_empty_container);
    ll_hot_star_list = (LinearLayout) findViewById(R.id.ll_hot_star_list);
    emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
    containers.add(rl_empty_container);//添加布局
    containers.add(ll_hot_star_list);
    containers.add(rl_vote_container);
    containers.add(fl_lv_container);

    rl_root.setCustomClickListener(this);
  }


  /**
   * A null context is silently ignored.
   */
  public static void launch(Context context) {
    if (context != null) {
      Intent intent = new Intent(context, StarSearchActivity.class);
      context.startActivity(intent);
    }
  }

  //启动明星首页
  private void launchStarHomeActivity(StarSearchBean star) {
    StarHomeAct.openStarHomeAct(this,Long.valueOf(star.getUserId()));
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_star_search);
    initView();
    spManager = new Preferences(this);
    view = this;//当前类
    // The loading state stays until the first hot-list callback calls `hideLoading`.
    view.showLoading();//显示加载界面
    model = new StarSearchModel(this);
    model.init();
    searchAdapter = new StarSearchAdapter(this, R.layout.item_star_search);
    hotSearchAdapter = new HotStarSearchAdapter(this, R.layout.item_hot_star_search, this);
    lv.setDividerHeight(0);
    lv_hot.setDividerHeight(0);
    lv.setAdapter(searchAdapter);
    lv_hot.setAdapter(hotSearchAdapter);
    lv.setOnItemClickListener(this);
    et_search.addTextChangedListener(this);//搜索输入框
    lv.setOnScrollListener(this);//滚动监听
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /**
   * 每次输入内容变化后调用
   * @param s
   */
  @Override
  public void afterTextChanged(Editable s) {
    // Trimming makes whitespace-only input count as empty, so "  " shows the hot list instead of
    // searching.
    currentKeyWord = s.toString().trim();
    new StringBuilder("afterTextChanged: ").append(currentKeyWord);
    if (TextUtils.isEmpty(currentKeyWord)) {
      showHot();//展示热门明星列表
    } else {
      search();
    }
  }

  private void showHot() {
    showContainer(ll_hot_star_list);
    // Only fetches if no earlier fetch succeeded; a failed fetch leaves this false, so the next
    // empty box retries.
    if (!hotFetched) {
      model.fetchHotSearchStarList();
    }
  }

  @Override
  public void search() {
    if (searchTask == null) {//搜索任务是否为空
      searchTask = new Runnable() {
        @Override
        public void run() {
          model.searchStar(currentKeyWord);
        }
      };
    }
    // Removing first means at most one search waits in the queue. Because the task reads
    // `currentKeyWord` only when it runs, fast typing of "a", "ab", "abc" while "a" is running
    // leaves a single queued run that searches "abc".
    searchWorker.remove(searchTask);
    searchWorker.execute(searchTask);
  }

  /**
   * Dispatches on the clicked view's id; ids not listed do nothing.
   */
  public void handleClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
      case R.id.iv_star_back:
        onBackPressed();
        break;
      case R.id.btn_clear:
        et_search.setText("");
        SystemUtils.showKeyboard(this, et_search);
        break;
      case R.id.tv_cancel:
        AppUtils.dismissKeyboard(this);
        finish();
        break;
      case R.id.rl_root:
        AppUtils.dismissKeyboard(this);
        break;
      case R.id.bt_share_or_vote://报名或分享
        AppUtils.dismissKeyboard(this);
        // Uses the star stored by `showUnsignedStarUI`: an already voted star is shared, any other
        // one is voted for.
        if (currentVoteStar.isVoted()) {
          model.shareVotedStar(currentVoteStar, this);
        } else {
          model.voteStar(currentVoteStar);
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    model.destroy();
    // After shutdown the worker accepts no new tasks, but a search already queued or running still
    // finishes.
    searchWorker.shutdown();
    super.onDestroy();
  }

  @Override
  public void onCustomClick() {
    AppUtils.dismissKeyboard(this);
  }

  @Override
  public void hideLoading() {
    if (emptyView != null) {
      emptyView.hideLoading();
    }
  }

  @Override
  public void showLoading() {
    if (emptyView != null) {
      emptyView.setVisibility(View.VISIBLE);
      emptyView.showLoading();
    }
  }

  @Override
  public void onBackPressed() {
    // The system back action runs only outside the vote and empty-result screens; from those, back
    // returns to the result list when a keyword and results exist, else to the hot list.
    if (!isShowingVote()) {
      super.onBackPressed();
    }else if (!TextUtils.isEmpty(currentKeyWord) && searchAdapter.getCount() != 0) {
      showSearchResults();
    } else {
      // Clearing the text fires `afterTextChanged`, which already calls `showHot`; the repeat is
      // harmless because `showContainer` does not re-animate an already visible container.
      et_search.setText("");
      showHot();
    }
  }

  @Override
  public boolean isShowingVote() {//是否显示报名界面或空结果界面
    // True for the empty-result screen too, so `tryToRefreshUnsignStarUI` and back handling treat
    // both screens alike.
    return (rl_vote_container != null && rl_vote_container.getVisibility() == View.VISIBLE)
        || (rl_empty_container != null && rl_empty_container.getVisibility() == View.VISIBLE);
  }

  @Override
  public void showEmptyResultUI() {
    showContainer(rl_empty_container);
    tv_tip_empty.setText(R.string.star_search_empty_result);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    AppUtils.dismissKeyboard(this);
  }

  /**
   * 通过位置找到相应的明星
   * @param parent
   * @param view
   * @param position
   * @param id
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions outside the adapter's range are ignored.
    if (0 <= position && position < searchAdapter.getCount()) {
      StarSearchBean star = searchAdapter.getItem(position);
      handleStarSearchClick(star);
    }
  }

  @Override
  public void handleStarSearchClick(StarSearchBean star) {
    AppUtils.dismissKeyboard(this);
    if (star == null) {
      return;
    }
    // Stars with a home page open it; all others go to the vote screen after a vote-info sync is
    // started.
    if (star.hasHomePage()) {
      launchStarHomeActivity(star);
    } else {
      handleShowUnsignedStarUI(star);
    }
  }

  @Override
  public void onSearchCompleted(String originalKeyWord, List<StarSearchBean> foundStars) {
    // Sorting needs both a keyword and a non-empty list; null or empty results pass through
    // unsorted.
    if (foundStars != null && !foundStars.isEmpty() && !TextUtils.isEmpty(originalKeyWord)) {
      StarSearchModel.sortSearchResults(originalKeyWord, foundStars);
    }
    lastSearchResults = foundStars;//存放搜索结果的集合;
    if (showSearchResultsTask == null) {
      // Created once so `removeCallbacks` can cancel a pending post of the same instance.
      showSearchResultsTask = new Runnable() {
        @Override
        public void run() {
          // Rechecks the keyword when it runs, so results that arrive after the box was cleared
          // never replace the hot list.
          if (searchAdapter != null && !TextUtils.isEmpty(currentKeyWord)) {
            searchAdapter.clear();//清空这个集合
            //当前存放的集合不为空
            if (lastSearchResults != null && !lastSearchResults.isEmpty()) {
              searchAdapter.addAll(lastSearchResults);
              view.showSearchResults();
            } else {
              view.showEmptyResultUI();//没有匹配结果时显示空结果UI
            }
          }
        }
      };
    }
    // Removing before posting collapses several quick completions into one UI update.
    handler.removeCallbacks(showSearchResultsTask);
    handler.post(showSearchResultsTask);
  }

  @Override
  public void handleShowUnsignedStarUI(StarSearchBean star) {
    model.syncVoteInfo(star);
    view.showUnsignedStarUI(star);//显示报名UI
  }

  @Override
  public void showContainer(ViewGroup containerGroup) {
    // Editing is disabled only on the vote screen, where the keyboard is also dismissed.
    boolean enableEdit = containerGroup != rl_vote_container;
    et_search.setEnabled(enableEdit);
    if (!enableEdit) {
      AppUtils.dismissKeyboard(this);
    }
    boolean needAnimShow = false;
    ViewGroup needHideGroup = null;

    // If the target is already visible, `needAnimShow` stays false and nothing animates. Moving
    // from the hot list to the results makes `needHideGroup` the hot list, shows the result
    // container and animates both.
    for (ViewGroup container : containers) {
      if (container == containerGroup) {
        if (container.getVisibility() != View.VISIBLE) {
          container.setVisibility(View.VISIBLE);
          needAnimShow = true;
        }
      } else {
        if (container.getVisibility() == View.VISIBLE) {
          // When more than one other container is visible, the last one in list order is the one
          // given the hide animation.
          needHideGroup = container;
        }
        container.setVisibility(View.GONE);
      }
    }
    if (needAnimShow) {
      containerGroup.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_search_star_show));
      if (needHideGroup != null) {
        needHideGroup
            .setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_search_star_hide));
      }
    }
  }

  @Override
  public void showHotStar() {
    // Animates only when coming from the vote screen or the result list while the hot list is
    // GONE. The empty-result container is left as it is.
    boolean needAnimShow =
        ((rl_vote_container.getVisibility() == View.VISIBLE || fl_lv_container.getVisibility() == View.VISIBLE) && ll_hot_star_list
            .getVisibility() == View.GONE);

    // Falls back to the result container; this value is used only when `needAnimShow` is true,
    // which means one of the two is visible.
    ViewGroup needHideGroup =
        rl_vote_container.getVisibility() == View.VISIBLE ? rl_vote_container : fl_lv_container;
    ll_hot_star_list.setVisibility(View.VISIBLE);
    rl_vote_container.setVisibility(View.GONE);
    fl_lv_container.setVisibility(View.GONE);

    if (needAnimShow) {
      ll_hot_star_list.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_search_star_show));
      needHideGroup.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_search_star_hide));
    }
  }


  @Override
  public void showSearchResults() {
    showContainer(fl_lv_container);
  }

  @Override
  public void onFetchHotSearchStarListFailed() {
    // Only the first failure ends loading and loads the cached list; later failures change
    // nothing.
    if (firstFetch) {
      // 发生错误的时候也要显示输入框
      view.hideLoading();
      SystemUtils.showKeyboard(this, et_search);
      firstFetch = false;

      String json = spManager.getString(LAST_FETCHED_HOT_STAR, "");
      if (!TextUtils.isEmpty(json)) {
        // An empty or missing cache leaves the hot list as it was.
        List<StarSearchBean> cachedStars =
            new Gson().fromJson(json, new TypeToken<List<StarSearchBean>>() {
            }.getType());
        hotSearchAdapter.clear();//清除热点明星
        hotSearchAdapter.addAll(cachedStars);
      }
    }
  }

  /**
   * 拿到热点明星后走的方法
   * @param list
   */
  @Override
  public void onFetchHotSearchStarListSuccess(List<StarSearchBean> list) {
    //仅首次获取时执行
    if (firstFetch) {
      // Only the first successful callback ends loading and opens the keyboard; later successes
      // just replace the list and the cache.
      view.hideLoading();
      SystemUtils.showKeyboard(this, et_search);
      firstFetch = false;
    }
    hotFetched = true;
    hotSearchAdapter.clear();
    hotSearchAdapter.addAll(list);
    // Saved so a later first-fetch failure can show this list.
    String json = new Gson().toJson(list);
    spManager.putString(LAST_FETCHED_HOT_STAR, json);
  }

  /**
   * 显示未签约明星的报名UI界面
   * @param unsignedStar
   */
  @Override
  public void showUnsignedStarUI(StarSearchBean unsignedStar) {
    currentVoteStar = unsignedStar;
    showContainer(rl_vote_container);
    // The vote tip text comes from the model for this star.
    tv_tip_vote.setText(model.generateVoteTip(unsignedStar));
    tv_star_name.setText(unsignedStar.getNickName());
    // A full star hides the button; otherwise its label is "share" when already voted and "apply"
    // when not.
    if (unsignedStar.voteCountIsFull()) {//报名已经满了,隐藏报名按钮
      bt_share_or_vote.setVisibility(View.GONE);
    } else {
      bt_share_or_vote.setVisibility(View.VISIBLE);
      bt_share_or_vote.setText(unsignedStar.isVoted() ? getString(R.string.share) : getString(R.string.txt_apply_sign_star));
    }
  }

  @Override
  public void onSyncVoteInfoSuccess(StarSearchBean star) {
    // The screen refreshes only if it still shows this star.
    tryToRefreshUnsignStarUI(star);
  }

  @Override
  public void onSyncFailed() {
    // A sync failure takes the same path as a success, so the activity still checks the local data
    // and fetches the hot list.
    onSyncSuccess();
  }

  @Override
  public void onVoteStarSuccess(StarSearchBean star) {
    // The model records the new vote state before the screen is redrawn, so the button label
    // switches to share.
    model.updateVoteState(star);
    tryToRefreshUnsignStarUI(star);
  }

  @Override
  public void onVoteStarFailed(StarSearchBean star) {

  }

  public void tryToRefreshUnsignStarUI(StarSearchBean star) {
    // Compares with `equals`, so a result for a star the user has since left does not redraw the
    // screen.
    if (view.isShowingVote() && star.equals(currentVoteStar)) {
      view.showUnsignedStarUI(star);
    }
  }

  @Override
  public void onSyncSuccess() {
    // When the local star data is empty the screen closes with a toast; otherwise the hot list is
    // fetched.
    searchAdapter.clear();
    if (model.dataBaseIsEmpty()) {
      showToast("同步明星列表失败");
      finish();
    } else {
      model.fetchHotSearchStarList();
    }
  }

  @Override
  public void onSyncNonexistentStarVoteInfo(StarSearchBean star) {
    // The star is dropped from the model and its first matching row from the adapter; the `break`
    // stops the loop after that one removal.
    model.removeNonexistentStar(star);
    for (int i = 0; i < searchAdapter.getCount(); i++) {
      if (star.equals(searchAdapter.getItem(i))) {
        searchAdapter.remove(i);
        break;
      }
    }
    showToast(R.string.star_search_nonexistent);
    // The user is returned to the now shorter result list.
    showSearchResults();
  }

  @Override
  public void onSyncHasHomePageStarVoteInfo(StarSearchBean star) {

  }
}
