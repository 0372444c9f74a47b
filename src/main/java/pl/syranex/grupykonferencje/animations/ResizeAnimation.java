/*
 * Animates a view's height or width from its size at construction to a target size. Each frame it
 * rewrites the view's layout params and requests a new layout.
 */
package pl.syranex.grupykonferencje.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

    boolean animateHeight;
    View view;

    final int startSize;
    final int targetSize;

    public ResizeAnimation(View v, int targetSize, boolean animateHeight) {
        this.view = v;
        this.animateHeight = animateHeight;
        // The start size is read once, here, so the view should already be laid out; an unmeasured
        // view reports 0.
        this.startSize = animateHeight ? v.getHeight() : v.getWidth();
        this.targetSize = targetSize;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear step: from 100 to 300 at time 0.5 gives 100 + 200 * 0.5 = 200, truncated to int.
        int newSize = (int) (startSize + (targetSize - startSize) * interpolatedTime);
        if (animateHeight)
            view.getLayoutParams().height = newSize;
        else
            view.getLayoutParams().width = newSize;

        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
