/*
 * Membership statement screen. A header shows the member count and dues passed in arguments, and a
 * footer sits below the list. Groups come from the yearly membership request and each group's rows
 * from the monthly one. Views are bound when the layout is inflated, and onViewCreated wires the
 * header, footer, adapter and group clicks before the base class starts the year request. The mock
 * methods build sample yearly and daily rows.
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
import com.quavelio.starspace.module.user.user.star.entity.VipStatement;
import com.quavelio.starspace.module.user.user.star.repository.StarUserApi;
import com.quavelio.starspace.module.user.user.star.view.adapter.VipStatementAdapter;
import com.quavelio.starspace.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class VipStatementDetailFm extends AbsStatementDetailFm<VipStatement> {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fm_vip_statement, null);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //header
        View header = View.inflate(getContext(), R.layout.include_vip_statement_header, null);
        mListView.addHeaderView(header);
        //footer
        View footer = View.inflate(getContext(), R.layout.include_vip_statement_footer, null);
        // Both the header and the footer are added before setAdapter.
        mListView.addFooterView(footer);
        //table
        VipStatementAdapter adapter = new VipStatementAdapter(mGroupData, mChildData);
        mListView.setAdapter(adapter);
        mListView.setOnGroupClickListener(this);

        Bundle arguments = getArguments();
        if (null != arguments) {
            String vips = arguments.getString("vips");
            String dues = arguments.getString("dues");
            TextView tvMembers = (TextView) header.findViewById(R.id.tv_members);
            TextView tvDues = (TextView) header.findViewById(R.id.tv_dues);
            tvMembers.setText(FormatUtil.formatDuesVips(vips));
            // Only the dues get the ￥ prefix, placed in front of the formatted text; the member
            // count is shown as formatted.
            tvDues.setText("￥".concat(FormatUtil.formatDuesVips(dues)));
        }
    }

    @Override
    public void fetchMonthData(final VipStatement yearData, final int position) {
        // Unlike the diamond request, no user type is sent; only the group's year and month.
        StarUserApi.getStarVipDetailByMonth(yearData.year, yearData.month,
                new RespCallback<StarUserApi.DataWrapper<VipStatement>>() {
                    @Override
                    public void onSuccess(StarUserApi.DataWrapper<VipStatement> monthData) {
                        // The children are stored under the clicked item before the group expands,
                        // keyed by the same instance held in the group list.
                        mChildData.put(yearData, monthData.details);
                        mListView.expandGroup(position, true);
                    }
                });
    }

    @Override
    public void fetchYearData() {
        // Shows loading before the request; each of the three callback paths hides it.
        showLoading();
        StarUserApi.getStarVipDetailByYear(new RespCallback<StarUserApi.DataWrapper<VipStatement>>() {

            @Override
            public void onSuccess(StarUserApi.DataWrapper<VipStatement> data) {
                hideLoading();
                // An empty year list shows the base class's membership empty text, since this
                // class doesn't override showEmpty.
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
    protected List<VipStatement> mockYearData() {
        ArrayList<VipStatement> list = new ArrayList<>();
        // Twenty items with months 1 to 20; dues is a rounded random value from 0 to 10000
        // inclusive.
        for (int i = 1; i <= 20; i++) {
            VipStatement vipStatement = new VipStatement();
            vipStatement.year = "2016";
            vipStatement.month = Integer.toString(i);
            vipStatement.dues = (Math.round(Math.random() * 10000)) + "";
            vipStatement.label = Integer.toString(i) + " 月";
            vipStatement.vips = i + "会员";
            list.add(vipStatement);
        }
        return list;
    }

    @Override
    protected List<VipStatement> mockMonthData(String month) {
        ArrayList<VipStatement> list = new ArrayList<>();
        // count is 0 to 9, so the loop makes 0 to 8 daily rows; count 3 gives days 1 and 2.
        int count = (int) (Math.random() * 10);
        for (int i = 1; i < count; i++) {
            VipStatement vipStatement = new VipStatement();
            vipStatement.label = " " + i + " 日";
            // The cast truncates, so daily dues fall in 0 to 9999, unlike the rounded yearly
            // value.
            vipStatement.dues = (int) (Math.random() * 10000) + "";
            vipStatement.vips = i + "会员";
            vipStatement.month = month;
            list.add(vipStatement);
        }

        return list;
    }
}
