/*
 * Picks a new video bitrate from a network quality score and pushes it to LivePlaySDK.
 * adjustBitrate reads the network class from the initialised NetworkHelper and the current bitrate
 * from VideoQuality's default. It then chooses among three configured values, the high-quality,
 * mid and low values read from RemoteConfig into the public fields. A 4G network uses the mobile
 * rules, and every other class except unavailable uses the Wi-Fi rules.
 */
package com.quavelio.livestream.network;

import com.quavelio.livestream.config.RemoteConfig;
import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.livestream.log.Logger2;
import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;

public class VideoBitrateStrategy {
    /**
     * Created when the class loads, so the field initialisers query RemoteConfig once at that
     * point.
     */
    private static VideoBitrateStrategy INSTANCE = new VideoBitrateStrategy();

    private VideoBitrateStrategy() {
    }

    public static VideoBitrateStrategy getInstance() {
        return INSTANCE;
    }

    /**
     * 根据档次，选择与之对应的码率值
     */
    public int mobileLowBitrate = RemoteConfig.getInstance().getVideoQualityHigh();
    /**
     * The *Low fields hold the high-quality value, the *High fields the mid value, and
     * defaultBitrate the low value.
     */
    public int mobileHighBitrate = RemoteConfig.getInstance().getVideoQualityMid();
    public int wifiLowBitrate = RemoteConfig.getInstance().getVideoQualityHigh();
    public int wifiHighBitrate = RemoteConfig.getInstance().getVideoQualityMid();
    public int defaultBitrate = RemoteConfig.getInstance().getVideoQualityLow();

    /**
     * Skips the SDK call when the target already equals VideoQuality's current default bitrate.
     */
    private void updateBitrateIfChanged(int newBitrate) {
        int defaultBitrate = VideoQuality.getDefault().bitrate;
        if (newBitrate != defaultBitrate) {
            LivePlaySDK.getInstance().updateVideoBitrate(newBitrate);
        }
    }


    /**
     *
     * @param networkEval
     * 网络质量评估 0:良好 -1:差  1:更好
     */


    public void adjustBitrate(int networkEval){
        int netWorkType = NetworkHelper.getInstance().getCurrentNetworkType();
        Logger2.log("VideoBitrateStrategy", "netWorkType:"+netWorkType);
        //如果不可用
        if (netWorkType == NetworkHelper.NETWORK_CLASS_UNAVAILABLE) {
            Logger2.log("VideoBitrateStrategy", "修改 bitrate失败：" + "reason: NETWORK_UNAVAILABLE");
        } else if (netWorkType == NetworkHelper.NETWORK_CLASS_4_G) {
            //移动
            int currentBitrate = VideoQuality.getDefault().bitrate;
            // Mobile rules: -1 goes to the mid value and 0 to the high-quality value. For 1, mid
            // moves up to high-quality, a current high-quality or low value moves to mid, and
            // anything else goes to high-quality.
            switch (networkEval) {
                case -1://降级
                    updateBitrateIfChanged(mobileHighBitrate);
                    break;
                case 1://升级
                    if (currentBitrate == mobileHighBitrate) {
                        updateBitrateIfChanged(mobileLowBitrate);
                    } else if (currentBitrate == wifiLowBitrate || currentBitrate == defaultBitrate) {
                        updateBitrateIfChanged(mobileHighBitrate);
                    }else {
                        updateBitrateIfChanged(mobileLowBitrate);
                    }
                    break;
                case 0:
                    updateBitrateIfChanged(mobileLowBitrate);
                    break;
                default:
                    break;
            }
        } else
        {
            int currentBitrate = VideoQuality.getDefault().bitrate;
            // Down a step: a current high-quality value goes to mid unless it also equals a mid
            // value. Any other current value goes to the low value.
            switch (networkEval) {
                case -1://降级
                    if (currentBitrate != wifiLowBitrate && currentBitrate!=mobileLowBitrate) {
                        if(currentBitrate == wifiHighBitrate || currentBitrate==mobileHighBitrate)
                            updateBitrateIfChanged(defaultBitrate);
                        else{
                            updateBitrateIfChanged(defaultBitrate);
                        }
                    } else {
                        if (currentBitrate==wifiHighBitrate || currentBitrate==mobileHighBitrate){
                            updateBitrateIfChanged(defaultBitrate);
                        }else{
                            updateBitrateIfChanged(wifiHighBitrate);
                        }
                    }
                    break;
                case 1://升级
                    // Up a step: the low value goes to mid unless it also equals a mid value. Any
                    // other current value goes to high-quality.
                    if(currentBitrate==defaultBitrate)
                    {
                        if (currentBitrate==wifiHighBitrate || currentBitrate==mobileHighBitrate){
                            updateBitrateIfChanged(this.wifiLowBitrate);
                        }else{
                            updateBitrateIfChanged(wifiHighBitrate);
                        }
                    }else {
                        if (currentBitrate == wifiHighBitrate || currentBitrate==mobileHighBitrate) {
                            updateBitrateIfChanged(this.wifiLowBitrate);
                        } else {
                            updateBitrateIfChanged(this.wifiLowBitrate);
                    }

                }
                    break;
                case 0:
                    // A score of 0 sets the high-quality value; scores other than -1, 0 and 1
                    // change nothing.
                    updateBitrateIfChanged(this.wifiLowBitrate);
                    break;
                default:
                    break;
            }
        }
    }





}
