/*
 * Decides whether network work may run, based on the connection type, a stored warning preference
 * and a consent flag for the session. Callers pass a request type plus accept and reject
 * Runnables. On a mobile connection with the warning on, the tasks are parked in shared sets and a
 * two-button dialog decides which set is posted; otherwise the accept task is posted at once. Play
 * and download requests keep separate sets, dialog references and showing flags, which
 * clearPlayTask and clearDownloadTask reset after each decision. init must run first, on a thread
 * with a Looper, because the constructor creates the Handler that runs every task.
 */
package com.alnolia.phone.network;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alnolia.phone.util.KanKanDialog;
import com.alnolia.phone.util.PreferenceManager;
import com.alnolia.phone.util.Util;
import com.quavelio.player.R;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import utils.TimeUtils2;
import utils.ui.TwoButtonDialog;

public class NetworkHelper
{
	
	/**
	 * Request kinds passed as type. The four-argument accessNetwork treats any other value,
	 * including IGNORE_ACCESS, as a request whose accept task runs without a prompt.
	 */
	public static final int PLAY_ACCESS = 0;
	public static final int DOWNLOAD_ACCESS = 1;
	public static final  int IGNORE_ACCESS = 2;
	/**
	 * Context given to init, used for system services and preferences. Dialogs and toasts use the
	 * context passed to each call instead.
	 */
	private Context mContext;
	/**
	 * Consent for this process only. While true, play requests skip the dialog. Nothing persists
	 * it, and init resets it by building a new instance.
	 */
	private boolean mMobileNetworkPlayAccessAccepted;
	/**
	 * Pending tasks for each request kind. Requests clear a set before adding, so it usually holds
	 * one task. downLoadNetwork adds without clearing, so the download accept set can grow until
	 * clearDownloadTask runs.
	 */
	private Set< Runnable > mAcceptPlayTasks;
	private Set< Runnable > mRejectPlayTasks;
	private Set< Runnable > mAcceptDownloadTasks;
	private Set< Runnable > mRejectDownloadTasks;
	/**
	 * Most recently created dialogs. clearPlayTask and clearDownloadTask null these references
	 * without dismissing the dialogs.
	 */
	private TwoButtonDialog mAlertPlayDialog;
	private TwoButtonDialog mAlertDownloadDialog;
	/**
	 * Null until init runs. getInstance returns it as it is.
	 */
	private static NetworkHelper sInstance = null;
	private KanKanDialog mAlertNoNetDialog;
	
	/**
	 * new Handler() binds to the Looper of the calling thread, so every posted task later runs on
	 * that thread. The constructor throws if that thread has no Looper.
	 */
	private NetworkHelper( Context context )
	{
		mContext = context;
		mAlertPlayDialog = null;
		mMobileNetworkPlayAccessAccepted = false;
		mAcceptPlayTasks = new HashSet< Runnable >();
		mRejectPlayTasks = new HashSet< Runnable >();
		mAcceptDownloadTasks = new HashSet< Runnable >();
		mRejectDownloadTasks = new HashSet< Runnable >();
		mHandler = new Handler();
	}

	/**
	 * Each call replaces the instance, dropping the previous one's pending tasks, dialog
	 * references and consent flag.
	 */
	public static void init( Context context )
	{
		sInstance = new NetworkHelper( context );
	}
	
	public static boolean instanceIsNull()
	{
		return sInstance == null;
	}
	
	public static NetworkHelper getInstance()
	{
		return sInstance;
	}
	
	/**
	 * Reads the Wi-Fi network's state rather than the active network's, and a connection still in
	 * progress counts as available.
	 */
	public static boolean isWifiAvailable(Context context) {

        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWifiAvilible = wifiInfo.isConnectedOrConnecting();
        
        return isWifiAvilible;
	}
	
	
	public static String getWifiIpAddress( Context context )
	{
		WifiManager wifiManager = ( WifiManager ) context.getSystemService( Context.WIFI_SERVICE );
		if( !wifiManager.isWifiEnabled() ) {
			return null;
		}
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		if( wifiinfo != null ) {
			int ip = wifiinfo.getIpAddress();
			return String.format(Locale.US, "%d.%d.%d.%d", (ip&0xff), (ip>>8&0xff), (ip>>16&0xff), (ip>>24&0xff));
		}
		return null;
	}
	
	/**
	 * Runs after every play decision so tasks from one prompt cannot fire on a later one. The
	 * dialog itself is only forgotten, not dismissed.
	 */
	private void clearPlayTask()
	{
		mAcceptPlayTasks.clear();
		mRejectPlayTasks.clear();;
		mAlertPlayDialog = null;
	}
	
	private void clearDownloadTask()
	{
		mAcceptDownloadTasks.clear();
		mRejectDownloadTasks.clear();;
		mAlertDownloadDialog = null;
	}
	
	private final OnClickListener mAcceptPlayClickListener = new OnClickListener()
	{
		@Override
		public void onClick( DialogInterface dialog, int which )
		{
			// Stores a time before running the tasks. The play paths of the four-argument
			// accessNetwork and of newAccessNetwork compare it with the clock to skip later
			// dialogs.
			PreferenceManager.instance(mContext).saveNetWorkDialogTime( TimeUtils2.getDayStartMillis() );
			// Tasks are posted, not called, so they run after this handler returns. Clearing has
			// to come after the loop, or the tasks would be dropped.
			for (Runnable acceptPlay : mAcceptPlayTasks)
			{
				mHandler.post(acceptPlay);
			}
			clearPlayTask();
		}
	};
	
	private final OnClickListener mRejectPlayClickListener = new OnClickListener()
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// No time is stored on rejection, so the stored-time shortcut is left unchanged.
			for (Runnable rejectPlay : mRejectPlayTasks)
			{
				mHandler.post(rejectPlay);
			}
			clearPlayTask();
		}
	};
	
	/**
	 * Set to true only by the dialog that the four-argument accessNetwork builds. Every dismissal
	 * resets it to false.
	 */
	private boolean userHasChoose = false;
	private DialogInterface.OnDismissListener mOnPlayDismissListener = new DialogInterface.OnDismissListener()
	{

		@Override
		public void onDismiss(DialogInterface dialog)
		{
			isPlayDialogShowing = false;
			// A dismissal with no recorded choice, such as a cancel, posts the reject tasks. If a
			// button listener already ran clearPlayTask, the set is empty and nothing is posted.
			if( !userHasChoose ) {
				for (Runnable rejectPlay : mRejectPlayTasks)
				{
					mHandler.post(rejectPlay);
				}
			}
			userHasChoose = false;
			clearPlayTask();
		}
	};
	
	private final OnClickListener mAcceptDownloadClickListener = new OnClickListener()
	{
		@Override
		public void onClick( DialogInterface dialog, int which )
		{
			for (Runnable acceptDownload : mAcceptDownloadTasks)
			{
				mHandler.post(acceptDownload);
			}
			clearDownloadTask();
		}
	};
	
	private final OnClickListener mRejectDownloadClickListener = new OnClickListener()
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			for (Runnable rejectDownload : mRejectDownloadTasks)
			{
				mHandler.post(rejectDownload);
			}
			clearDownloadTask();
		}
	};
	
	private DialogInterface.OnDismissListener mOnDownloadDismissListener = new DialogInterface.OnDismissListener()
	{

		@Override
		public void onDismiss(DialogInterface dialog)
		{
			// Closing the download dialog without a button runs neither task. Only the sets are
			// cleared.
			isDownloadDialogShowing = false;
			clearDownloadTask();
		}
	};
	
	/**
	 * Consumes the back key so the dialog cannot be closed that way. Other keys return false and
	 * get default handling.
	 */
	private DialogInterface.OnKeyListener mDialogKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        }
    };
	
	/**
	 * Assigned in the constructor. The listeners above read it only when invoked, which is after
	 * construction.
	 */
	private Handler mHandler ;
	
	public void accessNetwork( Context context, int type, Runnable acceptTask )
	{
		// Same as the four-argument form, with no reject task.
		accessNetwork( context, type, acceptTask, null );
	}
	
	
	/**
	 * Set to true when a dialog is created, and back to false only by the dismiss listeners.
	 * clearPlayTask and clearDownloadTask leave these flags unchanged.
	 */
	private boolean isPlayDialogShowing = false;
	private boolean isDownloadDialogShowing = false;
	
	public boolean isPlayDialogShowing() {
	    return isPlayDialogShowing;
	}
	
	public boolean isDownloadDialogShowing() {
	    return isDownloadDialogShowing;
	}
	
	/**
	 * Checks run in this order: connection type, then request type, then warning preference and
	 * consent, then stored time. With no network it only shows a toast and neither task runs. On a
	 * non-mobile network the accept task is posted for any type.
	 */
	public void accessNetwork( Context context, int type, Runnable acceptTask, Runnable rejectTask )
	{
		if( isMobileNetwork() ) {
			if (type == PLAY_ACCESS) {
				if( PreferenceManager.instance(mContext).getNetWorkWarning() && !mMobileNetworkPlayAccessAccepted ) {
					
					// A null argument leaves the earlier task in its set, so a task from a
					// previous call can still fire.
					if( acceptTask != null ) {
						mAcceptPlayTasks.clear();
						mAcceptPlayTasks.add( acceptTask );
					}
					if( rejectTask != null ) {
						mRejectPlayTasks.clear();
						mRejectPlayTasks.add( rejectTask );
					}
					
					// Skips the dialog only when the stored time is non-zero and later than now.
					// Example: stored 1000, now 900, gives 900-1000 = -100 < 0, so the accept
					// tasks are posted. A stored 0 never passes.
					if( ( System.currentTimeMillis() - PreferenceManager.instance(mContext).getNetWorkDialogTime() < 0L ) 
							&& ( PreferenceManager.instance(mContext).getNetWorkDialogTime() !=  0l )) {
						for (Runnable acceptPlay : mAcceptPlayTasks)
						{
							mHandler.post(acceptPlay);
						}
						clearPlayTask();
					}
					else {
						// isDestroyed exists only from API 17, so older devices skip this check.
						// Returning here leaves the tasks stored with no dialog, so they run only
						// after a later decision or doNetChangedToWife.
						if (context instanceof Activity && Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
							return;
						}
						//----------------------- 播放弹窗 ------------------------
						TwoButtonDialog playDialog = new KanKanDialog.Builder( context )
							.setTitle("提示")
							.setMessage( R.string.tips_mobile_network )
							.setPositiveButton( context.getString( R.string.cancel ), mRejectPlayClickListener )
							.setNegativeButton( context.getString( R.string.txt_continue_mobile_network ), mAcceptPlayClickListener )
							.createSDialog(R.string.cancel, R.string.txt_continue_mobile_network, new TwoButtonDialog.DialogClickListener() {
								
								@Override
								public void onClick(boolean isRightBtn, View v) {
									// Set before dispatching so the dismiss listener does not
									// treat this close as a cancel. The right button rejects and
									// the left accepts.
									userHasChoose = true;
									if (isRightBtn) {
										mRejectPlayClickListener.onClick(null, 0);
									} else {
										mAcceptPlayClickListener.onClick(null, 0);
									}
								}
							}, false);
					
						playDialog.setOnDismissListener(mOnPlayDismissListener);
						// Cancelable, so back or an outside touch reaches mOnPlayDismissListener,
						// which posts the reject tasks.
						playDialog.setCancelable(true);
					
						// The new dialog is shown only when no play dialog exists or the previous
						// one is no longer showing. Only a shown dialog becomes mAlertPlayDialog;
						// the showing flag is set either way.
						if(mAlertPlayDialog != null && !mAlertPlayDialog.isShowing()) {
							playDialog.show();
							mAlertPlayDialog = playDialog;
						} else if (mAlertPlayDialog == null) {
							playDialog.show();
							mAlertPlayDialog = playDialog;
						}
						// If an earlier dialog is still showing, the new one is dropped, but the
						// task sets were already replaced. The showing dialog's buttons then run
						// the new tasks.
						isPlayDialogShowing = true;
					}							
				}
				else {
					if( acceptTask != null ) {
						mAcceptPlayTasks.clear();
						mAcceptPlayTasks.add( acceptTask );
						// The accept task is posted at once. Adding and then removing leaves the
						// accept set empty, which discards any earlier stored accept task. The
						// reject task is stored but not posted here.
						mHandler.post( acceptTask );
						mAcceptPlayTasks.remove( acceptTask );
					}
					if( rejectTask != null ) {
						mRejectPlayTasks.clear();
						mRejectPlayTasks.add( rejectTask );
					}
				}
			}
			else if (type == DOWNLOAD_ACCESS) {
				//----------------------- 下载弹窗 ------------------------
				if( !PreferenceManager.instance(mContext).getNetWorkWarning() ) {
					// With the warning off, the accept task runs at once and stays in the set
					// until clearDownloadTask runs.
					if( acceptTask != null ) {
						mAcceptDownloadTasks.clear();
						mAcceptDownloadTasks.add( acceptTask );
						mHandler.post( acceptTask );
					}
					if( rejectTask != null ) {
						mRejectDownloadTasks.clear();
						mRejectDownloadTasks.add( rejectTask );
					}
				}
				else {
					
					if( acceptTask != null ) {
						mAcceptDownloadTasks.clear();
						mAcceptDownloadTasks.add( acceptTask );
					}
					if( rejectTask != null ) {
						mRejectDownloadTasks.clear();
						mRejectDownloadTasks.add( rejectTask );
					}
					// Saved before the destroyed-activity check, so the time is recorded even when
					// no dialog appears.
					PreferenceManager.instance(context).saveNetworkTipTime(System.currentTimeMillis());
					if (context instanceof Activity && Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
						return;
					}
					// Replaces the reference. A download dialog that is already showing is not
					// dismissed and stays wired to the same sets.
					mAlertDownloadDialog = new KanKanDialog.Builder( context )
						.setTitle("提示")
						.setMessage( R.string.tips_mobile_network )
						.setPositiveButton( "继续", mAcceptDownloadClickListener )
						.setNegativeButton( "退出", mRejectDownloadClickListener )
						.createSDialog(R.string.cancel, R.string.txt_continue_mobile_network, new TwoButtonDialog.DialogClickListener() {
							
							@Override
							public void onClick(boolean isRightBtn, View v) {
								if (isRightBtn) {
									mRejectDownloadClickListener.onClick(null, 0);
								} else {
									mAcceptDownloadClickListener.onClick(null, 0);
								}
							}
						}, false);
					mAlertDownloadDialog.setOnDismissListener(mOnDownloadDismissListener);
					// Outside touches and the back key cannot close it, so it closes through its
					// buttons or through code.
					mAlertDownloadDialog.setCanceledOnTouchOutside(false);
					mAlertDownloadDialog.setOnKeyListener(mDialogKeyListener);
					// A non-Activity context has no activity window. The window is typed as
					// TYPE_TOAST above SDK 18, and TYPE_SYSTEM_ALERT otherwise, so the dialog can
					// show from such a context.
					if ( !(context instanceof Activity) ) {
						if( Build.VERSION.SDK_INT > 18 ) {
		                    mAlertDownloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		                }
		                else {
		                    mAlertDownloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		                }
					}
		            mAlertDownloadDialog.show();
		            isDownloadDialogShowing = true;
				}
			}
			else {	// 不提示直接观看
				// Types other than play or download run their accept task on mobile without any
				// prompt.
				if( acceptTask != null ) {
					mHandler.post( acceptTask );
				}
			}
			
		} // if network type is mobile
		else {
			if (!isNetworkAvailable()) {
				Util.showToast(context, "无网络", Toast.LENGTH_SHORT);
			} else {
				if( acceptTask != null ) {
					mHandler.post( acceptTask );
				}
			}
		}	
	}
	
	/**
	 * Differs from the four-argument form: there is no stored-time shortcut and no
	 * destroyed-activity check, and the play dialog is always shown and gets a window type for
	 * non-Activity contexts. userHasChoose is never set, and there is no branch for other types on
	 * mobile, so those run nothing. With no network, noNetworkTask is posted after the toast.
	 */
	public void accessNetwork( Context context, int type, Runnable acceptTask,final Runnable rejectTask, final Runnable noNetworkTask )
	{
		if( isMobileNetwork() ) {
			if (type == PLAY_ACCESS) {
				if( PreferenceManager.instance(mContext).getNetWorkWarning() && !mMobileNetworkPlayAccessAccepted ) {
					
					if( acceptTask != null ) {
						mAcceptPlayTasks.clear();
						mAcceptPlayTasks.add( acceptTask );
					}
					if( rejectTask != null ) {
						mRejectPlayTasks.clear();
						mRejectPlayTasks.add( rejectTask );
					}
					
						//----------------------- 播放弹窗 ------------------------
						mAlertPlayDialog = new KanKanDialog.Builder( context )
							.setTitle("提示")
							.setMessage( R.string.tips_mobile_network )
							.setPositiveButton( context.getString( R.string.txt_continue ), mAcceptPlayClickListener )
							.setNegativeButton( context.getString( R.string.txt_exit ), mRejectPlayClickListener )
							.createSDialog(R.string.view_next_time, R.string.continue_view, new TwoButtonDialog.DialogClickListener() {
								
								@Override
								public void onClick(boolean isRightBtn, View v) {
									if (isRightBtn) {
										mRejectPlayClickListener.onClick(null, 0);
									} else {
										mAcceptPlayClickListener.onClick(null, 0);
									}
								}
							}, false);
						mAlertPlayDialog.setOnDismissListener(mOnPlayDismissListener);
						mAlertPlayDialog.setCancelable(true);
						
						if ( !(context instanceof Activity) ) {
							if( Build.VERSION.SDK_INT > 18 ) {
			                    mAlertPlayDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
			                }
			                else {
			                    mAlertPlayDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			                }
						}
						
						// Shown even when another play dialog is still showing. The old reference
						// is overwritten without a dismiss.
						mAlertPlayDialog.show();
						isPlayDialogShowing = true;
				}
				else {
					if( acceptTask != null ) {
						mAcceptPlayTasks.clear();
						mAcceptPlayTasks.add( acceptTask );
						mHandler.post( acceptTask );
						mAcceptPlayTasks.remove( acceptTask );
					}
					if( rejectTask != null ) {
						mRejectPlayTasks.clear();
						mRejectPlayTasks.add( rejectTask );
					}
				}
			}
			else if (type == DOWNLOAD_ACCESS) {
				//----------------------- 下载弹窗 ------------------------
				if( !PreferenceManager.instance(mContext).getNetWorkWarning() ) {
					if( acceptTask != null ) {
						mAcceptDownloadTasks.clear();
						mAcceptDownloadTasks.add( acceptTask );
						mHandler.post( acceptTask );
					}
					if( rejectTask != null ) {
						mRejectDownloadTasks.clear();
						mRejectDownloadTasks.add( rejectTask );
					}
				}
				else {
					
					if( acceptTask != null ) {
						mAcceptDownloadTasks.clear();
						mAcceptDownloadTasks.add( acceptTask );
					}
					if( rejectTask != null ) {
						mRejectDownloadTasks.clear();
						mRejectDownloadTasks.add( rejectTask );
					}
					// The tip time is saved before the dialog is built, as in the four-argument
					// form.
					PreferenceManager.instance(context).saveNetworkTipTime(System.currentTimeMillis());
					
					mAlertDownloadDialog = new KanKanDialog.Builder( context )
						.setTitle("提示")
						.setMessage( R.string.tips_mobile_network )
						.setPositiveButton( R.string.continue_view, mAcceptDownloadClickListener )
						.setNegativeButton( R.string.view_next_time, mRejectDownloadClickListener )
						.createSDialog(R.string.view_next_time, R.string.continue_view, new TwoButtonDialog.DialogClickListener() {
							
							@Override
							public void onClick(boolean isRightBtn, View v) {
								if (isRightBtn) {
									mRejectDownloadClickListener.onClick(null, 0);
								} else {
									mAcceptDownloadClickListener.onClick(null, 0);
								}
							}
						}, false);
					// Unlike the four-argument form, there is no key listener or outside-touch
					// setting, so the dialog's own defaults apply.
					mAlertDownloadDialog.setOnDismissListener(mOnDownloadDismissListener);
					
					if ( !(context instanceof Activity) ) {
						if( Build.VERSION.SDK_INT > 18 ) {
							mAlertDownloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
						}
						else {
							mAlertDownloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						}
					}
					
					mAlertDownloadDialog.show();
					isDownloadDialogShowing = true;
				}
			}

		} // if network type is mobile
		else {
			if (!isNetworkAvailable()) {
				Util.showToast(context, "无网络", Toast.LENGTH_SHORT);
				if( noNetworkTask != null ) {
					// Posted after the toast, so it runs once the current message finishes.
					mHandler.post( noNetworkTask );
				}
			} else {
				if( acceptTask != null ) {
					mHandler.post( acceptTask );
				}
			}
		}	
	}
	
	public void newAccessNetwork( Context context, int type, Runnable acceptTask) {
		 // Same as the four-argument form, with no reject task.
		 newAccessNetwork(context, type, acceptTask, null);
	}
	/**
	 * Never checks the connection type. Whether to prompt depends only on the warning preference
	 * and session consent. Types other than play and download do nothing.
	 */
	public void newAccessNetwork( Context context, int type, Runnable acceptTask, Runnable rejectTask)
	{
		if (type == PLAY_ACCESS) {
			// A play dialog that is still showing blocks the whole request. Neither of its tasks
			// is stored, so both are dropped.
			if(mAlertPlayDialog != null && mAlertPlayDialog.isShowing()){
				return;
			}
			
			if( PreferenceManager.instance(mContext).getNetWorkWarning() && !mMobileNetworkPlayAccessAccepted ) {
				
				if( acceptTask != null ) {
					mAcceptPlayTasks.clear();
					mAcceptPlayTasks.add( acceptTask );
				}
				if( rejectTask != null ) {
					mRejectPlayTasks.clear();
					mRejectPlayTasks.add( rejectTask );
				}
				
				if( ( System.currentTimeMillis() - PreferenceManager.instance(mContext).getNetWorkDialogTime() < 0L ) 
						&& ( PreferenceManager.instance(mContext).getNetWorkDialogTime() !=  0l )) {
					for (Runnable acceptPlay : mAcceptPlayTasks)
					{
						mHandler.post(acceptPlay);
					}
					clearPlayTask();
				} else if (context instanceof Activity && Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
					// the activity is gone, so no dialog is shown
				} else {
					//----------------------- 播放弹窗 ------------------------
					TwoButtonDialog playDialog = new KanKanDialog.Builder( context )
						.setTitle("提示")
						.setMessage( R.string.tips_mobile_network )
						.setPositiveButton( context.getString( R.string.cancel ), mRejectPlayClickListener )
						.setNegativeButton( context.getString( R.string.txt_continue_mobile_network ), mAcceptPlayClickListener )
						.createSDialog(R.string.cancel, R.string.txt_continue_mobile_network, new TwoButtonDialog.DialogClickListener() {
							
							@Override
							public void onClick(boolean isRightBtn, View v) {
								if (isRightBtn) {
									mRejectPlayClickListener.onClick(null, 0);
								} else {
									mAcceptPlayClickListener.onClick(null, 0);
								}
							}
						}, false);
					
					playDialog.setOnDismissListener(mOnPlayDismissListener);
					playDialog.setCancelable(true);
					
					// The early return already ruled out a showing dialog, so one of these
					// branches always matches and the dialog is always shown.
					if(mAlertPlayDialog != null && !mAlertPlayDialog.isShowing()) {
						playDialog.show();
					} else if (mAlertPlayDialog == null) {
						playDialog.show();
					}
					mAlertPlayDialog = playDialog;
					isPlayDialogShowing = true;
				}							
			}
			else {
				if( acceptTask != null ) {
					mAcceptPlayTasks.clear();
					mAcceptPlayTasks.add( acceptTask );
					mHandler.post( acceptTask );
					mAcceptPlayTasks.remove( acceptTask );
				}
				if( rejectTask != null ) {
					mRejectPlayTasks.clear();
					mRejectPlayTasks.add( rejectTask );
				}
			}
		}
		else if (type == DOWNLOAD_ACCESS) {
			//----------------------- 下载弹窗 ------------------------
			if( !PreferenceManager.instance(mContext).getNetWorkWarning() ) {
				if( acceptTask != null ) {
					mAcceptDownloadTasks.clear();
					mAcceptDownloadTasks.add( acceptTask );
					mHandler.post( acceptTask );
				}
				if( rejectTask != null ) {
					mRejectDownloadTasks.clear();
					mRejectDownloadTasks.add( rejectTask );
				}
			}
			else {
				
				if( acceptTask != null ) {
					mAcceptDownloadTasks.clear();
					mAcceptDownloadTasks.add( acceptTask );
				}
				if( rejectTask != null ) {
					mRejectDownloadTasks.clear();
					mRejectDownloadTasks.add( rejectTask );
				}
				
				// Unlike accessNetwork, no tip time is saved here.
				mAlertDownloadDialog = new KanKanDialog.Builder( context )
					.setTitle("提示")
					.setMessage( R.string.tips_mobile_network )
					.setPositiveButton( "继续", mAcceptDownloadClickListener )
					.setNegativeButton( "退出", mRejectDownloadClickListener )
					.createSDialog(R.string.cancel, R.string.txt_continue_mobile_network, new TwoButtonDialog.DialogClickListener() {
						
						@Override
						public void onClick(boolean isRightBtn, View v) {
							if (isRightBtn) {
								mRejectDownloadClickListener.onClick(null, 0);
							} else {
								mAcceptDownloadClickListener.onClick(null, 0);
							}
						}
					}, false);
				mAlertDownloadDialog.setOnDismissListener(mOnDownloadDismissListener);
				mAlertDownloadDialog.setOnKeyListener(mDialogKeyListener);
				if ( !(context instanceof Activity) ) {
					if( Build.VERSION.SDK_INT > 18 ) {
	                    mAlertDownloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
	                }
	                else {
	                    mAlertDownloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	                }
				}
				// Checked only after the dialog is built. For a destroyed activity,
				// mAlertDownloadDialog points to a dialog that is never shown, and the tasks stay
				// stored.
				if (context instanceof Activity && Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
					// the activity is gone, so the dialog is not shown
				} else {
	                mAlertDownloadDialog.show();
	                isDownloadDialogShowing = true;	
				}
			}
		}						
	}
	
	/**
	 * Adds without clearing and posts immediately, with no check of the connection or preference.
	 */
	public void downLoadNetwork( Context context, Runnable acceptTask )
	{
		if( acceptTask != null ) {
			mAcceptDownloadTasks.add( acceptTask );
			mHandler.post( acceptTask );
		}
	}
	
	/**
	 * True only when the active network is mobile and connected or connecting. A null active
	 * network gives false.
	 */
	public	boolean isMobileNetwork()
	{
		ConnectivityManager connectivityManager	= (ConnectivityManager)mContext.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo 		networkInfo			= connectivityManager.getActiveNetworkInfo();
		
		if( networkInfo != null ) {
			if( networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ) {
				return networkInfo.isConnectedOrConnecting();	
			}
		}
		
		return false;
	}

	/**
	 * Posts any pending accept play tasks, then dismisses the play dialog, then clears the sets.
	 * The tasks are posted whether or not a dialog was showing.
	 */
	public void doNetChangedToWife() {
		if(NetworkHelper.getInstance() != null){
			for (Runnable acceptPlay : mAcceptPlayTasks)
			{
				mHandler.post(acceptPlay);
			}
			if (mAlertPlayDialog != null) {
				mAlertPlayDialog.dismiss();
			}
			clearPlayTask();
		}
		
	}
	
	/**
	 * Returns false when the context, the service or the active network info is null. Otherwise it
	 * asks whether the active network is available.
	 */
	public	boolean isNetworkAvailable()
	{
		boolean isAvailable	= false;
		ConnectivityManager connectivityManager	= null;
		
		if( mContext != null ) {
			connectivityManager	= (ConnectivityManager)mContext.getSystemService( Context.CONNECTIVITY_SERVICE );
			isAvailable			= connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable();
		}
		
		return isAvailable;
	}
	
	public boolean needNetworkAccessInteract()
	{
		// Reads retriveMobilePlayPreference, not the warning preference that the access methods
		// check, so the result can differ from whether they would prompt.
		return isMobileNetwork() && !PreferenceManager.instance(mContext).retriveMobilePlayPreference() && !mMobileNetworkPlayAccessAccepted;
	}
	
	public boolean needNextNetworkAccessInteract(){
		// Uses the same preference as the access methods but ignores session consent.
		return isMobileNetwork() && PreferenceManager.instance(mContext).getNetWorkWarning();
	}
	
	/**
	 * While true, play requests skip the dialog until it is set false or init runs again.
	 */
	public void setMobileNetworkPlayAccess( boolean access )
	{
		mMobileNetworkPlayAccessAccepted = access;
	}
	
	public boolean getMobileNetworkPlayAccess()
	{
		return mMobileNetworkPlayAccessAccepted;
	}
	
	
	/**
	 * Unlike isMobileNetwork, a connection still in progress does not count.
	 */
	public	boolean newIsMobileNetwork()
	{
		ConnectivityManager connectivityManager	= (ConnectivityManager)mContext.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo 		networkInfo			= connectivityManager.getActiveNetworkInfo();
		
		if( networkInfo != null ) {
			if( networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ) {
				return networkInfo.isConnected();
			}
		}
		
		return false;
	}
	
	public boolean newNeedNetworkAccessInteract()
	{
		// Same rule as needNetworkAccessInteract, but the mobile connection must already be
		// connected.
		return newIsMobileNetwork() && !PreferenceManager.instance(mContext).retriveMobilePlayPreference() && !mMobileNetworkPlayAccessAccepted;
	}
	
}
