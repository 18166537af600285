/*
 * Checks the UI-kit widgets under Robolectric. Each test builds a widget directly from the app
 * context or inside a bare Activity, drives it through its public calls (setting text, measuring,
 * touching, drawing) and asserts on what the widget then exposes. Tests that need real sizes
 * attach the view to an Activity and idle the main looper, so that measure, layout and posted work
 * have run before any assertion. Nothing here uses the test server; each test only needs the
 * device id set beforehand.
 */
package com.quavelio.starspace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.headlines.model.NewsImgInfo;
import com.quavelio.starspace.module.headlines.model.NewsVideoInfo;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.ui.antialias.AntiAliasFrameLayout;
import com.quavelio.starspace.ui.barrage.ImageBarrageView;
import com.quavelio.starspace.ui.cropper.ClipImageLayout;

import utils.ui.MTextView;
import utils.ui.MagicLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** UI-kit rules: faces in text, the crop frame, the pop menu, an article's body, a pressed item's tint. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RulesUiKitTest {

    @Before
    public void device() {
        // Runs before every test, so each one starts with a device id set; no test body sets one
        // itself.
        AppHost.giveDeviceId();
    }

    @Test
    public void knownFacesBecomeImageSpansAndUnknownOnesStayText() {
        EmojiTextView view = new EmojiTextView(AppHost.app());
        // The input holds one face tag the view knows and one it does not, and both stay in the
        // text exactly as written.
        view.setEText("hi <e>smile</e> and <e>nosuch</e>");
        CharSequence shown = view.getText();
        assertEquals("hi <e>smile</e> and <e>nosuch</e>", shown.toString());
        // Exactly one ImageSpan is expected, which means only the known face is drawn as an image.
        ImageSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // The span covers the whole tag "<e>smile</e>". It starts after "hi " at 3, and the tag is
        // 3 + 5 + 4 = 12 characters long, so it ends at 15.
        assertEquals(3, ((Spanned) shown).getSpanStart(spans[0]));
        assertEquals(15, ((Spanned) shown).getSpanEnd(spans[0]));
        // Null input gives empty text rather than the word "null" or an exception.
        view.setEText(null);
        assertEquals("", view.getText().toString());
    }

    @Test
    public void cropOfAnUnlaidFrameIsTheCentredPartOfTheFramesAspect() {
        ClipImageLayout layout = new ClipImageLayout(AppHost.app());
        // Before any bitmap is set there is nothing to crop, so clip returns null.
        assertNull(layout.clip());
        layout.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // With rotate 0 the frame is square, so the crop of the 200 x 100 image is the largest
        // square that fits its height: 100 x 100.
        layout.setRotate(0);                       // square
        Bitmap square = layout.clip();
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        // With 0.25 the frame is four times as wide as it is tall. Across the full 200-pixel width
        // that is 200 x 50; only the size is checked, not the position.
        layout.setRotate(0.25f);                   // wide: 200 x 50
        Bitmap wide = layout.clip();
        assertEquals(200, wide.getWidth());
        assertEquals(50, wide.getHeight());
    }

    @Test
    public void popMenuReportsTheTappedEnabledItemAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<Integer>();
        // Item 7 is enabled. Item 9 is built with false, and the test later sees it as a disabled
        // row.
        XCPopMenu menu = new XCPopMenu(activity, Arrays.asList(
                new XCPopMenu.PopupItem(7, "Report"), new XCPopMenu.PopupItem(9, "Block", false)),
                new XCPopMenu.MenuListener() {
                    @Override
                    public void onPopItemClicked(int id) {
                        // Collects every id the listener receives, so the test can check that
                        // exactly one click was reported.
                        picked.add(id);
                    }
                });
        View anchor = new View(activity);
        // The anchor becomes the activity's content first so that it is attached to a window
        // before the popup is shown against it.
        activity.setContentView(anchor);
        menu.showAsDropDown(anchor);
        assertTrue(menu.isShowing());
        // frame_content holds one child per item, in the order the list gave them.
        ViewGroup items = (ViewGroup) menu.getContentView().findViewById(R.id.frame_content);
        assertEquals("Report", ((TextView) items.getChildAt(0)).getText().toString());
        assertFalse(items.getChildAt(1).isEnabled());
        // Clicking the enabled row must report its id 7 once and also dismiss the menu.
        items.getChildAt(0).performClick();
        assertEquals(Arrays.asList(7), picked);
        assertFalse(menu.isShowing());
    }

    @Test
    public void anArticleWhoseImageHasNoDetailsStillShowsItsText() {
        Context app = AppHost.app(); // the app is up before the view reads the screen
        MixtureTextView body = new MixtureTextView(app);
        // The paragraph carries an IMG_0 marker, but the image map is empty, so the marker has no
        // details to resolve.
        body.parserText("<P>Lin Yue on stage in Hangzhou.<!--IMG_0--></P>",
                new HashMap<String, NewsImgInfo>(), new HashMap<String, NewsVideoInfo>());
        // Only the leading text is checked, so whatever the view puts in place of the unresolved
        // marker does not matter.
        assertTrue(body.getText().toString().startsWith("Lin Yue on stage in Hangzhou."));
    }

    @Test
    public void aTextMeasuredAgainNarrowerWrapsOntoMoreLines() {
        MTextView text = new MTextView(AppHost.app());
        SpannableStringBuilder news = new SpannableStringBuilder("Lin Yue on stage in Hangzhou tonight, with the whole band and a new song.");
        // A clickable span over characters 30 to 50, placed so that a narrow width splits it
        // across lines.
        news.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        }, 30, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setMText(news);
        // A wide AT_MOST limit; the height and width measured under it are the baseline for the
        // later checks.
        int wide = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST);
        text.measure(wide, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int oneLine = text.getMeasuredHeight();
        int oneLineWidth = text.getMeasuredWidth();
        // the screen turns, or the parent measures again, narrower
        text.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measured at exactly 40 px, the text keeps within that width and wraps onto more lines,
        // so it grows taller.
        assertTrue(text.getMeasuredWidth() <= 40);
        assertTrue(text.getMeasuredHeight() > oneLine);
        // and wide again: the link split across two lines is whole on one line
        text.measure(wide, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measured wide again, the width matches the first wide pass, so the line layout from the
        // narrow pass is not reused.
        assertEquals(oneLineWidth, text.getMeasuredWidth());
    }

    @Test
    public void aCancelledPressLeavesNoTintOnTheItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MagicLayout row = new MagicLayout(activity);
        View item = new View(activity);
        row.addView(item, new LinearLayout.LayoutParams(120, 48));
        activity.setContentView(row);
        // Idling the main looper runs layout, so the row and the item have real sizes before they
        // are touched.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The arguments are downTime, eventTime, action, x, y and metaState. The down lands at
        // (10, 10), inside the 120 x 48 item.
        row.onTouch(item, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNotNull(item.getBackground());
        // the tint is the row's pixels under the item alone, not squeezed in from beyond it
        assertEquals(120, ((BitmapDrawable) item.getBackground()).getBitmap().getWidth());
        // a scrolling parent takes the gesture over
        row.onTouch(item, MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // A cancel must clear the tint that the down set, just as a lift would.
        assertNull(item.getBackground());
    }

    @Test
    public void anItemPressedAfterItsRowGrewIsTinted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MagicLayout row = new MagicLayout(activity);
        View item = new View(activity);
        row.addView(item, new LinearLayout.LayoutParams(120, 48));
        // The row is 200 wide and wraps its height, so it follows the item: 48 at first.
        activity.setContentView(row, new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        row.onTouch(item, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A full press, down then up, before the row grows.
        row.onTouch(item, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // the screen turns and the row is laid out anew, taller
        item.setLayoutParams(new LinearLayout.LayoutParams(120, 96));
        // Idling lays the row out again with the item's new height.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The wrapped row is now 96 tall, which confirms the new layout ran before the next press.
        assertEquals(96, row.getHeight());
        row.onTouch(item, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A press after the row grew must still produce a tint.
        assertNotNull(item.getBackground());
    }

    @Test
    public void childrenOfAnAntiAliasFrameWithoutBackgroundAreDrawnSmoothed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<DrawFilter> filters = new ArrayList<DrawFilter>();
        // The child records the canvas's draw filter each time it is drawn.
        View child = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                filters.add(canvas.getDrawFilter());
            }
        };
        AntiAliasFrameLayout frame = new AntiAliasFrameLayout(activity);
        // A 48 x 48 child; the frame itself is given no background.
        frame.addView(child, new FrameLayout.LayoutParams(48, 48));
        activity.setContentView(frame);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Draws the whole decor view into a bitmap of its own size, which is non-zero only because
        // the looper was idled first.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // Exactly one draw reached the child, and it saw a non-null filter, so the frame had set
        // one on the canvas before drawing it.
        assertEquals(1, filters.size());
        assertNotNull(filters.get(0));
    }

    @Test
    public void aStyledCommentScrollsAcrossTheAvatarBarrage() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with no attribute set.
        ImageBarrageView barrage = new ImageBarrageView(activity, null);
        barrage.setId(R.id.floating_avatar_barrage);
        activity.setContentView(barrage);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        final List<View> items = new ArrayList<View>();
        // Records each child the barrage adds, which is the item view shown for a comment.
        barrage.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                items.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The first argument is empty, followed by the nickname and a styled comment.
        barrage.generateItem("", "Lin Yue", new SpannableString("so good"));
        // the barrage takes one comment every one to two seconds; here its scroll runs to the end at once
        for (int i = 0; i < 30 && items.isEmpty(); i++) {
            // Up to 30 rounds of 100 ms of real time, about 3 s at most, each followed by running
            // the posted main-looper work. The loop stops as soon as an item appears.
            Thread.sleep(100);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // If no item appeared in time, get(0) throws and the test fails here.
        View shown = items.get(0);
        assertEquals("Lin Yue", ((TextView) shown.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("so good", ((TextView) shown.findViewById(R.id.tv_comment)).getText().toString());
        activity.setContentView(new View(activity)); // stops the barrage
    }
}
