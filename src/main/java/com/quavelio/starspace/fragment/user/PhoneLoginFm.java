/*
 * Runs a phone-number and SMS-code login screen. While typing, the phone field is reformatted into
 * three space-separated groups, and the code and login buttons are enabled from the field lengths.
 * Tapping the code view validates the number, starts its countdown, sends the code request through
 * AuthCodeCallback and stores the number as a temp phone. An SMS content observer can fill the
 * code in automatically. Login sends the phone and code through WebSessionCallback, whose reply
 * handleREGResp turns into a UserService start plus saved account data, or an error toast. The
 * host activity must implement LoginAction and is told when login starts, ends and fails.
 */
package com.quavelio.starspace.fragment.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.app.AccountManager;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.busimanager.UserApi;
import com.quavelio.starspace.observer.SmsObserver;
import com.quavelio.starspace.service.UserService;
import com.quavelio.starspace.ui.VerifyCodeView;

import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONObject;

import utils.KeyboardUtil;
import utils.PhoneUtils;

public class PhoneLoginFm extends BaseFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, SmsObserver.OnReceivedCodeListener {

    /**
     * Values of the server's "result" field; handleAuthCodeResp and handleREGResp switch on some
     * of them.
     */
    public static final int SUCCESS = 200;
    public static final int SUCCESS_LOGIN = 201;
    public static final int WRONG_CODE = 600;

    public static final int IP_BAN = 400;
    public static final int SMS_MOBILE_BAN = 401;
    public static final int EMAIL_EXISTS = 702;
    public static final int MOBILE_EXISTS = 703;
    public static final int API_ERROR = 500;
    public static final int LACK_OF_PARAMETER = 300;
    public static final int INVALID_PARAMETER = 301;
    public static final int ERROR_FROM = 402;
    public static final int CHANGE_PWD_INVALID = 405;
    public static final int CHANGE_PWD_EXPIRE = 406;
    public static final int ERROR_SIGN = 408;
    public static final int SMS_SECOND_BAN = 403;

    /**
     * Values of the "msg" field when result is WRONG_CODE: MSG_CODE_INVALID selects the
     * msg_code_invalid toast, and any other value selects msg_code_error.
     */
    public static final int MSG_CODE_ERROR = -1;
    public static final int MSG_CODE_INVALID = -2;

    @Bind(R.id.etPhone)
    EditText etPhone;
    @Bind(R.id.etVerifyCode)
    EditText etVerifyCode;
    @Bind(R.id.verifyCode)
    VerifyCodeView verifyCode;
    @Bind(R.id.btnClear1)
    ImageButton btnClear1;
    @Bind(R.id.btnClear2)
    ImageButton btnClear2;
    @Bind(R.id.btnLogin)
    Button btnLogin;

    /**
     * Set from the host in onAttach; WebSessionCallback also reaches it directly to call
     * onLoginStart.
     */
    LoginAction mLoginAction;

    /**
     * Registered on the SMS content URI in onActivityCreated and unregistered in onDestroy.
     */
    private SmsObserver mSmsObserver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time means later mLoginAction calls never find it unset.
        if (context instanceof LoginAction) {
            mLoginAction = (LoginAction) context;
        } else {
            throw new IllegalStateException("parent activity must implement LoginAction");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fm_phone_login, null);
        // The views must be bound here, before onViewCreated attaches listeners to them.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etPhone.addTextChangedListener(this);
        etVerifyCode.addTextChangedListener(this);
        etPhone.setOnFocusChangeListener(this);
        etVerifyCode.setOnFocusChangeListener(this);
        etVerifyCode.setOnEditorActionListener(this);
        // Both buttons start disabled; afterTextChanged enables them once the input lengths
        // qualify.
        btnLogin.setEnabled(false);
        verifyCode.setEnabled(false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AccountManager accountManager = AccountManager.getInstance(getContext());
        // A valid saved account phone is filled in first. A non-empty temp phone then overwrites it.
        String oldPhone = accountManager.getPhone();
        if (!TextUtils.isEmpty(oldPhone) && PhoneUtils.isValidPhone(oldPhone)) {
            etPhone.setText(PhoneUtils.formatPhone(oldPhone));
        }
        String tempPhone = accountManager.getTempPhone();
        if (!TextUtils.isEmpty(tempPhone)) {
            etPhone.setText(PhoneUtils.formatPhone(tempPhone));
        }
        // Start the ContentObserver，for the auto-matching captcha
        if (mSmsObserver != null) {
            // Dropping any earlier observer before making a new one keeps a repeated
            // onActivityCreated from leaving two observers registered.
            getContext().getContentResolver().unregisterContentObserver(mSmsObserver);
        }
        mSmsObserver = new SmsObserver(getActivity(), new Handler(), this);
        Uri uri = Uri.parse("content://sms/");
        // notifyForDescendants is true, so changes under any sms sub-URI also reach the observer.
        getContext().getContentResolver().registerContentObserver(uri, true, mSmsObserver);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The fields' own focus is tested, not v, so both clear buttons are recomputed on every
        // focus change of either field.
        if (etPhone.hasFocus() && etPhone.length() > 0) {
            btnClear1.setVisibility(View.VISIBLE);
        } else {
            btnClear1.setVisibility(View.GONE);
        }
        if (etVerifyCode.hasFocus() && etVerifyCode.length() > 0) {
            btnClear2.setVisibility(View.VISIBLE);
        } else {
            btnClear2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @OnClick(R.id.verifyCode)
    void sendVerifyCode(View view) {
        // The spaced display text is normalised with formatPhoneStr before validation, the same
        // way onLogin and login read it.
        String phone = PhoneUtils.formatPhoneStr(etPhone.getText().toString().trim());

        if (!PhoneUtils.isValidPhone(phone)) {
            showToast(R.string.invalid_phone);
            etPhone.requestFocus();
        } else {
            verifyCode.startCountDown();
            sendAuthCode(phone);
            // Stored so onActivityCreated can refill this number when the screen is shown again.
            AccountManager accountManager = AccountManager.getInstance(getContext());
            accountManager.saveTempPhone(phone);
        }
    }

    @OnClick(R.id.btnClear1)
    void onPhoneClear() {
        etPhone.getText().clear();
    }

    @OnClick(R.id.btnClear2)
    void onCodeClear() {
        etVerifyCode.getText().clear();
    }

    @OnClick(R.id.btnLogin)
    void onLogin() {

        String phone = PhoneUtils.formatPhoneStr(etPhone.getText().toString().trim());
        String verifyCode = etVerifyCode.getText().toString();
        if (!PhoneUtils.isValidPhone(phone)) {
            showToast(R.string.invalid_phone);
        } else if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            showToast(R.string.invalid_verify_code);
        } else {
            phoneLogin(phone, verifyCode);
        }
    }

    @OnClick(R.id.btnAccepted)
    void acceptAgreement() {
        Intent intent = new Intent(getContext(), WebPageActivity.class);
        intent.putExtra("url", "http://agreement.example/app/useragreement.html");
        intent.putExtra("title", getString(R.string.user_agreement));
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(etPhone);
    }

    @Override
    public void onDestroy() {
        etPhone.removeTextChangedListener(this);
        etVerifyCode.removeTextChangedListener(this);
        // Mirrors the registration made in onActivityCreated.
        getContext().getContentResolver().unregisterContentObserver(mSmsObserver);
        super.onDestroy();
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean hasContent = s.length() > 0;
        // One watcher serves both fields, so identity comparison with each field's Editable finds
        // which one changed.
        if (s == etPhone.getText()) {
            btnClear1.setVisibility(hasContent ? View.VISIBLE : View.INVISIBLE);
        } else if (s == etVerifyCode.getText()) {
            btnClear2.setVisibility(hasContent ? View.VISIBLE : View.INVISIBLE);
        }
        // 13 is the length of an 11-digit number after onTextChanged inserts its two spaces, e.g.
        // "138 1234 5678". The code view also stays disabled while its countdown runs.
        verifyCode.setEnabled(etPhone.length() >= 13 && !verifyCode.isCounting());
        btnLogin.setEnabled(etPhone.length() >= 13 && etVerifyCode.length() == 6);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() == 0) return;
        // This watcher also fires for the code field. Requiring a length match and focus on
        // etPhone limits the reformatting to the phone field.
        if (etPhone.length() == s.length() && etPhone.isFocused()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                // Spaces are kept only at indices 3 and 8, and other spaces are dropped. When the
                // builder reaches length 4 or 9 ending in a non-space, a space goes before that
                // last char. Typing "1381" gives "138" then "1381", which becomes "138 1".
                if (i == 3 || i == 8 || c != ' ') {
                    sb.append(c);
                    if (sb.length() == 4 || sb.length() == 9) {
                        if (sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
            }

            // setText fires onTextChanged again. Already formatted text reproduces itself, so this
            // equality check stops the recursion. The cursor goes to the end, capped at 13.
            if (!sb.toString().equals(s.toString())) {
                etPhone.setText(sb.toString());
                etPhone.setSelection(sb.length() > 13 ? 13 : sb.length());
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event comes from an IME action. Done or Enter routes through
        // btnLogin.performClick, so onLogin's validation still applies. Returning false leaves
        // default editor handling in place.
        if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                && (EditorInfo.IME_ACTION_DONE == actionId || KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            btnLogin.performClick();
        }
        return false;
    }

    @Override
    public void onReceivedCode(String matchedCode) {
        // setText runs afterTextChanged, which enables login if the phone is complete and the code
        // has six characters.
        etVerifyCode.setText(matchedCode);
        etVerifyCode.setFocusable(true);
        etVerifyCode.requestFocus();
        etVerifyCode.setSelection(matchedCode.length());
    }

    private void sendAuthCode(String phone) {
        UserApi.requestAuthCode(phone, new AuthCodeCallback(this));
    }

    private void phoneLogin(String phone, String verifyCode) {

        // Clearing focus makes onFocusChange hide both clear buttons.
        etPhone.clearFocus();
        etVerifyCode.clearFocus();

        UserApi.requestWebSession(phone, verifyCode, new WebSessionCallback(this));
    }

    /**
     * Only SMS_MOBILE_BAN and API_ERROR produce a message. SMS_MOBILE_BAN uses a fixed inline
     * string rather than a resource, and every other result, success included, is silent.
     */
    final void handleAuthCodeResp(int result) {
        switch (result) {
            case SMS_MOBILE_BAN:
                showToast("操作太频繁啦，休息一会吧");
                break;

            case API_ERROR:
                showToast(R.string.service_busy);
                break;

            default:
                break;
        }
    }

    /**
     * Handles the login reply: success starts the session, a wrong code reports to the host and
     * reopens the keyboard, and anything else is treated as a busy service.
     */
    final void handleREGResp(JSONObject jsonObject) {
        int result = jsonObject.optInt("result");
        switch (result) {
            case SUCCESS:
            case SUCCESS_LOGIN: {
                String uid = jsonObject.optString("uid");
                String session = jsonObject.optString("sessionid");
                login(uid, session);
                break;
            }

            case WRONG_CODE: {
                mLoginAction.onLoginError();
                KeyboardUtil.showKeyboard(etVerifyCode);
                // msg distinguishes an invalid code from a wrong one; when msg is missing, optInt
                // yields 0, which shows msg_code_error.
                int msgCode = jsonObject.optInt("msg");
                if (msgCode == MSG_CODE_INVALID) {
                    showToast(R.string.msg_code_invalid);
                } else {
                    showToast(R.string.msg_code_error);
                }
                break;
            }

            default: {
                mLoginAction.onLoginError();
                showToast(R.string.service_busy);
                break;
            }
        }
    }

    /**
     * Receives transport failures from both callbacks. It calls onLoginEnd rather than
     * onLoginError. UnknownHostException and SocketException count as no connection, and every
     * other exception shows the busy toast.
     */
    final void handleError(Exception e) {
        mLoginAction.onLoginEnd();
        if (e instanceof UnknownHostException || e instanceof SocketException) {
            showToast(R.string.network_connection_unavailable);
        } else {
            showToast(R.string.service_busy);
        }
    }

    private void login(String uid, String session) {

        // UserService is started with the session action and the uid and session extras before the
        // account data is saved.
        Intent intent = new Intent(getContext(), UserService.class);
        intent.setAction("com.quavelio.starspace.action.WEB_SESSION_LOGIN");
        intent.putExtra("uid", Integer.valueOf(uid));
        intent.putExtra("session", session);
        getContext().startService(intent);


        // The phone is reread from the field and normalised the same way as in onLogin.
        String phone = PhoneUtils.formatPhoneStr(etPhone.getText().toString().trim());
        AccountManager accountManager = AccountManager.getInstance(getContext());
        // The save calls chain on the returned manager. The last call clears the temp phone, the
        // value onActivityCreated otherwise lets overwrite the saved phone.
        accountManager.saveUid(Integer.valueOf(uid))
                .saveSession(session).savePhone(phone)
                .saveAccountType(3)
                .saveOrigin(200).setAutoLogin(true)
                .saveTempPhone("");
    }

    /**
     * Contract the host activity must implement, checked in onAttach.
     */
    public interface LoginAction {
        void onLoginStart();
        void onLoginEnd();
        void onLoginError();
    }
}
