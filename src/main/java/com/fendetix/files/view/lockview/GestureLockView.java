/*
 * Draws a 3×3 grid of circles and turns a single touch gesture into a password of point numbers.
 * onSizeChanged computes the circle centres and radius, onTouchEvent feeds finger positions to
 * checkPoint, which connects at most one new point per event and reports it, and onDraw paints
 * circles, connecting lines, an optional rubber-band line to the finger and optional direction
 * arrows. The selected list, the finger fields and the error flag are the state shared by these
 * steps; clearView and showErrorStatus reset or recolour it, with the delayed clear posted on the
 * view's own handler.
 */
package com.fendetix.files.view.lockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fendetix.files.view.lockview.listener.OnGestureLockListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码控件：3×3 的点阵，手指划过的点依次连接（每个点只连一次），
 * 密码为连接点的编号（1-9，按行排列）按顺序组成的字符串。
 */
public class GestureLockView extends View {

    /**
     * 新连接的点的圆心放大动画时长
     */
    private static final long ANIM_DURATION = 150L;
    /**
     * 每连接一个新点的震动时长
     */
    private static final long VIBRATE_DURATION = 30L;

    /**
     * Colours are ARGB ints; normal is for unconnected points, press for the connected path and
     * error replaces press while the error flag is set.
     */
    private int normalColor = 0xff979797;
    private int pressColor = 0xff20854B;
    private int errorColor = 0xffff0000;
    /**
     * useAnim and useVibrate are read only when a point is drawn or connected, so their setters
     * need no redraw.
     */
    private boolean useAnim = false;
    private boolean showGuides = false;
    private boolean useVibrate = false;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrowPath = new Path();

    /**
     * 9 个点的圆心，按 1-9 的顺序
     */
    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    /**
     * Zero until the first onSizeChanged; until then checkPoint matches only a touch exactly on a
     * centre.
     */
    private float radius;

    /**
     * 已连接的点（下标 0-8）及连接时间（动画用）
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Indexed by point (0-8), holding the uptimeMillis at which that point was connected; read
     * only while the grow animation runs.
     */
    private final long[] selectTime = new long[9];
    /**
     * Latest touch position, the free end of the line drawn from the last connected point while
     * the finger is down.
     */
    private float fingerX, fingerY;
    /**
     * True only between a DOWN and the matching UP or CANCEL; MOVE and UP are ignored while it is
     * false.
     */
    private boolean fingerDown = false;
    private boolean error = false;

    private OnGestureLockListener listener;

    /**
     * Posted by showErrorStatus and removed by both clearView and showErrorStatus, so only the
     * most recent error display triggers a clear.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearView();
        }
    };

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setPressColor(int pressColor) {
        this.pressColor = pressColor;
        invalidate();
    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
        invalidate();
    }

    /**
     * 是否在连接点时播放圆心放大动画
     */
    public void setUseAnim(boolean useAnim) {
        this.useAnim = useAnim;
    }

    /**
     * 是否在已连接的点上画出指向下一个点的箭头
     */
    public void setShowGuides(boolean showGuides) {
        this.showGuides = showGuides;
        invalidate();
    }

    /**
     * 是否在每连接一个新点时震动
     */
    public void setUseVibrate(boolean useVibrate) {
        this.useVibrate = useVibrate;
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        this.listener = listener;
    }

    /**
     * 清除绘制的手势，回到初始状态
     */
    public void clearView() {
        // Removing the pending clear first stops an earlier error timeout from wiping a gesture
        // that starts afterwards.
        removeCallbacks(clearRunnable);
        selected.clear();
        error = false;
        fingerDown = false;
        invalidate();
    }

    /**
     * 以错误颜色显示当前手势 ms 毫秒，之后清除
     */
    public void showErrorStatus(long ms) {
        removeCallbacks(clearRunnable);
        error = true;
        // Dropping fingerDown hides the rubber-band line and makes the rest of the current
        // gesture's MOVE and UP events be ignored, so onComplete is not sent again.
        fingerDown = false;
        invalidate();
        postDelayed(clearRunnable, ms);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Example: w=600, h=900, no padding gives width 600, height 900, side 600, cell 200,
        // startX 0 and startY 150, so point 0 is at (100, 250), point 4 at (300, 450), point 8 at
        // (500, 650) and the radius is 60.
        float width = w - left - getPaddingRight();
        float height = h - top - getPaddingBottom();
        float side = Math.min(width, height);
        float cell = side / 3f;
        float startX = left + (width - side) / 2f;
        float startY = top + (height - side) / 2f;
        for (int i = 0; i < 9; i++) {
            // i % 3 is the column and i / 3 the row, so indices run left to right, then top to
            // bottom.
            centerX[i] = startX + cell * (i % 3 + 0.5f);
            centerY[i] = startY + cell * (i / 3 + 0.5f);
        }
        radius = cell * 0.3f;
        // Stroke widths scale with the cell but have a floor: with cell 200 the circle stroke is
        // max(2, 4) = 4 and the line stroke max(3, 8) = 8.
        circlePaint.setStrokeWidth(Math.max(2f, cell * 0.02f));
        linePaint.setStrokeWidth(Math.max(3f, cell * 0.04f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view consumes nothing, so touches fall through to the parent.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new press drops the previous path, any error colour and any pending delayed
                // clear before drawing starts.
                clearView();
                fingerDown = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture once the finger moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStarted();
                }
                fingerX = x;
                fingerY = y;
                checkPoint(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!fingerDown) {
                    return false;
                }
                fingerX = x;
                fingerY = y;
                checkPoint(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL is treated like UP: onComplete fires with whatever was connected, which is an
            // empty string if no point was hit.
            case MotionEvent.ACTION_CANCEL:
                if (!fingerDown) {
                    return false;
                }
                fingerDown = false;
                // Redraw without the rubber-band line now that fingerDown is false.
                invalidate();
                if (listener != null) {
                    listener.onComplete(getPassword());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 手指落在一个未连接的点内时连接它
     */
    private void checkPoint(float x, float y) {
        // Only the event's own position is tested, so a point is connected only if a reported
        // position lands in its circle; a point crossed between two events is not added.
        for (int i = 0; i < 9; i++) {
            // Skipping connected points keeps each point in the password at most once.
            if (selected.contains(i)) {
                continue;
            }
            float dx = x - centerX[i];
            float dy = y - centerY[i];
            // Squared distances avoid a square root; a touch exactly on the circle edge still
            // counts.
            if (dx * dx + dy * dy <= radius * radius) {
                selected.add(i);
                selectTime[i] = SystemClock.uptimeMillis();
                if (useVibrate) {
                    vibrate();
                }
                if (listener != null) {
                    listener.onProgress(getPassword());
                }
                // Returning after the first hit means one event connects at most one point.
                return;
            }
        }
    }

    private String getPassword() {
        StringBuilder sb = new StringBuilder();
        for (int i : selected) {
            // Indices 0-8 become digits 1-9, so the selection [0, 4, 8] gives "159" and the length
            // equals the number of connected points.
            sb.append(i + 1);
        }
        return sb.toString();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect exists from API 26; older platforms use the duration-only overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single colour drives every connected circle, line and arrow, so the error state
        // recolours the whole path at once.
        int activeColor = error ? errorColor : pressColor;
        boolean animating = false;
        long now = SystemClock.uptimeMillis();

        // 点
        for (int i = 0; i < 9; i++) {
            boolean isSelected = selected.contains(i);
            int color = isSelected ? activeColor : normalColor;
            circlePaint.setColor(color);
            // circlePaint is shared by the outline, the dot and the arrows, so its style is set on
            // every use.
            circlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX[i], centerY[i], radius, circlePaint);
            float dot = radius * (isSelected ? 0.35f : 0.2f);
            if (isSelected && useAnim) {
                // Example with the 150 ms duration: 75 ms after connecting, fraction is 0.5 and
                // the dot radius is radius × 0.45; it grows from 0.2 to nearly 0.7 of the radius,
                // then drops to the resting 0.35 once fraction reaches 1.
                float fraction = (now - selectTime[i]) / (float) ANIM_DURATION;
                if (fraction < 1f) {
                    animating = true;
                    dot = radius * (0.2f + 0.5f * fraction);
                }
            }
            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX[i], centerY[i], dot, circlePaint);
        }

        // 连接线
        linePaint.setColor(activeColor);
        for (int k = 1; k < selected.size(); k++) {
            int a = selected.get(k - 1);
            int b = selected.get(k);
            canvas.drawLine(centerX[a], centerY[a], centerX[b], centerY[b], linePaint);
        }
        // The rubber-band segment runs only while the finger is down and at least one point is
        // connected.
        if (fingerDown && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX[last], centerY[last], fingerX, fingerY, linePaint);
        }

        // 方向箭头
        if (showGuides) {
            // Arrows are drawn after the lines so they sit on top of them, one per connected pair,
            // inside the earlier point's circle.
            circlePaint.setColor(activeColor);
            circlePaint.setStyle(Paint.Style.FILL);
            for (int k = 1; k < selected.size(); k++) {
                drawArrow(canvas, selected.get(k - 1), selected.get(k));
            }
        }

        // Keeps redrawing on each animation frame while any dot is still growing; drawing stops on
        // its own once every fraction reaches 1.
        if (animating) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * 在点 from 的圆内画一个指向点 to 的小三角
     */
    private void drawArrow(Canvas canvas, int from, int to) {
        // The angle of the vector from the from-point to the to-point, in radians measured from
        // the positive x axis.
        double angle = Math.atan2(centerY[to] - centerY[from], centerX[to] - centerX[from]);
        // The tip lies 0.8 radius along that direction and the base 0.55 radius along it, with
        // corners 0.2 radius to either side; pointing right that is tip (cx+0.8r, cy) and base
        // corners (cx+0.55r, cy±0.2r).
        float tip = radius * 0.8f;
        float back = radius * 0.55f;
        float half = radius * 0.2f;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float cx = centerX[from];
        float cy = centerY[from];
        // arrowPath is reused for every arrow, so it is reset before each triangle.
        arrowPath.reset();
        arrowPath.moveTo(cx + cos * tip, cy + sin * tip);
        arrowPath.lineTo(cx + cos * back - sin * half, cy + sin * back + cos * half);
        arrowPath.lineTo(cx + cos * back + sin * half, cy + sin * back - cos * half);
        arrowPath.close();
        canvas.drawPath(arrowPath, circlePaint);
    }
}
