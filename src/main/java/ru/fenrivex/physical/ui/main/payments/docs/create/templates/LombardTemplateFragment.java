/*
 * Hosts the payment form for the lombard template. The default values bundle is stored in the
 * arguments, read back in onCreate and passed to the presenter. When the model arrives, the
 * fragment can also place an HTML text block at the top of the form.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.templates;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.models.AbstractTemplateModel;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;

import rx.Subscription;

public class LombardTemplateFragment extends AbstractDocumentFragment {

    @Inject
    LombardTemplatePresenter presenter;

    /**
     * Copied from the arguments in onCreate. Both onReceiveModel and loadTemplate read it from
     * here.
     */
    private Bundle defaultValues;

    public static LombardTemplateFragment newInstance(Bundle defaults) {
        Bundle args = new Bundle();
        args.putBundle("default_values", defaults);
        LombardTemplateFragment fragment = new LombardTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultValues = getArguments().getBundle("default_values");
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    public void onReceiveModel(AbstractTemplateModel model) {
        super.onReceiveModel(model);
        // The HTML block is shown only when the defaults contain this key. Otherwise the form is
        // left exactly as the base class built it.
        if (defaultValues.containsKey("@@lombard_html")) {
            Spanned html = Html.fromHtml(defaultValues.getString("@@lombard_html"));

            Context c = getContext();
            TextView text = new TextView(c);
            // The text is 16sp and uses colorSecondary. Sizing in sp means it follows the user's
            // font scale.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setTextColor(ContextCompat.getColor(c, R.color.colorSecondary));
            text.setText(html);
            // Inserting at index 0 puts the block above every view the base class added, at full
            // width and only as tall as its text.
            layoutContent.addView(text, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
    }

    @Override
    protected Subscription loadTemplate() {
        // Unlike the bank flow, no template id is passed. The presenter picks the lombard template
        // itself.
        return presenter.loadTemplate(defaultValues);
    }

    @Override
    protected AbstractDocumentPresenter<?, ?> getPresenter() {
        return presenter;
    }
}
