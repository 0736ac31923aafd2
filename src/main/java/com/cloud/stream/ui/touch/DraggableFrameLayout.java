/*
 * Makes a FrameLayout whose touch handling is delegated to a ViewDragHelper, built in the
 * constructor with a DragCallback that receives this layout. The helper decides interception and
 * sees every touch event, and a hit test over the children then decides whether this layout
 * consumes the event. computeScroll advances any settle animation the helper is running. The
 * constructor also reads the edge mode and drag scale from XML attributes and records the screen
 * width.
 */
package com.cloud.stream.ui.touch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import res.StyleableAttrs;

import app.gesture.DragCallback;

import androidx.customview.widget.ViewDragHelper;

/**
 * 可拖动的FrameLayout
 */
public class DraggableFrameLayout extends FrameLayout {

    /**
     * Set once in the constructor from the default display's width in pixels.
     */
    public int screenWidth;
    // 贴边模式
    public int edgeMode = 0;
    // 拖动比例
    public float dragScale = 1;
    // -1 表示未设置
    public int originLeft = -1;
    public int originTop = -1;

    public ViewDragHelper dragHelper;

    public DraggableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 提取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.DraggableFrameLayout);
        // Indices 0 and 1 are positions within the styleable array, and the field initializers
        // serve as defaults, so a layout without these attributes keeps edgeMode 0 and dragScale
        // 1.
        edgeMode = typedArray.getInt(0, edgeMode);
        dragScale = typedArray.getFloat(1, dragScale);
        // Recycle only after both reads, because the array goes back to a shared pool.
        typedArray.recycle();
        // 获取屏幕宽度
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // 创建拖动回调
        DragCallback dragCallback = new DragCallback(this);
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    /** Sets the edge mode (0 free, 1 dock left, 2 dock right, 3 nearest edge). */
    public void setMode(int mode) {
        edgeMode = mode;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        // continueSettling(true) returns true while a settle is still running; invalidate
        // schedules another frame and so another computeScroll, and without it a released child
        // would stop partway.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper returns true once it captures a drag, which takes the gesture away from the
        // children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Fed before the hit test so the helper sees every event, including UP, even when this
        // method then returns false.
        dragHelper.processTouchEvent(event);
        // 判断当前触摸事件是否发生在子View上
        // 遍历当前ViewGroup中的所有子View
        Rect rect = new Rect();
        boolean triggerMove = false;
        // getX and getY include translation, so a moved child is tested where it is drawn: left 0
        // with translationX 200 and width 50 gives 200..250, and a touch at x 220 hits.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int left = (int) childView.getX();
            int top = (int) childView.getY();
            int right = left + childView.getWidth();
            int bottom = top + childView.getHeight();
            rect.set(left, top, right, bottom);
            int x = (int) event.getX();
            int y = (int) event.getY();
            // 检查触摸点是否在子View的矩形区域内
            if (rect.contains(x, y)) {
                triggerMove = true;
                break;
            }
        }
        // Returning false for a DOWN outside every child means this layout gets no further events
        // of that gesture.
        return triggerMove;
    }

}
