/*
 * Push notification settings: a master switch turns the push service on or off, and two rows
 * toggle two message types on the server. On create, initView wires the listeners and initData
 * applies the saved master state, then asks the server for the per-type settings. The server
 * reply, or the saved values on failure, fills two static flags, and a handler message then saves
 * any changed flag and shows or hides the tick images. Tapping a row flips its flag, sends the new
 * choice to the server, and after a successful reply fetches the settings again.
 */
package com.quavelio.starspace.activity.setting;

import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.ui.SwitchButton;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.JPushUtil;

import okhttp3.Call;

import org.json.JSONObject;

import utils.ui.ToastUtil;

/**
 * 设置-消息推送
 */
public class MsgPushActivity extends BaseActivity{

	private static final String TAG = "MsgPushActivity";

    /**
     * Static, so the values outlive any single instance of this screen. Row clicks and server
     * replies both write them.
     */
    private static boolean starNewsPushSwitch = true;// 追星资讯推送
    private static boolean starSNSPushSwitch = true;// 追星圈推送
	/**
	 * Sent as the msgType query value: 1 for the rl_star_news_push row, 2 for the rl_star_sns_push
	 * row.
	 */
	private static final long MSG_TYPE_STAR_NEWS_PUSH = 1;
    private static final long MSG_YYPE_STAR_SNS_PUSH = 2;
    	
	/**
	 * Handler message codes. ACCEPT_PUSH and REJECT_PUSH are also sent as the accept value, where
	 * 0 means accept.
	 */
	private static final int ACCEPT_PUSH = 0;
	private static final int REJECT_PUSH = 1;
	private static final int FINISHED_GET_SETTTING_FROM_SERVER = 2;
	
	@Bind(R.id.setting_title)
    TitleView setting_title;
	@Bind(R.id.rl_star_news_push_setting)
	RelativeLayout rl_star_news_push;
    @Bind(R.id.star_news_push_setting_textview)
    TextView star_news_push_setting_text;
	@Bind(R.id.rl_star_sns_push_setting)
	RelativeLayout rl_star_sns_push;
	@Bind(R.id.star_sns_push_setting_textview)
	TextView star_sns_push_setting_text;
    @Bind(R.id.toggleButton)
    SwitchButton switchButton;
    @Bind(R.id.imageview_star_news_push)
    ImageView iv_star_news_push;
    @Bind(R.id.imageview_star_sns_push)
    ImageView iv_star_sns_push;
	
	
	/**
	 * Created during field initialisation on the activity's thread, so its messages are handled
	 * there; server callbacks post to it instead of touching views directly.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == REJECT_PUSH){
				JPushUtil.getInstance().stopPush();
			}else if(msg.what == ACCEPT_PUSH){
				JPushUtil.getInstance().resumePush();
			}else if(msg.what == FINISHED_GET_SETTTING_FROM_SERVER){
				adjustSettingUI();
			}
		}
		
	};
	
	/**
	 * Saves each static flag to AppInfoManager only when it differs from the stored value, then
	 * updates the ticks unless the activity is destroyed. isDestroyed exists only from API 17, so
	 * older versions skip that check.
	 */
	private void adjustSettingUI(){
        if(starNewsPushSwitch != AppInfoManager.getInstance(getApplicationContext()).getStarNewsPushSwitch()){
            AppInfoManager.getInstance(getApplicationContext()).saveStarNewsPushSwitch(starNewsPushSwitch);
        }
        if(starSNSPushSwitch != AppInfoManager.getInstance(getApplicationContext()).getStarSNSPushSwitch()){
            AppInfoManager.getInstance(getApplicationContext()).saveStarSNSPushSwitch(starSNSPushSwitch);
        }

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
			if(iv_star_news_push != null)
                iv_star_news_push.setVisibility(starNewsPushSwitch?View.VISIBLE:View.GONE);
			if(iv_star_sns_push != null)
                iv_star_sns_push.setVisibility(starSNSPushSwitch?View.VISIBLE:View.GONE);
		}
	}
	
	/**
     * 初始化数据
     */
    private void initData() {
        // The label colours and ticks follow the saved master switch before the server answers;
        // the rows can be tapped only while it is on.
        boolean msgPushSwitch = AppInfoManager.getInstance(getApplicationContext()).getMsgPushSwitch();
        switchButton.setChecked(msgPushSwitch);
        rl_star_news_push.setClickable(msgPushSwitch);
        rl_star_sns_push.setClickable(msgPushSwitch);
        if(msgPushSwitch){
        	switchButtonOn();
        }else{
        	switchButtonOff();
        }
        // The per-type ticks are set only after this request finishes, through the handler.
        getPushSetFromService();
    }
    
	private void initView() {
        setting_title.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switchButton.setThumbSize(new PointF(DisplayUtil.dip2px(35), DisplayUtil.dip2px(35)));
        switchButton.setBackDrawable(getResources().getDrawable(R.drawable.switch_back_drawable));
        // With a 1 ms animation, the initial setChecked in initData jumps straight to its state;
        // onResume later raises the duration to 200 ms for user taps.
        switchButton.setAnimationDuration(1);
        switchButton.setClickable(true);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                //true: 接受推送，false：拒绝推送
                handler.removeMessages(REJECT_PUSH);
                // Clearing both pending codes and posting the new one 500 ms later means rapid
                // toggling reaches the push service once, with the final state. For example, on,
                // off, on within 500 ms leaves a single ACCEPT_PUSH.
                handler.removeMessages(ACCEPT_PUSH);
                handler.sendEmptyMessageDelayed(isChecked?ACCEPT_PUSH:REJECT_PUSH, 500);
                rl_star_news_push.setClickable(isChecked);
                rl_star_sns_push.setClickable(isChecked);
                	
                if(isChecked){
                	switchButtonOn();
                }else{
                	switchButtonOff();
                }	
                //保存配置
                AppInfoManager.getInstance(getApplicationContext()).saveMsgPushSwitch(isChecked);
            }
        });
        rl_star_news_push.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The tick and the local setting change at once, before the server replies. A
                // successful reply then calls getPushSetFromService, which may replace the flag
                // with the server's value.
                starNewsPushSwitch = !starNewsPushSwitch;
				if(starNewsPushSwitch){
					iv_star_news_push.setVisibility(View.VISIBLE);
				}else{
					iv_star_news_push.setVisibility(View.GONE);
				}
                sendPushSetToService(MSG_TYPE_STAR_NEWS_PUSH,starNewsPushSwitch?ACCEPT_PUSH:REJECT_PUSH);

                AppInfoManager.getInstance(getApplicationContext()).saveStarNewsPushSwitch(starNewsPushSwitch);
			}
		});
		rl_star_sns_push.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                starSNSPushSwitch = !starSNSPushSwitch;
				if(starSNSPushSwitch){
					iv_star_sns_push.setVisibility(View.VISIBLE);
				}else{
					iv_star_sns_push.setVisibility(View.GONE);
				}
                sendPushSetToService(MSG_YYPE_STAR_SNS_PUSH,starSNSPushSwitch?ACCEPT_PUSH:REJECT_PUSH);
                AppInfoManager.getInstance(getApplicationContext()).saveStarSNSPushSwitch(starSNSPushSwitch);
			}
		});
    }
	
	/**
	 * On a network error or a malformed reply, the flags fall back to the values stored in
	 * AppInfoManager. The handler message is posted in every path.
	 */
	public synchronized void getPushSetFromService(){
		ApiClient.get("http://api.service.example/userMsgPushSet/getUserPushSet", new RtnStringCallback(){

			@Override
			public void onError(Call request, Exception e) {
                starNewsPushSwitch = AppInfoManager.getInstance(getApplicationContext()).getStarNewsPushSwitch();
                starSNSPushSwitch = AppInfoManager.getInstance(getApplicationContext()).getStarSNSPushSwitch();
				handler.sendEmptyMessage(FINISHED_GET_SETTTING_FROM_SERVER);
                ToastUtil.showToast(R.string.net_error_old);
			}

			@Override
			public void onResponse(String response) {
				try{
					JSONObject json = new JSONObject(response);
					// The server reports 0 for accept, matching ACCEPT_PUSH, so 0 maps to true. A
					// missing data object or field throws and takes the catch path.
					starNewsPushSwitch = (json.getJSONObject("data").getInt("acceptNewsPush") == 0);
                    starSNSPushSwitch = (json.getJSONObject("data").getInt("acceptSNSPush") == 0);
					handler.sendEmptyMessage(FINISHED_GET_SETTTING_FROM_SERVER);
				}catch(Exception e){
                    starNewsPushSwitch = AppInfoManager.getInstance(getApplicationContext()).getStarNewsPushSwitch();
                    starSNSPushSwitch = AppInfoManager.getInstance(getApplicationContext()).getStarSNSPushSwitch();
					handler.sendEmptyMessage(FINISHED_GET_SETTTING_FROM_SERVER);
				}
			}
		});
	}

	/**
	 * Greys both labels and switches both ticks to the grey image while the master switch is off;
	 * switchButtonOn restores the normal colour and tick.
	 */
	private void switchButtonOff(){
    	star_news_push_setting_text.setTextColor(getResources().getColor(R.color.start_push_setting_textview_gray));
		star_sns_push_setting_text.setTextColor(getResources().getColor(R.color.start_push_setting_textview_gray));
    	iv_star_news_push.setBackgroundResource(R.mipmap.setting_selectedgray_ic);
		iv_star_sns_push.setBackgroundResource(R.mipmap.setting_selectedgray_ic);
    }
    
    private void switchButtonOn(){
    	star_news_push_setting_text.setTextColor(getResources().getColor(R.color.iTextColor1));
		star_sns_push_setting_text.setTextColor(getResources().getColor(R.color.iTextColor1));
    	iv_star_news_push.setBackgroundResource(R.mipmap.setting_selected_ic);
		iv_star_sns_push.setBackgroundResource(R.mipmap.setting_selected_ic);
    }
	
	/**
	 * accept is ACCEPT_PUSH (0) or REJECT_PUSH (1), so msgType=2&accept=1 turns off the second
	 * type. rtn 0 triggers a fetch so the flags match the server.
	 */
	public synchronized void sendPushSetToService(long msgType,int accept) {
        ApiClient.get("http://api.service.example/userMsgPushSet/userPushSet"+"?msgType="+msgType+"&accept="+accept, new RtnStringCallback(){
            @Override
            public void onError(Call request, Exception e) {
                ToastUtil.showToast(R.string.net_error_old);
            }

            @Override
            public void onResponse(String response) {
                try{
                    JSONObject json = new JSONObject(response);
                    if(json.getInt("rtn") == 0){
                        getPushSetFromService();
                    }else{
                        ToastUtil.showToast(R.string.net_error_old);
                    }
                }catch(Exception e){
                    ToastUtil.showToast(R.string.net_error_old);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_push_setting);
        ButterKnife.bind(this);
		// Both calls come after ButterKnife.bind because they use the bound views, and the
		// listeners are set before initData sets the switch state.
		initView();
		initData();
    }

	@Override
    protected void onResume() {
        switchButton.setAnimationDuration(200);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
