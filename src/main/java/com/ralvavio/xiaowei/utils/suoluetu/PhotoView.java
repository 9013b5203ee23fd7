package com.ralvavio.xiaowei.utils.suoluetu;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * An ImageView that can be zoomed with two fingers once enable() is called, and that can grow
 * out of another view's place on the screen (animaFrom) and shrink back into it (animaTo).
 */
public class PhotoView extends ImageView {

    private static final long DURATION = 300;
    private static final float MAX_ZOOM = 4f;

    private boolean zoomEnabled;
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
    }

    public void enable() {
        zoomEnabled = true;
    }

    /**
     * Stops the zoom and shows the picture at its normal size again.
     */
    public void disenable() {
        zoomEnabled = false;
        resetTransform();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * This view's rectangle on the screen.
     */
    public Info getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Info(new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight()));
    }

    /**
     * Grows from the given rectangle to this view's own place, once this view is laid out.
     */
    public void animaFrom(final Info from) {
        if (from == null) {
            return;
        }
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                animate().cancel();
                resetTransform();
                moveOnto(from);
                animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(DURATION).start();
                return true;
            }
        });
        invalidate();
    }

    /**
     * Shrinks into the given rectangle, then stands as before and runs endAction (at once when
     * there is no rectangle).
     */
    public void animaTo(Info to, final Runnable endAction) {
        animate().cancel();
        resetTransform();
        if (to == null || getWidth() == 0 || getHeight() == 0) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        Info own = getInfo();
        setPivotX(0);
        setPivotY(0);
        animate().scaleX(to.mRect.width() / getWidth()).scaleY(to.mRect.height() / getHeight())
                .translationX(to.mRect.left - own.mRect.left).translationY(to.mRect.top - own.mRect.top)
                .setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        resetTransform();
                        if (endAction != null) {
                            endAction.run();
                        }
                    }
                }).start();
    }

    /**
     * Scales and moves this view (about its top left corner) so that it covers the rectangle.
     */
    private void moveOnto(Info target) {
        Info own = getInfo();
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        setPivotX(0);
        setPivotY(0);
        setScaleX(target.mRect.width() / getWidth());
        setScaleY(target.mRect.height() / getHeight());
        setTranslationX(target.mRect.left - own.mRect.left);
        setTranslationY(target.mRect.top - own.mRect.top);
    }

    private void resetTransform() {
        zoom = 1f;
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }
}
