/*
 * Draws bitmap bubbles on a transparent SurfaceView from a background thread. addStarView(int)
 * queues that many additions on the UI thread, one every INTERVAL_TIME. Each addition wraps a
 * randomly chosen preloaded bitmap in a BubbleStarBean and calls start(), which launches
 * DrawThread if none is running. DrawThread redraws every bean about every 16 ms, drops ended
 * beans, and exits once none is running; stop() and surfaceDestroyed end it sooner.
 */
package com.quavelio.starspace.ui.giftshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quavelio.starspace.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @name 气泡动画
 */

public class BubbleStarView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Milliseconds, since postDelayed takes its delay in milliseconds.
     */
    private static final long INTERVAL_TIME = 100;//间隔时间添加一张星星图片

    private SurfaceHolder surfaceHolder;
    private Paint mPaint;        //画笔
    private List<BubbleStarBean> starList;  //星星集合
    private DrawThread drawThread;
    /**
     * Additions still to schedule; loopAddStar decrements it once per addition and stops at zero.
     */
    private int totalCount = 0;      //动画连接次数

    /**
     * Indexed the same as resours and filled once in init, so addStarView can pick by a random
     * index from 0 to 3.
     */
    private Bitmap[] bitmaps = new Bitmap[4];
    private int[] resours = new int[]{
            R.mipmap.ic_like_bubble_1,
            R.mipmap.ic_like_bubble_2,
            R.mipmap.ic_like_bubble_3,
            R.mipmap.ic_like_bubble_4,

    };
    private int offSetX = 0;        //星星开始的x轴坐标（允许向左偏移）


    public BubbleStarView(Context context) {
        this(context, null);
    }

    public BubbleStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With the surface on top and a translucent format, pixels cleared each frame show the
        // views behind it.
        setZOrderOnTop(true); //设置画布背景透明
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        //创建画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        //创建存放星星的集合
        starList = Collections.synchronizedList(new ArrayList<BubbleStarBean>());

        //构建图片缓冲池
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        for (int a = 0; a < 4; a++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resours[a],
                    options);
            bitmaps[a] = bitmap;
        }
    }

    //异步添加星星
    private void loopAddStar() {
        // Example: addStarView(3) posts additions at about 0, 100 and 200 ms; the call at 300 ms
        // finds zero and ends the chain.
        if (totalCount > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addStarView();
                }
            });
            totalCount--;
            //每隔一段时间添加一个星星图片
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    loopAddStar();
                }
            }, INTERVAL_TIME);
        }
    }

    /**
     * 主线程添加一个星星对象
     */
    public void addStarView() {
        // Above 200 beans this call evicts the oldest one instead of adding, yet still calls
        // start().
        if (starList.size() > 200) {
            starList.remove(0);
        } else {
            int randomInt = (int) (Math.random() * 4);
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            // Before layout the size is zero, so nothing is added and no thread starts.
            if (viewWidth == 0 || viewHeight == 0) {
                return;
            }
            BubbleStarBean starBean = new BubbleStarBean(this, bitmaps[randomInt],
                    offSetX);
            starList.add(starBean);
        }
        start();
    }

    /**
     * @param totalCount 动画连接次数
     */
    public void addStarView(int totalCount) {
        if (totalCount > 0) {
            this.totalCount = totalCount;
            loopAddStar();
        }
    }

    public void setOffSetX(int offSetX) {
        this.offSetX = offSetX;
    }

    /**
     * Synchronized on the view, the same lock DrawThread takes to clear drawThread, so a thread
     * that is exiting cannot null out one started here.
     */
    public synchronized void start() {
        if (drawThread == null) {
            drawThread = new DrawThread();
            drawThread.start();
        }
    }

    public synchronized void stop() {
        if (drawThread != null) {
            // Iterating a synchronized list needs its own lock held, or a concurrent add or remove
            // can shift indices mid-loop.
            synchronized (starList) {
                for (int i = 0; i < starList.size(); i++) {
                    if (starList.get(i) != null) {
                        starList.get(i).stop();
                    }
                }
            }
            drawThread.isRun = false;
            drawThread = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Unlike stop(), this leaves each bean's own stop() uncalled; it only ends the draw loop.
        if (drawThread != null) {
            drawThread.isRun = false;
            drawThread = null;
        }
    }

    class DrawThread extends Thread {
        boolean isRun = true;    //线程循环控制
        Canvas canvas = null;

        @Override
        public void run() {
            super.run();

            //生命周期控制
            while (isRun) {
                long startTime = System.currentTimeMillis();
                try {
                    // The lock is the class object, so every BubbleStarView in the process draws
                    // its frames one at a time.
                    synchronized (BubbleStarView.class) {
                        canvas = surfaceHolder.lockCanvas();
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); //清空画布

                        boolean isAllEnd = true;  //表示是否全部动画结束（是否关闭线程）

                        // Any star that has not ended sets isAllEnd to false. An empty list
                        // leaves it true.
                        for (int i = 0; i < starList.size(); i++) {
                            if (!starList.get(i).isEnd) {
                                isAllEnd = false;
                            }
                            starList.get(i).draw(canvas, mPaint);
                        }

                        // The thread then ends itself and clears drawThread only if it still
                        // points here, so a thread that start() launched meanwhile is kept.
                        if (isAllEnd) {
                            isRun = false;
                            synchronized (BubbleStarView.this) {
                                if (drawThread == this) {
                                    drawThread = null;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally so the canvas is posted back even when drawing throws.
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }

                //移除已结束的动画
                synchronized (starList) {
                    for (int i = 0; i < starList.size(); i++) {
                        BubbleStarBean bean = starList.get(i);
                        if (bean != null && bean.isEnd) {
                            starList.remove(i);
                        }
                    }
                }


                //动画流畅兼容
                long endTime = System.currentTimeMillis();
                long time = endTime - startTime;
                // Pads each loop to about 16 ms: a 5 ms frame sleeps 11 ms, a 20 ms frame sleeps
                // 0.
                if (time > 16) {
                    time = 0;
                } else {
                    time = 16 - time;
                }
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
