/*
 * Reacts to media player info events. Buffering start shows the loading visuals and checks the
 * network, buffering end hides them, and the playing-start event tells the view the video began.
 * Other event codes are ignored, and every call returns true.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.alnolia.phone.network.NetworkHelper;
import com.quavelio.a.R;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer.OnInfoListener;

import utils.ui.ToastUtil;

// Referenced classes of package com.cyvolio.kankan.player.core:
//            XCPlayerView

class InfoListener
    implements OnInfoListener
{
    final XCPlayerView playerView;

    public boolean onInfo( IMediaPlayer mediaPlayer, int what, int extra )
    {
        Log.d( "onInfo" );
        switch ( what )
        {
        case 701:
        	Log.d( "IMediaPlayer.MEDIA_INFO_BUFFERING_START" );
            // mLoadingFromNet stays true until the matching buffering-end event clears it.
            playerView.mLoadingFromNet = true;
            if ( !playerView.mVideoReady )
                playerView.mKankanImageView.show();
            if ( playerView.mIWaterMark != null )
                playerView.mIWaterMark.showWaterMark();
            // -1 lies outside the 1 to 100 range that BufferingUpdateListener ever sends, so the
            // indicator starts from a value those updates never produce.
            playerView.mKankanBufferingView.setBufferingProgress( -1 );
            playerView.mKankanBufferingView.show();
            // With no network, the indicator just shown is hidden again and the view is put into
            // its error state with an empty message.
            if ( !NetworkHelper.getInstance().isNetworkAvailable() )
            {
                ToastUtil.show( playerView.getContext().getString( R.string.svr_resp_offline ) );
                playerView.mKankanBufferingView.hide();
                playerView.errorInner( "" );
            }
            break;
            
        case 702:
        	Log.d( "IMediaPlayer.MEDIA_INFO_BUFFERING_END" );
            playerView.mLoadingFromNet = false;
            playerView.mKankanImageView.hide();
            playerView.mKankanBufferingView.hide();
            break;
            
        case 1002:
        	Log.d( "IMediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START" );
            // The extra value only selects a log label. All three labelled values, and any other
            // value, fall through to the same begin handling.
            switch ( extra )
            {
            default:
                break;
                
            case 1: // '\001'
            	Log.d( "IMediaPlayer.BUFFERING_TYPE_SEEK" );
                break;

            case 2: // '\002'
            	Log.d( "IMediaPlayer.BUFFERING_TYPE_INTERRUPT" );
                break;

            case 0:
            	Log.d( "IMediaPlayer.BUFFERING_TYPE_FIRST" );
                break;
            }
            
            playerView.onVideoBegin();
            // mVideoStarted is set after onVideoBegin, so that call still sees the earlier value.
            playerView.mVideoStarted = true;
            break;

        }
        return true;
    }

    InfoListener( XCPlayerView xcplayerview )
    {
        super();
        playerView = xcplayerview;
    }
}
