/*
 * Turns touches on the stream view into remote mouse input and client-side zoom and pan of the
 * video. One finger moves an on-screen cursor, fgShadow, and sends its place as fractions of the
 * picture, or sends relative motion when smoothScroll is off. Short gestures become clicks, a held
 * finger a long press with an animation, a two-finger vertical swipe scroll input, and a pinch a
 * zoom through ScaleListener. Zoom lives in scale, offsetX/offsetY and the pan margins, which
 * updateBounds recomputes and pan changes step by step, pushing each change to StreamManager.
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

import app.holder.AppHolder;
import app.input.MouseEventSender;
import app.appctx.AppContext;
import app.remote.binding.StreamActivityBinding;
import stream.app.StreamManager;
import app.remote.ui.DisplayController;
import app.remote.ui.SettingsCache;

import java.lang.ref.SoftReference;

public final class TouchZoomController implements TouchListener {
    /**
     * Taken from the AppHolder singleton at construction; every click, move and scroll is sent
     * through it.
     */
    public final MouseEventSender mouse = AppHolder.getInstance().mouseSender;
    public final StreamActivityBinding binding;

    /**
     * Start as the screen size; once laid out, viewWidth becomes the video surface width, and
     * setSize overwrites both. They bound the cursor and set the zoom limits.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Hold the previous event's point, not only the down point: onTouchEvent overwrites them at
     * its end, and move deltas are taken from them. The point (0,0) counts as having no previous
     * point.
     */
    public float downX = 0f, downY = 0f, lastY = 0f;
    public float scale = 1f;

    /**
     * Pixels the zoomed picture can still pan toward each side. A negative value means the offset
     * lies past the current limit.
     */
    public int panLeft, panRight, panUp, panDown;

    /**
     * offsetX/offsetY are the total pan applied so far. maxOffsetX/maxOffsetY are half the extra
     * size at the current scale.
     */
    public int offsetX, offsetY;
    public int maxOffsetX, maxOffsetY;

    /**
     * Shadow layout that hosts the long-press animation; the runnable gives up if the reference
     * has been cleared.
     */
    public final SoftReference<ViewGroup> parentRef;

    /**
     * Each pan step is multiplied by this and truncated in pan.
     */
    public final float panMultiplier = 1.2f;
    public final ScaleGestureDetector scaleDetector;
    public final float maxScale = 3f;

    public final float minScale = 1.0f;
    // Timing
    public final Handler handler = new Handler();
    public final Runnable longPressRunnable;
    public final Runnable resetRunnable;
    /**
     * Set when a second pointer goes down or up. It blocks one-finger cursor moves for the rest of
     * the gesture and switches which click codes the up handler sends.
     */
    public boolean pressed;
    /**
     * Set when the long-press runnable fires; at the gesture's end it causes release code 2 to be
     * sent.
     */
    public boolean longPressed;
    /**
     * Set by ScaleListener on any pinch step, so the gesture's end is not taken as a click.
     */
    public boolean scaled;
    /**
     * Set after three fast two-finger steps in one direction. It turns later two-finger moves into
     * scroll input and blocks pinch zoom and the click at the end.
     */
    public boolean swiping;
    /**
     * Counts one-finger moves of under 1 px on both axes.
     */
    public int tapCount;
    /**
     * Counts moves that shifted the cursor or came from two fingers; 10 or more stop the up from
     * being a click.
     */
    public int moveCount;
    // Two-finger swipe
    public int swipeCount = 0;
    /**
     * Both fingers' y and the time at the previous two-finger event, used by the swipe check.
     */
    public float lastY1, lastY2;
    public long lastTime;

    public TouchZoomController(StreamActivityBinding binding) {
        super();
        // Fires 300 ms after a down and is re-armed by still moves. It sends press code 1 and
        // plays a one-shot animation under the finger.
        this.longPressRunnable = new Runnable() {
            @Override
            public final void run() {
                // The flag is set before anything can return, so the up handler sends the release
                // even when the animation cannot be shown.
                longPressed = true;
                sendMouseState(0, 0, 0, 1);

                // Read when the runnable runs, so these are the point stored by the latest event,
                // and the animation is centred there.
                float x = downX;
                float y = downY;
                SoftReference<ViewGroup> ref = parentRef;
                if (ref == null || ref.get() == null) {
                    return;
                }
                int size = AppContext.DisplayHelper.dpToPx(132.0f);
                ViewGroup parent = ref.get();

                ImageView animatedView = new ImageView(parent.getContext());
                animatedView.setAlpha(0.65f);
                animatedView.setImageResource(cloud.quanerel.remote.R.drawable.ic_dragger_list);

                // A new ImageView has no parent, so actualParent is the shadow layout. All its
                // children, including an earlier animation, are cleared before the new one is
                // added.
                ViewGroup actualParent = parent;
                if (animatedView.getParent() != null) {
                    actualParent = (ViewGroup) animatedView.getParent();
                }
                actualParent.removeAllViews();

                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
                int half = size / 2;
                // Margins put the view's centre on the touch point: at x 500 with a 396 px square,
                // leftMargin is 500 - 198 = 302.
                params.leftMargin = (int) (x - (float) half);
                params.topMargin = (int) (y - (float) half);
                actualParent.addView(animatedView, params);

                AnimationDrawable drawable = (AnimationDrawable) animatedView.getDrawable();
                drawable.setOneShot(true);
                drawable.start();

                // The summed frame durations equal the one-shot play time, so the stopper runs
                // just after the last frame.
                int totalDuration = 0;
                int frames = drawable.getNumberOfFrames();
                for (int i = 0; i < frames; i++) {
                    totalDuration += drawable.getDuration(i);
                }

                // Run on -> DraggerAnimationStopper runnable.
                animatedView.postDelayed(new DraggerAnimationStopper(animatedView), totalDuration);
            }
        };
        // Posted 88 ms after each gesture ends; it clears the stored points, and a move arriving
        // while both are 0 sends no motion.
        this.resetRunnable = new Runnable() {
            @Override
            public final void run() {
                downX = 0.f;
                downY = 0.f;
                lastY = 0.f;
            }
        };

        View.OnClickListener onResetClick = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                resetZoom();
            }
        };

        this.binding = binding;
        this.viewWidth = AppContext.DisplayHelper.getScreenWidth(binding.getRoot().getContext());
        this.viewHeight = AppContext.DisplayHelper.getScreenHeight(binding.getRoot().getContext());
        this.parentRef = new SoftReference<>(binding.shadowLayout);

        StreamManager.getInstance().setSettingInt(4100, 2);
        // Tells the stream the start state: scale 1 and zero offset.
        StreamManager.getInstance().setSettingFloat(this.scale);
        StreamManager.getInstance().setSettingPair(0, 0);

        DisplayController.INSTANCE.resetTouch(this);

        binding.scaleRecoverText.setOnClickListener(onResetClick);

        // Runs after layout: viewWidth becomes the video surface's width and viewHeight keeps its
        // screen value. The cursor centring below runs before this and uses the screen size.
        binding.getRoot().post(new Runnable() {
            @Override
            public final void run() {
                int left = binding.videoSurface.getWidth();
                int top = viewHeight;
                viewWidth = left;
                viewHeight = top;
            }
        });

        binding.touchLayout.setVisibility(View.GONE);
        binding.videoSurface.setTranslationY(0.f);
        binding.videoSurface.setTranslationX(0.f);

        // The cursor starts at the view centre, and the remote pointer is moved to match with 0.5,
        // 0.5.
        float centerX = viewWidth / 2.f;
        float centerY = viewHeight / 2.f;
        binding.fgShadow.setTranslationX(centerX);
        binding.fgShadow.setTranslationY(centerY);

        mouse.movePointer(0.5f, 0.5f);

        ZoomResetCallback callback = new ZoomResetCallback(this);

        // Replaces any earlier SettingsCache.onChanged, so only the latest controller gets zoom
        // resets.
        SettingsCache.onChanged = callback;

        // Built last; onTouchEvent feeds it multi-touch events.
        this.scaleDetector = new ScaleGestureDetector(binding.getRoot().getContext(), new ScaleListener());
    }

    @Override
    public final void onGestureEnd() {

    }

    @Override
    public final void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public final void resetZoom() {
        // Returns to scale 1 and zero offset and tells the stream. With scale 1, updateBounds sets
        // every limit and margin to 0.
        scale = 1.0f;
        offsetX = 0;
        offsetY = 0;

        StreamManager.getInstance().setSettingFloat(scale);
        StreamManager.getInstance().setSettingPair(0, 0);
        updateBounds();

        binding.scaleRecoverText.setVisibility(View.GONE);
    }

    /**
     * Static, so it is shared by every instance. When true, the cursor overlay moves and absolute
     * positions are sent; when false, relative mouse motion is sent.
     */
    public static boolean smoothScroll = true;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Handle scaling with pinch gesture
        if (event.getPointerCount() > 1) {
            // Only events with two or more pointers reach the detector, so a pinch is tracked once
            // the second finger is down.
            scaleDetector.onTouchEvent(event);
        }

        float x = event.getX();
        float y = event.getY();

        boolean handled;

        // getAction keeps the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match only for pointer index 0. 262 is pointer-up for index 1, and pointer-down for
        // index 1 falls to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // handleActionDown
                {
                    // While SettingsCache.gamepadLayout is true, downs and moves return false and skip
                    // the bookkeeping at the end. Otherwise a long press is armed for 300 ms.
                    if (!SettingsCache.gamepadLayout) {
                        handler.postDelayed(longPressRunnable, 300L);
                        handled = true;
                        if (event.getPointerCount() == 2) {
                            lastY1 = event.getY(0);
                            lastY2 = event.getY(1);
                            lastTime = System.currentTimeMillis();
                            swipeCount = 0;
                        }
                        break;
                    }
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                // handleActionMove
                {
                    if (!SettingsCache.gamepadLayout) {
                        switch (event.getPointerCount()) {
                            case 1:
                                // Ignored once pressed is set, that is after a second finger went
                                // down or up in this gesture.
                                if (!pressed) {
                                    // A move under 1 px on both axes counts as a tap, leaves the
                                    // long press armed and does not count as movement.
                                    if (Math.abs(x - downX) < 1f && Math.abs(y - downY) < 1f) {
                                        tapCount += 1;
                                    } else {
                                        if (smoothScroll) {
                                            // Needs a stored previous point that is not (0,0) and
                                            // a real change from it.
                                            if ((downX != 0f || downY != 0f) && (downX != x || downY != y)) {
                                                float deltaX = x - downX;
                                                float deltaY = y - downY;
                                                int newX = Math.round(deltaX);
                                                int newY = Math.round(deltaY);

                                                // Step multiplier: 1.15 times the user's
                                                // sensitivity. With SettingsCache.scale 2, a 30 px
                                                // step moves the cursor 69 px.
                                                float speedFactor = 1.15f * SettingsCache.scale;
                                                int inputY, inputX;

                                                // Each axis step is clamped to ±30 px, so a jump of
                                                // 45, -50 becomes 30, -30.
                                                if (newX > 30) {
                                                    inputX = 30;
                                                } else {
                                                    inputX = newX;
                                                    if (newX < -30) {
                                                        inputX = -30;
                                                    }
                                                }
                                                if (newY > 30) {
                                                    inputY = 30;
                                                } else {
                                                    inputY = newY;
                                                    if (newY < -30) {
                                                        inputY = -30;
                                                    }
                                                }

                                                // An overlay already outside 0..viewWidth or
                                                // 0..viewHeight is pulled back to the border, and
                                                // that axis's step is dropped.
                                                float shadowX = binding.fgShadow.getTranslationX();
                                                float shadowY = binding.fgShadow.getTranslationY();

                                                // Bound shadow X
                                                if (shadowX > viewWidth) {
                                                    binding.fgShadow.setTranslationX(viewWidth);
                                                    inputX = 0;
                                                } else if (shadowX < 0f) {
                                                    binding.fgShadow.setTranslationX(0f);
                                                    inputX = 0;
                                                }

                                                // Bound shadow Y
                                                if (shadowY > viewHeight) {
                                                    binding.fgShadow.setTranslationY(viewHeight);
                                                    inputY = 0;
                                                } else if (shadowY < 0f) {
                                                    binding.fgShadow.setTranslationY(0f);
                                                    inputY = 0;
                                                }

                                                // Stays true unless the move is turned into a pan at a zoomed edge.
                                                boolean moveShadow = true;
                                                // When zoomed, a step toward the left or right edge
                                                // band pans the picture instead of the cursor. The
                                                // band is a tenth of viewHeight: with viewHeight
                                                // 1000, shadowX 80 and inputX -10 call pan(10 *
                                                // scale, 0). The cursor still moves while either
                                                // side margin is under 10 px.
                                                if (scale > 1f) {
                                                    float edgeL = viewHeight * 0.1f;
                                                    if (moveShadow && shadowX < edgeL && inputX < 0
                                                            || shadowX > viewWidth - edgeL && inputX > 0) {
                                                        float panX = (float) -inputX;

                                                        pan(panX * scale, 0f);

                                                        if (panLeft < 10 || panRight < 10) {
                                                            binding.fgShadow.setTranslationX(binding.fgShadow
                                                                    .getTranslationX() + (speedFactor * inputX));
                                                        }
                                                        moveShadow = false;
                                                    }
                                                }

                                                // Vertical band: the top and bottom tenth of
                                                // viewHeight. It is skipped if the horizontal test
                                                // already panned.
                                                if (scale > 1f) {
                                                    float edgeT = viewHeight * 0.1f;

                                                    if (moveShadow) {
                                                        if (shadowY < edgeT && inputY < 0
                                                                || shadowY > viewHeight * 0.9f && inputY > 0) {
                                                            pan(0f, -inputY * scale);
                                                            if ((panUp < 10 || panDown < 10)) {
                                                                if (shadowY < viewHeight) {
                                                                    binding.fgShadow.setTranslationY(binding.fgShadow
                                                                            .getTranslationY() +
                                                                            (speedFactor * inputY));
                                                                }
                                                            }
                                                            moveShadow = false;
                                                        }
                                                    }
                                                }

                                                if (moveShadow) {
                                                    binding.fgShadow.setTranslationX(binding.fgShadow
                                                            .getTranslationX() + (speedFactor * inputX));
                                                    binding.fgShadow.setTranslationY(binding.fgShadow
                                                            .getTranslationY() + (speedFactor * inputY));
                                                }

                                                // Pointer position is the cursor's place in the
                                                // whole zoomed picture. With viewWidth 1000, scale 2
                                                // and offset 0, panLeft is 500, and a cursor at 500
                                                // gives 1000 / 2000 = 0.5, the centre.
                                                float shadowPercentX = (binding.fgShadow.getTranslationX() + panLeft) / (viewWidth * scale);
                                                float shadowPercentY = (binding.fgShadow.getTranslationY() + panUp) / (viewHeight * scale);
                                                mouse.movePointer(shadowPercentX, shadowPercentY);

                                            }
                                            downX = x;
                                            downY = y;
                                        } else {
                                            if ((downX != 0f || downY != 0f) && (downX != x || downY != y)) {
                                                float deltaX = x - downX;
                                                float deltaY = y - downY;
                                                int newX = Math.round(deltaX);
                                                int newY = Math.round(deltaY);

                                                float speedFactor = 1.15f * SettingsCache.scale;
                                                int inputX, inputY;
                                                if (newX > 30) {
                                                    inputX = 30;
                                                } else {
                                                    inputX = newX;
                                                    if (newX < -30) {
                                                        inputX = -30;
                                                    }
                                                }
                                                if (newY > 30) {
                                                    inputY = 30;
                                                } else {
                                                    inputY = newY;
                                                    if (newY < -30) {
                                                        inputY = -30;
                                                    }
                                                }
                                                // The clamped step is scaled and truncated and sent
                                                // as relative mouse motion.
                                                sendMouseState((int) (inputX * speedFactor), (int) (inputY * speedFactor), 0, 0);
                                            }
                                            downX = x;
                                            downY = y;
                                        }

                                        // Real movement cancels the pending long press and counts
                                        // toward the 10 moves that rule out a click.
                                        handler.removeCallbacks(longPressRunnable);
                                        moveCount += 1;
                                    }
                                }
                                break;
                            case 2:
                                // Two fingers cancel the long press; the swipe check compares each
                                // finger with its place at the previous two-finger event.
                                handler.removeCallbacks(longPressRunnable);
                                float y1 = event.getY(0);
                                float y2 = event.getY(1);
                                float deltaY1 = y1 - lastY1;
                                float deltaY2 = y2 - lastY2;

                                long currentTime = System.currentTimeMillis();
                                long timeDelta = currentTime - lastTime;

                                Log.d("dlcscale", "delta y1 " + deltaY1 + " y2 " + deltaY2 + " time diff " + timeDelta);

                                // A step in which both fingers move over 5 px the same way, within
                                // 200 ms of the last event, adds to swipeCount. The third counted
                                // step sets swiping and zeroes the count.
                                if (deltaY1 > 5f && deltaY2 > 5f && timeDelta < 200L) {
                                    swipeCount += 1;
                                    if (swipeCount >= 3) {
                                        Log.d("dlcges", "handowndown()");
                                        swipeCount = 0;
                                        swiping = true;
                                    }
                                } else if (deltaY1 < -5f && deltaY2 < -5f && timeDelta < 200L) {
                                    swipeCount += 1;
                                    if (swipeCount >= 3) {
                                        Log.d("dlcges", "handleTwoFingerSwipeUp()");
                                        swipeCount = 0;
                                        swiping = true;
                                    }
                                }
                                // While swiping, the first pointer's change since the previous
                                // event is rounded, doubled and sent as scroll: 7.4 px sends 14.
                                if (swiping && y != lastY) {
                                    int deltaY = Math.round(y - lastY);
                                    if (deltaY != 0) {
                                        int inputY = deltaY * 2;
                                        Log.d("dlcscale", "scroll " + inputY);
                                        sendMouseState(0, 0, inputY, 0);
                                        swiping = true;
                                    }
                                }
                                moveCount += 1;
                                lastY1 = y1;
                                lastY2 = y2;
                                lastTime = currentTime;
                                break;
                        }

                    } else {
                        return false;
                    }
                    // With no real movement and at most one tap-sized move, the long-press timer
                    // restarts, so it fires 300 ms after the latest still move. A move reports
                    // handled only when x equals the stored downX.
                    if (event.getPointerCount() == 1) {
                        if (moveCount != 0 || tapCount > 1) {
                            handled = downX == x;
                        } else {
                            handler.removeCallbacks(longPressRunnable);
                            handler.postDelayed(longPressRunnable, 300L);
                            handled = downX == x;
                        }
                    } else {
                        handled = false;
                    }
                    break;
                }
            // A cancel ends the gesture as UP does, but is never taken as a click.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // handleActionUp
                {
                    final Runnable repeat;
                    // A short gesture (under 10 moves, no swipe, no pinch) is a click: a press
                    // now, a release 16 ms later. pressed picks the other code pair, and
                    // isRightClickMode swaps the pair.
                    if (event.getAction() == MotionEvent.ACTION_UP && moveCount < 10 && !swiping && !scaled) {
                        if (pressed) {
                            sendMouseState(0, 0, 0, SettingsCache.isRightClickMode() ? 1 : 3);
                            repeat = new Runnable() {
                                @Override
                                public final void run() {

                                    sendMouseState(0, 0, 0, SettingsCache.isRightClickMode() ? 2 : 4);
                                }
                            };
                        } else {
                            sendMouseState(0, 0, 0, SettingsCache.isRightClickMode() ? 3 : 1);
                            repeat = new Runnable() {
                                @Override
                                public final void run() {
                                    sendMouseState(0, 0, 0, SettingsCache.isRightClickMode() ? 4 : 2);
                                }
                            };
                        }
                        handler.postDelayed(repeat, 16L);
                    }


                    // A long press that fired is ended with release code 2, separately from the
                    // click above.
                    if (longPressed) {
                        sendMouseState(0, 0, 0, 2);
                    }

                    // Limits and margins are recomputed from the current scale and offset. A
                    // negative margin is sent to the stream as the overshoot, and the offset is
                    // moved back to the limit: maxOffsetX 200 and offsetX 260 give panLeft -60, so
                    // -60 is sent and offsetX becomes 200.
                    updateBounds();

                    if (panLeft < 0) {
                        StreamManager.getInstance().setSettingPair(panLeft, 0);
                        offsetX += panLeft;
                        panLeft = 0;
                    } else if (panRight < 0) {
                        StreamManager.getInstance().setSettingPair(-panRight, 0);
                        offsetX -= panRight;
                        panRight = 0;
                    }

                    if (panUp < 0) {
                        StreamManager.getInstance().setSettingPair(0, panUp);
                        offsetY += panUp;
                        panUp = 0;
                    } else if (panDown < 0) {
                        StreamManager.getInstance().setSettingPair(0, -panDown);
                        offsetY -= panDown;
                        panDown = 0;
                    }


                    // Per-gesture state is cleared for the next gesture. The stored points are
                    // cleared 88 ms later by resetRunnable.
                    pressed = false;
                    longPressed = false;
                    scaled = false;
                    swiping = false;
                    tapCount = 0;
                    moveCount = 0;
                    handler.removeCallbacks(longPressRunnable);
                    handler.removeCallbacks(resetRunnable);
                    handler.postDelayed(resetRunnable, 88L);
                    handled = false;
                    break;
                }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case 262: // second pointer up
                // A second finger's change cancels the long press and marks the gesture pressed.
                handler.removeCallbacks(longPressRunnable);
                pressed = true;
                handled = false;
                break;
            default:
                handled = false;
        }
        // Every event not rejected for gamepadLayout stores its point as the previous point for
        // the next event.
        downX = x;
        downY = y;
        lastY = y;
        return handled;

    }

    public final void sendMouseState(int x, int y, int z, int button) {
        // Each call is also printed to standard output before it is sent.
        System.out.println("sendMousState ->x:" + x + ",y:" + y + ",z:" + z + ",button:" + button);
        mouse.sendMouseEvent(x, y, z, button);
    }

    /**
     * Moves the offset by the delta times 1.2, truncated, and sends only the part applied. A step
     * past -maxOffset is undone. A step past +maxOffset is cut at the limit: with max 500, offset
     * 490 and dx 20, tickX 24 becomes 10.
     */
    public final void pan(float dx, float dy) {
        int tickX = (int) (dx * panMultiplier);
        int tickY = (int) (dy * panMultiplier);

        // The step is applied first and then undone or trimmed below. Each opposite pair of
        // margins changes by the same amount in opposite directions, so panLeft + panRight stays 2
        // * maxOffsetX.
        offsetX += tickX;
        offsetY += tickY;
        panLeft -= tickX;
        panRight += tickX;
        panUp -= tickY;
        panDown += tickY;

        // Hold the offset from before this step, used only when the step overshoots the positive
        // limit.
        int prevOffsetX = 0;
        int prevOffsetY = 0;
        if (offsetX < -maxOffsetX) {
            offsetX -= tickX;
            panLeft += tickX;
            panRight -= tickX;
            tickX = 0;
        } else if (offsetX > maxOffsetX) {
            prevOffsetX = offsetX - tickX;
            int prevPanLeft = panLeft + tickX;
            int prevPanRight = panRight - tickX;
            tickX = maxOffsetX - prevOffsetX;
            offsetX = prevOffsetX + tickX;
            panLeft = prevPanLeft - tickX;
            panRight = prevPanRight + tickX;
        }
        // Same undo-or-trim rule as the horizontal axis.
        if (offsetY < -maxOffsetY) {
            offsetY -= tickY;

            panUp += tickY;
            panDown -= tickY;
            tickY = 0;
        } else if (offsetY > maxOffsetY) {
            prevOffsetY = offsetY - tickY;
            int prevPanUp = panUp + tickY;
            int prevPanDown = panDown - tickY;
            tickY = maxOffsetY - prevOffsetY;
            offsetY = prevOffsetY + tickY;
            panUp = prevPanUp - tickY;
            panDown = prevPanDown + tickY;
        }
        // Nothing is sent when both steps end up 0.
        if (tickX != 0 || tickY != 0) {
            StreamManager.getInstance().setSettingPair(tickX, tickY);
        }
    }

    public final void updateBounds() {
        // Each limit is half the extra size: viewWidth 1000 at scale 1.5 gives (1500 - 1000) / 2 =
        // 250. With offsetX 100, panLeft is 150 and panRight 350.
        maxOffsetX = (int) (viewWidth * scale - viewWidth) / 2;
        maxOffsetY = (int) (viewHeight * scale - viewHeight) / 2;

        panLeft = maxOffsetX - offsetX;
        panRight = maxOffsetX + offsetX;
        panUp = maxOffsetY - offsetY;
        panDown = maxOffsetY + offsetY;
    }

    /**
     * Pinch-to-zoom listener: keeps the scale between minScale and maxScale
     * and sends it to the stream.
     */
    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // No zoom while swiping or while zoom is disabled.
            if (swiping) {
                return true;
            }

            if (SettingsCache.isZoomDisabled()) {
                return true;
            } else {
                // Scale is multiplied by each step's factor and then clamped to 1..3: at 2.8, a
                // factor of 1.2 gives 3.0.
                float scaleFactor = detector.getScaleFactor();
                scale *= scaleFactor;
                float scaleLow = Math.min(scale, maxScale);
                scale = Math.max(minScale, scaleLow);
                scaled = true;

                // Back at scale 1, the offsets are zeroed and the stream is told. The pan margins
                // are only recomputed by updateBounds at gesture end.
                if (scale == 1.0f) {
                    StreamManager.getInstance().setSettingPair(0, 0);
                    offsetX = 0;
                    offsetY = 0;
                }

                StreamManager.getInstance().setSettingFloat(scale);
            }

            // Returning true makes the detector measure the next factor from this event's span, so
            // the factors compound.
            return true;
        }
    }
}
