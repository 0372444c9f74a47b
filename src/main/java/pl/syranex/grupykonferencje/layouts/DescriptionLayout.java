/*
 * Shows a card title in a text view and its body through DescriptionView.setDescription, both
 * taken from a Params of two strings.
 */
package pl.syranex.grupykonferencje.layouts;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.layouts.base.BaseLayout;
import pl.syranex.grupykonferencje.views.DescriptionView;

public class DescriptionLayout extends BaseLayout<DescriptionLayout.Params> {

    @BindView(R.id.layout_description_card_title)
    TextView tvTitle;
    @BindView(R.id.layout_description_card_text)
    DescriptionView dvText;

    public DescriptionLayout(View containerView) {
        super(containerView);
    }

    @Override
    public void bind(Params params) {
        // Null params leave the card unchanged; null strings inside Params are passed on as they
        // are.
        if (params == null) {
            return;
        }
        rebind(params);
    }

    private void rebind(Params params){
        tvTitle.setText(params.title);
        dvText.setDescription(params.description);
    }

    public static class Params{
        private String title;
        private String description;

        public Params(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }
}
