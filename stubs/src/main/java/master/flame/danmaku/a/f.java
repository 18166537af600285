// Stand-in for DanmakuFlameMaster's danmaku view interface (not served), under the obfuscated name
// the app calls (master.flame.danmaku.a.f). Implemented by master.flame.danmaku.ui.widget.DanmakuView.
package master.flame.danmaku.a;

import android.view.View;

import master.flame.danmaku.danmaku.a.a_2;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.d;

public interface f {

    /** Loads the parser's danmakus and the context; callback.prepared() follows on the main thread. */
    void a(a_2 parser, DanmakuContext context);

    /** Starts the clock and the drawing. */
    void d();

    /** Draws each danmaku once into a bitmap and reuses it for later frames. */
    void c();

    /** Queues one danmaku; it shows when the clock reaches its time. */
    void a(d danmaku);

    long getCurrentTime();

    /** Prepared? */
    boolean a();

    /** Paused? */
    boolean b();

    /** Pause. */
    void e();

    /** Resume. */
    void f();

    /** Release: stops drawing and drops every danmaku. */
    void g();

    void setCallback(c_2.a_2 callback);

    View getView();
}
