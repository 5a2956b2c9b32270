/*
 * Replaces the view's touch listener with one that drags the view. A down records the finger
 * position and the current translation. A move beyond the touch slop shifts the translation,
 * clamped to the parent's bounds. An up with no drag becomes performClick.
 */
package com.fendetix.files.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 让一个控件可以在父布局内拖动。位置用 translation 记下，重新布局后也不会丢；
 * 几乎没有移动的触摸仍当作点击，交给控件自己的 OnClickListener。
 */
public class DragViewUtil {

    public static void registerDragAction(final View view, final View parent) {
        // How far in pixels a finger may wander before the touch counts as a drag.
        final int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY;        // 按下时手指的位置
            float startTx, startTy;    // 按下时控件的偏移
            boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates stay steady while the view moves under the
                        // finger; coordinates relative to the view would shift with every
                        // translation.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startTx = v.getTranslationX();
                        startTy = v.getTranslationY();
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                            break;
                        }
                        dragging = true;
                        // 限制在父布局范围内
                        float tx = clamp(startTx + dx, -v.getLeft(), parent.getWidth() - v.getRight());
                        float ty = clamp(startTy + dy, -v.getTop(), parent.getHeight() - v.getBottom());
                        v.setTranslationX(tx);
                        v.setTranslationY(ty);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!dragging) {
                            v.performClick();//没有拖动，当作点击
                        }
                        break;
                }
                // Returning true for every event keeps the whole gesture in this listener, which
                // is why a click has to be raised by hand at ACTION_UP.
                return true;
            }
        });
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
