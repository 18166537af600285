/*
 * Account-and-password login screen. It prefills the account field from the stored account and
 * keeps the clear buttons and the login button in step with the input. On login it tells the host
 * that login started, sends the credentials to UserService in a start-service intent, and records
 * the account, origin 100 and auto-login. Results return over EventBus as UserInternalEvent: code
 * 2 reopens the keyboard on the account field, and code 3 empties the password field. The host
 * activity must implement PhoneLoginFm.LoginAction, which is checked in onAttach.
 */
package com.quavelio.starspace.fragment.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.app.AccountManager;
import com.quavelio.starspace.event.UserEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.service.UserService;
import com.quavelio.starspace.utils.AsciiCodeLimitFilter;

import de.greenrobot.event.EventBus;

import utils.KeyboardUtil;

public class AccountLoginFm extends BaseFragment implements
        TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * 输入帐号
     */
    @Bind(R.id.et_phone)
    EditText etAccount;

    /**
     * 输入密码
     */
    @Bind(R.id.et_ver_code)
    EditText etPwd;

    /**
     * 清除帐号
     */
    @Bind(R.id.btn_clear_phone)
    ImageButton btnClear1;

    /**
     * 清除密码
     */
    @Bind(R.id.btn_clear_code)
    ImageButton btnClear2;

    /**
     * 登录操作
     */
    @Bind(R.id.btn_login)
    Button btnLogin;

    /**
     * Set in onAttach from the host context; login uses it to announce the start of a request.
     */
    private PhoneLoginFm.LoginAction mLoginAction;

    /**
     * Gives a field back the focusability that login removed, so tapping a field after an attempt
     * makes it editable again. Returning false lets the EditText still handle the touch itself.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setFocusableInTouchMode(true);
            v.setFocusable(true);
            v.requestFocus();
            return false;
        }
    };

    /**
     * 登录按钮的 Y 坐标，首次布局完成后记录
     */
    public int sH = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout attributes aren't resolved
        // against the container.
        View root = inflater.inflate(R.layout.fm_account_login, null);
        // Binding must happen here because onViewCreated uses every bound field at once.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etAccount.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
        // setFilters replaces any filters declared in XML, so the password gets only a
        // 16-character cap plus AsciiCodeLimitFilter.
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new AsciiCodeLimitFilter()});
        etPwd.setOnTouchListener(mOnTouchListener);
        etAccount.setOnTouchListener(mOnTouchListener);


        etAccount.setOnFocusChangeListener(this);
        etPwd.setOnFocusChangeListener(this);

        etPwd.setOnEditorActionListener(this);

        // The button starts disabled; afterTextChanged enables it only once both fields hold text.
        btnLogin.setEnabled(false);

        btnLogin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so sH holds the button's Y
                // from that first layout only.
                btnLogin.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                sH = (int) btnLogin.getY();
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setting the text fires afterTextChanged, which shows btnClear1 whenever the account is
        // non-empty; setClearBtnVisibility runs afterwards and applies the focus rule. The cursor
        // is then placed at the end of the account text.
        String account = AccountManager.getInstance(getContext()).getAccount();
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
            etAccount.requestFocus();
            etAccount.setSelection(etAccount.length());
        }
        setClearBtnVisibility();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rejecting an incompatible host here means the cast below cannot fail.
        if (!(context instanceof PhoneLoginFm.LoginAction)) {
            throw new IllegalStateException("parent activity must implement LoginAction");
        }
        mLoginAction = (PhoneLoginFm.LoginAction) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; keep both in the same lifecycle span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        etAccount.removeTextChangedListener(this);
        etPwd.removeTextChangedListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * 清空帐号输入框
     */
    @OnClick(R.id.btn_clear_phone)
    void onPhoneClear() {
        etAccount.getText().clear();
    }

    /**
     * 清空密码输入框
     */
    @OnClick(R.id.btn_clear_code)
    void onCodeClear() {
        etPwd.getText().clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The changed field is found by comparing the Editable's identity with each field's text.
        // While typing, the matching clear button follows only emptiness, not focus, and uses
        // INVISIBLE. For example, account "ab" and an empty password show btnClear1 and keep login
        // disabled; typing one password character enables it.
        boolean visible = s.length() > 0;
        if (s == etAccount.getText()) {
            btnClear1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        } else if (s == etPwd.getText()) {
            btnClear2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        btnLogin.setEnabled(etAccount.length() > 0 && etPwd.length() > 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focus change in either field recomputes both clear buttons.
        setClearBtnVisibility();
    }


    @OnClick(R.id.btn_login)
    void onLogin() {
        String phone = etAccount.getText().toString();
        String pwd = etPwd.getText().toString();
        // These checks matter on the keyboard path: onEditorAction calls performClick, which
        // reaches this method even while the button is disabled.
        if (TextUtils.isEmpty(phone)) {
            showToast("帐号不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
            return;
        }
        login(phone, pwd);
    }

    private void login(String phone, String code) {
        // The host is notified first. Then both fields lose focus and focusability, so they can't
        // be edited while the request runs until mOnTouchListener restores them on the next tap.
        mLoginAction.onLoginStart();
        etPwd.setFocusableInTouchMode(false);
        etPwd.setFocusable(false);
        etPwd.clearFocus();
        etAccount.setFocusableInTouchMode(false);
        etAccount.setFocusable(false);
        etAccount.clearFocus();
        // UserService receives the action string and the "account"/"password" extras.
        Intent service = new Intent(getContext(), UserService.class);
        service.setAction("com.quavelio.starspace.action.ACCOUNT_LOGIN");
        service.putExtra("account", phone);
        service.putExtra("password", code);
        getContext().startService(service);

        // Saved before any result arrives. Origin 100 is the value AccountManageFm reads as an
        // account login.
        AccountManager.getInstance(getContext()).saveAccount(phone)
                .saveOrigin(100)
                .setAutoLogin(true);

    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on a key-down event or when no key event is given, if the action is Done or the
        // key is Enter. Returning false leaves the default editor handling in place.
        if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                && (EditorInfo.IME_ACTION_DONE == actionId || KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            btnLogin.performClick();
        }
        return false;
    }

    /**
     * 设置清除按钮的可见性
     */
    private void setClearBtnVisibility() {
        // Each clear button shows only for the focused, non-empty field; otherwise it is GONE, so
        // it takes no space, unlike the INVISIBLE state set while typing.
        if (etAccount.hasFocus() && etAccount.length() > 0) {
            btnClear1.setVisibility(View.VISIBLE);
        } else {
            btnClear1.setVisibility(View.GONE);
        }
        if (etPwd.hasFocus() && etPwd.length() > 0) {
            btnClear2.setVisibility(View.VISIBLE);
        } else {
            btnClear2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(etAccount);
    }

    /**
     * A missing errorCode defaults to 0, which matches no case. Code 2 puts the keyboard on the
     * account field; code 3 clears the password and puts the keyboard there.
     */
    public void onEventMainThread(UserEvent.UserInternalEvent event) {
        Bundle bundle = event.bundle;
        if (null != bundle) {
            int code = bundle.getInt("errorCode", 0);
            bundle.getString("errorDesc");
            switch (code) {
                case 2://帐号异常
                    KeyboardUtil.showKeyboard(etAccount);
                    break;
                case 3://密码错误
                    etPwd.getText().clear();
                    KeyboardUtil.showKeyboard(etPwd);
                    break;
            }
        }
    }


}
