/*
 * Shared logic for a screen where the user types free text and an optional phone number, then
 * sends both with one HTTP GET. Subclasses set the layout, bind the views, call initView, and
 * supply the URL and the success message. The title's right button works only while the trimmed
 * text is non-empty, and the text is capped at 500 characters. If the reply's rtn is 0, the
 * success message shows and the screen closes; any other outcome shows a network error toast.
 */
package com.quavelio.starspace.activity.setting;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.ui.TitleView;

import okhttp3.Call;

import org.json.JSONObject;

import utils.ui.ToastUtil;

public abstract class FeedBackAbsActivity extends BaseActivity implements TextWatcher{
	
	@Bind(R.id.setting_title)
    TitleView setting_title;
	@Bind(R.id.et_setting_feedback_suggestion)
	EditText et_setting_feedback_suggestion;
	@Bind(R.id.et_setting_feedback_phone_num)
	EditText et_setting_feedback_phone_num;
	
	/**
	 * Starts true and is set to false after the first length-limit toast, so that toast shows at
	 * most once per activity instance.
	 */
	boolean flag = true;
	
	/**
	 * Must be called after the views are bound, because it uses the bound fields straight away.
	 */
	public void initView(){
		setting_title.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		setting_title.setTvRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSuggestion();
            }
        });
		et_setting_feedback_suggestion.addTextChangedListener(this);
	}
	
	private void sendSuggestion(){
		// Any non-empty text goes on to the request, including text made only of spaces.
		if(!TextUtils.isEmpty(et_setting_feedback_suggestion.getText().toString())){
			sendSuggestionToService();
		}else{
			ToastUtil.showToast("\u4f60\u8f93\u5165\u7684\u5185\u5bb9\u4e3a\u7a7a");
		}
	}
	
	private void sendSuggestionToService(){
		String feedback = et_setting_feedback_suggestion.getText().toString();
		// Both values are percent-encoded before they go into the query string. The mobile
		// parameter is added only when the phone box is non-empty, giving for example
		// ?content=a%20b&mobile=123.
		feedback = Uri.encode(feedback);
		String url = getUrl()+"?content="+feedback+(TextUtils.isEmpty(et_setting_feedback_phone_num.getText().toString())?"":  ("&mobile="+Uri.encode(et_setting_feedback_phone_num.getText().toString())));
		ApiClient.get(url, new RtnStringCallback() {
            @Override
            public void onError(Call request, Exception e) {
                ToastUtil.showToast(R.string.net_error_old);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A reply that cannot be parsed, or that has no rtn field, throws and lands in
                    // the catch, which shows the same toast as a nonzero rtn.
                    if(json.getInt("rtn") == 0){
                        ToastUtil.showToast(getSuccessMessage());
                        finish();
                    }else{
                        ToastUtil.showToast(R.string.net_error_old);
                    }
                }catch (Exception e){
                    ToastUtil.showToast(R.string.net_error_old);
                }

            }
        });
	}

    protected abstract String getSuccessMessage();
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable e) {
		// Length is measured on trimmed text, so whitespace alone counts as empty and leaves the
		// right button disabled and grey.
		int size = e.toString().trim().length();
		
		if(size>0){
			setting_title.getRightTV().setClickable(true);
			setting_title.getRightTV().setTextColor(getResources().getColor(R.color.textColorSelected));
		}else{
			setting_title.getRightTV().setClickable(false);
			setting_title.getRightTV().setTextColor(getResources().getColor(R.color.iTextColor3));
		}
		
		// For example, 503 characters with no surrounding spaces are cut from index 500 to the
		// end; the shorter text is written back and the cursor is placed at 500.
		if(size>500){
			e.delete(500, e.toString().length());
			et_setting_feedback_suggestion.setText(e);
			et_setting_feedback_suggestion.setSelection(500);
			
			if(flag){
				showToast("\u5b57\u6570\u4e0a\u9650500\u5b57");
				flag = false;
			}
		}
		
	}

    public abstract String getUrl();

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
