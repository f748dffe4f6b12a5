/*
 * Binds the fragment's five header views from the source view and releases them on unbind.
 * findRequiredViewAsType throws when a view is missing or has the wrong type. unbind clears the
 * target reference first, so a second unbind throws IllegalStateException. It then nulls every
 * field before the base class unbinds its own views.
 */
package ru.fenrivex.physical.ui.main.products.cards;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductFragment_ViewBinding;
import ru.fenrivex.physical.ui.widgets.TopAlignImageView;

public class BaseCardFragment_ViewBinding extends AbstractProductFragment_ViewBinding {

    private BaseCardFragment target;

    public BaseCardFragment_ViewBinding(BaseCardFragment target, View source) {
        super(target, source);
        this.target = target;

        target.imageHeader = Utils.findRequiredViewAsType(source, R.id.image_header, "field 'imageHeader'", TopAlignImageView.class);
        target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'cardLayout'", RelativeLayout.class);
        target.textPan = Utils.findRequiredViewAsType(source, R.id.text_pan, "field 'textPan'", TextView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
        target.textBalance = Utils.findRequiredViewAsType(source, R.id.text_balance, "field 'textBalance'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageHeader = null;
        target.cardLayout = null;
        target.textPan = null;
        target.textName = null;
        target.textBalance = null;

        super.unbind();
    }
}
