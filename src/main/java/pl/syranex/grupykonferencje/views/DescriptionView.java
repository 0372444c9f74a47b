/*
 * Shows a possibly long HTML description that starts collapsed to a few lines and expands or
 * collapses, animated, when tapped. Two TextViews hold the same text: limited is capped at
 * maxLines, while unlimited holds all of it and is animated by AnimationUtils. setDescription
 * parses the HTML, resets to the collapsed state and posts checks that read the line count to
 * decide whether expanding is allowed. isAnimating blocks new toggles and text updates until an
 * animation's callback clears it.
 */
package pl.syranex.grupykonferencje.views;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.utils.AnimationUtils;

public class DescriptionView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.container)
    protected View container;
    @BindView(R.id.text_view_limited)
    protected TextView limited;
    @BindView(R.id.text_view_unlimited)
    protected TextView unlimited;
    @BindView(R.id.text_view_show_more)
    protected TextView showMore;

    /**
     * Whether expand and collapse may run. setDescription sets it from emptiness, and the posted
     * check revises it by line count.
     */
    boolean isEnabled;

    /**
     * Line cap for the collapsed text and the threshold for enabling expansion.
     */
    private int maxLines = 4;

    private ExpansionStateChangedListener listener;
    /**
     * True from the start of an expand or collapse until its animation callback runs.
     */
    private boolean isAnimating;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (limited == null || showMore == null)
                return;

            int lines = limited.getLineCount();
            // A count of zero means the text has no layout yet, so the decision waits for a later
            // post. With maxLines 4, six lines enable expansion; three lines disable it and hide
            // the show-more label.
            if (lines > 0) {
                isEnabled = lines > maxLines;
                if (!isEnabled) {
                    showMore.setVisibility(View.GONE);
                }
            }
        }
    };

    public DescriptionView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public DescriptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DescriptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.description_view, this);
        ButterKnife.bind(this);
        // The whole view is the click target, so a tap anywhere toggles.
        setOnClickListener(this);

        limited.setMaxLines(maxLines);
    }

    public void setListener(ExpansionStateChangedListener listener) {
        this.listener = listener;
    }

    public void expand(Runnable onAnimationFinished) {
        if (!isEnabled || isAnimating || !isCollapsed())
            return;

        // The label switches to the collapse text at once and again when the animation ends. The
        // listener hears of the change right away, not after the animation.
        isAnimating = true;
        toggleText(true);
        AnimationUtils.expand(unlimited, () -> {
            isAnimating = false;
            toggleText(true);
            if (onAnimationFinished != null) {
                onAnimationFinished.run();
            }
        });

        if (listener != null) listener.onExpansionStateChanged(this, true);
    }

    /**
     * Ignored while disabled, mid-animation, or already collapsed, as expand is.
     */
    public void collapse(Runnable onAnimationFinished) {
        if (!isEnabled) return;
        if (isAnimating || isCollapsed()) return;

        isAnimating = true;
        toggleText(false);
        AnimationUtils.collapse(unlimited, () -> {
            isAnimating = false;
            toggleText(false);
            if (onAnimationFinished != null) {
                onAnimationFinished.run();
            }
        });

        if (listener != null) listener.onExpansionStateChanged(this, false);
    }

    private void toggleText(boolean isExpanded) {
        showMore.setText(isExpanded ? R.string.zwin : R.string.rozwin);
    }

    /**
     * State is read from visibility, not stored; setDescription restores limited visible and
     * unlimited gone.
     */
    public boolean isCollapsed() {
        return limited.getVisibility() == VISIBLE && unlimited.getVisibility() != VISIBLE;
    }

    public void toggle(Runnable onAnimationFinished) {
        if (isCollapsed()) {
            expand(onAnimationFinished);
        } else {
            collapse(onAnimationFinished);
        }
    }

    /**
     * Sets the description text, parsed as HTML. A null or empty value clears it.
     */
    public void setDescription(String description) {
        // Null becomes an empty SpannableString, which reaches the clearing branch of the private
        // overload.
        description = TextUtils.isEmpty(description) ? "" : description;
        setDescription(new SpannableString(description));
    }

    public void setDescription(CharSequence text) {
        text = getHtmlText(text);
        setDescription(text, TextView.BufferType.SPANNABLE);
    }

    private CharSequence getHtmlText(CharSequence text) {
        try {
            // String.valueOf drops any spans already on the text before parsing; if parsing
            // throws, the text is used as given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text = Html.fromHtml(String.valueOf(text), Html.FROM_HTML_MODE_COMPACT);
            } else {
                text = Html.fromHtml(String.valueOf(text));
            }
        } catch (Exception e) {
        }
        return text;
    }

    private void setDescription(CharSequence text, TextView.BufferType bufferType) {
        if (isAnimating) {
            // Text is not updated while an animation is running.
            return;
        }

        // Cancels line checks still pending for earlier text so they cannot judge the new one.
        limited.removeCallbacks(runnable);

        limited.setVisibility(VISIBLE);
        unlimited.setVisibility(GONE);

        if (text == null || text.length() == 0) {
            isEnabled = false;
            showMore.setVisibility(View.GONE);
            limited.setText("", bufferType);
            unlimited.setText("", bufferType);
        } else {
            isEnabled = true;
            showMore.setVisibility(View.VISIBLE);
            limited.setText(text, bufferType);
            unlimited.setText(text, bufferType);
            // Line count may not be known until layout; check again later.
            limited.post(runnable);
            // Repeated checks at 500 and 1000 ms catch layouts that finish late. Each pass
            // re-decides isEnabled, but none shows the label again once it is hidden.
            limited.postDelayed(runnable, 500);
            limited.postDelayed(runnable, 1000);
        }

        limited.setMovementMethod(LinkMovementMethod.getInstance());
        unlimited.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        toggle(null);
    }

    public void setTextBackgroundColor(int colorRes) {
        // colorRes is a color resource id, resolved through the context; both the container and
        // the collapsed text get it.
        int color = ContextCompat.getColor(getContext(), colorRes);
        container.setBackgroundColor(color);
        limited.setBackgroundColor(color);
    }

    public interface ExpansionStateChangedListener {
        /**
         * Called when a toggle starts, with true for expanding.
         */
        void onExpansionStateChanged(DescriptionView view, boolean isExpanded);
    }
}
