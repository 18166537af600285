/*
 * Redeems an activation code with the server for the star passed in the intent. Edits to the code
 * field drive the confirm button and clear icon through this activity's TextWatcher callbacks.
 * Confirm validates the code, requests the ticket endpoint with starId and a per-instance random
 * number, and opens the payment result screen when the reply shows it paid.
 */
package com.quavelio.starspace.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.bean.BuyVipResult;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.ui.TitleView;

import java.util.Random;

import utils.ui.ToastUtil;

/**
 * 激活码
 */
public class ActivationCode extends BaseActivity implements TextWatcher, View.OnClickListener {
    @Bind(R.id.et_activation_code)
    EditText et_activation_code;
    @Bind(R.id.title_activation_code)
    TitleView title;
    @Bind(R.id.btn_sure_code)
    Button sure;
    @Bind(R.id.ib_clear)
    ImageView ib_clear;

    long starId;
    /**
     * Drawn once in initData and reused for every submit from this screen as the rand query
     * parameter.
     */
    long random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which finds the views in it, and
        // initData must follow bind because it uses the bound fields.
        setContentView(R.layout.activity_activation_code);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        title.setBtnLeftOnClick(this);
        starId = getIntent().getLongExtra("starId", 0);
        random = Math.abs(new Random().nextLong());
        et_activation_code.addTextChangedListener(this);
        // Starts disabled because the field starts empty.
        sure.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // The watcher is removed before unbinding, so no text callback can run against fields
        // ButterKnife has nulled.
        et_activation_code.removeTextChangedListener(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including clear(). Non-empty text enables confirm and shows the
        // clear icon, and empty text reverses both; INVISIBLE keeps the icon's space in the
        // layout.
        sure.setEnabled(s.length() > 0);
        ib_clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.btn_sure_code)
    public void submit(View view) {
        // Loading is shown before validation, so the invalid-code branch must end it too.
        showLoading("验证中", false);
        final String activationCode = et_activation_code.getText().toString().trim();
        // After trimming, the code must be exactly 16 ASCII letters or digits: "AB12CD34EF56GH78"
        // passes, while 15 characters or any dash fails.
        if (activationCode.matches("[a-zA-Z\\d]{16}")) {
            String url = "https://svr.mall.vip.example/pay/useTicket?ticketId=" + activationCode
                    + "&starUserId=" + starId
                    + "&rand=" + random
                    + "&onlyjson=1";
            ApiClient.get(url, new RespCallback<BuyVipResult>() {
                @Override
                public void onError(Exception error) {
                    endLoading();
                    ToastUtil.showToastRes(R.string.svr_resp_offline_old);
                }

                @Override
                public void onSuccess(BuyVipResult result) {
                    endLoading();
                    // Only paid == 1 moves on: the result goes to PayShowResultActivity and this
                    // screen closes. Any other value just hides the loading.
                    if (result.paid == 1) {
                        Intent intent = new Intent(getApplicationContext(), PayShowResultActivity.class);
                        intent.putExtra("data", result);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onBusiness(int code, BuyVipResult result) {
                    endLoading();
                    // For business code 13 the server's msg is shown as a toast.
                    if (code == 13) {
                        ToastUtil.showToast(result.msg);
                    }
                }
            });
        } else {
            ToastUtil.showToast("激活码有误");
            endLoading();
        }
    }

    @OnClick(R.id.ib_clear)
    void clear(View view) {
        et_activation_code.setText("");
    }

    @Override
    public void onClick(View view) {
        // Registered on the title's left button, so that button closes the screen.
        finish();
    }


}
