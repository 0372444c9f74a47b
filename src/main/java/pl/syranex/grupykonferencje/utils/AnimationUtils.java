package pl.syranex.grupykonferencje.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import pl.syranex.grupykonferencje.animations.ResizeAnimation;
import pl.syranex.grupykonferencje.animations.SimpleAnimationListener;

public class AnimationUtils {

    private static final int DURATION = 250;

    public static void expand(View view) {
        expand(view, null);
    }

    /**
     * Shows the view, growing its height from 0 to what its content needs. At the end the height
     * is wrap_content again and onEnd runs.
     */
    public static void expand(final View view, final Runnable onEnd) {
        View parent = (View) view.getParent();
        int width = parent != null ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() : 0;
        view.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        resize(view, view.getMeasuredHeight(), () -> {
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.requestLayout();
            if (onEnd != null) onEnd.run();
        });
    }

    public static void collapse(View view) {
        collapse(view, null);
    }

    /**
     * Shrinks the view's height to 0 and then hides it (GONE); onEnd runs after that.
     */
    public static void collapse(final View view, final Runnable onEnd) {
        resize(view, 0, () -> {
            view.setVisibility(View.GONE);
            if (onEnd != null) onEnd.run();
        });
    }

    /**
     * Scales the view from one size to another around its centre. The view keeps the new scale
     * when the animation ends.
     */
    public static void scaleView(View view, float from, float to) {
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    private static void resize(View view, int targetHeight, final Runnable onEnd) {
        ResizeAnimation animation = new ResizeAnimation(view, targetHeight, true);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                onEnd.run();
            }
        });
        view.startAnimation(animation);
    }
}
