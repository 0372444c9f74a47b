/*
 * An ImageView that can be pinch-zoomed and dragged with one finger. Multi-finger events go to a
 * ScaleGestureDetector, whose listener clamps a running scale factor and applies it to the view.
 * Single-finger events move the view by its translation. After every event, fixTranslation undoes
 * moves that would pull an image edge inside the view's bounds, and every touch event is consumed.
 */
package pl.syranex.grupykonferencje.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ScalableImageView extends ImageView {

    private static final String TAG = "ScalableImageView";

    /**
     * Accumulated zoom, kept between 1 and 5 by onScale.
     */
    protected float mScaleFactor = 1.f;
    private ScaleGestureDetector mScaleDetector;
    private boolean duringTranslation = false;
    private float mTranslationXStart = 0.f;
    private float mTranslationYStart = 0.f;

    public ScalableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScalableImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setAdjustViewBounds(true);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float currXTransForView = getTranslationX();
        float currYTransForView = getTranslationY();
        boolean pointers = event.getPointerCount() > 1;

        // A second finger ends any drag, so after returning to one finger no move happens until a
        // new ACTION_DOWN.
        if (pointers) {
            duringTranslation = false;
            mScaleDetector.onTouchEvent(event);
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    duringTranslation = true;
                    // Stores the finger's offset from the current translation so the image keeps
                    // its grip point. With the finger at rawX 300 and translationX 50, the offset
                    // is 250, and moving to 340 sets translationX to 90.
                    mTranslationXStart = event.getRawX() - currXTransForView;
                    mTranslationYStart = event.getRawY() - currYTransForView;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (duringTranslation) {
                        float currX = event.getRawX() - mTranslationXStart;
                        float currY = event.getRawY() - mTranslationYStart;
                        this.setTranslationX(currX);
                        this.setTranslationY(currY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    duringTranslation = false;
                    break;
            }
        }

        fixTranslation(pointers, currXTransForView, currYTransForView);
        return true;
    }

    /**
     * Compares the hit rect, in parent coordinates with scale and translation applied, against 0
     * and the view's own size. If an edge has come inside, a pinch resets that axis to 0, while a
     * drag restores the translation from before this event.
     */
    private void fixTranslation(boolean pointers, float xForView, float yForView) {
        Rect hitRect = new Rect();
        getHitRect(hitRect);
        if (pointers) {
            if (hitRect.left > 0 || hitRect.right < getWidth()) {
                setTranslationX(0.f);
            }
            if (hitRect.top > 0 || hitRect.bottom < getHeight()) {
                setTranslationY(0.f);
            }
        } else {
            if (hitRect.left > 0 || hitRect.right < getWidth()) {
                setTranslationX(xForView);
            }
            if (hitRect.top > 0 || hitRect.bottom < getHeight()) {
                setTranslationY(yForView);
            }
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();

            // Clamps to 1..5: at 4.5, a pinch step of 1.2 gives 5.4, which is stored as 5.
            mScaleFactor = Math.max(1.f, Math.min(mScaleFactor, 5.0f));
            final float finalScaleFactor = mScaleFactor;

            // The scale is applied in a runnable posted about 1 ms later, using the value captured
            // now.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setScaleX(finalScaleFactor);
                    setScaleY(finalScaleFactor);
                }
            }, 1);

            return true;
        }
    }
}
