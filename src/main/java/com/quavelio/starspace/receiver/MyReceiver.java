/*
 * Handles the broadcasts the JPush SDK delivers and branches on the intent action. When a
 * notification arrives while the app is in the foreground and a valid user is logged in, the live,
 * web page and mobile live types swap the system notification for a confirm dialog drawn as a
 * system alert window; the static lastDialog keeps only one such dialog on screen. When a
 * notification is tapped, its JSON extra is parsed and the numeric "type" picks a target screen
 * and its extras; that screen is started directly if the app is running with a valid user,
 * otherwise SplashActivity is started with the same extras. NotificationEvent and
 * MomentRedirectEvent are posted on EventBus to tell the rest of the app what the user chose. The
 * other actions only append text to a local StringBuilder.
 */
package com.quavelio.starspace.receiver;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.MainActivity;
import com.quavelio.starspace.activity.MobileLiveActivity;
import com.quavelio.starspace.activity.MobileLiveTerminalActivity;
import com.quavelio.starspace.activity.MomentDetailActivity;
import com.quavelio.starspace.activity.SplashActivity;
import com.quavelio.starspace.activity.StarHomeActivity;
import com.quavelio.starspace.activity.TopicDetailActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.bean.fandom.TopicBean;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.event.MomentRedirectEvent;
import com.quavelio.starspace.event.NotificationEvent;
import com.quavelio.starspace.fragment.LiveActivity;
import com.quavelio.starspace.utils.UserUtil;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.ui.ConfirmDialog;
import utils.ui.ConfirmListener;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Values of the "liveType" field in the push JSON; both dispatch paths read a missing liveType
     * as LIVE_TYPE_STAR.
     */
    public static final String LIVE_TYPE_OFFICIAL = "0";
    public static final String LIVE_TYPE_STAR = "1";
    public static final String LIVE_TYPE_MOBILE = "2";
    public static final String TAG = "PushReceiver";
    /**
     * Values of the JSON "type" field. They are not in numeric order (13 sits between 9 and 10),
     * and no case below matches 11, so a tapped notification of that type takes the default
     * branch.
     */
    public static final int EVENT_FOLLOW_STAR_DYNAMIC = 1;
    public static final int EVENT_NEW_FANDOM_TOP = 2;
    public static final int EVENT_TOPIC_TOP = 3;
    public static final int EVENT_TOPIC_COMMENT_50 = 4;
    public static final int EVENT_OFFICIAL_ACTIVITY = 5;
    public static final int EVENT_NEW_SIGNED_STAR = 6;
    public static final int EVENT_STAR_DYNAMIC = 7;
    public static final int EVENT_H5_PAGE = 8;
    public static final int EVENT_LIVE = 9;
    public static final int EVENT_MOBILE_LIVE = 13;
    public static final int EVENT_TOPIC = 10;
    public static final int EVENT_STAR_TOPIC = 12;
    public static final int EVENT_NONE = 11;

    /**
     * The confirm dialog now on screen, or null when none is showing. It is static so that it
     * outlives a single receiver instance.
     */
    static Dialog lastDialog;

    /**
     * Called just after a new dialog is shown: it dismisses the previous dialog so dialogs never
     * stack, then records the new one. Any dismiss listener already on the new dialog is replaced.
     */
    private static void exchangeDialog(Dialog dialog) {
        if (lastDialog != null) {
            lastDialog.dismiss();
        }
        lastDialog = dialog;

        lastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener compares before clearing, so if an older dialog reports its
                // dismissal after the swap, it cannot null out the newer one.
                if (lastDialog.equals(dialog)) {
                    lastDialog = null;
                }
            }
        });
    }

    // 打印所有的 instent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds debug text of every extra. Each known JPush key is read with its real type (an
        // int id, a boolean connection flag), because getString on those keys would not give the
        // value.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // The extra JSON becomes one line per field. For example,
                // {"type":9,"videoId":"v1"} yields "value: [type - 9]" and "value: [videoId -
                // v1]". An empty, missing or unparsable extra adds nothing.
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // continue skips only this key; the other extras are still printed.
                if (extra == null || extra.isEmpty()) continue;
                try {
                    JSONObject json = new JSONObject(extra);
                    Iterator keys = json.keys();
                    while (keys.hasNext()) {
                        // The cast holds because JSONObject keys are strings.
                        String o = (String) keys.next();
                        sb.append("\nkey:").append(key).append(", value: [").append(o).append(" - ").append(json.optString(o)).append("]");
                    }
                } catch (JSONException e) {
                    // noop for loop
                }
            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Each branch below appends its own line to sb after the dump of the extras.
        final Bundle bundle = intent.getExtras();
        StringBuilder sb = new StringBuilder();
        sb.append("[MyReceiver] onReceive - ").append(intent.getAction()).append(", extras: ").append(printBundle(bundle));
        // The action string picks the branch. Only the received and opened notification branches
        // start screens or post events.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 这里是注册行为
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 收到了自定义消息 Push
            sb.append("[MyReceiver] 接收到推送下来的自定义消息: ").append(bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // 收到了通知，app在前台时弹出自定义Dialog
            final int notifyId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            // Without a valid user, all of this app's JPush notifications are cleared, not only
            // this one.
            if (!(UserUtil.isUserValid(Global.getUser()))) {
                JPushInterface.clearAllNotifications(context);
            } else if (bundle.getString(JPushInterface.EXTRA_EXTRA) != null) {
                try {
                    final JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    // In the background the system notification is left alone; dialogs are only
                    // shown in the foreground.
                    if (AppUtils.isAppForeground(context)) {
                        //app在前台
                        if (json.has("type")) {
                            // getInt also accepts a numeric string such as "9". Any type other
                            // than 9, 8 or 13 leaves the notification in place.
                            switch (json.getInt("type")) {
                                case EVENT_LIVE: {
                                    //直播
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                                        break;
                                    }
                                    // The system notification is removed because the dialog takes
                                    // its place.
                                    JPushInterface.clearNotificationById(context, notifyId);
                                    // The dialog shows the notification's alert text. Its listener
                                    // runs later, on the user's click, and uses the json and
                                    // context captured here.
                                    ConfirmDialog dialog = new ConfirmDialog(context, context.getString(R.string.confirm_dialog_title_remind), bundle.getString(JPushInterface.EXTRA_ALERT), R.string.ensure, R.string.cancel, new ConfirmListener() {
                                        @Override
                                        public void onClick(boolean isCancel, View view) {
                                            if (!isCancel) {
                                                // Maps the string to a number: "0"→0, "1"→1, "2"→2,
                                                // anything else stays -1. With no liveType, "1"
                                                // gives 1 and LiveActivity opens.
                                                String liveType = json.optString("liveType", LIVE_TYPE_STAR);
                                                Intent intent = new Intent();
                                                int type = -1;
                                                switch (liveType) {
                                                    case LIVE_TYPE_OFFICIAL:
                                                        type = 0;
                                                        break;
                                                    case LIVE_TYPE_STAR:
                                                        type = 1;
                                                        break;
                                                    case LIVE_TYPE_MOBILE:
                                                        type = 2;
                                                        break;
                                                }
                                                switch (type) {
                                                    case 0:
                                                    case 1:
                                                        // Official and star live both open LiveActivity;
                                                        // only mobile live uses MobileLiveTerminalActivity.
                                                        intent.setClass(context, LiveActivity.class);
                                                        break;
                                                    case 2:
                                                        intent.setClass(context, MobileLiveTerminalActivity.class);
                                                        break;
                                                }
                                                // A missing videoId or starUserId throws inside this
                                                // try. The exception is caught, so no screen opens,
                                                // yet the event below is still posted as accepted.
                                                try {
                                                    intent.putExtra("liveType", liveType);
                                                    intent.putExtra("videoId", json.getString("videoId"));
                                                    intent.putExtra("starId", json.getString("starUserId"));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    context.startActivity(intent);
                                                } catch (Exception e) {
                                                    sb.append("wrong push -> json").append(json);
                                                }
                                                // Posted with true after any attempt to start,
                                                // whether or not it succeeded.
                                                EventBus.getDefault().post(new NotificationEvent(EVENT_LIVE, true));
                                            } else {
                                                EventBus.getDefault().post(new NotificationEvent(EVENT_LIVE, false));
                                            }
                                        }
                                    });
                                    // The window type is set before show() so the dialog can
                                    // appear over other apps from a receiver context, which is not
                                    // an activity.
                                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                    dialog.show();

                                    // Called after show(), so the earlier dialog is dismissed only
                                    // once the new one is up.
                                    exchangeDialog(dialog);
                                    break;
                                }

                                case EVENT_H5_PAGE: {
                                    JPushInterface.clearNotificationById(context, notifyId);
                                    ConfirmDialog dialog = new ConfirmDialog(context, context.getString(R.string.confirm_dialog_title_remind), bundle.getString(JPushInterface.EXTRA_ALERT), R.string.ensure, R.string.cancel, new ConfirmListener() {
                                        @Override
                                        public void onClick(boolean isCancel, View view) {
                                            if (!isCancel) {
                                                //打开h5
                                                EventBus.getDefault().post(new NotificationEvent(EVENT_H5_PAGE, true));
                                                // A missing "href" reaches WebPageActivity as an
                                                // empty string through optString.
                                                Intent intent = new Intent(context, WebPageActivity.class);
                                                intent.putExtra("url", json.optString("href"));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            } else {
                                                EventBus.getDefault().post(new NotificationEvent(EVENT_H5_PAGE, false));
                                            }
                                        }
                                    });
                                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                    dialog.show();

                                    exchangeDialog(dialog);
                                    break;
                                }

                                case EVENT_MOBILE_LIVE: {
                                    JPushInterface.clearNotificationById(context, notifyId);
                                    ConfirmDialog dialog = new ConfirmDialog(context, context.getString(R.string.confirm_dialog_title_remind), bundle.getString(JPushInterface.EXTRA_ALERT), R.string.ensure, R.string.cancel, new ConfirmListener() {
                                        @Override
                                        public void onClick(boolean isCancel, View view) {
                                            if (!isCancel) {
                                                // Unlike the live case, the accepted event is posted
                                                // only once startActivity has returned, because it
                                                // sits inside the try.
                                                try {
                                                    Intent intent = new Intent();
                                                    intent.setClass(context, MobileLiveActivity.class);
                                                    // The same "from" value that the tapped-notification
                                                    // path passes for this type.
                                                    intent.putExtra("from", 3);
                                                    intent.putExtra("videoId", json.getString("videoId"));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    context.startActivity(intent);
                                                    EventBus.getDefault().post(new NotificationEvent(EVENT_MOBILE_LIVE, true));
                                                } catch (Exception e) {
                                                    sb.append("wrong push -> json").append(json);
                                                    Log.w(TAG, "wrong push -> json" + json, e);
                                                }
                                            } else {
                                                EventBus.getDefault().post(new NotificationEvent(EVENT_MOBILE_LIVE, false));
                                            }
                                        }
                                    });
                                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                    dialog.show();

                                    exchangeDialog(dialog);

                                    break;
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Unparsable extra JSON is only printed; any dialog already shown stays up.
                    e.printStackTrace();
                }
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // A tapped notification without extra JSON starts nothing.
            if (bundle.getString(JPushInterface.EXTRA_EXTRA) != null) {
                try {
                    final JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    sb.append("onReceive: json -> ").append(json);

                    // isJpush becomes true only when the app process is running and the user is
                    // valid. It decides whether the target screen is opened directly or
                    // SplashActivity is kept.
                    boolean isAppRunning = false;
                    boolean isJpush = false;
                    // 跳转到首页时不带通知标识
                    boolean notification = true;

                    // SplashActivity is the default target. It is also used when the JSON has no
                    // "type", in which case the notification flag is still added.
                    Intent i = new Intent(context, SplashActivity.class);
                    if (json.has("type")) {
                        isAppRunning = AppUtils.isAppRunning(context);

                        if (isAppRunning && UserUtil.isUserValid(Global.getUser())) {
                            isJpush = true;
                        }

                        // Each case adds the extras its target needs even when isJpush is false,
                        // so SplashActivity receives them too.
                        switch (json.getInt("type")) {
                            case EVENT_FOLLOW_STAR_DYNAMIC:
                            case EVENT_STAR_DYNAMIC: {
                                //关注明星动态
                                if (isJpush) {
                                    // starUserId is a string in the JSON and is parsed to a long.
                                    // A non-numeric value throws NumberFormatException, which the
                                    // JSONException catch below does not handle.
                                    long starId = Long.parseLong(json.getString("starUserId"));
                                    // Reads every star stored in the local database. isFollow
                                    // becomes true only if some stored star has this uid and
                                    // isVip() is true.
                                    List<Star> follows = DaoManager.getInstance(context).getSession().getStarDao().loadAll();
                                    boolean isFollow = false;
                                    for (Star follow : follows) {
                                        if (follow.getUid() == starId && follow.isVip()) {
                                            isFollow = true;
                                        }
                                    }

                                    // A user whose type is 1 is treated as following, whatever the
                                    // stored list holds.
                                    if (Global.getUser() != null && Global.getUser().getType() == 1) {
                                        //签约明星
                                        isFollow = true;
                                    }

                                    // Both branches set the same target and extras, so the outcome
                                    // depends only on isFollow.
                                    if (AppUtils.isAppForeground(context)) {
                                        //app在前台
                                        if (isFollow) {
                                            //关注了明星
                                            i.setClass(context, MomentDetailActivity.class);
                                            i.putExtra("mode", 3);
                                        } else {
                                            //未关注
                                            i.setClass(context, MainActivity.class); //点击过后跳转home
                                            // Not following: home opens, and the star id is posted
                                            // so a subscriber can redirect. The notification flag
                                            // is left off.
                                            EventBus.getDefault().post(new MomentRedirectEvent(starId));
                                            notification = false;
                                        }
                                    } else {
                                        //app 在后台
                                        if (isFollow) {
                                            //关注了明星
                                            i.setClass(context, MomentDetailActivity.class);
                                            i.putExtra("mode", 3);
                                        } else {
                                            //未关注
                                            i.setClass(context, MainActivity.class); //点击过后跳转home
                                            EventBus.getDefault().post(new MomentRedirectEvent(starId));
                                            notification = false;
                                        }
                                    }
                                }
                                // These extras are added even when isJpush is false. A missing
                                // dynamicId throws JSONException, which aborts the launch at the
                                // catch below.
                                i.putExtra("type", json.getInt("type"));
                                i.putExtra("momentId", json.getString("dynamicId"));
                                i.putExtra("starId", Long.parseLong(json.getString("starUserId")));


                                break;
                            }

                            case EVENT_NEW_FANDOM_TOP:  //饭团内微博
                            case EVENT_TOPIC_TOP:   //话题内置顶微博
                            case EVENT_TOPIC:   //话题内微博
                            case EVENT_STAR_TOPIC:  //明星话题
                            case EVENT_TOPIC_COMMENT_50: { //话题评论大于50
                                if (isJpush) {
                                    i.setClass(context, TopicDetailActivity.class);
                                }
                                i.putExtra("type", json.getInt("type"));
                                // groupId and topicId are both required; if either is missing,
                                // getString throws and nothing is started.
                                TopicBean topic = new TopicBean();
                                topic.groupId = json.getString("groupId");
                                topic.topicId = json.getString("topicId");
                                i.putExtra("topic", topic);
                                break;
                            }

                            case EVENT_OFFICIAL_ACTIVITY: {
                                //官方活动
                                if (isJpush) {
                                    //要打开的界面
                                    i.setClass(context, WebPageActivity.class);
                                }
                                i.putExtra("type", json.getInt("type"));
                                // Official activities carry their address in "link_url" and H5
                                // pages in "href". Here getString is used, so a missing key aborts
                                // the launch, unlike the optString in the foreground dialog.
                                i.putExtra("url", json.getString("link_url")); //link_url 网页地址
                                break;
                            }

                            case EVENT_NEW_SIGNED_STAR: { //新签约明星
                                if (isJpush) {
                                    i.setClass(context, StarHomeActivity.class);
                                }
                                i.putExtra("type", json.getInt("type"));
                                i.putExtra("starId", Long.parseLong(json.getString("starUserId")));
                                break;
                            }

                            case EVENT_H5_PAGE: {
                                if (isJpush) {
                                    i.setClass(context, WebPageActivity.class);
                                }
                                i.putExtra("type", json.getInt("type"));
                                i.putExtra("url", json.getString("href")); //href 网页地址
                                break;
                            }

                            case EVENT_LIVE: {
                                // An unknown liveType matches no case, so i stays aimed at
                                // SplashActivity even when isJpush is true.
                                String liveType = json.optString("liveType", LIVE_TYPE_STAR);
                                if (isJpush) {
                                    switch (liveType) {
                                        case LIVE_TYPE_OFFICIAL:
                                        case LIVE_TYPE_STAR:
                                            i.setClass(context, LiveActivity.class);
                                            break;
                                        case LIVE_TYPE_MOBILE:
                                            i.setClass(context, MobileLiveTerminalActivity.class);
                                            break;
                                    }
                                }
                                i.putExtra("liveType", liveType);
                                i.putExtra("videoId", json.getString("videoId"));
                                // starId is a string here but a long in the dynamic and
                                // signed-star cases, so each receiving screen must read the
                                // matching type.
                                i.putExtra("starId", json.getString("starUserId"));
                                break;
                            }

                            case EVENT_MOBILE_LIVE: {
                                if (isJpush) {
                                    //要打开的界面
                                    i.setClass(context, MobileLiveActivity.class);
                                }
                                // "from" and videoId match what the foreground mobile live dialog
                                // sends.
                                i.putExtra("from", 3);
                                i.putExtra("videoId", json.getString("videoId"));
                                break;
                            }

                            default: {
                                //其他处理
                                if (isJpush) {
                                    //要打开的界面
                                    i.setClass(context, MainActivity.class);
                                    // Without isJpush, unknown types still go to SplashActivity
                                    // with the flag but no "type" extra.
                                    notification = false;
                                }
                                break;
                            }
                        }
                    }

                    // The flag marks a launch as coming from a push. It is dropped only for the
                    // MainActivity redirects.
                    if (notification) {
                        i.putExtra("notification", true); //极光推送的标识
                    }

                    // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an
                    // activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } catch (JSONException e) {
                    Log.w(TAG, "wrong push -> json", e);
                }
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            sb.append("[MyReceiver] 用户收到到RICH PUSH CALLBACK: ").append(bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            sb.append("[MyReceiver]").append(intent.getAction()).append(" connected state change to ").append(connected);
        } else {
            // Unknown actions are only recorded in the debug text.
            sb.append("[MyReceiver] Unhandled intent - ").append(intent.getAction());
        }
    }

}
