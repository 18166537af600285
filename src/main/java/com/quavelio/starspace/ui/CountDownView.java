/*
 * Shows a countdown to an end time in epoch milliseconds, using the device clock corrected by an
 * offset from server time. setPara stores the end time and tick period. startTimerWithoutSysTime
 * shows the countdown using the cached Global.tolerance, then requests the server time. On reply,
 * processTime recomputes the offset, saves it back to Global.tolerance and restarts the ticks.
 * Each tick reposts itself, re-estimates server time, resyncs at set thresholds or on clock jumps,
 * and either updates the digits or stops and notifies the listener at zero. Detaching stops the
 * ticks and makes late replies return early.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.SysTime;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.SysManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import utils.Logger2;
import utils.TimeSyncUtil;
import utils.TimeUnitFormatter;

public class CountDownView extends LinearLayout {
    private static Logger2 log = new Logger2("CountDownView");
    ViewGroup layout_countdown;
    TextView tv_countdown;
    TextView second, minute, hour, unit_hour, unit_minute, unit_second, day, unit_day;
    TextView divider_hour, divider_minute;
    /**
     * Estimated server time in epoch ms, refreshed each tick as device time minus tolerance.
     */
    long currTimeLong;
    /**
     * Stays -1 until an end time is parsed.
     */
    long endTimeLong = -1;
    /**
     * Time from the previous tick, used to detect clock jumps; 0 means there has been no tick yet.
     */
    long lastTimeLong;
    /**
     * Device time just before the time request, paired with pReceiveTime to measure the round
     * trip.
     */
    private long pSendTime;
    private long pReceiveTime;
    private long deltaNetWork;
    /**
     * Device time minus server time in ms; positive when the device clock is ahead.
     */
    long tolerance;
    String strCurrTime;
    private String strEndTime;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Set on detach; the server callbacks check it and return.
     */
    boolean isDestory = false;
    /**
     * While false, ticks keep running and can still end the countdown, but the digits and onTime
     * are skipped.
     */
    boolean isEnable = true;
    /**
     * Tick period in ms, also used as the delay before the first tick.
     */
    int interval;

    /**
     * Device time of the last time request that was let through.
     */
    private long LAST_GET_TIME = 0;
    private long INTERVAL = 2000;

    /**
     * The no-argument Handler binds to the creating thread's Looper, so ticks run on that thread.
     */
    Handler timerHandler = new Handler();

    public CountDownView(Context context, AttributeSet attrs, int defStyle, LinearLayout relativelayout) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountDownView(Context context) {
        super(context);
        init(context);
    }

    public void pause() {
        isEnable = false;
    }

    public void resume() {
        isEnable = true;
    }

    public long getLongCurrentSystemTime() {
        // Uses the ticked estimate while time remains; otherwise the ticks have stopped, so it
        // computes a fresh value from the device clock and the offset.
        return endTimeLong - currTimeLong > 0 ? currTimeLong : System.currentTimeMillis() - tolerance;
    }

    public long getLongTolerance() {
        return tolerance;
    }

    public String getStrCurrentSystemTime() {
        return TimeSyncUtil.formatTime(getLongCurrentSystemTime());
    }

    /**
     * @param str_endtime String
     * @param interval    多久更新一次时间 ms为单位
     * @param tip         字段说明
     */
    public void setPara(String str_endtime, int interval, String tip) {
        // A null end time or a negative interval returns without changing anything.
        if (null == str_endtime || interval < 0) {
            return;
        }
        log.enabled = true;
        this.strEndTime = str_endtime;
        this.interval = interval;
        // Seeds the offset with the last value computed anywhere in the app, so ticks are
        // corrected before the server replies.
        tolerance = Global.tolerance;

        if (!TextUtils.isEmpty(tip)) {
            tv_countdown.setText(tip);
        }
    }

    public void startTimerWithoutSysTime() {
        initTimer();
        getSystemTime();
    }

    private void initTimer() {
        try {
            // If parsing throws, earlier values stay in place and the check below uses them.
            currTimeLong = TimeSyncUtil.getServerTime(Global.tolerance);
            endTimeLong = Long.valueOf(strEndTime); // 毫秒数
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currTimeLong - endTimeLong >= 0) {
            layout_countdown.setVisibility(GONE);
        } else {
            layout_countdown.setVisibility(VISIBLE);
            // Paints the remaining time at once so the digits are not blank until the first tick;
            // removing callbacks before posting keeps a single tick chain.
            updateTimer();
            timerHandler.removeCallbacks(timer);
            timerHandler.postDelayed(timer, interval);
        }
    }

    final void getSystemTime() {
        long nowTime = System.currentTimeMillis();
        long delTime = nowTime - LAST_GET_TIME;
        // Requests are throttled: with INTERVAL 2000, a call 1500 ms after the last one returns
        // early, while one at 2000 ms goes ahead. A negative gap, which happens if the device
        // clock moved back, is also let through.
        if (delTime >= INTERVAL || delTime <= 0) {
            LAST_GET_TIME = nowTime;
        } else {
            return;
        }
        pSendTime = System.currentTimeMillis();// 发请求之前就生成该时间
        SysManager.getSysTime(new RespCallback<SysTime>() {
            @Override
            public void onSuccess(SysTime data) {
                // A reply after detach, or an empty reply, is ignored.
                if (isDestory || data == null) {
                    return;
                }
                strCurrTime = data.time; // 毫秒数

                startTimer();
            }
            @Override
            public void onError(Exception e) {
                // On failure the ticks continue with the current offset.
                timerHandler.removeCallbacks(timer);
                // Ticking resumes only while still attached and time remained at the last tick.
                if (!isDestory && endTimeLong - currTimeLong > 0) {
                    timerHandler.postDelayed(timer, interval);
                }
            }
        });
    }

    CountDownListener listener;

    public void setTimeListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener{
        void onTime(long time);
        void onTimeEnd();
    }

    public interface CountDownFinishListener{
       void countDownFinish(int second);
    }


    Runnable timer = new Runnable() {
        @Override
        public void run() {
            try {
                // The next tick is posted first, so the chain survives any exception swallowed
                // below; stopTimer removes it when time runs out.
                timerHandler.postDelayed(timer, interval);   //interval作为间隔时间 每隔一定时间执行下面的方法
                currTimeLong = System.currentTimeMillis() - tolerance;
                // A jump of more than 10 s between ticks, such as a change to the device clock,
                // triggers a resync; lastTimeLong > 0 skips the very first tick.
                if (Math.abs(currTimeLong - lastTimeLong) > 1000 * 10 && lastTimeLong > 0) {
                    getSystemTime();
                }
                lastTimeLong = currTimeLong;

                long time = endTimeLong - currTimeLong;
                // Each one-second window at 10 min, 5 min, 1 min and 30 s remaining triggers a
                // resync. With ticks shorter than 1 s, several ticks land in one window, and the
                // throttle in getSystemTime drops the repeats.
                if (time >= 1000 * 60 * 10 && time < 1000 * 60 * 10 + 1000) {
                    getSystemTime();
                }
                if (time >= 1000 * 60 * 5 && time < 1000 * 60 * 5 + 1000) {
                    getSystemTime();
                }
                if (time >= 1000 * 60 && time < 1000 * 60 + 1000) {
                    getSystemTime();
                }
                if (time >= 1000 * 30 && time < 1000 * 30 + 1000) {
                    getSystemTime();
                }
                // At zero, the ticks are removed, the digits are hidden and onTimeEnd fires.
                if (time <= 0) {
                    stopTimer();
                    if(listener!=null){
                        listener.onTimeEnd();
                    }

                } else if (isEnable) {
                    updateTimer();
                    if(listener!=null){
                        listener.onTime(time);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Treats the server time as read halfway through the round trip. Example: request sent at
     * device time 10,000, reply at 10,400 carrying server time 9,000; the delay is 400, so
     * tolerance = (10,400 − 9,000) − 200 = 1,200.
     */
    private void processTime() {
        currTimeLong = Long.valueOf(strCurrTime); // 毫秒数
        endTimeLong = Long.valueOf(strEndTime); // 毫秒数
        pReceiveTime = System.currentTimeMillis();
        deltaNetWork = pReceiveTime - pSendTime;
        tolerance = (System.currentTimeMillis() - currTimeLong) - deltaNetWork / 2;
        // Stored globally so later countdowns start with this offset.
        Global.tolerance = tolerance;
        log.debug("", "sys=" + strCurrTime + ", delay=" + deltaNetWork + "ms, P-S=" + tolerance);
    }

    /**
     * Splits the remaining ms into strings for day, hour, minute, second and tenths, in that
     * order, and passes them to updateHMS.
     */
    public void updateTimer() {
        List<String> currTimeStrList = new ArrayList<String>();
        long rest = (endTimeLong - currTimeLong);
        long l_day = rest / (24 * 60 * 60 * 1000);
        currTimeStrList.add(TimeUnitFormatter.format(l_day));
        long tmp;
        // With more than 2 days left, the hour slot holds hours within the day; with 2 or fewer it
        // holds total hours, so 1 day 5 h shows as 29.
        if (l_day > 2) {
            tmp = (rest - l_day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        } else {
            tmp = rest / (60 * 60 * 1000);
        }
        currTimeStrList.add(TimeUnitFormatter.format(tmp));
        // l_hour is always within the day and drives the minute and second arithmetic, separately
        // from the hour slot above.
        long l_hour = (rest - l_day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long l_minute = (rest - l_day * (24 * 60 * 60 * 1000) - l_hour * (60 * 60 * 1000)) / (60 * 1000);
        currTimeStrList.add(TimeUnitFormatter.format(l_minute));
        long l_second = (rest - l_day * (24 * 60 * 60 * 1000) // 减去天
                - l_hour * (60 * 60 * 1000) // 减去小时
                - l_minute * (60 * 1000)) / 1000; // 减去分钟
        currTimeStrList.add(TimeUnitFormatter.format(l_second));
        tmp = rest - l_day * (24 * 60 * 60 * 1000) // 减去天
                - l_hour * (60 * 60 * 1000)  // 减去时
                - l_minute * (60 * 1000) // 减去分
                - l_second * 1000;  //减去 秒
        // Leftover ms divided by 100 gives tenths; for example, 750 ms becomes "7". updateHMS
        // never reads this slot.
        currTimeStrList.add(String.valueOf(tmp / 100));
        updateHMS(currTimeStrList);
    }

    public void stopTimer() {
        timerHandler.removeCallbacks(timer); //void removeCallbacks (Runnable r) - 从消息队列中删除Runnable，该Runnable允许在消息队列中进入到运行阶段
        layout_countdown.setVisibility(View.GONE); // 隐藏layout_countdown
    }

    /**
     * Runs on a server reply; if processTime throws, the previous times and offset stay in use.
     */
    final void startTimer() {
        layout_countdown.setVisibility(View.VISIBLE);
        try {
            processTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currTimeLong - endTimeLong >= 0) {
            // Hides the whole view, whereas initTimer and stopTimer hide only the inner layout.
            setVisibility(View.GONE); // 隐藏则View则不需要占用布局总空间.效果类似于removeView.可直接调用View的setVisiblity(int result)
        } else {
            setVisibility(View.VISIBLE);
            timerHandler.removeCallbacks(timer);
            timerHandler.postDelayed(timer, interval);
        }
    }

    public void init(Context context) {
        View.inflate(context, R.layout.layout_countdown, this);
        layout_countdown = (ViewGroup) findViewById(R.id.layout_countdown);
        tv_countdown = (TextView) findViewById(R.id.tv_countdown);
        // Every digit, unit and divider uses the same font, loaded from assets.
        Typeface mFace =Typeface.createFromAsset(getContext().getAssets(),"arial_rounded_bold.ttf");
        day = (TextView) findViewById(R.id.day);
        day.setTypeface(mFace);
        unit_day = (TextView) findViewById(R.id.unit_day);
        unit_day.setTypeface(mFace);
        hour = (TextView) findViewById(R.id.hour);
        hour.setTypeface(mFace);
        unit_hour = (TextView) findViewById(R.id.unit_hour);
        unit_hour.setTypeface(mFace);
        divider_hour = (TextView) findViewById(R.id.divider_hour);
        divider_hour.setTypeface(mFace);
        minute = (TextView) findViewById(R.id.minute);
        minute.setTypeface(mFace);
        unit_minute = (TextView) findViewById(R.id.unit_minute);
        unit_minute.setTypeface(mFace);
        divider_minute = (TextView) findViewById(R.id.divider_minute);
        divider_minute.setTypeface(mFace);
        second = (TextView) findViewById(R.id.second);
        second.setTypeface(mFace);
        unit_second = (TextView) findViewById(R.id.unit_second);
        unit_second.setTypeface(mFace);
    }

    private void updateHMS( List<String> strList) {
        // The day string is compared with "00", "01" and "02". On a match, hours, minutes and
        // seconds show; otherwise only the day count shows.
        if (strList.get(0).equals("00") || strList.get(0).equals("01") || strList.get(0).equals("02")) {
            day.setVisibility(GONE);
            unit_day.setVisibility(GONE);
            hour.setVisibility(View.VISIBLE);
            unit_hour.setVisibility(View.VISIBLE);
            divider_hour.setVisibility(View.VISIBLE);
            minute.setVisibility(View.VISIBLE);
            unit_minute.setVisibility(View.VISIBLE);
            divider_minute.setVisibility(View.VISIBLE);
            second.setVisibility(View.VISIBLE);
            unit_second.setVisibility(View.VISIBLE);
            hour.setText(strList.get(1));
            minute.setText(strList.get(2));
            second.setText(strList.get(3));
        } else {
            day.setVisibility(View.VISIBLE);
            unit_day.setVisibility(View.VISIBLE);
            hour.setVisibility(GONE);
            unit_hour.setVisibility(GONE);
            divider_hour.setVisibility(GONE);
            minute.setVisibility(GONE);
            unit_minute.setVisibility(GONE);
            divider_minute.setVisibility(GONE);
            second.setVisibility(GONE);
            unit_second.setVisibility(GONE);
            day.setText(strList.get(0));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set first, so any server reply that arrives afterwards returns early.
        isDestory = true;
        if (timerHandler != null && timer != null) {
            timerHandler.removeCallbacks(timer);
        }
        super.onDetachedFromWindow();
    }
}
