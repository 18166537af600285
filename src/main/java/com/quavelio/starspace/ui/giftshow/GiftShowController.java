/*
 * Moves one gift layer view along a path of points, one segment at a time, and repeats the whole
 * path enough times to fill the gift's duration. The constructor scales the bean's design-space
 * points (750×1334) to the screen and adds up the per-segment times. startAnim then plays pass 0
 * at once and schedules each further pass sumTime seconds later. Each pass runs start, which
 * animates segment count from point count to point count+1 through showAnim and, when that
 * animator ends, recurses to the next segment. showAnim moves the view in a straight line when the
 * angle is 0; otherwise it follows a circular arc whose centre comes from count and equation, and
 * judgeType picks how the start angle and sweep direction are derived.
 */
package com.quavelio.starspace.ui.giftshow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;

import com.quavelio.starspace.bean.live.GiftSonGif;
import com.quavelio.starspace.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftShowController {

    /**
     * Screen-space copies of the bean's points, filled by initData; point i starts segment i and
     * point i+1 ends it.
     */
    List<GiftSonGif.Location> locations;


    /**
     * Taken as-is from the bean; entry i gives the angle (r) and the time in seconds (t) for
     * segment i, so start needs at least locations.size() - 1 entries.
     */
    List<GiftSonGif.AngleAndTime> angleAndTimes;

    private static final float DEFAULT_WIDTH = 750f; //ui默认的宽度
    private static final float DEFAULT_HEIGHT = 1334f; //ui默认的高度

    private float mRadioWidth;
    private float mRadioHeight;


    /**
     * In showAnim, each case sets how asin's -90..90 result becomes the start angle and whether
     * the swept value is added or subtracted.
     */
    private static final int LEFT_DOWN_ZH = 1; //圆心在左下方，角度为正
    private static final int LEFT_DOWN_FU = 2; //圆心在左下方，角度为负
    private static final int LEFT_UP_ZH = 3; //圆心在左上方，角度为正
    private static final int LEFT_UP_FU = 4; //圆心在左上方，角度为负
    private static final int RIGHT_DOWN_ZH = 5; //圆心在右下方，角度为正
    private static final int RIGHT_DOWN_FU = 6; //圆心在右下方，角度为负
    private static final int RIGHT_UP_ZH = 7;  //圆心在右上方，角度为正
    private static final int RIGHT_UP_FU = 8;  //圆心在右上方，角度为负


    private GiftSonGif.ZipBean mGift;

    private BigGifShowView mView;

    /**
     * Seconds, since every millisecond use multiplies it by 1000; it is both the length of one
     * pass and the delay between passes.
     */
    private float sumTime = 0; //gift中时间的总和

    private float giftTime = 0; //礼物播放时间(毫秒)

    /**
     * Full passes over the path still to play; stays 1 when the times sum to 0.
     */
    private int showCount = 1;

    /**
     * True until startAnim has played the first pass at once; later calls only schedule passes.
     */
    private boolean isFirst = true;


    /**
     * The duration arrives in seconds and is kept as milliseconds; all derived state is computed
     * once here, so later changes to the bean aren't picked up.
     */
    public GiftShowController(@NonNull BigGifShowView view, GiftSonGif.ZipBean gift, long giftTime) {
        this.mView = view;
        this.mGift = gift;
        this.giftTime = giftTime * 1000;
        initData();
    }

    /**
     * 计算两点间圆弧的圆心
     *
     * @param x1    起始点x
     * @param y1    起始点y
     * @param x2    终止点x
     * @param y2    终止点y
     * @param radio 弧半径
     * @param angle 圆弧角度，正负表示方向
     * @return 圆心的 x, y，无解时为 null
     */
    private double[] count(double x1, double y1, double x2, double y2, double radio, double angle) {

        double[] xys = null;
        // A vertical chord would make x1 - x2 zero in the formula below, so the centre sits on the
        // horizontal through the chord midpoint, offset by sqrt(r² - (dy/2)²) to the right for a
        // positive angle and to the left otherwise.
        if (x1 == x2) { //兼容x不变的情况
            if (angle > 0) {
                xys = new double[]{Math.sqrt(radio * radio - (y2 - y1) * (y2 - y1) / 4) + x1, (y1 + y2) / 2};
            } else {
                xys = new double[]{x1 - Math.sqrt(radio * radio - (y2 - y1) * (y2 - y1) / 4), (y1 + y2) / 2};
            }
            return xys;
        }

        // Equal distance from both points gives the perpendicular bisector x = ran + kb·y; putting
        // it into (x - x1)² + (y - y1)² = r² gives the quadratic solved next. Example: (0,0) to
        // (2,0) with r = √2 gives ran = 1, kb = 0 and y² - 1 = 0, so y = ±1.
        double ran = (y1 * y1 - y2 * y2 + x1 * x1 - x2 * x2) / (2 * (x1 - x2));
        double kb = -(y1 - y2) / (x1 - x2);

        double[] y = equation(1 + kb * kb, 2 * ((ran - x1) * kb - y1), (ran - x1) * (ran - x1) + y1 * y1 - radio * radio);

        if (y == null) {
            xys = null;
        } else {
            double target_y = 0;
            // A single root (chord equal to the diameter, or a discriminant within equation's
            // tolerance) is used whatever the direction. With two roots, a positive angle takes
            // the larger y and a negative one the smaller, so the example with angle 90 gets
            // centre (1, 1). An angle of 0 would leave target_y at 0, but showAnim never calls
            // this with 0.
            if (y.length == 1) {
                target_y = y[0];
            } else if (angle > 0) {//顺时针
                if (y[0] > y[1]) {
                    target_y = y[0];
                } else {
                    target_y = y[1];
                }
            } else if (angle < 0) { //逆时针
                if (y[0] < y[1]) {
                    target_y = y[0];
                } else {
                    target_y = y[1];
                }
            }

            double target_x = target_y * kb + ran;
            xys = new double[]{target_x, target_y};
        }
        return xys;
    }


    /**
     * 求解 ax^2 + bx + c = 0
     *
     * @return 方程的根，无解时为 null
     */
    private double[] equation(double a, double b, double c) {
        double[] y;
        // From count, a is 1 + kb², never 0; the linear branch returns -c / b, or null when b is
        // also 0.
        if (a == 0) {
            y = b == 0 ? null : new double[]{-c / b};
        } else {
            double b4ac = b * b - 4 * a * c;
            // A discriminant in (-1, 0) counts as zero, so a slightly negative value from rounding
            // still gives one root; below -1 there is no centre. The two roots -b/2a ± √(d / 4a²)
            // are the usual ones.
            if (b4ac < -1) {
                y = null;
            } else if (b4ac == 0 || (b4ac > -1 && b4ac < 0)) {
                y = new double[]{-b / (2 * a)};
            } else {
                y = new double[]{-b / (2 * a) + Math.sqrt(b4ac / (4 * a * a)),
                        -b / (2 * a) - Math.sqrt(b4ac / (4 * a * a))};
            }
        }
        return y;
    }


    private void initData() {
        // Design coordinates are scaled per axis: with a screen width of 1080 the factor is 1080 /
        // 750 = 1.44, so design x 375 becomes 540.
        mRadioWidth = DisplayUtil.getScreenWidth() / DEFAULT_WIDTH;
        mRadioHeight = DisplayUtil.getScreenHeight() / DEFAULT_HEIGHT;
        // Created before the null check so start always finds a list; with no bean data it stays
        // empty and angleAndTimes stays null, so start returns at once.
        locations = new ArrayList<>();
        if (mGift == null || mGift.zipInfo == null) return;
        locations.clear();
        if (mGift.zipInfo.a != null && mGift.zipInfo.a.size() > 0) {
            for (int i = 0; i < mGift.zipInfo.a.size(); i++) {
                GiftSonGif.Location location = mGift.zipInfo.a.get(i);
                // A new Location per point leaves the bean's values unscaled, so another
                // controller built from the same bean isn't scaled twice; s is copied without
                // scaling.
                GiftSonGif.Location loc = new GiftSonGif.Location();
                loc.x = location.x * mRadioWidth;
                loc.y = location.y * mRadioHeight;
                loc.s = location.s;
                locations.add(loc);
            }
        }

        angleAndTimes = mGift.zipInfo.n;

        if (angleAndTimes != null && angleAndTimes.size() > 0) {
            for (int i = 0; i < angleAndTimes.size(); i++) {
                // Summed into the field once, since initData runs only from the constructor.
                sumTime += angleAndTimes.get(i).t;
            }
        }


        if (sumTime != 0) {
            // Passes that fit the duration, truncated: 5000 ms over a 2 s path gives 2, while 1000
            // ms over 2 s gives 0, raised to 1 so the path plays at least once.
            showCount = (int) (giftTime / (sumTime * 1000));
            if (showCount <= 0) {
                showCount = 1;
            }
        }
    }


    /**
     * Called with the segment index when that segment's animator ends; start uses it to chain the
     * next segment.
     */
    interface AnimEndListener {
        void animEnd(int position);
    }

    /**
     * Sorts a segment by where b lies relative to a and by the angle's sign. The tests run in
     * order, so ties go to the first match: b straight above a (b_x == a_x, b_y < a_y) is LEFT_UP,
     * straight below is RIGHT_DOWN, and b equal to a falls through to RIGHT_UP. An angle of 0
     * would land in RIGHT_UP_FU, but showAnim handles 0 before calling this.
     */
    private int judgeType(double a_x, double a_y, double b_x, double b_y, double angle) {
        int type;
        if (b_x > a_x && b_y >= a_y && angle > 0) {
            type = LEFT_DOWN_ZH;
        } else if (b_x > a_x && b_y >= a_y && angle < 0) {
            type = LEFT_DOWN_FU;
        } else if (b_x >= a_x && b_y < a_y && angle > 0) {
            type = LEFT_UP_ZH;
        } else if (b_x >= a_x && b_y < a_y && angle < 0) {
            type = LEFT_UP_FU;
        } else if (b_x <= a_x && b_y > a_y && angle > 0) {
            type = RIGHT_DOWN_ZH;
        } else if (b_x <= a_x && b_y > a_y && angle < 0) {
            type = RIGHT_DOWN_FU;
        } else if (angle > 0) {
            type = RIGHT_UP_ZH;
        } else {
            type = RIGHT_UP_FU;
        }
        return type;
    }

    /**
     * 从起点移动到终点：角度为0时直线移动，否则沿圆弧移动，大小不同时同时缩放
     */
    public void showAnim(double a_x, double a_y, double b_x, double b_y, float angle, float time,
                         float a_size, float b_size, final int position, final AnimEndListener listener) {
        double radio;
        // Read once per segment; subtracting half of each puts the view's centre, not its top-left
        // corner, on the path point.
        float mApartWidth = mView.getWidth();
        float mApartHeight = mView.getHeight();
        // A zero angle means a straight line: v runs linearly from 0 to 1, so the position is a
        // plain lerp from a to b.
        if (angle == 0) {
            ValueAnimator veAnim = ValueAnimator.ofFloat(0f, 1f);
            veAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float v = (float) valueAnimator.getAnimatedValue();
                    float x = (float) (a_x + (b_x - a_x) * v) - mApartWidth / 2;
                    float y = (float) (a_y + (b_y - a_y) * v) - mApartHeight / 2;
                    mView.setX(x);
                    mView.setY(y);
                    mView.requestLayout();
                }
            });
            // time is in seconds; the same millisecond value drives the scale below, so movement
            // and size finish together.
            veAnim.setDuration((long) (time * 1000));
            veAnim.setInterpolator(new LinearInterpolator());
            veAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // This end callback is what starts the next segment; with no listener the
                    // chain stops here.
                    if (listener != null) {
                        listener.animEnd(position);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            veAnim.start();

        } else {
            // Radius from chord length c and arc angle θ in degrees: r = c / (2·sin(θ/2)), made
            // positive for negative angles. Example: (0,0) to (2,0) with θ = 90 gives 2 / (2·sin
            // 45°) ≈ 1.414.
            radio = Math.abs(Math.sqrt((b_x - a_x) * (b_x - a_x) + (b_y - a_y) * (b_y - a_y)) / (2
                    * Math.sin(Math.PI / 180 * angle / 2)));
            double[] xy = count(a_x, a_y, b_x, b_y, radio, angle);
            // With no centre nothing moves, no scaling starts and the end listener never fires, so
            // the segment chain stops here.
            if (xy == null) return;
            // asin only gives -90..90 degrees, so the switch below maps this to the start point's
            // real polar angle about the centre, with screen y pointing down.
            double m_angle = Math.asin((xy[1] - a_y) / radio) * 180 / Math.PI;
            final double m_m_angle;
            // The animated value is the swept angle in degrees, from 0 to |angle|.
            ValueAnimator veAnim = ValueAnimator.ofFloat(0f, Math.abs(angle));

            final double m_a_x = a_x;
            final double[] center = xy;

            // In the example, b is right of a and the angle is positive, so the type is
            // LEFT_DOWN_ZH; m_angle = asin(1 / 1.414) = 45, and the positive slope from a to the
            // centre gives a start angle of 180 - 45 = 135.
            final int type = judgeType(a_x, a_y, b_x, b_y, angle);
            switch (type) {
                case LEFT_DOWN_ZH:
                    if ((center[1] - a_y) / (center[0] - a_x) > 0) {
                        m_m_angle = 180 - m_angle;
                    } else m_m_angle = m_angle;
                    break;
                case LEFT_DOWN_FU:
                    if (m_angle > 0) {
                        m_m_angle = 180 - m_angle;
                    } else m_m_angle = 180 + -m_angle;
                    break;
                case LEFT_UP_ZH:
                    m_m_angle = 180 - m_angle;
                    break;
                case LEFT_UP_FU:
                    if (m_a_x > center[0]) {
                        m_m_angle = 360 + m_angle;
                    } else m_m_angle = 180 - m_angle;
                    break;
                case RIGHT_DOWN_ZH:
                    if ((center[1] - a_y) / (center[0] - a_x) < 0) {
                        m_m_angle = 180 - m_angle;
                    } else m_m_angle = m_angle;
                    break;
                case RIGHT_DOWN_FU:
                    m_m_angle = 360 + m_angle;
                    break;
                case RIGHT_UP_ZH:
                    // This case measures from the end point b instead; the update then starts at
                    // m_m_angle - |angle| and sweeps forward to reach it.
                    m_angle = Math.asin((xy[1] - b_y) / radio) * 180 / Math.PI;
                    if ((center[1] - b_y) / (center[0] - b_x) > 0) {
                        m_m_angle = 180 - m_angle;
                    } else
                        m_m_angle = m_angle;
                    break;
                case RIGHT_UP_FU:
                    if (m_a_x > center[0]) {
                        m_m_angle = 360 + m_angle;
                    } else m_m_angle = 180 - m_angle;
                    break;
                default:
                    m_m_angle = m_angle;
                    break;
            }
            veAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float v = (float) valueAnimator.getAnimatedValue();

                    // The current position is kept if type matches no case.
                    float x = mView.getX();
                    float y = mView.getY();
                    // Each case turns the swept value into a polar angle and places the centre of
                    // the view at centre + r·(cos, -sin); y is subtracted because screen y grows
                    // downward. Example: 135 - v runs from 135 to 45, moving from (1 - 1, 1 - 1) =
                    // (0, 0) to (1 + 1, 1 - 1) = (2, 0).
                    switch (type) {
                        case LEFT_DOWN_ZH:
                            v = (float) (m_m_angle - v);
                            x = (float) (center[0] + radio * Math.cos(v * (Math.PI / 180))) - mApartWidth / 2;
                            y = (float) (center[1] - radio * Math.sin(v * (Math.PI / 180))) - mApartHeight / 2;
                            break;
                        case LEFT_DOWN_FU:
                            v = (float) (m_m_angle + v);
                            x = (float) (center[0] + radio * Math.cos(v * (Math.PI / 180))) - mApartWidth / 2;
                            y = (float) (center[1] - radio * Math.sin(v * (Math.PI / 180))) - mApartHeight / 2;
                            break;
                        case LEFT_UP_ZH:
                            v = (float) (m_m_angle - v);
                            x = (float) (center[0] + radio * Math.cos(v * (Math.PI / 180))) - mApartWidth / 2;
                            y = (float) (center[1] - radio * Math.sin(v * (Math.PI / 180))) - mApartHeight / 2;
                            break;
                        case LEFT_UP_FU:
                            v = (float) (m_m_angle + v);
                            x = (float) (center[0] + radio * Math.cos(v * (Math.PI / 180))) - mApartWidth / 2;
                            y = (float) (center[1] - radio * Math.sin(v * (Math.PI / 180))) - mApartHeight / 2;
                            break;
                        case RIGHT_DOWN_ZH:
                            v = (float) (m_m_angle - v);
                            x = (float) (center[0] - radio * Math.cos(v * (Math.PI / 180))) - mApartWidth / 2;
                            y = (float) (center[1] - radio * Math.sin(v * (Math.PI / 180))) - mApartHeight / 2;
                            break;
                        case RIGHT_DOWN_FU:
                            v = (float) (m_m_angle - v);
                            x = (float) (center[0] + radio * Math.cos(v * (Math.PI / 180))) - mApartWidth / 2;
                            y = (float) (center[1] - radio * Math.sin(v * (Math.PI / 180))) - mApartHeight / 2;
                            break;
                        case RIGHT_UP_ZH:
                            v = (float) (m_m_angle - Math.abs(angle) + v);
                            x = (float) (center[0] + radio * Math.cos(v * (Math.PI / 180))) - mApartWidth / 2;
                            y = (float) (center[1] - radio * Math.sin(v * (Math.PI / 180))) - mApartHeight / 2;
                            break;
                        case RIGHT_UP_FU:
                            v = (float) (m_m_angle - v);
                            x = (float) (center[0] + radio * Math.cos(v * (Math.PI / 180))) - mApartWidth / 2;
                            y = (float) (center[1] - radio * Math.sin(v * (Math.PI / 180))) - mApartHeight / 2;
                            break;
                    }
                    mView.setX(x);
                    mView.setY(y);
                    mView.requestLayout();
                }
            });
            veAnim.setDuration((long) (time * 1000));
            veAnim.setInterpolator(new LinearInterpolator());
            veAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (listener != null) {
                        listener.animEnd(position);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            veAnim.start();
        }
        // Scaling runs alongside either kind of movement with the same duration; equal sizes skip
        // it.
        if (a_size != b_size) {
            mView.startScale(a_size, b_size, (long) (time * 1000));
        }
    }

    /**
     * Animates segment count and then each following one until count + 1 reaches the last point;
     * an out-of-range count or missing data just returns.
     */
    public void start(final int count) {
        if (locations == null || angleAndTimes == null || count + 1 >= locations.size()) {
            return;
        }
        GiftSonGif.Location loc_a = locations.get(count);
        GiftSonGif.Location loc_b = locations.get(count + 1);
        GiftSonGif.AngleAndTime angleAndTime = angleAndTimes.get(count);
        showAnim(loc_a.x, loc_a.y, loc_b.x, loc_b.y, angleAndTime.r, angleAndTime.t,
                loc_a.s, loc_b.s, count, new AnimEndListener() {
                    @Override
                    public void animEnd(int position) {
                        // The recursion goes through the animator's end callback, so each segment
                        // starts only after the previous one finishes.
                        start(position + 1);
                    }
                });
    }

    /**
     * The first call plays pass 0 at once. After that, each delayed run, sumTime seconds later,
     * plays one more pass while showCount is positive and calls this method again to schedule the
     * next. Example: showCount 2 gives pass 0 now and pass 1 one path-length later; then the check
     * fails and scheduling stops.
     */
    public void startAnim() {
        if (isFirst && showCount > 0) {
            start(0);
            showCount--;
            isFirst = false;
        }
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showCount > 0) {
                    start(0);
                    showCount--;
                    startAnim();
                }
            }
        }, (long) (sumTime * 1000));
    }


}
