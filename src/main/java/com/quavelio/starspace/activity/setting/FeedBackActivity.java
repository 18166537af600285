/*
 * Feedback screen: sets its layout, binds views with ButterKnife before initView uses them, and
 * supplies the endpoint and success string to the shared submit flow.
 */
package com.quavelio.starspace.activity.setting;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

/**
 * 设置-意见反馈
 */
public class FeedBackActivity extends FeedBackAbsActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        
        initView();
        
    }

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.feedback_ok);
    }

    @Override
    public String getUrl(){
        return "http://api.service.example/feedback/submitFeedBack";
    }

}
