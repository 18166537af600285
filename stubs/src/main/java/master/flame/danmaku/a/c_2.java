// Stand-in for DanmakuFlameMaster's draw handler (not served), under the obfuscated name the app
// calls (master.flame.danmaku.a.c_2): the danmaku clock, and the callback interface a_2.
package master.flame.danmaku.a;

import android.os.SystemClock;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.f;

public class c_2 {

    public interface a_2 {
        void prepared();

        void updateTimer(f timer);

        void danmakuShown(d danmaku);

        void drawingFinished();
    }

    private final f mTimer = new f();
    private long mStartUptime;
    private long mPausedUptime;
    private boolean mStarted;
    private boolean mPaused;

    public void start() {
        mStartUptime = SystemClock.uptimeMillis();
        mStarted = true;
        mPaused = false;
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPausedUptime = SystemClock.uptimeMillis();
            mPaused = true;
        }
    }

    public void resume() {
        if (mStarted && mPaused) {
            // the time spent paused does not count
            mStartUptime += SystemClock.uptimeMillis() - mPausedUptime;
            mPaused = false;
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    public boolean isPaused() {
        return mPaused;
    }

    /** Milliseconds of danmaku time since start, frozen while paused. */
    public long time() {
        if (!mStarted) {
            return 0;
        }
        long now = mPaused ? mPausedUptime : SystemClock.uptimeMillis();
        mTimer.currMillisecond = now - mStartUptime;
        return mTimer.currMillisecond;
    }

    public f timer() {
        return mTimer;
    }
}
