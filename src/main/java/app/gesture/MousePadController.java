/*
 * Turns touches on the stream view into remote mouse input and into local zoom and pan of the
 * stream. onTouchEvent is the main path: one finger taps, long-presses into a held drag, pans the
 * zoomed view or, with dragEnabled off, sends relative moves; two fingers pinch through
 * PinchZoomListener, scroll after repeated quick vertical moves, or, if short, send the
 * isRightClick button code on release. Zoom scale, pan offsets and the four bounds are shared
 * state that sendCursorPosition uses to map touch points to fractions of the zoomed content.
 * ACTION_UP recomputes the bounds, pulls the view back inside them and clears the per-gesture
 * flags. onTouch separately follows drags of mouseLayout in default mode, shifting videoSurface
 * near the screen edges, and onClick handles the mode and button views.
 */
package app.gesture;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.appctx.AppContext;
import app.remote.binding.StreamActivityBinding;
import app.remote.ui.DisplayController;
import app.remote.ui.SettingsCache;
import app.task.WebBridge;
import app.holder.AppHolder;
import app.input.MouseEventSender;
import stream.app.StreamManager;

import java.lang.ref.SoftReference;

public final class MousePadController implements TouchListener, View.OnClickListener, View.OnTouchListener {
    public final StreamActivityBinding binding;
    public final MouseEventSender mouseSender;

    /**
     * Coordinates of the previous event seen by onTouchEvent, stored at its end for every action,
     * not only ACTION_DOWN; (0,0), also their initial value, is read as "no previous point".
     */
    public float downX = 0;
    public float downY = 0;
    /**
     * Position of the last tap, which the next tap is measured against to decide whether the
     * cursor must be moved again.
     */
    public float clickX = 0;
    public float clickY = 0;
    /**
     * Accumulated pan of the zoomed view; single-finger moves keep it within plus or minus
     * maxOffsetX/Y, and ACTION_UP pulls it back if a zoom change has shrunk that range.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Distance from each visible edge to the matching edge of the zoomed content; recalcBounds
     * makes left plus right equal 2 × maxOffsetX, and leftBound and topBound shift touch points in
     * sendCursorPosition.
     */
    public int leftBound;
    public int rightBound;
    public int topBound;
    public int bottomBound;
    /**
     * Per-gesture flags cleared on ACTION_UP; any of scaled, panned or swipeTriggered suppresses
     * the tap on release.
     */
    public boolean scaled;
    public boolean panned;
    public boolean swipeTriggered;
    public float lastTouchY;
    /**
     * Time of the last tap that moved the cursor; a later tap within 500 ms of it and within 80 px
     * of the previous tap keeps that cursor position.
     */
    public long lastClickTime;
    public final int CLICK_DISTANCE_THRESHOLD = 80;
    /**
     * Counts of single-finger moves that stayed within 3 px of the previous point and of larger
     * moves; two-finger moves also raise moveTime. Together they gate panning, the long-press
     * timer and the tap check.
     */
    public int pressedTime;
    public int moveTime;
    /**
     * Previous point of a relative drag while dragEnabled is false; (0,0) means the next move only
     * records a start.
     */
    public float dragStartX;
    public float dragStartY;
    /**
     * Local zoom factor, kept between minScale and maxScale by PinchZoomListener and sent to
     * StreamManager on each change.
     */
    public float scale = 1f;
    public final float maxScale = 3f;
    public final float minScale = 1f;
    public final float scrollSensitivity = 1.2f;
    public int contentWidth;
    public int contentHeight;
    public int maxOffsetX;
    public int maxOffsetY;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Set only by LongPressRunnable; while true, single-finger moves send absolute cursor
     * positions and release sends button code 2.
     */
    public boolean isLongPress = false;
    /**
     * Set by any two-finger move; it blocks panning for the rest of the gesture and selects the
     * two-finger branch on release.
     */
    public boolean isRightClick = false;
    /**
     * Finger y positions and time at the previous two-finger event; each two-finger move compares
     * against them and then overwrites them.
     */
    public float startY1 = 0f;
    public float startY2 = 0f;
    public long startTime = 0;
    /**
     * Qualifying quick two-finger moves; reset when the second finger lands and when the count
     * reaches 3.
     */
    public int swipeCount = 0;
    /**
     * Last position of mouseLayout, or of the raw touch point while an edge lock holds, recorded
     * by onTouch; the iv_left click moves the cursor there.
     */
    public float layoutX, layoutY;
    public boolean openPanel = false;
    public boolean bottomLocked, rightLocked, fullBottomLocked, fullRightLocked;

    /**
     * The no-argument Handler binds to the creating thread's Looper, so the long-press and release
     * runnables run on that thread and the constructor needs a thread with a Looper.
     */
    public final Handler handler = new Handler();
    public final Runnable longPressRunnable = new LongPressRunnable(this);
    /**
     * Static, so one setting applies to every instance; when false, single-finger moves outside a
     * long press send relative motion.
     */
    public static boolean dragEnabled = true;
    /**
     * Holds the ripple container; if it has been cleared, ripples are skipped but button codes are
     * still sent.
     */
    public final SoftReference<ViewGroup> layoutContainer;

    public MousePadController(StreamActivityBinding binding) {
        this.binding = binding;
        mouseSender = AppHolder.getInstance().mouseSender;

        // Screen size is the starting content size; setSize replaces it later.
        contentWidth = AppContext.DisplayHelper.getScreenWidth(binding.getRoot().getContext());
        contentHeight = AppContext.DisplayHelper.getScreenHeight(binding.getRoot().getContext());
        layoutContainer = new SoftReference<>(binding.shadowLayout);

        // Starts the stream at scale 1 and offset (0, 0), matching this object's defaults so local
        // and stream zoom state agree.
        StreamManager.getInstance().setSettingFloat(1.0f);
        StreamManager.getInstance().setSettingPair(0, 0);
        DisplayController.INSTANCE.resetTouch(this);
        binding.scaleRecoverText.setVisibility(View.GONE);

        binding.touchLayout.setVisibility(View.GONE);
        binding.setClickListener(this);
        // Starts in default mode, which sets openPanel so that onTouch handles drags.
        switchMode(false);
        binding.touchLayout.setOnTouchListener(this);
        MousePadResetCallback onChanged = new MousePadResetCallback(this);

        // SettingsCache.onChanged is static, so the most recently built controller's callback
        // replaces any earlier one.
        SettingsCache.onChanged = onChanged;
        scaleDetector = new ScaleGestureDetector(binding.getRoot().getContext(), new PinchZoomListener());
    }

    /**
     * Fires 300 ms after ACTION_DOWN unless removed first: it marks the long press, moves the
     * cursor to the latest touch point, draws a 132 dp ripple there and sends button code 1, which
     * release later pairs with code 2.
     */
    public static class LongPressRunnable implements Runnable {
        private final MousePadController mousePad;

        public LongPressRunnable(MousePadController mousePad) {
            this.mousePad = mousePad;
        }

        @Override
        public void run() {
            mousePad.isLongPress = true;

            // downX/downY hold the latest event position, so the cursor goes where the finger
            // rests when the timer fires, not where it first touched.
            mousePad.sendCursorPosition(mousePad.downX, mousePad.downY);
            float clickX = mousePad.downX;
            float clickY = mousePad.downY;

            SoftReference<ViewGroup> container = mousePad.layoutContainer;
            if (container != null && container.get() != null) {
                // Convert dp to px
                int size = AppContext.DisplayHelper.dpToPx(132.0f);

                ViewGroup container0 = container.get();

                // Create ImageView
                ImageView imageView = new ImageView(container0.getContext());
                imageView.setAlpha(0.65f);
                imageView.setImageResource(cloud.quanerel.remote.R.drawable.ic_dragger_list);

                // Ensure we have a ViewGroup parent
                ViewGroup parent = (imageView.getParent() != null)
                        ? (ViewGroup) imageView.getParent()
                        : container0;
                // Clearing the container first means only one ripple is on screen at a time.
                parent.removeAllViews();

                // Add ImageView with centered margins
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
                // Centers the ripple on the touch point: if dpToPx gives 396, a touch at (500,
                // 600) yields margins of 302 and 402; size / 2 is integer division.
                params.leftMargin = (int) (clickX - size / 2);
                params.topMargin = (int) (clickY - size / 2);
                parent.addView(imageView, params);

                // Start the one-shot animation
                AnimationDrawable ad = (AnimationDrawable) imageView.getDrawable();
                ad.setOneShot(true);
                ad.start();

                // Compute total duration
                int totalDuration = 0;
                for (int i = 0; i < ad.getNumberOfFrames(); i++) {
                    totalDuration += ad.getDuration(i);
                }

                // Remove the ripple once the animation has finished
                // Removes the ripple after the sum of all frame durations, once the one-shot
                // animation has played through.
                imageView.postDelayed(new DragRippleRemover(imageView), totalDuration);
            }

            // Sent even when the container is gone, so the press does not depend on drawing the
            // ripple.
            mousePad.sendInput(0, 0, 0, 1);
        }
    }

    /**
     * Applies pinch steps to scale; bounds are not recomputed here, so cursor mapping keeps the
     * old bounds until ACTION_UP calls recalcBounds.
     */
    public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Returning true while ignoring the step still marks it handled, so the detector drops
            // that movement instead of accumulating it into a later factor.
            if (swipeTriggered) {
                return true;
            }

            if (SettingsCache.isZoomDisabled()) {
                return true;
            } else {
                float scaleFactor = detector.getScaleFactor();
                // Clamps to the allowed range: scale 2.5 with factor 1.4 gives 3.5, cut to 3;
                // scale 1.2 with factor 0.5 gives 0.6, raised to 1.
                scale = Math.min(scale * scaleFactor, maxScale);
                scale = Math.max(minScale, scale);
                scaled = true;
                StreamManager streamManager;
                // Back at minimum zoom, the pan is zeroed locally and (0, 0) is sent before the
                // new scale.
                if (scale == 1.0f) {
                    streamManager = StreamManager.getInstance();
                    streamManager.setSettingPair(offsetX = 0, offsetY = 0);
                }

                streamManager = StreamManager.getInstance();
                streamManager.setSettingFloat(scale);
            }
            return true;
        }
    }

    /**
     * Does nothing; gesture state is cleared in ACTION_UP instead.
     */
    @Override
    public void onGestureEnd() {
    }

    @Override
    public void setSize(int newWidth, int newHeight) {
        // Only stores the size; maxOffset and the bounds pick it up at the next recalcBounds, from
        // resetZoom or ACTION_UP.
        contentWidth = newWidth;
        contentHeight = newHeight;
    }

    @Override
    public void resetZoom() {
        // Returns local and stream state to scale 1 with no pan, after which recalcBounds yields
        // zero for every offset and bound.
        scale = 1f;
        offsetX = 0;
        offsetY = 0;
        StreamManager.getInstance().setSettingFloat(scale);
        StreamManager.getInstance().setSettingPair(0, 0);
        recalcBounds();
        binding.scaleRecoverText.setVisibility(View.GONE);
    }

    public void sendInput(int x, int y, int axis, int buttons) {
        mouseSender.sendMouseEvent(x, y, axis, buttons);
    }

    public void sendCursorPosition(float touchX, float touchY) {
        // Maps a touch point to a fraction of the zoomed content: with width 1000, scale 1.5 and
        // leftBound 200, touchX 500 gives 700 / 1500, about 0.47; at scale 1 with no pan it gives
        // 0.5.
        mouseSender.movePointer((touchX + leftBound) / (contentWidth * scale),
                (touchY + topBound) / (contentHeight * scale));
    }

    public void recalcBounds() {
        // Half of the extra size the zoom adds is the most the view can pan each way: width 1000
        // at scale 1.5 gives 250, and offsetX 50 then leaves leftBound 200 and rightBound 300.
        maxOffsetX = ((int) ((contentWidth * scale) - contentWidth)) / 2;
        maxOffsetY = ((int) ((contentHeight * scale) - contentHeight)) / 2;
        leftBound = maxOffsetX - offsetX;
        rightBound = maxOffsetX + offsetX;
        topBound = maxOffsetY - offsetY;
        bottomBound = maxOffsetY + offsetY;
    }

    /**
     * Pad mode shows the mouse icon, hides mouseLayout and clears openPanel, which turns off the
     * edge tracking in onTouch.
     */
    public void switchMode(boolean pad) {
        binding.mouseIcon.setVisibility(pad ? View.VISIBLE : View.GONE);
        binding.touchLayout.setMode(pad ? 1 : 0);
        binding.mouseLayout.setVisibility(pad ? View.GONE : View.VISIBLE);
        openPanel = !pad;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == cloud.quanerel.remote.R.id.scale_recover) {
            resetZoom();
        } else if (id == cloud.quanerel.remote.R.id.iv_fl_default) {    //切换为默认模式
            switchMode(false);
        } else if (id == cloud.quanerel.remote.R.id.iv_close) {         //切换为触摸板模式
            switchMode(true);
            // Pad mode turns off onTouch's edge tracking, so any shift it left on videoSurface is
            // undone here.
            binding.videoSurface.setTranslationY(0f);
            binding.videoSurface.setTranslationX(0f);
        } else if (id == cloud.quanerel.remote.R.id.iv_left) {          //点击
            // Moves the cursor to the last mouseLayout position from onTouch, then sends codes 1
            // and 2 straight after each other.
            sendCursorPosition(layoutX, layoutY);
            sendInput(0, 0, 0, 1);
            sendInput(0, 0, 0, 2);
        } else if (id == cloud.quanerel.remote.R.id.iv_right) {         //右键
            // Sends codes 3 and 4 at the current cursor position without moving it.
            sendInput(0, 0, 0, 3);
            sendInput(0, 0, 0, 4);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only moves in default mode are handled here. In both display modes, crossing a screen
        // edge threshold shifts videoSurface and makes the cursor follow the raw touch
        // coordinate.
        if (event.getAction() == MotionEvent.ACTION_MOVE && openPanel) {
            // A display mode of 0 is stored as 4002 so that the first branch below handles it.
            if (SettingsCache.SettingsStore.getSettings().getDisplayMode() == 0) {
                SettingsCache.SettingsStore.getSettings().setDisplayMode(4002);
            }
            StreamManager.getInstance().setSettingInt(4100, 0);
            if (SettingsCache.SettingsStore.getSettings().getDisplayMode() == 4002) {
                layoutX = binding.mouseLayout.getX();
                layoutY = binding.mouseLayout.getY();
                // While an edge lock holds, the cursor follows the raw touch point instead, set in
                // the threshold blocks below.
                if (!bottomLocked && !rightLocked) {
                    sendCursorPosition(layoutX, layoutY);
                }
                Log.d("real--mouseLayout ", layoutX + "-------" + layoutY + " // event  :" + event.getX() + "-------" + event.getY());

                // A move to y 850 shifts the video up 220 px and sends the cursor to the touch y;
                // a later move below 800 undoes this. A y of exactly 800 changes neither state.
                if (event.getY() > 800) {
                    binding.videoSurface.setTranslationY(-220);
                    layoutY = event.getY();
                    sendCursorPosition(layoutX, layoutY);
                    // bottomLocked tracks the vertical threshold and rightLocked the horizontal one.
                    // While either is set, the check above skips sending the mouseLayout position.
                    bottomLocked = true;
                }
                if (event.getY() < 800) {
                    if (bottomLocked) {
                        binding.videoSurface.setTranslationY(0);
                        layoutY = binding.mouseLayout.getY();
                        bottomLocked = false;
                    }
                }

                // Same scheme horizontally: past x 1500 the video shifts left 480 px and the
                // cursor takes the touch x.
                if (event.getX() > 1500) {
                    binding.videoSurface.setTranslationX(-480);
                    layoutX = event.getX();
                    sendCursorPosition(layoutX, layoutY);
                    rightLocked = true;
                }
                if (event.getX() < 1500) {
                    if (rightLocked) {
                        binding.videoSurface.setTranslationX(0);
                        layoutX = binding.mouseLayout.getX();
                        rightLocked = false;
                    }
                }
            } else if (SettingsCache.SettingsStore.getSettings().getDisplayMode() == 4001) {
                // Same scheme with its own flags: y locks above 900 and unlocks below 900, while x
                // locks above 1800 but unlocks only below 1500.
                layoutX = binding.mouseLayout.getX();
                layoutY = binding.mouseLayout.getY();
                if (!fullBottomLocked && !fullRightLocked) {
                    sendCursorPosition(layoutX, layoutY);
                }
                Log.d("full--mouseLayout ", layoutX + "-------" + layoutY + " // event  :" + event.getX() + "-------" + event.getY());

                if (event.getY() > 900) {
                    binding.videoSurface.setTranslationY(-220);
                    layoutY = event.getY();
                    sendCursorPosition(layoutX, layoutY);
                    fullBottomLocked = true;
                }
                if (event.getY() < 900) {
                    if (fullBottomLocked) {
                        binding.videoSurface.setTranslationY(0);
                        layoutY = binding.mouseLayout.getY();
                        fullBottomLocked = false;
                    }
                }

                if (event.getX() > 1800) {
                    binding.videoSurface.setTranslationX(-480);
                    layoutX = event.getX();
                    sendCursorPosition(layoutX, layoutY);
                    fullRightLocked = true;
                }
                if (event.getX() < 1500) {
                    if (fullRightLocked) {
                        binding.videoSurface.setTranslationX(0);
                        layoutX = binding.mouseLayout.getX();
                        fullRightLocked = false;
                    }
                }
            }
        }
        // Returning false lets touchLayout still process the event itself.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only multi-pointer events reach the scale detector, and none of them when the stream
        // parameters set zoom to 0.
        if (event.getPointerCount() > 1) {
            if (WebBridge.streamParam != null && WebBridge.streamParam.getZoom() == 0f) {
                Log.d("dlc", "zoom disable");
            } else {
                scaleDetector.onTouchEvent(event);
            }
        }

        // getX/getY read the first pointer, also during two-finger gestures.
        float x = event.getX();
        float y = event.getY();
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With gamepadLayout set, the down is refused and returns before downX/downY are
                // stored at the end.
                if (SettingsCache.gamepadLayout) {
                    return false;
                }
                // The long press fires after 300 ms unless a move, a second finger or the release
                // removes it first.
                handler.postDelayed(longPressRunnable, 300);

                Log.d("dlcscale", "---ACTION_DOWN---1111111-------");

                handled = true;
            // The first down has one pointer; the second finger's down starts the two-finger swipe.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startY1 = event.getY(0); // 手指1初始位置
                    startY2 = event.getY(1); // 手指2初始位置
                    startTime = System.currentTimeMillis(); // 记录起始时间

                    // 初始化滑动计数器
                    swipeCount = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    // Runs only when a previous point exists and the finger has moved since it.
                    if ((downX != 0 || downY != 0) && (downX != x || downY != y)) {
                        if (isLongPress) {
                            // In a long press the cursor follows the finger absolutely, giving a
                            // held drag.
                            sendCursorPosition(x, y);

                            Log.d("dlcscale", "---ACTION_MOVE--" + "isDraging");
                        } else {
                            if (!dragEnabled) {
                                if (dragStartX != 0 || dragStartY != 0) {
                                    if (dragStartX != x || dragStartY != y) {
                                        // Relative move: with SettingsCache.scale 1.5 the factor
                                        // is 1.02, so a 10 px step sends 10 after truncation; this
                                        // local scale hides the zoom field.
                                        int mouseX = Math.round(x - dragStartX);
                                        int mouseY = Math.round(y - dragStartY);

                                        float scale = SettingsCache.scale * 0.68f;

                                        sendInput((int) (mouseX * scale), (int) (mouseY * scale), 0, 0);
                                    }
                                }

                                // The start always advances, so each move sends only its step
                                // since the previous move.
                                dragStartX = x;
                                dragStartY = y;
                            }
                        }
                    }

                    // Panning needs more than two large moves and a gesture that has not zoomed,
                    // long-pressed or used two fingers. At scale 1 both limits are 0, so the
                    // clamps cut every step to 0, yet panned is still set.
                    if (moveTime > 2 && !scaled) {
                        if (!isRightClick && !isLongPress) {
                            if (downX != 0 || downY != 0) {
                                // Step is the delta since the previous event times 1.2, truncated:
                                // x 100 then 110 gives 12. The offset and both bounds move by it
                                // together.
                                int horizonOffset = (int) ((x - downX) * scrollSensitivity);
                                int verticalOffset = (int) ((y - downY) * scrollSensitivity);
                                offsetX += horizonOffset;
                                offsetY += verticalOffset;
                                leftBound -= horizonOffset;
                                rightBound += horizonOffset;
                                topBound -= verticalOffset;
                                bottomBound += verticalOffset;
                                // Past the negative limit the step is undone and dropped; past the
                                // positive limit it is undone and replaced by the remaining room.
                                // With maxOffsetX 200, offsetX 195 and a step of 12, 207 is undone
                                // to 195, the step becomes 5 and offsetX ends at 200.
                                if (offsetX < -maxOffsetX) {
                                    offsetX -= horizonOffset;
                                    leftBound += horizonOffset;
                                    rightBound -= horizonOffset;
                                    horizonOffset = 0;
                                } else {
                                    if (offsetX > maxOffsetX) {
                                        offsetX -= horizonOffset;
                                        leftBound += horizonOffset;
                                        rightBound -= horizonOffset;
                                        horizonOffset = maxOffsetX - offsetX;
                                        offsetX += horizonOffset;
                                        leftBound -= horizonOffset;
                                        rightBound += horizonOffset;

                                    }
                                }
                                if (offsetY < -maxOffsetY) {
                                    offsetY -= verticalOffset;
                                    topBound += verticalOffset;
                                    bottomBound -= verticalOffset;
                                    verticalOffset = 0;
                                } else {
                                    if (offsetY > maxOffsetY) {
                                        offsetY -= verticalOffset;
                                        topBound += verticalOffset;
                                        bottomBound -= verticalOffset;
                                        verticalOffset = maxOffsetY - offsetY;
                                        offsetY += verticalOffset;
                                        topBound -= verticalOffset;
                                        bottomBound += verticalOffset;
                                    }
                                }
                                // Only non-zero steps are sent to the stream.
                                if (horizonOffset != 0 || verticalOffset != 0) {
                                    StreamManager streamManager = StreamManager.getInstance();
                                    streamManager.setSettingPair(horizonOffset, verticalOffset);
                                }

                                panned = true;
                                Log.d("dlcscale", "---doScaleMove---3333333-------");
                            }

                        }
                    }

                    // The 3 px test compares with the previous event, not with the down point.
                    if (Math.abs(x - downX) < 3.0f && Math.abs(y - downY) < 3.0f) {
                        pressedTime++;
                    } else {
                        moveTime++;
                    }


                    // More than five large moves cancel the long press.
                    if (moveTime > 5) {
                        Log.d("dlcscale", "---moveTime > 5---3333333-------");
                        handler.removeCallbacks(longPressRunnable);
                    }
                    // While no large move has happened and fewer than five small ones have, each
                    // move restarts the 300 ms timer, so it counts from the latest small move.
                    if (moveTime == 0 && pressedTime < 5) {
                        Log.d("dlcscale", "---moveTime == 0 && pressedTime < 5)");
                        handler.removeCallbacks(longPressRunnable);
                        handler.postDelayed(longPressRunnable, 300);
                    }
                    handled = true;

                } else if (event.getPointerCount() == 2) {
                    // Any two-finger move selects the isRightClick branch for the release and
                    // cancels the long press.
                    isRightClick = true;
                    handler.removeCallbacks(longPressRunnable);
                    float currentY1 = event.getY(0); // 获取手指1滑动后的位置
                    float currentY2 = event.getY(1); // 获取手指2滑动后的位置

                    // These are per-event deltas, because the start values are overwritten at the
                    // end of each move.
                    float deltaY1 = currentY1 - startY1; // 滑动的距离
                    float deltaY2 = currentY2 - startY2; // 滑动的距离

                    long currentTime = System.currentTimeMillis();
                    long duration = currentTime - startTime; // 滑动所用的时间

                    // 打印调试信息
                    Log.d("dlcscale", "delta y1 " + deltaY1 + " y2 " + deltaY2 + " time diff " + duration);

                    // Three moves in which both fingers step more than 5 px the same way within
                    // 200 ms of the previous event set swipeTriggered; the moves need not be
                    // consecutive, and up and down moves add to one count.
                    if (deltaY1 > 5 && deltaY2 > 5 && duration < 200) {
                        // 双指向下快速滑动
                        swipeCount++;
                        if (swipeCount >= 3) { // 滑动三次
                            Log.d("dlcges", "handowndown()");
                            swipeCount = 0; // 重置计数器
                            swipeTriggered = true;
                        }
                    } else if (deltaY1 < -5 && deltaY2 < -5 && duration < 200) {
                        // 双指向上快速滑动
                        swipeCount++;
                        if (swipeCount >= 3) { // 滑动三次
                            Log.d("dlcges", "handleTwoFingerSwipeUp()");
                            swipeCount = 0; // 重置计数器
                            swipeTriggered = true;
                        }
                    }

                    if (swipeTriggered) {
                        // lastTouchY is the first pointer's y from the previous event, so the
                        // scroll is that step doubled: a 7 px move sends axis 14.
                        int vScroll = Math.round(y - lastTouchY);
                        if (vScroll != 0) { // 忽略微小滚动
                            int scrollAmount = vScroll * 2;
                            Log.d("dlcscale", "scroll " + scrollAmount);
                            sendInput(0, 0, scrollAmount, 0);
                            swipeTriggered = true;
                        }
                    }
                    // Each two-finger move counts, so ten or more of them suppress the click on
                    // release.
                    moveTime++;
                    startY1 = currentY1; // 更新起始位置
                    startY2 = currentY2; // 更新起始位置
                    startTime = currentTime; // 更新起始时间
                }
                break;
            // A cancel ends the gesture as UP does, but is never taken as a tap.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.d("dlcscale", "mouseup " + event.getPointerCount());
                handler.removeCallbacks(longPressRunnable);
                if (isLongPress) {
                    sendInput(0, 0, 0, 2);
                } else {
                    // Besides excluding cancels, a click needs fewer than 10 moves and no zoom,
                    // pan or swipe in the gesture.
                    if (event.getAction() == MotionEvent.ACTION_UP && moveTime < 10 && !scaled && !panned && !swipeTriggered) {

                        if (isRightClick) {
                            Log.d("dlcscale", "---ACTION_UP----call mouse right btn-------" + moveTime);
                            // isRightClickMode swaps codes 1 and 3, both here and for the left tap
                            // below.
                            if (SettingsCache.isRightClickMode()) {
                                sendInput(0, 0, 0, 1);
                            } else {
                                sendInput(0, 0, 0, 3);
                            }

                            handler.postDelayed(new RightClickReleaseRunnable(this), 16);

                        } else {
                            Log.d("dlcscale",
                                    "touch move " + ", " + x + " " + y + " "
                                            + clickX + " " + clickY + " "
                                            + Math.abs(x - clickX) + " " + Math.abs(y - clickY));

                            // A second tap within 80 px of the previous tap and 500 ms of the last
                            // cursor move keeps the earlier cursor position: taps at (300, 400)
                            // and then (330, 420) 350 ms later both land on the first point.
                            if (Math.abs(x - clickX) >= CLICK_DISTANCE_THRESHOLD
                                    || Math.abs(y - clickY) >= CLICK_DISTANCE_THRESHOLD
                                    || System.currentTimeMillis() - lastClickTime > 500) {
                                lastClickTime = System.currentTimeMillis();
                                sendCursorPosition(x, y);  // ACTION_DOWN 没送位置下来，到这里才补送
                            }
                            // Stored on every tap, so the distance test always compares with the
                            // previous tap, even one that did not move the cursor.
                            clickX = x;
                            clickY = y;
                            if (layoutContainer != null && layoutContainer.get() != null) {
                                // A 70 dp ripple centered on the tap, built the same way as the
                                // long-press ripple.
                                int size = AppContext.DisplayHelper.dpToPx(70.0f);

                                ViewGroup layout = layoutContainer.get();
                                ImageView imageView = new ImageView(layout.getContext());
                                imageView.setAlpha(0.8f);
                                imageView.setImageResource(cloud.quanerel.remote.R.drawable.ic_click_list);

                                ViewGroup parent = imageView.getParent() != null ? (ViewGroup) imageView.getParent() : layout;
                                parent.removeAllViews();

                                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
                                params.leftMargin = (int) (x - size / 2);
                                params.topMargin = (int) (y - size / 2);

                                parent.addView(imageView, params);
                                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                                animationDrawable.setOneShot(true);
                                animationDrawable.start();
                                int duration = 0;
                                for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                                    duration += animationDrawable.getDuration(i);
                                }
                                // ClickRippleRemover clears the container once the summed frame
                                // durations have passed.
                                imageView.postDelayed(new ClickRippleRemover(imageView), duration);
                            }

                            if (SettingsCache.isRightClickMode()) {
                                sendInput(0, 0, 0, 3);
                            } else {
                                sendInput(0, 0, 0, 1);
                            }
                            handler.postDelayed(new LeftClickReleaseRunnable(this), 16);

                        }
                    }
                }
                // Bounds are recomputed from the final scale and offsets; a negative bound means
                // the view has passed an edge, for example after zooming out. With maxOffsetX 100
                // and offsetX 150, leftBound is -50, so -50 is sent and offsetX becomes 100. At
                // most one horizontal and one vertical correction is made.
                recalcBounds();
                if (leftBound < 0) {
                    StreamManager.getInstance().setSettingPair(leftBound, 0);
                    offsetX += leftBound;
                    leftBound = 0;
                } else if (rightBound < 0) {
                    StreamManager.getInstance().setSettingPair(-rightBound, 0);
                    offsetX -= rightBound;
                    rightBound = 0;
                }
                if (topBound < 0) {
                    StreamManager.getInstance().setSettingPair(0, topBound);
                    offsetY += topBound;
                    topBound = 0;
                } else if (bottomBound < 0) {
                    StreamManager.getInstance().setSettingPair(0, -bottomBound);
                    offsetY -= bottomBound;
                    bottomBound = 0;
                }
                // Per-gesture state is cleared for the next gesture; downX/downY are not cleared
                // but are overwritten just below.
                moveTime = 0;
                pressedTime = 0;
                dragStartX = 0;
                dragStartY = 0;
                isRightClick = false;
                isLongPress = false;
                panned = false;
                scaled = false;
                swipeTriggered = false;
                break;
        }
        // Every action ends here except the refused ACTION_DOWN; lastTouchY copies the y just
        // stored, for the next two-finger scroll step.
        this.downX = x;
        this.downY = y;
        this.lastTouchY = downY;
        // handled is true only for ACTION_DOWN and single-finger moves; pointer-down, two-finger
        // moves, release and cancel return false.
        return handled;
    }
}
