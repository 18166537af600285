/*
 * Report screen on the shared feedback flow: sets its own layout, binds views before initView, and
 * shows the report success string after a successful submit to the URL from getUrl.
 */
package com.quavelio.starspace.activity.setting;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

/**
 * 设置-举报页
 */
public class ReportActivity extends FeedBackAbsActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        initView();
	}

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.report_ok);
    }


    @Override
    public String getUrl() {
        return "http://api.service.example/feedback/submitFeedBack";
    }

}
