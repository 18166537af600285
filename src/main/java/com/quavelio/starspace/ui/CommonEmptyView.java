/*
 * Overlay view that inflates one layout holding a loading panel, an empty panel and an error
 * panel, then switches among them and records in currentState which one is shown. Each constructor
 * runs initView, which inflates the layout first so that the later lookups can find their child
 * views. showLoading, showEmpty and showError each make one panel visible and the other two
 * invisible, while hideLoading and resume hide or show the whole overlay. Taps on the empty or
 * error panel call the registered OnRefreshListener, and the title-bar back button calls the
 * OnBackClickListener.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;

public class CommonEmptyView extends RelativeLayout implements View.OnClickListener {

  /**
   * 未请求
   */
  public final static int NONE = 0;
  /**
   * 空页面
   */
  public final static int SHOW_EMPTY = 1;
  /**
   * 加载页面
   */
  public final static int SHOW_LOADING = 2;
  /**
   * 错误页面
   */
  public final static int SHOW_ERROR = 3;

  /**
   * Holds one of the four constants above; it stays NONE until a show method runs.
   */
  private int currentState = 0;

  private OnBackClickListener mBackClickListener;

  View empty;
  View error;
  View loading;

  ImageView iv_loading;// loading图标
  ImageView iv_error;
  ImageView iv_empty;
  ImageView iv_loading_probar; // 菊花的view
  TextView tv_error;
  TextView tv_empty;

  View root;

  TranslateAnimation tranAnim;

  public OnRefreshListener mListener; // 点击错误页面的监听器，用于回调刷新页面
  private ImageButton btn_title_bar_left;
  TitleView errorTile;

  public int getCurrentState() {
    return currentState;
  }

  public CommonEmptyView(Context context) {
    super(context);
    initView(context);
  }

  public CommonEmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);

  }

  public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Order matters: initLoading inflates the layout and sets root, which the other init steps read.
   */
  private void initView(Context context) {
    initLoading(context);
    initErrorTitle();
    initEmpty();
    initError();
    initBack();
  }

  /**
   * Slides the indicator image right by 1.2 times its own width and back, 500 ms each way,
   * repeating forever. The animation only starts when showLoading runs. The frame animation of
   * iv_loading starts here at construction, so its drawable must be an AnimationDrawable.
   */
  private void initAnim() {
    tranAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 1.2f, TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0);
    tranAnim.setDuration(500);
    tranAnim.setRepeatCount(Animation.INFINITE);
    tranAnim.setRepeatMode(Animation.REVERSE);
    AnimationDrawable frameAnim = (AnimationDrawable) iv_loading.getDrawable();
    frameAnim.start();
  }

  private void initBack() {
    // Looked up on this view rather than on root; both find it because the layout is inflated into
    // this view.
    btn_title_bar_left = (ImageButton) findViewById(R.id.btn_title_bar_left);
    // mBackListener is already set here because field initializers run before the constructor body
    // calls initView.
    btn_title_bar_left.setOnClickListener(mBackListener);
  }

  private void initErrorTitle() {
    errorTile = (TitleView) root.findViewById(R.id.error_title_view);
  }

  private void initEmpty() {
    empty = root.findViewById(R.id.rl_empty);
    iv_empty = (ImageView) root.findViewById(R.id.iv_empty);
    tv_empty = (TextView) root.findViewById(R.id.tv_empty);
    // The empty and error panels share this view's onClick, so tapping either one asks for a
    // refresh.
    empty.setOnClickListener(this);
  }

  private void initError() {
    error = root.findViewById(R.id.rl_error);
    iv_error = (ImageView) root.findViewById(R.id.iv_error);
    tv_error = (TextView) root.findViewById(R.id.tv_error);
    error.setOnClickListener(this);
  }

  private void initLoading(Context context) {
    // With this view passed as the parent, inflate attaches the layout to it and returns this
    // view, so root is this view.
    root = View.inflate(context, R.layout.common_loading_view, this);
    loading = root.findViewById(R.id.rl_loading);
    iv_loading = (ImageView) root.findViewById(R.id.iv_loading);
    iv_loading_probar = (ImageView) root.findViewById(R.id.iv_loading_probar);
    initAnim();
  }

  public void hideLoading() {
    // Hides the whole overlay, not just the loading panel; resume shows it again.
    setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v) {
    if (mListener != null) { // 如果设置了监听器
      mListener.onRefresh(); // 回调刷新方法
    }
  }

  public void resume() {
    setVisibility(View.VISIBLE);
  }

  public void setRefreshListener(OnRefreshListener l) {
    mListener = l;
  }

  public OnRefreshListener getRefreshListener() {
    return mListener;
  }

  public void setError(int resourceId) {
    iv_error.setImageResource(resourceId);
  }

  /**
   * 使用默认背景图设置错误信息资源id
   */
  public void setEmpty(int resId) {
    setEmpty(R.mipmap.empty_not_happy, resId);
  }

  /**
   * 设置大背景图 与 错误信息资源id
   */
  public void setEmpty(int resId, int errorId) {
    iv_empty.setImageResource(resId);
    tv_empty.setText(errorId);
  }

  /**
   * 设置大背景图、错误信息资源id 与 文字颜色
   */
  public void setEmpty(int imageRes, int textRes, int colorValue) {
    iv_empty.setImageResource(imageRes);
    tv_empty.setText(textRes);
    tv_empty.setTextColor(colorValue);
  }

  /**
   * 没有图片
   */
  public void setEmptyNoPic(int errorId) {
    // Nothing in this class makes the image visible again, so later setEmpty calls change an image
    // that stays hidden.
    iv_empty.setVisibility(View.GONE);
    tv_empty.setText(errorId);
  }

  public void setError(int resId, String err) {
    iv_error.setImageResource(resId);
    tv_error.setText(err);
    tv_error.setVisibility(View.VISIBLE);
  }

  public void showEmpty() {
    currentState = SHOW_EMPTY;
    empty.setVisibility(View.VISIBLE);
    // The other panels are set INVISIBLE, not GONE, so they keep their layout space.
    loading.setVisibility(View.INVISIBLE);
    error.setVisibility(View.INVISIBLE);
  }

  public void showLoading() {
    currentState = SHOW_LOADING;
    loading.setVisibility(View.VISIBLE);
    // Restarts the sliding animation each time the loading panel is shown.
    iv_loading_probar.startAnimation(tranAnim);
    empty.setVisibility(View.INVISIBLE);
    error.setVisibility(View.INVISIBLE);
  }

  public void showError() {
    currentState = SHOW_ERROR;
    error.setVisibility(View.VISIBLE);
    empty.setVisibility(View.INVISIBLE);
    loading.setVisibility(View.INVISIBLE);
  }

  public void showTile(OnClickListener onClickListener, String text) {
    errorTile.setVisibility(View.VISIBLE);
    errorTile.setBtnLeftOnClick(onClickListener);
    errorTile.setTitle(text);
  }

  public void showError(int errResId) {
    iv_error.setImageResource(errResId);
    showError();
    // Unlike the other showError overloads, this one also makes the whole overlay visible, undoing
    // hideLoading.
    setVisibility(View.VISIBLE);
  }

  public void showError(int errResId, String text) {
    iv_error.setImageResource(errResId);
    tv_error.setText(text);
    showError();
  }

  /**
   * 点击刷新的监听器 上层使用者要实现这个接口 并且通过
   * {@link CommonEmptyView#setRefreshListener(OnRefreshListener)}
   * 接口实例传递给此控件
   */
  public interface OnRefreshListener {

    void onRefresh();
  }

  public void setBackClickListener(OnBackClickListener backClickListener) {
    mBackClickListener = backClickListener;
  }

  public void showBack() {
    btn_title_bar_left.setVisibility(View.VISIBLE);
  }

  /**
   * Field-level listener so the back button has a target from construction on; it does nothing
   * until a back listener is set.
   */
  private OnClickListener mBackListener = new OnClickListener() {

    @Override
    public void onClick(View view) {
      if (mBackClickListener != null) {
        mBackClickListener.onBack();
      }
    }
  };

  public interface OnBackClickListener {

    void onBack();
  }
}
