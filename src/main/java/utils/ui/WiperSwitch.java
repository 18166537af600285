/*
 * Renders a sliding on/off switch from bitmaps: a track stretched to the view, and a thumb scaled
 * to the view height. onTouch records the finger position and a touching flag, and onDraw reads
 * that state together with checked to place the thumb. A release toggles checked and reports the
 * change to the listener. Bitmaps are decoded once in initView, and trackRect keeps the first
 * measured size.
 */
package utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alnolia.quavelio.libxc.R;

/**
 * Slide switch drawn from bitmaps. While dragging, the track shows on or off depending on which
 * half positionX is in; at rest it follows the checked state. The thumb is scaled to a square as
 * tall as the view.
 */
public class WiperSwitch extends View implements View.OnTouchListener {

	/**
	 * Starts as a DefaultOnChangedListener, so onTouch can notify without a null check until
	 * setOnChangedListener replaces it.
	 */
	private OnChangedListener changeListener;
	private Bitmap onBitmap;
	private Bitmap offBitmap;

	private Bitmap thumbBitmap;
	private BitmapShader shader;
	private Paint paint;
	private RectF trackRect;
	private Matrix matrix;

	/** 判断是否正在滑动 */
	private boolean touching = false;
	private float downX;
	/**
	 * Finger x while dragging; onDraw reads it only while touching, and ACTION_DOWN overwrites it.
	 */
	private float positionX;
	private boolean checked = false;

	public WiperSwitch(Context context) {
		super(context);
		initView();
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		this.changeListener = new DefaultOnChangedListener(this);
		this.matrix = new Matrix();
		this.paint = new Paint();
		this.paint.setAntiAlias(true);

		this.onBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.t_switch_on);
		this.offBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.t_switch_off);

		this.thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.t_switch_white);

		setOnTouchListener(this);
	}

	private void setUpShader(Bitmap bitmap) {
		this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		// The scale factors come from onBitmap's size and are applied to whichever bitmap is
		// passed in, stretching it to fill the measured view.
		float scaleX = (float) getMeasuredWidth() / onBitmap.getWidth();
		float scaleY = (float) getMeasuredHeight() / onBitmap.getHeight();
		this.matrix.setScale(scaleX, scaleY);
		this.shader.setLocalMatrix(this.matrix);
		this.paint.setShader(this.shader);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getMeasuredWidth();
		float height = getMeasuredHeight();
		// While dragging, the track image flips at the midpoint. With width 100, a positionX of 49
		// draws off and 50 draws on. At rest it follows checked.
		if (this.touching ? this.positionX < width / 2.0F : !this.checked) {
			setUpShader(this.offBitmap);
		} else {
			setUpShader(this.onBitmap);
		}

		canvas.drawRoundRect(this.trackRect, 0.0F, 0.0F, this.paint);
		// Left edge of the thumb: the finger sits under its centre while dragging, it sits at the
		// right end when checked, and otherwise at 0. With width 100 and height 40, a finger at 90
		// gives 70, which the clamp below lowers to 60.
		float thumbX = 0;
		if (this.touching) {
			if (this.positionX >= width) {
				thumbX = width - height / 2.0F;
			} else {
				thumbX = this.positionX - height / 2.0F;
			}
		} else if (checked) {
			thumbX = width - height;
		}

		if (thumbX < 0) {
			thumbX = 0;
		} else if (thumbX > width - height) {
			thumbX = width - height;
		}
		// The thumb is scaled so that its width equals the view height, then shifted right by
		// thumbX.
		float scale = height / this.thumbBitmap.getWidth();
		this.matrix.setScale(scale, scale);
		this.shader.setLocalMatrix(this.matrix);
		this.paint.setShader(this.shader);
		this.matrix.postTranslate(thumbX, 0.0F);
		canvas.drawBitmap(this.thumbBitmap, this.matrix, this.paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Built only on the first measure, so later size changes still draw the track at the first
		// size.
		if (trackRect == null) {
			trackRect = new RectF(0.0F, 0.0F, width, height);
		}
		setMeasuredDimension(width, height);
	}

	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A down outside the view's measured bounds returns false, so the rest of that
			// gesture is not handled here.
			if ((event.getX() > getMeasuredWidth())
					|| (event.getY() > getMeasuredHeight())) {
				return false;
			}
			touching = true;
			downX = event.getX();
			positionX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			positionX = event.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		// A release toggles checked no matter where the finger ended and then notifies the
		// listener; a cancel ends the drag without toggling.
		case MotionEvent.ACTION_UP:
			touching = false;
			if (!checked) {
				positionX = getMeasuredWidth() - getMeasuredHeight();
				checked = true;
			} else {
				positionX = 0;
				checked = false;
			}
			changeListener.onChanged(this, checked);
			break;
		}

		invalidate();

		// Returning true claims the gesture, so later moves and the release arrive here.
		return true;
	}

	/**
	 * Does not redraw or call the listener. The new state appears on the next draw, since
	 * positionX matters only during a drag.
	 */
	public void setChecked(boolean checked) {
		if (checked) {
			positionX = offBitmap.getWidth();
		} else {
			positionX = 0;
		}
		this.checked = checked;
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.changeListener = listener;
	}

}
