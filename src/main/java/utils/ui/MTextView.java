/*
 * Lays out and paints text by hand so that images and tappable links can sit inline and a link can
 * wrap across two lines. setMText splits the source into one String per code point plus one
 * SpanInfo per span of a SpannableStringBuilder. onMeasure packs these into Line objects, merging
 * text runs and summing heights into totalHeight. onDraw paints those lines and stores each link's
 * tap rectangle, which onTouchEvent tests on release, so the order is setMText, then measure, then
 * draw, then touch. With useDefault set, measuring and drawing go back to the plain TextView.
 */
package utils.ui;

import android.content.Context;
import android.graphics.Canvas;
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

/**
 * 自定义TextView. 实现: 1. 单行文本时居中 2.实现对ImageSpan和ClickableSpan的处理
 */
public class MTextView extends TextView {
	/**
	 * Unlike the attribute constructor, this one reads no colors and does not call setMText, so
	 * nothing is laid out until setMText is called.
	 */
	public MTextView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		paint.setAntiAlias(true);
		// dpToPx rounds to the nearest pixel: 3 dp at density 2 gives 6.5, which truncates to 6.
		lineGap = dpToPx(lineSpacing);
		minHeight = dpToPx(30);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		paint.setAntiAlias(true);
		lineGap = dpToPx(lineSpacing);
		// minHeight has no field initializer, so if setMinHeight ran during the superclass
		// constructor, its value survives here; otherwise the floor is 30 dp.
		if (minHeight == 0) {
			minHeight = dpToPx(30);
		}
		textColor = getTextColors().getDefaultColor();
		linkColor = getLinkTextColors().getDefaultColor();
		setMText(getText());
	}

	private int dpToPx(float dp) {
		return (int) (density * dp + 0.5f);
	}

	/**
	 * 代表一行
	 */
	final class Line {
		public ArrayList<Object> items = new ArrayList<Object>(); // 内容
		public ArrayList<Integer> itemWidths = new ArrayList<Integer>(); // 内容宽度
		public int height; // 行高,即本行内容的最大高度

		public Line() {
			height = (int) getTextSize();
		}

		@Override
		public final String toString() {
			StringBuilder b = new StringBuilder("height:" + height + "   ");
			for (int i = 0; i < items.size(); i++) {
				b.append(items.get(i) + ":" + String.valueOf(itemWidths.get(i)));
			}
			return b.toString();
		}
	}

	/**
	 * 记录结点(SPAN)相关信息
	 */
	final class SpanInfo {
		public Object span;
		public String text;
		public int start;
		public int end;
		public Rect bounds;
	}

	private float density;

	private int maxWidth;
	private Paint paint = new Paint();
	private int textColor = 0xff000000;// 文本颜色
	private int linkColor = 0xffd97474;
	private int lineSpacing = 3;
	/**
	 * Stays -1 when the text takes more than one line; otherwise it holds the measured width,
	 * which also makes onDraw center that line vertically.
	 */
	private int singleLineWidth = -1;
	/**
	 * Holds the widest line built so far in pixels, or -1 before a build.
	 */
	private float maxLineWidth = -1;
	private float lineGap;// 行间距
	private int minHeight;

	private ArrayList<Object> items = new ArrayList<Object>();
	private ArrayList<SpanInfo> spans = new ArrayList<SpanInfo>();

	private boolean useDefault = false;

	ArrayList<Line> lines = new ArrayList<Line>();// 存储行信息
	private CharSequence originalText = "";

	private int lastType = -1; // 类型,0文本,1图片,2链接内容

	private float totalHeight = 0; // 总高度
	private int builtWidth; // the width the lines were built for

	// 记录当前行内容宽度======================
	float lineWidth = 0;
	float segmentWidth = 0; // 记录当前连续的文本段的长度
	/**
	 * Holds plain characters waiting on the current line until a span, a line end or the end of
	 * the build flushes them as one String item.
	 */
	StringBuffer buffer = new StringBuffer();
	Line currentLine = new Line();

	/**
	 * Each closed line adds its height plus lineGap to totalHeight: a 40 px line with a 6 px gap
	 * adds 46. The per-line accumulators are reset for the next line.
	 */
	private void finishLine() {
		maxLineWidth = lineWidth > maxLineWidth ? lineWidth : maxLineWidth;
		// 保存当前行内容
		if (buffer.length() > 0) {
			currentLine.items.add(buffer.toString());
			currentLine.itemWidths.add((int) lineWidth);
		}
		totalHeight += currentLine.height + lineGap;// 累计总行高
		lines.add(currentLine);
		lineWidth = 0;
		segmentWidth = 0;
		buffer = new StringBuffer();
		currentLine = new Line();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (useDefault) {
			super.onDraw(canvas);
			return;
		}
		try {
			// hs holds the left compound padding and ws the top one.
			int hs = getCompoundPaddingLeft();
			int ws = getCompoundPaddingTop();
			int paddingH = 0;
			int paddingW = 0;
			// The first line starts one lineGap below the top padding, which matches totalHeight
			// starting at lineGap in onMeasure.
			float lineTop = ws + paddingW + lineGap;// 行顶部
			if (singleLineWidth != -1) {// 单行时处理
				// A single line is centered without regard to padding: a 100 px view with a 40 px
				// line gives lineTop 30.
				int halfViewHeight = getMeasuredHeight() / 2;
				Line l = lines.get(0);
				int halfLineHeight = l.height / 2;
				lineTop = halfViewHeight - halfLineHeight;
			}

			for (int i = 0; i < lines.size(); i++) {
				int left = paddingH + hs;
				Line currentLine = lines.get(i);
				for (int j = 0; j < currentLine.items.size(); j++) {
					Object o = currentLine.items.get(j);
					int width = currentLine.itemWidths.get(j);
					// 文本
					if (o instanceof String) {
						paint.setColor(textColor);
						// Text is drawn on a baseline at the bottom of the line box: lineTop 6
						// with height 40 puts the baseline at 46.
						canvas.drawText((String) o, left, currentLine.height
								+ lineTop, paint);
						left += width;
						continue;
					}
					// 其它类型: 图片/可点击项目
					if (o instanceof SpanInfo) {
						SpanInfo si = (SpanInfo) o;
						Object span = si.span;
						String text = si.text;
						if (span instanceof ImageSpan) {

							ImageSpan imageSpan = (ImageSpan) span;

							Drawable drawable = imageSpan.getDrawable();
							// Any drawable is drawn through its own bounds, the size measured.
							int vOffset = (int) lineTop;

							canvas.save();
							Rect db = drawable.getBounds();
							// The drawable's top-left corner lands at (left, lineTop). Bounds
							// starting at (5, 5) with left 10 and lineTop 6 translate by (5, 1).
							canvas.translate(left - db.left, vOffset - db.top);
							drawable.draw(canvas);
							canvas.restore();

							left += width;
						} else if (span instanceof ClickableSpan) {
							float centerX = left;
							float startY = lineTop + currentLine.height;
							float endY = startY;
							int l = (int) centerX;
							int b = (int) (endY);
							int t = (int) lineTop;
							// These bounds are the tap area used by onTouchEvent, so links respond
							// only after a draw. Example: lineTop 10 and height 40 give startY 50,
							// endY 50, rect top 10, bottom 50.
							si.bounds.set(l, t, (int) (centerX + width), b);

							paint.setColor(linkColor);
							canvas.drawText(text, centerX, startY, paint);
							left += width;
						} else {
							// Any span that is neither an image nor a link is painted as ordinary
							// text.
							paint.setColor(textColor);
							canvas.drawText(text, left, currentLine.height + lineTop, paint);
							left += width;
						}
						continue;
					}
				}
				// 底部
				lineTop += currentLine.height + lineGap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (useDefault) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (mode == MeasureSpec.UNSPECIFIED) {
			// An unbounded width falls back to AppUtils.getScreenWidth().
			specWidth = AppUtils.getScreenWidth();
		}
		if (maxWidth > 0) {
			specWidth = Math.min(specWidth, maxWidth);
		}
		// The paint must carry the current text size before the measureText calls below, or the
		// widths would not match what onDraw paints.
		paint.setTextSize(getTextSize());
		paint.setColor(textColor);
		// A nonzero totalHeight marks lines as already built; setMText resets it to 0, and a width
		// other than the one they were built for rebuilds them too.
		if (totalHeight > 0 && specWidth == builtWidth) { // 已经measure过的,直接使用已计算的总高度
		} else {
			float maxHeight = getTextSize();// 初始时最大行高至少是文本大小

			totalHeight = lineGap;// 总行高累计
			builtWidth = specWidth;
			spans.retainAll(items); // drops the second parts of links split by the last build

			// 准备数据
			int leftPadding = getCompoundPaddingLeft();
			int rightPadding = getCompoundPaddingRight();
			int allowWidth = specWidth - leftPadding - rightPadding;// 保存可用于内容区宽度

			singleLineWidth = -1;
			maxLineWidth = -1;
			lines.clear();

			// 开始根据内容初始化行数据
			float cWidth = 0;
			float measureWidth = 0; // 测量宽度
			for (int i = 0; i < items.size(); i++) {
				Object o = items.get(i);
				// maxHeight is reset for each item, so only an image's own bounds can raise the
				// height of the line it lands on.
				maxHeight = getTextSize();
				SpanInfo n = null;
				if (o instanceof String) {
					lastType = 0;
					String s = (String) o;
					// A "\n" item closes the line and is not drawn.
					if ("\n".equals(s)) {
						finishLine();
						continue;
					}
					measureWidth = paint.measureText(s);
				} else if (o instanceof SpanInfo) {
					n = (SpanInfo) o;
					Object span = n.span;
					// Pending text is flushed with segmentWidth, the width of the text since the
					// last flush, so that the item order on the line stays text, span, text.
					if (lastType == 0) { // 如果前面是文本，则保存前面的文本
						if (buffer.length() > 0) {
							currentLine.items.add(buffer.toString());
							currentLine.itemWidths.add((int) segmentWidth);
							buffer = new StringBuffer();
							segmentWidth = 0;
						}
					}
					if (span instanceof ImageSpan) {// 处理图片
						lastType = 1;
						Drawable dr = ((ImageSpan) span).getDrawable();
						Rect bounds = dr.getBounds();
						measureWidth = bounds.right - bounds.left;
						float h = bounds.bottom - bounds.top;
						if (h > maxHeight) {
							maxHeight = h;
						}
					} else if (span instanceof ClickableSpan) { // 如果是链接结点
						lastType = 2;
						String text = n.text;
						measureWidth = paint.measureText(text);
					} else {
						lastType = 1;
						measureWidth = paint.measureText(n.text);
					}
				}

				float remainderWidth = allowWidth - lineWidth; // 计算本行可用宽度
				// 如果本行可用宽度<测量宽度,则另起一行
				boolean needSplit = false;
				// A non-link item that does not fit closes the line first, so the item opens the
				// next one.
				if (remainderWidth < measureWidth) {
					if (2 != lastType) { // 如果原来不是可单击结点则换行(是否需换行要根据情况而定)
						finishLine();
					} else { // 特殊处理，需分布显示的可单击结点
						needSplit = true;
						String text = n.text;
						int start = n.start;
						int end = n.end;
						// Splitting uses the average character width. A link 10 characters and 100
						// px wide with 35 px left gives 10 px per character and wordLen 3, so
						// "abc" takes 30 px here and the other 7 characters move to the next line.
						// Math.max keeps wordLen at 0 when the line is already overfull.
						float onePxWidth = measureWidth / text.length();// 求每个字符的平均宽度
						int wordLen = Math.max(0, (int) (remainderWidth / onePxWidth));
						float newWidth = onePxWidth * wordLen;
						newWidth = (int) Math.ceil(newWidth);
						// The first part is a copy sharing n's tap bounds, so n keeps the whole
						// link for a rebuild at another width.
						SpanInfo n1 = new SpanInfo();
						FieldUtils.copyFields(n, n1);
						n1.text = text.substring(0, wordLen);
						n1.end = start + wordLen;
						currentLine.items.add(n1);
						currentLine.itemWidths.add((int) newWidth);
						currentLine.height = (int) getTextSize();
						lineWidth = lineWidth + newWidth;
						// 将折行后的内容作为下一行内容
						finishLine();
						// The second part is placed whole on the new line, even when it is wider
						// than allowWidth.
						String newText = text.substring(wordLen);
						SpanInfo n2 = new SpanInfo();
						FieldUtils.copyFields(n, n2); // 保存原先的信息
						n2.text = newText;
						n2.start = n1.end + 1;
						n2.end = end;
						n2.bounds = new Rect();
						float newTextWidth = paint.measureText(newText);
						currentLine.items.add(n2);
						currentLine.itemWidths.add((int) newTextWidth);
						currentLine.height = (int) getTextSize();
						// The second part gets its own bounds and is added to spans, so a tap on
						// either line can fire the link.
						spans.add(n2); // 保存到列表中
						lineWidth = newTextWidth + lineWidth;
					}

				}
				// 记录本行内容
				if (o instanceof String) {
					buffer.append((String) o);
					lineWidth += measureWidth;
					segmentWidth += measureWidth;
				} else {
					if (!needSplit) {
						lineWidth += measureWidth;
						maxLineWidth = lineWidth > maxLineWidth ? lineWidth
								: maxLineWidth;
						currentLine.items.add(o);
						currentLine.itemWidths.add((int) measureWidth);
						currentLine.height = Math.max(currentLine.height, (int) maxHeight);
					}
				}
				// After the loop this holds the width of the last line, which is the whole width
				// when there is only one line.
				cWidth = lineWidth;
			}
			cWidth = (int) cWidth;
			// The closing finishLine always adds a line, so after a build lines is never empty and
			// onDraw's lines.get(0) has an entry.
			finishLine();

			if (lines.size() <= 1) {
				// For example, 120 px of content with 8 px padding on each side gives 136.
				singleLineWidth = (int) cWidth + leftPadding + rightPadding;
			}

			totalHeight = (int) totalHeight;
		}

		int leftPadding = getCompoundPaddingLeft();
		int rightPadding = getCompoundPaddingRight();
		int contentWidth = leftPadding + (int) maxLineWidth + rightPadding;

		int width = Math.min(specWidth, contentWidth);// 控件最终宽度

		int verticalPadding = getCompoundPaddingTop() + getCompoundPaddingBottom();

		int height = (int) totalHeight + verticalPadding;
		height = Math.max(height, minHeight);
		// The single-line width is used as it is, not capped by specWidth. The height never falls
		// below minHeight.
		setMeasuredDimension(singleLineWidth >= 0 ? singleLineWidth : width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Every clickable span whose drawn bounds contain the release point gets onClick.
			// Rects stay empty until onDraw sets them, and an empty Rect contains no point, so
			// undrawn links never fire. The event still goes on to TextView.
			for (int i = 0; i < spans.size(); i++) {
				SpanInfo si = spans.get(i);
				if (si.bounds != null) {
					if (si.span instanceof ClickableSpan) {
						ClickableSpan cs = (ClickableSpan) si.span;
						Rect bounds = si.bounds;
						if (bounds.contains(x, y)) {
							cs.onClick(this);
						}
					}
				}
			}
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	public void setMText(CharSequence source) {
		setText(source);

		// originalText is kept for setUseDefault. Resetting totalHeight to 0 forces onMeasure to
		// rebuild the lines.
		originalText = source;

		items.clear();
		spans.clear();

		totalHeight = 0;
		useDefault = false;

		// Spans are read only from a SpannableStringBuilder; any other CharSequence is treated as
		// plain characters.
		if (source instanceof SpannableStringBuilder) {
			SpannableStringBuilder ssb = (SpannableStringBuilder) source;
			Object[] os = ssb.getSpans(0, ssb.length(), Object.class);
			for (int i = 0; i < os.length; i++) {
				int start = ssb.getSpanStart(os[i]);
				int end = ssb.getSpanEnd(os[i]);
				SpanInfo n = new SpanInfo(); // 记录结点相关信息
				n.span = os[i];
				CharSequence text = ssb.subSequence(start, end);
				n.text = text.toString();
				n.start = start;
				n.end = end;
				Rect bounds = new Rect();
				n.bounds = bounds;
				spans.add(n);
			}
		}
		String text = source.toString();
		int index = 0;
		// The walk emits one String per code point before the next span starts; a supplementary
		// character skips its second char so the pair stays together. At a span's start it emits
		// the SpanInfo once and jumps past its end: in "hi link!" with a span over 3 to 7, the
		// items are "h", "i", " ", the span, then "!".
		for (int i = 0; i < source.length(); i++) {
			if (index < spans.size()) {
				SpanInfo sd = spans.get(index);
				if (i < sd.start) { // 结点前
					int codePoint = text.codePointAt(i);
					boolean is2Character = Character
							.isSupplementaryCodePoint(codePoint);
					if (is2Character) { // 高代理对高位
						i++;
					}
					items.add(new String(Character.toChars(codePoint)));
				} else if (i >= sd.start) {
					items.add(sd);
					index++;
					i = sd.end - 1; // 循环递增后从结点末尾继续
				}
			} else {
				int codePoint = text.codePointAt(i);
				boolean is2Character = Character
						.isSupplementaryCodePoint(codePoint);
				if (is2Character) { // 高代理对高位
					i++;
				}
				items.add(new String(Character.toChars(codePoint)));
			}
		}
		// requestLayout leads to onMeasure, which builds the lines from the new items.
		requestLayout();
	}

	@Override
	public void setMaxWidth(int maxpixels) {
		super.setMaxWidth(maxpixels);
		// This also caps the width onMeasure builds lines for.
		maxWidth = maxpixels;
	}

	@Override
	public void setMinHeight(int minHeight) {
		super.setMinHeight(minHeight);
		this.minHeight = minHeight;
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		// This color is used for plain text and for spans other than links and images.
		textColor = color;
	}

	public void setUseDefault(boolean u) {
		// Setting true hands measuring and drawing back to TextView with originalText and the
		// stored color. Setting false reuses the items from the last setMText call.
		useDefault = u;
		if (useDefault) {
			setText(originalText);
			setTextColor(textColor);
		}
	}
}
