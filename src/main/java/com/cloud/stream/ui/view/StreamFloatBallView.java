/*
 * Shows a floating control ball: the container and the delay text share one touch listener that
 * drags the ball by translation within the screen size and treats a gesture with fewer than five
 * changed moves as a tap toggling the settings panel. The click listener routes buttons to the
 * presenter menu, an input dialog, the gamepad toggle or an exit dialog. keyboardModel and
 * streamPresenter come in through setters and are needed by the keyboard, gamepad and exit
 * actions. setDelayMs shows latency text whose background color follows thresholds. ballX and
 * ballY are the position shared by dragging and showMenu.
 */
package com.cloud.stream.ui.view;

import app.remote.binding.SettingsPanelBinding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cloud.quanerel.remote.R;

import java.text.MessageFormat;

import app.streamscreen.StreamPresenter;

import app.stream.KeyboardController;

import keyboardlayout.ConfigHolder;

import app.dialog.ConnectExitDialog;

import app.dialog.InputDialog;

import app.appctx.AppContext;

import com.alibaba.android.arouter.launcher.ARouter;

public class StreamFloatBallView extends LinearLayout {

    /**
     * Chosen in setDelayMs: up to 20 ms fast, up to 50 ms medium, above that slow.
     */
    public final int fastColor = Color.parseColor("#31C080");
    public final int mediumColor = Color.parseColor("#F5B439");
    public final int slowColor = Color.parseColor("#FF4933");

    public SettingsPanelBinding binding;

    public View ballView;
    public GradientDrawable delayBackground;

    /**
     * Translation applied to ballView, starting at 0, so the ball starts at its laid-out spot.
     */
    public float ballX;
    public float ballY;
    /**
     * Zero means no MOVE has been seen yet in this gesture; reset on UP.
     */
    public float lastRawX;
    public float lastRawY;
    /**
     * Read once at construction, so later size changes are not seen.
     */
    public final int maxX = AppContext.DisplayHelper.getScreenWidth(getContext());
    public final int maxY = AppContext.DisplayHelper.getScreenHeight(getContext());
    /**
     * -1 matches none of the three colors, so the first setDelayMs always paints the background.
     */
    public int currentColor = -1;
    /**
     * Measured on each DOWN, including this view's padding, for clamping.
     */
    public int ballWidth = 0;
    public int ballHeight = 0;

    public boolean gamepadIconSet = false;

    public KeyboardController keyboardModel;
    public StreamPresenter streamPresenter;

    public StreamFloatBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StreamFloatBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // This 10 dp padding is counted into the ball size used for clamping.
        int padding = AppContext.DisplayHelper.dpToPx(10.0F);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.color.transparent);
        // attachToRoot true makes the inflated layout a child of this view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_stream_float_ball, this, true);
        ballView = binding.container;
        binding.setClickListener(clickListener);
        ballView.setOnTouchListener(touchListener);
        // Same listener instance, so dragging on the delay text also moves the ball and both share
        // one moveCount.
        binding.delayText.setOnTouchListener(touchListener);
    }

    public final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.more) {
                showMenu();
            } else if (id == R.id.less) {
                binding.settingsLayout.setVisibility(View.GONE);
                binding.more.setVisibility(View.VISIBLE);
            } else if (id == R.id.settings) {
                if (streamPresenter != null) {
                    streamPresenter.showMenu();
                }
            } else if (id == R.id.keyboard) {
                // Unchecked at once so the toggle acts like a button; the dialog uses
                // keyboardModel's owner activity.
                binding.keyboard.setChecked(false);
                new InputDialog().showIn(keyboardModel.owner.getActivity());
            } else if (id == R.id.gamepad) {
                // With no selected config, the user is sent to the storage route instead;
                // otherwise the icon is swapped on first use and keyboard visibility follows the
                // checked state.
                if (ConfigHolder.INSTANCE.getSelected() == null) {
                    ARouter.getInstance().build("/stream/storage").navigation();
                } else {
                    if (!gamepadIconSet) {
                        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_ball_gamepad);
                        binding.gamepad.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        gamepadIconSet = true;
                    }
                    boolean checked = binding.gamepad.isChecked();
                    keyboardModel.setKeyboardVisible(checked);
                }
            } else if (id == R.id.exit) {
                new ConnectExitDialog().showIn(streamPresenter.getActivity());
            }
        }
    };

    public final OnTouchListener touchListener = new OnTouchListener() {

        // Count of MOVE events in the current gesture whose raw point changed.
        private int moveCount = 0;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ballWidth = ballView.getWidth() + getPaddingLeft() + getPaddingRight();
                    ballHeight = ballView.getHeight() + getPaddingTop() + getPaddingBottom();
                    // Consuming DOWN keeps MOVE and UP of this gesture coming here, and taps are
                    // detected at UP instead of through a click listener.
                    return true;
                case MotionEvent.ACTION_UP:
                    // 只有不在移动状态下（并且 取消菜单显示状态） 才能弹出菜单
                    if (moveCount < 5) {
                        if (binding.settingsLayout.getVisibility() == VISIBLE) {
                            binding.settingsLayout.setVisibility(GONE);
                            binding.more.setVisibility(VISIBLE);
                        } else {
                            showMenu();
                        }
                    }
                    // Reset so the next gesture's first MOVE only records its point.
                    lastRawX = 0;
                    lastRawY = 0;
                    moveCount = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The first MOVE after DOWN only stores the point, so the ball moves from the
                    // second MOVE on. Clamp example: maxX 1080, ballWidth 140, ballX 1000 gives
                    // 940.
                    if (lastRawX != 0 || lastRawY != 0) {
                        float moveX = rawX - lastRawX;
                        float moveY = rawY - lastRawY;
                        ballX += moveX;
                        ballY += moveY;
                        if (ballX < 0) {
                            ballX = 0;
                        } else if (ballX + ballWidth > maxX) {
                            ballX = maxX - ballWidth;
                        }
                        if (ballY < 0) {
                            ballY = 0;
                        } else if (ballY + ballHeight > maxY) {
                            ballY = maxY - ballHeight;
                        }
                        ballView.setTranslationX(ballX);
                        ballView.setTranslationY(ballY);
                    }
                    // Compared before the update; the first MOVE counts because the stored point
                    // is still 0.
                    boolean move = lastRawX != rawX || lastRawY != rawY;
                    lastRawX = rawX;
                    lastRawY = rawY;
                    if (move) {
                        moveCount++;
                    }
                    break;
            }
            return false;
        }
    };

    public final void showMenu() {
        binding.settingsLayout.setVisibility(VISIBLE);
        binding.more.setVisibility(GONE);
        // Posted so the width is read later than the visibility change, not at the collapsed size.
        // Example: maxX 1080, width 400, translationX 800 gives right 1200, so ballX becomes 680.
        binding.more.post(() -> {
            int measureWidth = ballView.getWidth() + getPaddingLeft() + getPaddingRight();
            float right = ballView.getTranslationX() + measureWidth;
            if (right > maxX) {
                ballX = maxX - measureWidth;
                ballView.setTranslationX(ballX);
            }
        });
    }

    public void setDelayMs(int delayMs) {
        // Posting queues the update on the view's UI thread, so callers may be on another thread.
        binding.delayText.post(() -> {
            int delay = delayMs;
            // The cap keeps at most three digits: 1500 shows as 999 with the slow color.
            if (delay > 999) {
                delay = 999;
            }
            int color;
            // Any value up to 20, including negatives, gets the fast color.
            if (delay <= 20) {
                color = fastColor;
            } else if (delay <= 50) {
                color = mediumColor;
            } else {
                color = slowColor;
            }
            binding.delayText.setText(MessageFormat.format("{0}\nms", delay));
            // Recolor only on change; the background is cached the first time if it is a
            // GradientDrawable, otherwise only currentColor is updated.
            if (currentColor != color) {
                if (delayBackground == null) {
                    Drawable background = binding.delayText.getBackground();
                    if (background instanceof GradientDrawable) {
                        delayBackground = (GradientDrawable) background;
                    }
                }
                if (delayBackground != null) {
                    delayBackground.setColor(color);
                }
                currentColor = color;
            }
        });
    }

    public void setKeyboardModel(KeyboardController keyboardModel) {
        this.keyboardModel = keyboardModel;
    }

    public void setStreamPresenter(StreamPresenter streamPresenter) {
        this.streamPresenter = streamPresenter;
    }
}
