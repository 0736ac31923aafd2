package com.cloud.stream.ui.view.rocker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import rocker.RockerConfig;

import stick.StickListener;

/**
 * A rocker: a ring with a knob that follows the finger inside it. The listener gets the knob
 * position as x and y in -1..1 (+y up), and start, release and cancel of the touch.
 */
public class TouchView extends View {
    public RockerConfig rockerConfig;
    public Drawable idleKnob;
    public Drawable pressedKnob;
    public Drawable activeKnob;
    public Drawable arrow;
    public StickListener listener;
    public float knobX;
    public float knobY;
    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TouchView(Context context) {
        this(context, null);
    }

    public TouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        knobPaint.setColor(0xB3FFFFFF);
    }

    public void setListener(StickListener listener) {
        this.listener = listener;
    }

    public void applyConfig(RockerConfig config) {
        this.rockerConfig = config;
        idleKnob = config.bgRes != 0 ? getContext().getDrawable(config.bgRes) : null;
        pressedKnob = config.pressedRes != 0 ? getContext().getDrawable(config.pressedRes) : idleKnob;
        arrow = config.showArrows && config.arrowRes != 0 ? getContext().getDrawable(config.arrowRes) : null;
        activeKnob = idleKnob;
        knobX = config.width / 2f;
        knobY = config.height / 2f;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rockerConfig == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(rockerConfig.width, rockerConfig.height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rockerConfig == null) {
            return;
        }
        int pad = rockerConfig.padding;
        if (activeKnob != null) {
            activeKnob.setBounds(pad, pad, getWidth() - pad, getHeight() - pad);
            activeKnob.draw(canvas);
        }
        if (arrow != null) {
            arrow.setBounds(0, 0, getWidth(), getHeight());
            arrow.draw(canvas);
        }
        canvas.drawCircle(knobX, knobY, rockerConfig.knobRadius, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rockerConfig == null) {
            return false;
        }
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        float travel = Math.max(1, rockerConfig.radius - rockerConfig.knobRadius);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeKnob = pressedKnob;
                if (listener != null) {
                    listener.onStart();
                }
                // fall through: the knob goes under the finger at once
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - centreX;
                float dy = event.getY() - centreY;
                float distance = (float) Math.hypot(dx, dy);
                if (distance > travel) {
                    dx = dx * travel / distance;
                    dy = dy * travel / distance;
                }
                knobX = centreX + dx;
                knobY = centreY + dy;
                if (listener != null) {
                    listener.onMove(dx / travel, -dy / travel);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onCancel();
                }
                // fall through: a cancelled touch lets go as well
            case MotionEvent.ACTION_UP:
                activeKnob = idleKnob;
                knobX = centreX;
                knobY = centreY;
                if (listener != null) {
                    listener.onRelease();
                }
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
