/*
 * Shows a read-only template field as a header over HTML content. The header comes from the
 * field's label, and the body comes from the model's default value or from setValue. The content
 * is parsed from HTML, its link paths are adjusted by HtmlUtils, and its links become clickable.
 * The view takes no part in input: validation always passes, error and focus calls do nothing, and
 * interaction is reported as disabled. Extra setters adjust the header's margins, colour and size.
 */
package ru.fenrivex.physical.templates.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.utils.HtmlUtils;
import ru.fenrivex.physical.ui.widgets.PropertyView;
import ru.isfront.api.model.TemplateField;

import spike.utils.ResUtils;

@SuppressLint("ViewConstructor")
public class TInfo extends PropertyView implements TemplateView {

   public static final String TYPE = "info";

    private final TemplateModel model;
    private final TemplateField field;
    private final TemplateViewBlock block;

    public TInfo(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field) {
        super(context);

        this.model = model;
        this.field = field;
        this.block = block;
    }

    @Override
    protected int setupLayout() {
        this.setOrientation(LinearLayout.VERTICAL);
        return R.layout.widget_info_view;
    }

    @Override
    public void onFieldValueChanged(String fieldName, String value) {
        // not used
    }

    @Override
    public void setupInitialValues() {
        setHeaderText(field.label);
        setContentText(model.getFieldDefaultValue(field));
    }

    @Override
    public TemplateModel getModel() {
        return model;
    }

    @Override
    public TemplateField getField() {
        return field;
    }

    @Override
    public TemplateViewBlock getParentViewBlock() {
        return block;
    }

    @Override
    public void setValue(String value) {
        setContentText(value);
    }

    @Override
    public void setContentText(CharSequence value) {
        // Both setupInitialValues and setValue pass through here, so every content string is
        // parsed as HTML before display.
        Spanned span = HtmlUtils.getSpannedFromHtml(value);
        span = HtmlUtils.correctLinkPaths(span);

        // LinkMovementMethod makes the links in the spanned text respond to taps.
        textContent.setClickable(true);
        textContent.setMovementMethod(LinkMovementMethod.getInstance());

        super.setContentText(span);
    }

    @Override
    public boolean validate() {
        // validation always passes on this view
        return true;
    }

    @Override
    public void clearError() {
        // does nothing
    }

    @Override
    public void showError(String error) {
        // does nothing
    }

    @Override
    public void requestUserFocus() {
        // does nothing
    }

    @Override
    public void setViewVisible(boolean visible) {
        // Only this view's own visibility is checked, and the parent block is not consulted.
        if (isViewVisible() != visible) {
            setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean isViewVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setUserInteractionEnabled(boolean enabled) {
        // does nothing
    }

    @Override
    public boolean isUserInteractionEnabled() {
        // Always false, matching setUserInteractionEnabled, which ignores its argument.
        return false;
    }

    @Override
    public String getPrettyValue() {
        // Returns null rather than an empty string, so callers must handle a null pretty value.
        return null;
    }

    public void setMargins(Integer left, Integer top, Integer right, Integer bottom) {
        // The cast requires the header's params to be LinearLayout.LayoutParams. Values are in dp
        // and converted to pixels, and the same params object is given to both header and content,
        // so both get identical margins.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textHeader.getLayoutParams();
        Context context = this.getContext();
        params.setMargins(
                ResUtils.dp2px(context, left),
                ResUtils.dp2px(context, top),
                ResUtils.dp2px(context, right),
                ResUtils.dp2px(context, bottom));
        textHeader.setLayoutParams(params);
        textContent.setLayoutParams(params);
    }

    public void setColorText(Integer color) {
        // Colour and size apply to the header only, and the content text keeps its own.
        this.textHeader.setTextColor(color);
    }

    public void setTextSize(Integer size) {
        // The single-argument TextView.setTextSize takes the value in sp.
        this.textHeader.setTextSize(size);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getValue() {
        // The value is the text currently shown, converted to a string.
        return getValueText().toString();
    }
}
