package pl.syranex.grupykonferencje.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image of the hotel and region picture dialogs: a ScalableImageView (pan with one
 * finger, pinch to zoom) whose zoom can also be set from code.
 */
public class TouchImageView extends ScalableImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the scale, kept within the 1-5x a pinch allows, and moves the image back to its place;
     * setZoom(1f) shows it whole.
     */
    public void setZoom(float zoom) {
        mScaleFactor = Math.max(1.f, Math.min(zoom, 5.0f));
        setScaleX(mScaleFactor);
        setScaleY(mScaleFactor);
        setTranslationX(0.f);
        setTranslationY(0.f);
    }
}
