/*
 * Handles JPush broadcasts. While Global.ADFinished is false, each intent is queued in the static
 * msgList and replayed later through handleDelayMsg; otherwise it is dispatched by action. A
 * notification that arrives while the app is visible and the user is valid can have its tray entry
 * cancelled and be shown instead as a two-button dialog over the front activity, where confirm
 * opens the target screen. A tapped notification builds an intent that defaults to SplashActivity
 * and retargets it to a detail screen only when the app is in the foreground with a valid user.
 * Push dialogs are tracked through DialogManager.lastDialog, so showing a new one dismisses the
 * previous one.
 */
package com.quavelio.starspace.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.CyberStarMobileLiveTerminalActivity;
import com.quavelio.starspace.activity.MobileLiveTerminalActivity;
import com.quavelio.starspace.activity.ScheduleDetailActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveAnchorActivity;
import com.quavelio.starspace.activity.shortvideo.ShortVideoDetailActivity;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.event.NotificationEvent;
import com.quavelio.starspace.fragment.LiveActivity;
import com.quavelio.starspace.module.boot.SplashActivity;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.ui.TopicDetailActivity;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.module.starnews.ui.StarSNSDetailActivity;
import com.quavelio.starspace.utils.DialogManager;
import com.quavelio.starspace.utils.JPushUtil;
import com.quavelio.starspace.utils.UserUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppVisibilityUtil;
import utils.ui.TwoButtonDialog;
import utils.ui.TwoButtonDialog.DialogClickListener;

/**
 * Custom Receiver.
 */
public class JPushReceiver extends BroadcastReceiver {
	public static final String TAG = "JPushReceiver";

	/**
	 * No case below matches 11, so a push with this type falls into the default branch of
	 * handleOpened and is ignored by the received-notification handler.
	 */
	public static final int EVENT_NONE = 11;
	// 关注明星的更新
	public static final int EVENT_FOLLOW_STAR_DYNAMIC = 1;
	// 关注的拇指的新话题
	public static final int EVENT_NEW_FANDOM_TOP = 2;
	// 拇指话题置顶
	public static final int EVENT_TOPIC_TOP = 3;
	// 点赞或评论超过50
	public static final int EVENT_TOPIC_COMMENT_50 = 4;
	// 官方活动更新
	public static final int EVENT_OFFICIAL_ACTIVITY = 5;
	// 关注新明星
	public static final int EVENT_NEW_SIGNED_STAR = 6;
	// 关注明星的动态更新
	public static final int EVENT_STAR_DYNAMIC = 7;
	// h5页面推送
	public static final int EVENT_H5_PAGE = 8;
	// 直播
	public static final int EVENT_LIVE = 9;
	// 我的拇指直接话题消息
	public static final int EVENT_TOPIC = 10;
	// 明星话题
	public static final int EVENT_STAR_TOPIC = 12;
	// 手机直播
	public static final int EVENT_MOBILE_LIVE = 13;
	// 明星舞台直播
	public static final int LIVE_TYPE_OFFICIAL = 0;
	// 明星语音直播
	public static final int LIVE_TYPE_STAR = 1;
	// 手机直播
	public static final int LIVE_TYPE_MOBILE = 2;

	// 明星动态
	public static final int EVENT_STAR_DIR = 14;
	// 编辑推送动态
	public static final int EVENT_EDITOR_MOMENT = 15;
	// 个性化明星资讯
	public static final int EVENT_STAR_NEWS = 16;

	public static final int EVENT_STAR_SNS = 17;

	public static final int EVENT_SHORT_VIDEO = 18;
	
	/**
	 * This value is compared only with the "busiType" JSON field, so it does not clash with
	 * EVENT_NEW_SIGNED_STAR, which also has the value 6.
	 */
	public static final int LIVE_CREATE_TYPE_CYBER = 6;

	/**
	 * Process-wide queue. onReceive appends to it while Global.ADFinished is false, handleDelayMsg
	 * drains it, and hasDelayMsg reports whether it is non-empty.
	 */
	public static final List<Intent> msgList = new ArrayList<Intent>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Until the flag turns true, no dialog or activity is started for a push. The queued
		// intents are processed only when handleDelayMsg is called.
		if (Global.ADFinished) {
			handleReceived(context, intent);
		} else {
			msgList.add(intent);
		}

	}

	/**
	 * The callers show the new dialog before calling this, so the old dialog is dismissed after
	 * the new one is already on screen. Dialog delivers dismiss callbacks asynchronously, so the
	 * old dialog's listener can run after the field already holds the new dialog. The equals check
	 * stops that late callback from clearing the reference to the new dialog.
	 */
	private static void exchangeDialog(Dialog dialog) {
		if (DialogManager.lastDialog != null) {
			DialogManager.lastDialog.dismiss();
		}

		DialogManager.lastDialog = dialog;
		DialogManager.lastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dismissed) {
				if (DialogManager.lastDialog != null && DialogManager.lastDialog.equals(dismissed)) {
					DialogManager.lastDialog = null;
				}
			}
		});
	}

	/**
	 * A NotificationEvent is posted for either button, with true only on confirm.
	 * FLAG_ACTIVITY_NEW_TASK is required because the context here is not an Activity.
	 */
	private static void handleCStarMomentEvent(final Context context, Bundle bundle, final JSONObject json) {
		showDialog(context, bundle, new DialogClickListener() {

			@Override
			public void onClick(boolean isCancel, View v) {
				if (!isCancel) {
					Intent actIntent = new Intent();
					actIntent.setClass(context, MomentDetailAct.class);
					actIntent.putExtra("starId", json.optString("starUserId"));
					actIntent.putExtra("momentId", json.optString("dynamicId"));
					actIntent.putExtra("mode", 3);
					actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					actIntent.putExtra("from", "jgts");
					context.startActivity(actIntent);
				}
				EventBus.getDefault().post(new NotificationEvent(EVENT_STAR_DYNAMIC, !isCancel));
			}
		});
	}

	/**
	 * Intents are removed from msgList after replay, so hasDelayMsg then returns false.
	 */
	public static void handleDelayMsg(Context context) {
		// handleReceived never adds to msgList, so iterating while replaying cannot hit a
		// concurrent modification from this path.
		for (Intent intent : msgList) {
			handleReceived(context, intent);
		}
		msgList.clear();
	}

	private static void handleH5Event(final Context context, Bundle bundle, final JSONObject json) {
		showDialog(context, bundle, new DialogClickListener() {

			@Override
			public void onClick(boolean isCancel, View v) {
				if (!isCancel) {
					Intent actIntent = new Intent(context, WebPageActivity.class);
					actIntent.putExtra("url", json.optString("href"));
					actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(actIntent);
				}
				EventBus.getDefault().post(new NotificationEvent(EVENT_H5_PAGE, !isCancel));
			}
		});
	}

	/**
	 * liveType defaults to -1. A push without it reaches the default case and returns before the
	 * EventBus post, so no NotificationEvent is sent even on confirm. Example: liveType 2 with
	 * busiType 6 opens the cyber terminal, while liveType 2 with no busiType (which reads as -1)
	 * opens MobileLiveTerminalActivity.
	 */
	private static void handleLiveEvent(final Context context, Bundle bundle, final JSONObject json) {
		showDialog(context, bundle, new DialogClickListener() {

			@Override
			public void onClick(boolean isCancel, View v) {
				if (!isCancel) {
					int liveType = json.optInt("liveType", -1);
					Intent actIntent = new Intent();
					switch (liveType) {
					case LIVE_TYPE_OFFICIAL:
					case LIVE_TYPE_STAR:
						actIntent.setClass(context, LiveActivity.class);
						break;
					case LIVE_TYPE_MOBILE:
						if(json.optInt("busiType", -1) == LIVE_CREATE_TYPE_CYBER) {
							actIntent.setClass(context, CyberStarMobileLiveTerminalActivity.class);
						} else {
							actIntent.setClass(context, MobileLiveTerminalActivity.class);
						}
						break;
					default:
						return;// 未识别的直播，不处理
					}
					// getString throws when "videoId" is missing. liveType is already stored by
					// then, and the activity is still started without a videoId.
					try {
						actIntent.putExtra("liveType", liveType);
						actIntent.putExtra("videoId", json.getString("videoId"));
					} catch (Exception e) {
						// 推送数据格式错误，忽略
					}
					actIntent.putExtra("starId", json.optString("starUserId"));
					actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					actIntent.putExtra("liveFromStr", "push");
					context.startActivity(actIntent);
				}
				EventBus.getDefault().post(new NotificationEvent(EVENT_LIVE, !isCancel));
			}
		});
	}

	/**
	 * If "videoId" is missing, nothing opens, but the event is still posted with true on confirm.
	 */
	private static void handleMobileLiveEvent(final Context context, Bundle bundle, final JSONObject json) {
		showDialog(context, bundle, new DialogClickListener() {

			@Override
			public void onClick(boolean isCancel, View v) {
				if (!isCancel) {
					try {
						LiveAnchorActivity.openMobileLiveActivity(context, json.getString("videoId"));
					} catch (Exception e) {
						// 推送数据格式错误，忽略
					}
				}
				EventBus.getDefault().post(new NotificationEvent(EVENT_MOBILE_LIVE, !isCancel));
			}
		});
	}

	/**
	 * addParam records whether payload extras were added for the target. markNotification starts
	 * true and, in the foreground case, takes the value of addParam. If actIsLive is false, the
	 * class stays SplashActivity and the extras travel with it. A JSONException from any required
	 * field aborts the whole method before startActivity, so nothing opens. A push with no "type"
	 * still opens SplashActivity with notification=true.
	 */
	private static void handleOpened(Context context, Bundle bundle) {

		try {
			JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
			Intent intent = new Intent(context, SplashActivity.class);
			boolean addParam = false;
			boolean markNotification = true;
			if (json.has("type")) {
				// Example: app in the foreground with a valid user and type 15 gives
				// MomentDetailAct with notification=true. The same push in the background gives
				// SplashActivity with the same extras.
				boolean actIsLive = AppVisibilityUtil.isAppForeground(context) && UserUtil.isValidUser();
				switch (json.getInt("type")) {
				case EVENT_FOLLOW_STAR_DYNAMIC:
				case EVENT_STAR_DYNAMIC:
					if (actIsLive) {
						if(AppVisibilityUtil.isAppVisible(context)) {
							if(StarUtil.starContentReadable()) {
								intent.setClass(context, MomentDetailAct.class);
								addParam = true;
								intent.putExtra("mode", 3);
								intent.putExtra("from", "jgts");
							} else {
								// This path leaves addParam false, so in the foreground no
								// "notification" flag is added, although type, momentId and starId
								// are still put below.
								intent.setClass(context, HomeAct.class);
								intent.setAction("com.quavelio.starspace.action.MOMENT_REDIRECT");
							}
						} else {
							if(StarUtil.starContentReadable()) {
								intent.setClass(context, MomentDetailAct.class);
								addParam = true;
								intent.putExtra("mode", 3);
								intent.putExtra("from", "jgts");
							} else {
								intent.setClass(context, HomeAct.class);
								intent.setAction("com.quavelio.starspace.action.MOMENT_REDIRECT");
							}
						}
					} else {
						addParam = true;
					}
					intent.putExtra("type", json.getInt("type"));
					intent.putExtra("momentId", json.getString("dynamicId"));
					intent.putExtra("starId", json.getString("starUserId"));
					break;
				case EVENT_NEW_FANDOM_TOP:
				case EVENT_TOPIC_TOP:
				case EVENT_TOPIC_COMMENT_50:
			    case EVENT_TOPIC:	
			    case EVENT_STAR_TOPIC:
					if (actIsLive) {
						intent.setClass(context, TopicDetailActivity.class);
					}
					intent.putExtra("type", json.getInt("type"));
					TopicBean topic = new TopicBean();
					topic.groupId = json.getString("groupId");
					topic.topicId = json.getString("topicId");
					intent.putExtra("topic", topic);
					addParam = true;
					break;
				case EVENT_OFFICIAL_ACTIVITY:
					if (actIsLive) {
						intent.setClass(context, WebPageActivity.class);
					}
					intent.putExtra("type", json.getInt("type"));
					intent.putExtra("url", json.getString("link_url"));
					addParam = true;
					break;
				case EVENT_NEW_SIGNED_STAR:
					if (actIsLive) {
						intent.setClass(context, StarHomeAct.class);
					}
					// Both type and starId are stored as long here, unlike the int type extra in
					// the other cases, so a reader must use the long getters.
					intent.putExtra("type", (long) json.getInt("type"));
					intent.putExtra("starId", Long.parseLong(json.getString("starUserId")));
					addParam = true;
					break;
				case EVENT_H5_PAGE:
					if (actIsLive) {
						intent.setClass(context, WebPageActivity.class);
					}
					intent.putExtra("type", json.getInt("type"));
					intent.putExtra("url", json.getString("href"));
					addParam = true;
					break;
				case EVENT_LIVE:
					// The default here is LIVE_TYPE_STAR, not -1 as in handleLiveEvent, so a
					// missing liveType opens LiveActivity. An unlisted liveType such as 5 keeps
					// SplashActivity even in the foreground.
					int liveType = json.optInt("liveType", LIVE_TYPE_STAR);
					int busiType = json.optInt("busiType", 0);
					if (actIsLive) {
						intent.putExtra("liveFromStr", "push");
						if (liveType == LIVE_TYPE_OFFICIAL || liveType == LIVE_TYPE_STAR) {
							intent.setClass(context, LiveActivity.class);
						} else if (liveType == LIVE_TYPE_MOBILE && busiType != LIVE_CREATE_TYPE_CYBER) {
							intent.setClass(context, MobileLiveTerminalActivity.class);
						} else if(liveType == LIVE_TYPE_MOBILE){
							intent.setClass(context, CyberStarMobileLiveTerminalActivity.class);
						}
					}

					intent.putExtra("type", EVENT_LIVE);
					intent.putExtra("liveType", liveType);
					intent.putExtra("busiType", busiType);
					intent.putExtra("videoId", json.getString("videoId"));
					intent.putExtra("starId", json.optString("starUserId"));
					addParam = true;
					break;
				case EVENT_STAR_DIR:
					if (actIsLive) {
						intent.setClass(context, ScheduleDetailActivity.class);
					}
					intent.putExtra("starId", Long.valueOf(json.getString("starUserId")));
					
					intent.putExtra("seqid", json.getString("targetId"));
					addParam = true;
					break;
				case EVENT_EDITOR_MOMENT:
					if (actIsLive) {
						intent.setClass(context, MomentDetailAct.class);
					}
					intent.putExtra("type", json.getInt("type"));
					intent.putExtra("momentId", json.getString("dynamicId"));
					intent.putExtra("starId", json.getString("starUserId"));
					intent.putExtra("mode", 3);
					intent.putExtra("from", "jgts");
					addParam = true;
					break;
				case EVENT_MOBILE_LIVE:
					if (actIsLive) {
						// The "from" extra is an int 3 here, whereas the moment cases put the
						// string "jgts" under the same key.
						intent.putExtra("from", 3);
						intent.setClass(context, LiveAnchorActivity.class);
					}
					intent.putExtra("videoId", json.getString("videoId"));

					addParam = true;
					break;
					
				case EVENT_STAR_NEWS:
					if (actIsLive) {
						intent.setClass(context, NewsDetailActivity.class);
					}
					intent.putExtra("starUserId", json.optString("starUserId"));
					intent.putExtra("newsId", json.optString("targetId"));
					addParam = true;
					break;
					
				case EVENT_STAR_SNS:
					if (actIsLive) {
						intent.setClass(context, StarSNSDetailActivity.class);
					}
					intent.putExtra("starUserId", Long.parseLong(json.optString("starUserId")));
					intent.putExtra("snsId", json.optString("targetId"));
					addParam = true;
					break;
					
				// 跳转指定的小视频
				case EVENT_SHORT_VIDEO:
					// In the foreground this opens the video directly and returns, so none of the
					// flags or the startActivity call below apply. targetId must parse as an int.
					if (actIsLive) {// app 已激活
						ShortVideoDetailActivity.OpenActivity(context, Integer.parseInt(json.optString("targetId")));
						return;
					} else {
						intent.putExtra("videoId", json.optString("targetId"));
						addParam = true;
					}
					break;

				// Unknown types open HomeAct in the foreground with no payload. In the background
				// they go to SplashActivity with notification=true.
				default:
					if (actIsLive) {
						intent.setClass(context, HomeAct.class);
					} else {
						addParam = true;
					}
					break;
				}

				// App进程已激活
				if (actIsLive) {
					markNotification = addParam;
				}
			}

			// 添加启动参数
			if (markNotification) {
				intent.putExtra("notification", true);
			}

			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
			// context rather than an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} catch (JSONException e) {

		}
	}

	/**
	 * Of the actions checked here, only NOTIFICATION_RECEIVED and NOTIFICATION_OPENED lead to any
	 * handling. Intents without extras are dropped.
	 */
	private static void handleReceived(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				// 查看通知内容，无响应处理
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				handleReceived(context, bundle);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				handleOpened(context, bundle);
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			} else {
			}
		}
	}

	/**
	 * For a user who is not valid, every notification is cleared. Otherwise dialogs appear only
	 * while the app is visible, and only for the types in the switch. Each of those types cancels
	 * its tray entry by notiId before its dialog is shown. Other types, and any push arriving in
	 * the background, stay in the tray.
	 */
	private static void handleReceived(Context context, Bundle bundle) {
		int notiId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		if (!UserUtil.isValidUser()) {
			JPushUtil.getInstance().clearNotifications(context);
		} else {
			try {
				JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
				if (AppVisibilityUtil.isAppVisible(context)) {
						if (json.has("type")) {
							int type = json.getInt("type");
							int liveType = json.optInt("liveType", -1);
							
							// This filter suppresses a live push about the current user's own
							// broadcast. A missing liveType reads as -1, which is not 0, so the
							// filter still applies. A missing starUserId reads as -1 and is
							// compared with the uid as is.
							if(type == EVENT_LIVE && liveType != LIVE_TYPE_OFFICIAL) {
								User user = Global.getUser();
								long myStarId = json.optLong("starUserId", -1);
								if(user != null && user.getUid() == myStarId) {
									JPushInterface.clearNotificationById(context, notiId);
									return;//不处理推给自己的直播提示
								}
							}
							switch (type) {
							case EVENT_STAR_SNS: 
								JPushInterface.clearNotificationById(context, notiId);
								handleStarSNSEvent(context, bundle, json);
							    break;	
							case EVENT_STAR_NEWS:
								JPushInterface.clearNotificationById(context, notiId);
								handleStarNewsEvent(context, bundle, json);
								break;
							case EVENT_LIVE:
								JPushInterface.clearNotificationById(context, notiId);
								handleLiveEvent(context, bundle, json);
								break;
							case EVENT_MOBILE_LIVE:
								JPushInterface.clearNotificationById(context, notiId);
								handleMobileLiveEvent(context, bundle, json);
								break;
							case EVENT_H5_PAGE:
								JPushInterface.clearNotificationById(context, notiId);
								handleH5Event(context, bundle, json);
								break;
							case EVENT_FOLLOW_STAR_DYNAMIC:
								JPushInterface.clearNotificationById(context, notiId);
								handleCStarMomentEvent(context, bundle, json);
								break;
							case EVENT_STAR_DIR:
								JPushInterface.clearNotificationById(context, notiId);
								handleStarDirEvent(context, bundle, json);
								break;
							case EVENT_SHORT_VIDEO:
								JPushInterface.clearNotificationById(context, notiId);
								handleShortVideoEvent(context, bundle,json);
								break;
							default:
							break;
							}
						}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Unlike the moment, live and H5 handlers, this handler and the three below post no
	 * NotificationEvent.
	 */
	private static void handleShortVideoEvent(Context context, Bundle bundle, final JSONObject json) {
		showDialog(context, bundle, new TwoButtonDialog.DialogClickListener() {
			@Override
			public void onClick(boolean isCancel, View v) {
				if (isCancel == false) {
					// targetId must parse as an int.
					ShortVideoDetailActivity.OpenActivity(context, Integer.parseInt(json.optString("targetId")));
				}
			}
		});
	}

	private static void handleStarDirEvent(Context context, Bundle bundle, final JSONObject json) {
		showDialog(context, bundle, new TwoButtonDialog.DialogClickListener() {
			@Override
			public void onClick(boolean isCancel, View v) {
				if (isCancel == false) {
					Intent intent = new Intent(context, ScheduleDetailActivity.class);
					// starUserId must be numeric here, because Long.valueOf parses it.
					intent.putExtra("starId", Long.valueOf(json.optString("starUserId")));
					intent.putExtra("seqid", json.optString("targetId"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Both ids are passed as strings, taken unchanged from the payload.
	 */
	private static void handleStarNewsEvent(Context context, Bundle bundle, final JSONObject json) {
		showDialog(context, bundle, new TwoButtonDialog.DialogClickListener() {
			@Override
			public void onClick(boolean isCancel, View v) {
				if (isCancel == false) {
					Intent intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("starUserId", json.optString("starUserId"));
					intent.putExtra("newsId", json.optString("targetId"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
	}

	private static void handleStarSNSEvent(Context context, Bundle bundle, final JSONObject json) {
		showDialog(context, bundle, new TwoButtonDialog.DialogClickListener() {
			@Override
			public void onClick(boolean isCancel, View v) {
				if (isCancel == false) {
					Intent intent = new Intent(context, StarSNSDetailActivity.class);
					// starUserId is passed as a long, while the news handler passes it as a string
					// under the same key.
					intent.putExtra("starUserId", Long.parseLong(json.optString("starUserId")));
					intent.putExtra("snsId", json.optString("targetId"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Returns true while queued intents are still waiting for handleDelayMsg.
	 */
	public static boolean hasDelayMsg() {
		return msgList.size() > 0;
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
				if (json != null && json.isEmpty()) {
					continue;
				}
				try {
					JSONObject content = new JSONObject(json);
					Iterator<String> it = content.keys();
					while (it.hasNext()) {
						String k = it.next().toString();
						sb.append("\nkey:").append(key).append(", value: [").append(k).append(" - ").append(content.optString(k))
								.append("]");
					}
				} catch (JSONException e1) {
				}
			} else {
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * The dialog uses the front activity as its window, and the context is used only to read
	 * resources. If there is no front activity, nothing is shown and the listener never fires,
	 * even though the caller has already cleared the tray notification.
	 */
	private static void showDialog(Context context, Bundle bundle, DialogClickListener listener) {

		Activity act = SZApp.getFrontAct();
		if (act != null) {
			Dialog dialog = new TwoButtonDialog(act, context.getString(R.string.app_name), bundle.getString(JPushInterface.EXTRA_ALERT),
					R.string.cancel, R.string.confirm, listener);
			dialog.show();
			exchangeDialog(dialog);
		}

	}

}
