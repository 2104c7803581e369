/*
 * A sticker container that moves and scales itself rather than its image: dragging changes its X
 * and Y, and pinching changes its scaleX and scaleY, both measured in screen pixels. The
 * constructor builds a fixed-size image with a border, plus a red round X in the top-right corner
 * that removes the sticker from its parent. A touch shows the controls again, and a press that
 * stays within the touch slop counts as a click. hideControls drops the border and the handle.
 * Gesture state lives in the fields between ACTION_DOWN and ACTION_UP.
 */
package helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A movable, pinch-scalable bitmap with a border and a remove handle.
 * Child 0 is the image, child 1 is the "X" handle.
 */
public class StickerView extends FrameLayout {

    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 6f;

    private final ImageView imageView;
    private final TextView removeHandle;
    private final GradientDrawable border;
    /**
     * The system touch slop in pixels; a finger must move farther than this from the down point
     * before a drag starts.
     */
    private final int touchSlop;

    private float downRawX, downRawY;
    private float lastRawX, lastRawY;
    private float startDist;
    private float startScale;
    private boolean moved;
    private boolean pinching;
    private boolean resetDrag;

    public StickerView(Context context, Bitmap bitmap, int width, int height) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(3, Color.WHITE);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        addView(imageView, new LayoutParams(width, height));

        // The handle side is a sixth of the shorter side but at least 48 pixels, so 600 × 400
        // gives 66 and 200 × 200 gives 48.
        int handleSize = Math.max(48, Math.min(width, height) / 6);
        GradientDrawable handleBg = new GradientDrawable();
        handleBg.setShape(GradientDrawable.OVAL);
        handleBg.setColor(Color.RED);
        handleBg.setStroke(2, Color.WHITE);

        removeHandle = new TextView(context);
        removeHandle.setText("X");
        removeHandle.setTextColor(Color.WHITE);
        removeHandle.setTypeface(Typeface.DEFAULT_BOLD);
        // Text is half the handle size, in pixels, so the X grows and shrinks with the handle.
        removeHandle.setTextSize(TypedValue.COMPLEX_UNIT_PX, handleSize * 0.5f);
        removeHandle.setGravity(Gravity.CENTER);
        removeHandle.setIncludeFontPadding(false);
        removeHandle.setBackground(handleBg);
        removeHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(StickerView.this);
                }
            }
        });
        // Added second so it is drawn over the image's top-right corner. Its click listener makes
        // it clickable, so a tap on it is handled by the handle and not by the sticker's
        // onTouchEvent.
        addView(removeHandle, new LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.END));

        showControls();
    }

    public void hideControls() {
        imageView.setBackground(null);
        removeHandle.setVisibility(GONE);
    }

    private void showControls() {
        imageView.setBackground(border);
        removeHandle.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view's own X, Y and scale change
                // during the gesture, which would shift local coordinates under the finger.
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                moved = false;
                pinching = false;
                resetDrag = false;
                showControls();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startScale = getScaleX();
                    // The local spacing times the current scale gives the on-screen distance;
                    // scale 2 with 50 local pixels gives a startDist of 100.
                    startDist = spacing(event) * startScale;
                    pinching = startDist > 10f;
                    moved = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (pinching) {
                        // spacing times getScaleX is again the on-screen distance. With startScale
                        // 2 and startDist 100, fingers 150 screen pixels apart (75 local at scale
                        // 2) give 2 × 75 × 2 / 100 = 3, which is then clamped.
                        float scale = startScale * spacing(event) * getScaleX() / startDist;
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        setScaleX(scale);
                        setScaleY(scale);
                    }
                } else {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    if (resetDrag) {
                        // the remaining finger may differ from the one we tracked
                        resetDrag = false;
                    } else {
                        // Once past the slop, lastRaw still holds the down point, so the first
                        // step moves the sticker the whole distance, e.g. 12 pixels, not just the
                        // part beyond the slop.
                        if (Math.abs(rawX - downRawX) > touchSlop
                                || Math.abs(rawY - downRawY) > touchSlop) {
                            moved = true;
                        }
                        if (moved) {
                            setX(getX() + rawX - lastRawX);
                            setY(getY() + rawY - lastRawY);
                        }
                    }
                    if (moved) {
                        lastRawX = rawX;
                        lastRawY = rawY;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                resetDrag = true;
                break;

            case MotionEvent.ACTION_UP:
                // Only a press that never left the slop and never pinched counts as a tap.
                if (!moved) {
                    performClick();
                    showControls();
                }
                pinching = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // Distance between the first two fingers in this view's unscaled coordinates.
    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
