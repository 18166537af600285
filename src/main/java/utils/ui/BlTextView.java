/*
 * Custom TextView that does its own line wrapping and drawing so inline images and clickable links
 * can sit among plain characters. setMText splits the text into parts: one String per code point
 * and one SpanItem per span. onMeasure packs those parts into TextLine rows that fit the available
 * width, splitting a link that overflows a row. onDraw paints the rows and records each link's
 * touch rectangle, which onTouchEvent tests on release. Rows are rebuilt only after setMText
 * resets totalHeight to 0. While useDefault is set, measuring and drawing go back to TextView.
 */
package utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;

import utils.AppUtils;
import utils.FieldUtils;

public class BlTextView extends TextView {

    /**
     * One laid-out row. texts holds String runs and SpanItem pieces in draw order, and widths
     * holds the pixel width of the entry at the same index. height starts at the text size when
     * the row is created and can grow for taller images.
     */
    final class TextLine {
        public ArrayList<Object> texts = new ArrayList<Object>();
        public ArrayList<Integer> widths = new ArrayList<Integer>();
        public int height = (int) getTextSize();

        public TextLine() {
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("height:" + this.height + "   ");
            for (int i = 0; i < this.texts.size(); i++) {
                sb.append(this.texts.get(i) + ":" + this.widths.get(i));
            }
            return sb.toString();
        }
    }

    /**
     * One span from the source text: its object, covered text and [start, end) offsets. bounds is
     * filled during drawing for links and read by onTouchEvent. A link split across rows becomes
     * two SpanItem objects.
     */
    final class SpanItem {
        public Object span;
        public String text;
        public int start;
        public int end;
        public Rect bounds;
    }

    /**
     * Cap from setMaxWidth; 0 means none, so onMeasure uses only the measure spec.
     */
    private int maxWidth;
    private Paint paint = new Paint();

    private int textColor = Color.BLACK;
    private int linkTextColor = 0xffd97474;
    private int spacing = 3;

    private float lineGap;
    private int minHeight;
    /**
     * Padded width when layout produced one row, otherwise -1; any other value also switches
     * onDraw to vertical centering.
     */
    private int singleLineWidth = -1;
    private float maxLineWidth = -1;
    private float density;
    /**
     * Output of setMText and the input for onMeasure; spans holds every SpanItem whose click area
     * onTouchEvent tests.
     */
    private ArrayList<Object> parts = new ArrayList<Object>();
    private ArrayList<SpanItem> spans = new ArrayList<SpanItem>();

    /**
     * When true, onMeasure and onDraw defer entirely to TextView.
     */
    private boolean useDefault = false;

    ArrayList<TextLine> lines = new ArrayList<TextLine>();

    private CharSequence text = "";
    private int lastPartType = -1;

    /**
     * Sum of row heights plus gaps; 0 marks the layout as stale so the next onMeasure rebuilds the
     * rows.
     */
    private float totalHeight = 0;

    /**
     * Working state of the row being built in onMeasure: lineWidth is its used width, pendingText
     * gathers consecutive characters into one run, and pendingTextWidth is that run's width.
     * breakLine resets all of them.
     */
    float lineWidth = 0.f;

    float pendingTextWidth = 0;
    StringBuffer pendingText = new StringBuffer();
    TextLine currentLine = new TextLine();

    public BlTextView(Context context) {
        super(context);
        this.density = context.getResources().getDisplayMetrics().density;
        this.paint.setAntiAlias(true);
        this.lineGap = this.dpToPx(this.spacing);
        this.minHeight = this.dpToPx(30);
    }

    public BlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
        this.paint.setAntiAlias(true);
        this.lineGap = this.dpToPx(this.spacing);
        // minHeight has no initializer, so a value stored by the overridden setMinHeight during
        // super construction survives; the 30dp default applies only while it is still 0.
        if (this.minHeight == 0) {
            this.minHeight = this.dpToPx(30);
        }
        // Colors are read from the inflated TextView attributes so the custom drawing matches
        // them.
        this.textColor = this.getTextColors().getDefaultColor();

        this.linkTextColor = this.getLinkTextColors().getDefaultColor();
        // XML text is routed through setMText so it gets split into parts; the text field's own
        // initializer ran only after super().
        this.setMText(getText());
    }

    /**
     * Rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * this.density + 0.5f);
    }

    /**
     * Closes the current row: flushes pending characters as one run, updates maxLineWidth, adds
     * the row height plus lineGap to totalHeight and starts an empty row.
     */
    private void breakLine() {
        this.maxLineWidth = this.lineWidth > this.maxLineWidth ? this.lineWidth
                : this.maxLineWidth;
        if (pendingText.length() > 0) {
            currentLine.texts.add(pendingText.toString());
            currentLine.widths.add((int) lineWidth);
        }
        this.totalHeight += this.currentLine.height + this.lineGap;
        this.lines.add(currentLine);
        this.lineWidth = 0;
        this.pendingTextWidth = 0;

        this.pendingText = new StringBuffer();
        this.currentLine = new TextLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.useDefault) {
            super.onDraw(canvas);
        } else {
            try {
                int x = 0;
                int left = this.getCompoundPaddingLeft();
                left += x;
                float startheight = this.getCompoundPaddingTop();
                // The first row starts one lineGap below the top padding, matching the lineGap
                // that totalHeight starts with in onMeasure.
                startheight += 0 + this.lineGap;

                float y = startheight;
                // With a single row, that row is centered vertically in the measured height
                // instead.
                if (this.singleLineWidth != -1) {
                    y = (this.getMeasuredHeight() / 2)
                            - (this.lines.get(0).height / 2);
                }

                for (int n = 0; n < this.lines.size(); n++) {
                    x = 0;
                    x += left;
                    TextLine eachLine = this.lines.get(n);
                    for (int k = 0; k < eachLine.texts.size(); k++) {
                        Object sub = eachLine.texts.get(k);
                        int mWidth = eachLine.widths.get(k);
                        if (sub instanceof String) {
                            paint.setColor(this.textColor);
                            String mText = (String) sub;
                            // The row's top is y, so y plus the row height serves as the text
                            // baseline.
                            canvas.drawText(mText, x, y + eachLine.height,
                                    paint);
                            x += mWidth;
                        } else if (sub instanceof SpanItem) {

                            SpanItem spanItem = (SpanItem) sub;
                            Object span = spanItem.span;
                            String text = spanItem.text;
                            if (span instanceof ImageSpan) {
                                ImageSpan imageSpan = (ImageSpan) span;
                                Drawable d = imageSpan.getDrawable();
                                // Any drawable is drawn through its bounds, the size measured.
                                Rect db = d.getBounds();
                                canvas.save();
                                // Shifts the canvas so the drawable's bounds start at (x, y), the
                                // top-left corner of this item in the row.
                                canvas.translate(x - db.left, (int) y - db.top);
                                d.draw(canvas);
                                canvas.restore();
                                x += mWidth;
                            } else if (span instanceof ClickableSpan) {
                                int padding = 20;
                                // Link rectangles are written only here, so a link cannot be
                                // clicked until the view has been drawn.
                                float baseline = y + eachLine.height;
                                // touch area of the link, enlarged by the padding
                                spanItem.bounds.set((int) x, (int) y
                                        - padding, (int) (x + mWidth),
                                        (int) baseline
                                                + padding);
                                paint.setColor(this.linkTextColor);
                                canvas.drawText(text, x, baseline, paint);
                                x += mWidth;
                            } else {
                                paint.setColor(this.textColor);
                                canvas.drawText(text, x, y + eachLine.height, paint);
                                x += mWidth;
                            }

                        }
                    }
                    // The next row starts below this one's height plus the gap, the same step
                    // breakLine adds to totalHeight.
                    y += eachLine.height + this.lineGap;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.useDefault) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {

            int mode = MeasureSpec.getMode(widthMeasureSpec);
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            // An UNSPECIFIED width has no usable size, so the screen width bounds the wrapping
            // instead.
            if (mode == MeasureSpec.UNSPECIFIED) {
                maxWidth = AppUtils.getScreenWidth();
            }
            if (this.maxWidth > 0) {
                maxWidth = Math.min(maxWidth, this.maxWidth);
            }

            // Size and color are copied into the paint here, so both measurements below and
            // drawing in onDraw use the view's current text size.
            this.paint.setTextSize(this.getTextSize());
            this.paint.setColor(this.textColor);

            float maxHeight = this.totalHeight > 0 ? this.totalHeight : this
                    .getTextSize();
            // Rows are rebuilt only when setMText has reset totalHeight; later measure passes
            // reuse the rows and only recompute the final size.
            if (this.totalHeight <= 0) {
                this.totalHeight = this.lineGap;
                int lineLeft = this.getCompoundPaddingLeft();
                int lineRight = this.getCompoundPaddingRight();
                // Width available for content; a row wraps once its parts would exceed this.
                int currentMaxWidth = maxWidth - lineLeft - lineRight;
                this.singleLineWidth = -1;
                this.maxLineWidth = -1;
                this.lines.clear();
                float width = 0;
                for (int i = 0; i < this.parts.size(); i++) {
                    Object part = this.parts.get(i);
                    boolean needBreak = false;
                    SpanItem span = null;
                    maxHeight = this.getTextSize();
                    if (part instanceof String) {
                        this.lastPartType = 0;
                        String s = (String) part;
                        // A newline part ends the row without being measured or drawn.
                        if ("\n".equals(s)) {
                            this.breakLine();
                            continue;
                        } else {
                            width = this.paint.measureText(s);
                        }
                    } else if (part instanceof SpanItem) {
                        span = (SpanItem) part;
                        Object itemSpan = span.span;
                        // Characters gathered before a span are flushed as their own run first, so
                        // the row keeps text and spans in source order.
                        if (this.lastPartType == 0 && pendingText.length() > 0) {
                            currentLine.texts.add(pendingText.toString());
                            currentLine.widths.add((int) pendingTextWidth);
                            pendingText = new StringBuffer();
                            pendingTextWidth = 0;
                        }
                        if (itemSpan instanceof ImageSpan) {
                            this.lastPartType = 1;
                            ImageSpan imageSpan = (ImageSpan) itemSpan;
                            Drawable d = imageSpan.getDrawable();
                            // Images are measured from the drawable's current bounds, so a
                            // drawable with empty bounds takes no width.
                            Rect bounds = d.getBounds();
                            width = bounds.right - bounds.left;
                            int height = bounds.bottom - bounds.top;
                            // maxHeight starts at the text size for each part; a row takes the
                            // tallest image in it.
                            if (height > maxHeight) {
                                maxHeight = height;
                            }
                        } else if (itemSpan instanceof ClickableSpan) {
                            this.lastPartType = 2;
                            width = this.paint.measureText(span.text);
                        } else {
                            this.lastPartType = 1;
                            width = this.paint.measureText(span.text);
                        }
                    }
                    // The part does not fit in the rest of the row. For example, with 300px
                    // available, 280px used and a 30px part, the row breaks. A link is split at
                    // this point rather than moved whole.
                    if (currentMaxWidth - this.lineWidth < width) {
                        if (2 == this.lastPartType) {
                            // split the link text at the end of the line
                            needBreak = true;
                            // The cut point uses the average character width. For example, a link
                            // 60px wide with 6 characters gives c = 10. With 35px left, fitCount = 3, so
                            // "abc" (30px) stays and the rest moves down. If less than one average
                            // character fits, fitCount is 0 and the first piece is empty.
                            String text = span.text;
                            int tempstart = span.start;
                            int tempend = span.end;
                            float c = width / text.length();
                            int fitCount = Math.max(0, (int) ((currentMaxWidth - this.lineWidth) / c));
                            span.text = text.substring(0, fitCount);
                            span.end = tempstart + fitCount;
                            int firstWidth = (int) Math.ceil(c * fitCount);
                            // The first piece closes the current row before breakLine, and the
                            // remainder opens the next row.
                            currentLine.texts.add(span);
                            currentLine.widths.add(firstWidth);
                            currentLine.height = (int) this.getTextSize();
                            this.lineWidth += firstWidth;

                            this.breakLine();
                            String nextStr = text.substring(fitCount);
                            SpanItem nextSpan = new SpanItem();
                            FieldUtils.copyFields(span, nextSpan);
                            nextSpan.text = nextStr;
                            nextSpan.start = span.end + 1;
                            nextSpan.end = tempend;
                            // The second piece gets its own touch rectangle, and adding it to
                            // spans lets onTouchEvent test it; the first piece is already in
                            // spans.
                            nextSpan.bounds = new Rect();
                            float nextWidth = this.paint.measureText(nextStr);
                            currentLine.texts.add(nextSpan);
                            currentLine.widths.add((int) nextWidth);
                            currentLine.height = (int) this.getTextSize();
                            this.spans.add(nextSpan);
                            this.lineWidth += nextWidth;
                        } else {
                            // A part that does not fit starts a new row; a part wider than a whole
                            // row still lands on that row and overflows it.
                            this.breakLine();
                        }
                    }

                    // Characters join the pending run rather than the row directly; the run
                    // becomes a row entry when a span follows or breakLine runs.
                    if (part instanceof String) {
                        this.pendingText.append((String) part);
                        this.lineWidth += width;
                        this.pendingTextWidth += width;
                    } else if (!needBreak) {
                        this.lineWidth += width;
                        this.maxLineWidth = this.lineWidth > this.maxLineWidth ? this.lineWidth
                                : this.maxLineWidth;
                        currentLine.texts.add(part);
                        currentLine.widths.add((int) width);
                        // Row height becomes the tallest part so far; only images can exceed the
                        // text size.
                        currentLine.height = Math.max(currentLine.height, (int) maxHeight);
                    }
                }
                // The final row's width is taken before breakLine resets lineWidth.
                int maxLineWidth = (int) this.lineWidth;
                this.breakLine();
                // A single row makes the view hug its content: paddings of 10 and 10 with 120px of
                // content give a width of 140.
                if (this.lines.size() <= 1) {
                    this.singleLineWidth = lineLeft + maxLineWidth + lineRight;
                }
                this.totalHeight = (int) this.totalHeight;
                maxHeight = this.totalHeight;
            }

            int totalWidth = this.getCompoundPaddingLeft()
                    + (int) this.maxLineWidth
                    + this.getCompoundPaddingRight();
            // Width never exceeds the available width, even when a row overflowed it.
            maxWidth = Math.min(maxWidth, totalWidth);

            int actualHeight = (int) this.totalHeight
                    + this.getCompoundPaddingTop()
                    + this.getCompoundPaddingBottom();
            // Height is never below minHeight, which is 30dp unless set.
            actualHeight = Math.max(actualHeight, this.minHeight);

            // A single-row width bypasses the cap applied above.
            this.setMeasuredDimension(
                    this.singleLineWidth >= 0 ? this.singleLineWidth : maxWidth,
                    actualHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Every link whose rectangle contains the release point gets onClick, so overlapping
            // rectangles fire more than one link; the event then still goes to TextView.
            for (int i = 0; i < this.spans.size(); i++) {
                SpanItem si = this.spans.get(i);
                if (si.bounds != null && si.span instanceof ClickableSpan) {
                    ClickableSpan cs = (ClickableSpan) si.span;
                    if (si.bounds.contains(x, y)) {
                        cs.onClick(this);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setMText(CharSequence str) {
        // TextView keeps the same text, so setUseDefault can display it.
        this.setText(str);
        this.text = str;
        this.parts.clear();
        this.spans.clear();
        // A zero totalHeight makes the next onMeasure rebuild the rows, and the requestLayout call
        // at the end triggers that pass.
        this.totalHeight = 0;
        this.useDefault = false;

        // Spans are read only from a SpannableStringBuilder; any other CharSequence is laid out as
        // plain characters.
        if (str instanceof SpannableStringBuilder) {
            SpannableStringBuilder ssb = (SpannableStringBuilder) str;
            // The walk below takes spans in list order and expects each one to start at or after
            // the previous one's end.
            Object[] spans = ssb.getSpans(0, ssb.length(), Object.class);
            for (int i = 0; i < spans.length; i++) {
                int start = ssb.getSpanStart(spans[i]);
                int end = ssb.getSpanEnd(spans[i]);
                SpanItem sp = new SpanItem();
                sp.span = spans[i];
                sp.text = ssb.subSequence(start, end).toString();
                sp.start = start;
                sp.end = end;
                sp.bounds = new Rect();
                this.spans.add(sp);
            }
        }
        String s = str.toString();
        int index = 0;
        int spanIndex = 0;
        // Characters before the next span become one part per code point, so a surrogate pair
        // stays whole: an emoji of two chars advances index by 2 and yields one part.
        while (index < str.length()) {
            if (spanIndex < this.spans.size()) {
                SpanItem span = this.spans.get(spanIndex);
                if (index < span.start) {
                    int codePoint = s.codePointAt(index);
                    index += Character.isSupplementaryCodePoint(codePoint) ? 2
                            : 1;
                    String unicodeStr = new String(Character.toChars(codePoint));
                    this.parts.add(unicodeStr);
                } else if (index >= span.start) {
                    spanIndex++;
                    this.parts.add(span);
                    index = span.end;
                }
            } else {
                int codePoint = s.codePointAt(index);
                index += Character.isSupplementaryCodePoint(codePoint) ? 2 : 1;
                String unicodeStr = new String(Character.toChars(codePoint));

                this.parts.add(unicodeStr);
            }
        }
        this.requestLayout();
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        super.setMaxWidth(maxPixels);
        this.maxWidth = maxPixels;
    }

    @Override
    public void setMinHeight(int minPixels) {
        super.setMinHeight(minPixels);
        this.minHeight = minPixels;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        this.textColor = color;
    }

    /**
     * Turning this on restores the text and color on TextView for its own drawing. Turning it off
     * rebuilds no rows; that happens on the next setMText.
     */
    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
        if (this.useDefault) {
            this.setText(this.text);
            this.setTextColor(this.textColor);
        }
    }
}
