/*
 * Lets the user drag a view across the screen with one finger, or resize it when useCustomMove is
 * set. DOWN measures the screen and works out translation limits from the view's size. Each MOVE
 * applies the change in raw screen position since the previous event, clamps it to those limits
 * and snaps it to a 5-pixel grid. lastRawX and lastRawY are refreshed after every single-pointer
 * event, so each delta is taken from the event just before.
 */
package app.keytouch;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.appctx.AppContext;
import app.keyview.KeyEditable;

public class DragTouchListener implements View.OnTouchListener
{
    /**
     * Raw screen coordinates of the previous single-pointer event.
     */
    public float lastRawX, lastRawY;
    /**
     * The limits let the view stick out past each screen edge by half its width or height.
     * stillCount and moveCount tally MOVE events without and with a position change, and both
     * reset on UP.
     */
    public int screenWidth, screenHeight, minX, maxX, minY, maxY, stillCount, moveCount;
    public boolean useCustomMove = false;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        int pointerCount = event.getPointerCount();
        // Multi-pointer events are declined and do not update lastRawX or lastRawY.
        if(pointerCount != 1)
        {
            return false;
        }
        boolean handled = false;
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                screenWidth = AppContext.getScreenWidth(v.getContext());
                screenHeight = AppContext.getScreenHeight(v.getContext());
                // Example: a screen width of 1080 and a view width of 200 give minX -100 and maxX
                // 1080 - 200 + 100 = 980.
                minX = -v.getWidth() / 2;
                minY = -v.getHeight() / 2;
                maxX = screenWidth - v.getWidth() - minX;
                maxY = screenHeight - v.getHeight() - minY;
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = rawX - lastRawX;
                float moveY = rawY - lastRawY;
                // In resize mode the raw delta goes to the view's resize, and no clamping or
                // snapping is done.
                if(useCustomMove)
                {
                    ((KeyEditable)v).resize(moveX, moveY);
                } else
                {
                    float newX = v.getTranslationX() + moveX;
                    float newY = v.getTranslationY() + moveY;
                    if(newX < minX)
                    {
                        newX = minX;
                    }
                    if(newY < minY)
                    {
                        newY = minY;
                    }
                    if(newX > maxX)
                    {
                        newX = maxX;
                    }
                    if(newY > maxY)
                    {
                        newY = maxY;
                    }
                    Log.d("MoveDebug", "doMove --> newX: " + newX + ", newY: " + newY);
                    // snap the position to a 5 pixel grid
                    newX = Math.round(newX / 5) * 5;
                    newY = Math.round(newY / 5) * 5;
    
                    float currentX = v.getTranslationX();
                    float currentY = v.getTranslationY();
                    Log.d("MoveDebug", "getTranslationX(): " + currentX + ", getTranslationY(): " + currentY);
                    Log.d("MoveDebug2", "doMove --> newX: " + newX + ", newY: " + newY);
    
                    v.setTranslationX(newX);
                    v.setTranslationY(newY);
                }
                
                // The comparison uses the previous event's position, which is overwritten only
                // below, after this check.
                if((rawX == lastRawX) && (rawY == lastRawY))
                {
                    stillCount++;
                } else
                {
                    stillCount = 0;
                    moveCount++;
                }
                handled = true;
                break;
            // UP resets the counters but leaves handled false, so the event is reported as not
            // consumed.
            case MotionEvent.ACTION_UP:
                stillCount = 0;
                moveCount = 0;
                break;
        }
        lastRawX = rawX;
        lastRawY = rawY;
        return handled;
    }
}
