/*
 * Live search screen. Each change to the search box may call StarManager.searchWangHongList for
 * page 1 with 15 results, after cancelling any earlier search, and rapid typing is throttled. A
 * result is shown only if its keyword still matches the box, and it toggles among three states:
 * list, empty and error. mCStarList mirrors the shown results so a tapped row can be mapped to a
 * user id for CStarHomeActivity. ButterKnife.bind has to run in onCreate before any bound field is
 * touched.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.SearchCStarAdapter;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.live.model.CyberstarListInfo;
import com.quavelio.starspace.ui.CatchClickRelativeLayout;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;

public class CStarSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, CatchClickRelativeLayout.CustomClickListener {

    private static final int PAGE_SIZE = 15;//网红搜索分页
    private static final int START_PAGE = 1;// 网红搜索列表起始页码
    /**
     * Holds the last applied results, indexed by row position in the item-click handler. It is
     * replaced by the response list itself on success and cleared on an empty result.
     */
    public List<CyberstarListInfo> mCStarList;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.btn_clear)
    ImageView btnClear;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.lv)
    ListView mlv;
    @Bind(R.id.fl_lv_container)
    FrameLayout mLvContainer;
    @Bind(R.id.rl_empty_container)
    RelativeLayout mEmptyContainer;
    @Bind(R.id.rl_root)
    CatchClickRelativeLayout mRLRoot;
    @Bind(R.id.empty_view)
    CommonEmptyView mCommontView;
    private int page_no;
    private SearchCStarAdapter mSearchAdapter;
    /**
     * Time of the previous non-empty text change, compared in afterTextChanged.
     */
    long lastTime=0;//上次搜索网红，去除无用反复搜索
    long thisTime=0;//这次搜索网红，去除无用反复搜索
    /** Searches the text as it stands once typing has paused, for a change the throttle skipped. */
    private final Runnable searchLast = new Runnable() {
        @Override
        public void run() {
            searchWangHong(etSearch.getText().toString(), START_PAGE);
        }
    };

    private void initListener() {
        tvCancel.setOnClickListener(this);//取消搜索界面
        btnClear.setOnClickListener(this);// 清空搜索框
        mRLRoot.setCustomClickListener(this);

        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CStarSearchActivity.this, CStarHomeActivity.class);
                intent.putExtra("starIdLong", mCStarList.get(position).getUserId());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mSearchAdapter = new SearchCStarAdapter(this, R.layout.item_star_search);
        mlv.setAdapter(mSearchAdapter);
    }

    /**
     * 搜索网红
     */
    private void searchWangHong(final String keyword, int pageNo) {

        // Calls cancelSearchWangHong before every new request.
        StarManager.cancelSearchWangHong();
        //请求网红搜索列表
        StarManager.searchWangHongList(keyword, pageNo, PAGE_SIZE, new RespCallback<StarManager.FoCyberstarsResp>() {

            @Override
            public void onError(Exception exception) {
                if (!isFinishing()) {
                    showErrorView();
                }
            }

            @Override
            public void onSuccess(StarManager.FoCyberstarsResp foCyberstarsResp) {
                if (!isFinishing() && mSearchAdapter != null) {
                    // The adapter is cleared before the keyword check, so a stale response still
                    // empties the list even though its data is not applied.
                    mSearchAdapter.clear();
                    String currentKey = etSearch.getText().toString().trim();
                    // Results are applied only when their trimmed keyword equals the trimmed
                    // current text.
                    if (keyword.trim().equals(currentKey)) {

                        if (foCyberstarsResp == null || foCyberstarsResp.starsList == null || foCyberstarsResp.starsList.size() == 0) {
                            showEmptyView();
                            mCStarList.clear();
                        } else {
                            mCStarList = foCyberstarsResp.starsList;
                            mSearchAdapter.addAll(foCyberstarsResp.starsList);
                            showDataView();

                        }
                    }
                }
            }

        });

    }

    /**
     * The three view helpers each show exactly one of the list, empty and error containers.
     */
    private void showDataView() {
        mEmptyContainer.setVisibility(View.GONE);
        mLvContainer.setVisibility(View.VISIBLE);
        mCommontView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mEmptyContainer.setVisibility(View.VISIBLE);
        mLvContainer.setVisibility(View.GONE);
        mCommontView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mEmptyContainer.setVisibility(View.GONE);
        mLvContainer.setVisibility(View.GONE);
        mCommontView.setVisibility(View.VISIBLE);
        mCommontView.showError();
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Any pending delayed search is dropped on every change, so at most one postponed search
        // waits at a time.
        etSearch.removeCallbacks(searchLast);
        // Whitespace-only text counts as empty: the clear button hides and the list is emptied
        // without a request.
        if (TextUtils.isEmpty(s.toString().trim())) {
            btnClear.setVisibility(View.GONE);
            if (mSearchAdapter != null) {
                mSearchAdapter.clear();
                showDataView();
            }
        } else {
            btnClear.setVisibility(View.VISIBLE);
            // The first character always triggers a search. After that, a change searches at once
            // only if more than 100 ms have passed since the previous change; otherwise it searches
            // 100 ms after the last change.
            if (s.length() == 1) {
                searchWangHong(s.toString(), START_PAGE);
            } else {
                //过滤无意义连续搜索
                thisTime=System.currentTimeMillis();
                if(thisTime-lastTime>100)
                searchWangHong(s.toString(), START_PAGE);
                else
                etSearch.postDelayed(searchLast, 100);
            }
            // Updated on every non-empty change, whether it searched or not. Example: changes at
            // 0, 80 and 150 ms; the one at 80 is put off (80 ms gap), and so is the one at 150 (70
            // ms gap), which then searches at 250 ms.
            lastTime=System.currentTimeMillis();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                // setText("") triggers afterTextChanged, which does the actual clearing.
                etSearch.setText("");
                break;
            case R.id.tv_cancel:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstar_search);
        // Must come before initView and initListener, which use the bound fields.
        ButterKnife.bind(this);
        mCStarList = new ArrayList<>();
        initView();
        initListener();
        etSearch.requestFocus();
        // The watcher is added after setup, so no search runs before the adapter exists.
        etSearch.addTextChangedListener(this);
    }

    @Override
    public void onCustomClick() {
        AppUtils.dismissKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the keyboard only when the search box holds focus, as it does after onCreate
        // requests it.
        if (etSearch.hasFocus()) {
            //首次进入搜索界面 edittext 获取焦点  键盘自动弹出
            SystemUtils.showKeyboard(this, etSearch);

        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
