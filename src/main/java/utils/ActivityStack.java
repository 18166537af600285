package utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The activities that are alive, keyed by the name each registered under.
 */
public final class ActivityStack {

    private static ActivityStack instance;

    /**
     * Insertion order is kept, so the last entry is the newest activity.
     */
    public final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Detaches the drawables of a destroyed activity's views so that their bitmaps can be freed
     * with the activity. Null is ignored.
     */
    public static void recycle(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        unbindDrawables(activity.getWindow().peekDecorView());
    }

    private static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }
}
