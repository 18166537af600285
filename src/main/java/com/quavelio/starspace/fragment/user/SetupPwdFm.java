/*
 * Lets the user set a new password. Two filtered inputs keep the commit button disabled until both
 * hold text. commit then checks length and match before sending a twice-MD5-hashed password
 * through UserApi. The fragment itself is the text watcher for both fields, and the request
 * callback drives the loading indicator, the result toasts and closing the screen on success.
 */
package com.quavelio.starspace.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.UserApi;
import com.quavelio.starspace.ui.CornerTextView;
import com.quavelio.starspace.utils.AsciiCodeLimitFilter;
import com.cyvolio.common.encrypt.MD5;

import okhttp3.Request;

/**
 * 设置(修改)密码
 * 
 */
public class SetupPwdFm extends BaseFragment implements TextWatcher{
	
	@Override
	public void afterTextChanged(Editable s) {
		// Both fields share this watcher, so an edit in either one re-checks both; typing in the
		// new field while confirm is still empty leaves the button disabled.
		if(etPwdNew.length() > 0
				&& etPwdConfirm.length() > 0){
			btnCommit.setEnabled(true);
		}else{
			btnCommit.setEnabled(false);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Bind(R.id.et_pwd_new)
	EditText etPwdNew;
	@Bind(R.id.et_pwd_confirm)
	EditText etPwdConfirm;
	@Bind(R.id.btn_commit)
	CornerTextView btnCommit;
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Starts disabled because both fields are empty until the first edit triggers
		// afterTextChanged.
		btnCommit.setEnabled(false);
		// Each field gets its own filter array, capping input at 16 characters and applying the
		// ASCII filter.
		InputFilter[] filters = {
				new InputFilter.LengthFilter(16), new AsciiCodeLimitFilter()}; //密码长度限制
		etPwdNew.setFilters(filters);
		etPwdConfirm.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(16), new AsciiCodeLimitFilter()});
		
		etPwdNew.addTextChangedListener(this);
		etPwdConfirm.addTextChangedListener(this);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							@Nullable ViewGroup container,
							@Nullable Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fm_user_setup_pwd, null);
		ButterKnife.bind(this, view);
		return view;
	}

    @OnClick(R.id.btn_back)
	void back() {
        finish();
    }
	
	@OnClick(R.id.btn_commit)
    void commit() {
		String newPwd = etPwdNew.getText().toString();
		String confirm = etPwdConfirm.getText().toString();
		if(TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirm)){
			showToast(R.string.error_pwd);
			return;
		}
		// Length must be 6 to 16 inclusive: a 5-character entry shows error_pwd, while a
		// 6-character one goes on to the match check.
		if(newPwd.length() < 6 || newPwd.length() > 16){
			showToast(R.string.error_pwd);
			return;
		}
		// Only the new password is length-checked; confirm is compared to it exactly, so any
		// difference stops the request.
		if(!newPwd.equals(confirm)){
			showToast(R.string.pwd_not_match);
			return;
		}
		// MD5 runs twice, the second pass over the string from the first, and only that result is
		// sent.
		UserApi.setupPwd(MD5.encrypt(MD5.encrypt(newPwd)), new RespCallback<Object>() {

			@Override
			public void onBefore(Request request) {
				showLoading("");
			}

			@Override
			public void onAfter() {
				endLoading();
			}
			
			@Override
			public void onSuccess(Object t) {
				showToast(R.string.pwd_success);
				finish();
			}

			@Override
			public void onBusiness(int code) {
				// Business code 411 shows the same error_pwd message as local validation; every
				// other code shows the generic failure message.
				switch (code) {
				case 411:
					showToast(R.string.error_pwd);
					break;

				default:
					showToast(R.string.pwd_failure);
					break;
				}
			}
		});
    }
}
