/*
 * Turns touches on a view into left and right swipe callbacks. Every event first triggers
 * onTouch() and then goes to a GestureDetector whose listener classifies flings. Subclasses supply
 * the three callbacks.
 */
package com.valraro.patientapp.ui.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnSwipeListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        onTouch();
        return gestureDetector.onTouchEvent(event);
    }

    public abstract void onSwipeRight();

    public abstract void onSwipeLeft();

    public abstract void onTouch();

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 5;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down keeps the detector tracking the gesture, so a later fling is
            // reported.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                // A fling counts only when it is mostly horizontal and moves more than 5 pixels:
                // dx 40 with dy 10 calls onSwipeRight, while dx -3 calls nothing.
                if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }

                }
                // True is returned for any fling read without error, swipe or not; an exception is
                // printed and yields false.
                result = true;

            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return result;
        }
    }
}
