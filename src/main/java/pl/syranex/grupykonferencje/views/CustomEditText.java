/*
 * A compound input field that inflates its own layout and exposes a small API over the text field,
 * its error text and two status icons. Each constructor inflates and binds the children, so every
 * method can reach them right after construction. CustomEditText_ViewBinding fills the annotated
 * fields during ButterKnife.bind.
 */
package pl.syranex.grupykonferencje.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.syranex.grupykonferencje.R;

public class CustomEditText extends FrameLayout {

    @BindView(R.id.text_input_layout)
    TextInputLayout textInputLayout;
    @BindView(R.id.text_input_edit_text)
    TextInputEditText textInputEditText;
    @BindView(R.id.image_view_check)
    ImageView imageViewCheck;
    @BindView(R.id.image_view_alert)
    ImageView imageViewAlert;

    public void setText(String value) {
        textInputEditText.setText(value);
    }

    /**
     * Returns the live Editable of the inner field, so edits to it change the shown text.
     */
    public Editable getText() {
        return textInputEditText.getText();
    }

    public void setError(String error) {
        textInputLayout.setError(error);
    }

    /**
     * The alert and check icons are shown one at a time; each of these two methods hides the
     * other.
     */
    public void setAlertImage() {
        imageViewCheck.setVisibility(GONE);
        imageViewAlert.setVisibility(VISIBLE);
    }

    public void setCheckImage() {
        imageViewCheck.setVisibility(VISIBLE);
        imageViewAlert.setVisibility(GONE);
    }

    public void setInputType(int inputType) {
        this.textInputEditText.setInputType(inputType);
    }

    public CustomEditText(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation must come before binding, since binding looks the children up by id.
        inflate(getContext(), R.layout.custom_edit_text, this);
        ButterKnife.bind(this, this);
    }
}
