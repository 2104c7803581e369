/*
 * Layers photos as child views and moves them through this view's own touch handling rather than
 * per-child listeners. addImage fits a bitmap into a given box and centres it. On ACTION_DOWN,
 * onTouchEvent picks the topmost child under the first finger, then drags it by translation or
 * pinch-scales it until the gesture ends. The touch fields carry state between the events of one
 * gesture. handleCenterKey undoes every translation and scale, while clearImages drops all
 * children and the active one.
 */
package com.evrorex.wildanimalphotoframes.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Holds the photos under the frame. Each photo is a child ImageView that can be
 * dragged with one finger and scaled with two.
 */
public class PhotoSortrView extends FrameLayout {

    /**
     * Bounds on the pinch scale, so a photo can shrink to a fifth or grow to eight times its
     * laid-out size.
     */
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 8f;

    private final Rect hitRect = new Rect();
    private View activeImage;
    private float lastX, lastY;
    private float startDist;
    private float startScale;
    private boolean pinching;
    private boolean resetDrag;

    public PhotoSortrView(Context context) {
        super(context);
    }

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoSortrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addImage(Context context, Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        // Keeps the aspect ratio: a 2000 × 1000 bitmap in a 1000 × 1000 box gives a scale of
        // min(0.5, 1.0) = 0.5 and a 1000 × 500 child. The max(1, …) keeps a tiny result at least
        // one pixel wide.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageBitmap(bitmap);
        // Not clickable, so the child does not consume touches and they reach this view's
        // onTouchEvent.
        image.setClickable(false);
        addView(image, new LayoutParams(w, h, Gravity.CENTER));
    }

    public void clearImages() {
        // Cleared so that no later move event acts on a removed view.
        activeImage = null;
        removeAllViews();
    }

    public void handleCenterKey() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(0f);
            child.setTranslationY(0f);
            child.setScaleX(1f);
            child.setScaleY(1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Later children are drawn on top, so a tap on overlapping photos picks the one
                // that is visible.
                activeImage = findImageAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                pinching = false;
                resetDrag = false;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (activeImage != null && event.getPointerCount() == 2) {
                    startDist = spacing(event);
                    startScale = activeImage.getScaleX();
                    // Fingers less than 10 pixels apart would make a tiny divisor in the scale, so
                    // no pinch starts then.
                    pinching = startDist > 10f;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (activeImage == null) {
                    break;
                }
                if (event.getPointerCount() >= 2) {
                    if (pinching) {
                        // The scale is relative to the distance at pinch start: startScale 1,
                        // startDist 200 and fingers now 300 apart give 1.5, which is then clamped.
                        float scale = startScale * spacing(event) / startDist;
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        activeImage.setScaleX(scale);
                        activeImage.setScaleY(scale);
                    }
                } else {
                    float x = event.getX();
                    float y = event.getY();
                    // Skipping one move keeps the image from jumping to the remaining finger,
                    // while lastX and lastY are still updated to it.
                    if (resetDrag) {
                        // the remaining finger may not be the one we were tracking
                        resetDrag = false;
                    } else {
                        activeImage.setTranslationX(activeImage.getTranslationX() + x - lastX);
                        activeImage.setTranslationY(activeImage.getTranslationY() + y - lastY);
                    }
                    lastX = x;
                    lastY = y;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                resetDrag = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activeImage = null;
                pinching = false;
                break;
        }
        // Always true, so this view keeps receiving the rest of every gesture, even one that began
        // on empty space.
        return true;
    }

    // Topmost child under the point, or null.
    private View findImageAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            // getHitRect includes the child's translation and scale, so moved or zoomed photos are
            // hit where they are drawn.
            child.getHitRect(hitRect);
            if (hitRect.contains((int) x, (int) y)) {
                return child;
            }
        }
        return null;
    }

    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
