/*
 * Binds one template or folder row: it sets the title, puts a chevron on the right of folder rows,
 * and loads the icon with Picasso into a target that draws on the title view. Each holder reuses
 * its one target across binds.
 */
package ru.fenrivex.physical.ui.main.payments.search.bank;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.search.utils.PicassoItemTarget;

class ItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView textTitle;
    private final Target target;


    ItemViewHolder(View itemView) {
        super(itemView);
        textTitle = itemView.findViewById(R.id.text_title);
        target = new PicassoItemTarget(textTitle);
    }


    /**
     * Cancels any load still pending for this holder before starting a new one, so a recycled row
     * does not get the icon meant for its previous item. A remote URL takes priority over the
     * resource icon, and the resource icon also serves as the placeholder and error image.
     */
    void bind(final AbstractTemplateModelView item, @NonNull Picasso picasso) {
        textTitle.setText(item.name);
        updateDrawables(item);

        picasso.cancelRequest(target);
        (item.iconUrl != null ? picasso.load(item.iconUrl) : picasso.load(item.icon))
                .resizeDimen(R.dimen.payment_icon_size, R.dimen.payment_icon_size)
                .centerCrop()
                .error(item.icon)
                .placeholder(item.icon)
                .into(target);
    }



    private void updateDrawables(final AbstractTemplateModelView item) {
        Drawable[] drawables = textTitle.getCompoundDrawables();
        Drawable drawableRight = null;
        if (item instanceof BankTemplateCategoryModelView) {
            // Index 2 is the right side in TextView's left, top, right, bottom order; an existing
            // drawable is kept so rebinding a folder row does not reload the chevron.
            drawableRight = drawables[2];
            if (drawableRight == null) {
                drawableRight = ContextCompat.getDrawable(textTitle.getContext(), R.drawable.ic_chevron_right);
            }
        }
        // Template rows get null on the right, which clears a chevron left from a folder this
        // holder showed before; the other three sides are kept.
        textTitle.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawableRight, drawables[3]);
    }

}
