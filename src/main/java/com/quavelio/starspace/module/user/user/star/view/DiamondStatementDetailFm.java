/*
 * Diamond statement screen. A header shows the diamond total passed in arguments. Groups come from
 * the yearly diamond request and each group's rows from the monthly one, both filtered by the user
 * type. The fragment inflates its own layout and binds views, then wires the header, adapter and
 * click handling before the base class starts the first request. Its showEmpty uses
 * diamond-specific text, and the mock methods build sample rows for both levels.
 */
package com.quavelio.starspace.module.user.user.star.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.user.user.star.entity.DiamondStatement;
import com.quavelio.starspace.module.user.user.star.repository.StarUserApi;
import com.quavelio.starspace.module.user.user.star.view.adapter.DiamondStatementAdapter;
import com.quavelio.starspace.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 钻石明细
 */
public class DiamondStatementDetailFm extends AbsStatementDetailFm<DiamondStatement> {
    /**
     * Defaults to 1 and is replaced from arguments in onViewCreated, which runs before the year
     * request reads it.
     */
    private int userType = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fm_diamond_statement, null);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //header
        View header = View.inflate(getContext(), R.layout.include_diamond_statement_header, null);
        // The header is added before setAdapter, an order older Android versions require for list
        // headers.
        mListView.addHeaderView(header);
        //table
        DiamondStatementAdapter adapter = new DiamondStatementAdapter(mGroupData, mChildData);
        mListView.setAdapter(adapter);
        mListView.setOnGroupClickListener(this);

        Bundle arguments = getArguments();
        if (null != arguments) {
            String diamonds = arguments.getString("diamonds");
            // Bundle.getInt yields 0 when the key is missing, so a bundle without userType
            // replaces the default 1 with 0.
            userType = arguments.getInt("userType");
            TextView tvDiamond = (TextView) header.findViewById(R.id.tv_diamond);
            tvDiamond.setText(FormatUtil.formatDuesVips(diamonds));
        }
    }

    @Override
    void fetchMonthData(final DiamondStatement yearData, final int position) {
        // Requests one year item's year and month with the same user type used for the groups.
        StarUserApi.getStarDiamondByMonth(yearData.year, yearData.month, userType,
                new RespCallback<StarUserApi.DataWrapper<DiamondStatement>>() {
                    @Override
                    public void onSuccess(StarUserApi.DataWrapper<DiamondStatement> data) {
                        mChildData.put(yearData, data.details);
                        mListView.expandGroup(position, true);
                    }
                });
    }

    @Override
    void fetchYearData() {
        // Loading shows first so the overlay covers the list until one of the three callbacks
        // hides it.
        showLoading();
        StarUserApi.getStarDiamondByYear(userType,
                new RespCallback<StarUserApi.DataWrapper<DiamondStatement>>() {
                    @Override
                    public void onSuccess(StarUserApi.DataWrapper<DiamondStatement> data) {
                        hideLoading();
                        if (data.details.isEmpty()) {
                            showEmpty();
                        } else {
                            mGroupData.addAll(data.details);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hideLoading();
                        showError();
                    }

                    @Override
                    public void onBusiness(int code) {
                        hideLoading();
                        showError();
                    }
                });
    }

    @Override
    public void showEmpty() {
        mEmptyView.resume();
        // Same sequence as the base showEmpty, but with the diamond empty message.
        mEmptyView.setEmpty(R.mipmap.no_priase, R.string.empty_diamonds);
        mEmptyView.showEmpty();
    }

    @Override
    protected List<DiamondStatement> mockYearData() {
        ArrayList<DiamondStatement> list = new ArrayList<>();
        // Twelve items, one per month from 1 to 12; month i gets the label "i 月" and i diamonds.
        for (int i = 1; i <= 12; i++) {
            DiamondStatement diamondStatement = new DiamondStatement();
            diamondStatement.year = "2016";
            diamondStatement.month = Integer.toString(i);
            diamondStatement.label = Integer.toString(i) + " 月";
            diamondStatement.diamonds = Integer.toString(i);
            list.add(diamondStatement);
        }
        return list;
    }

    @Override
    protected List<DiamondStatement> mockMonthData(String month) {
        ArrayList<DiamondStatement> list = new ArrayList<>();
        // count is 0 to 9 and the loop stops below it, giving 0 to 8 rows. For example, count 4
        // yields days 1, 2 and 3, and count 0 or 1 yields none.
        int count = (int) (Math.random() * 10);
        for (int i = 1; i < count; i++) {
            DiamondStatement diamondStatement = new DiamondStatement();
            diamondStatement.label = " " + i + " 日";
            diamondStatement.month = month;
            diamondStatement.diamonds = Integer.toString(i);
            list.add(diamondStatement);
        }

        return list;
    }
}
