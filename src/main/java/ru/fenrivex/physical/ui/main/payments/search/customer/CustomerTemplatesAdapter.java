/*
 * Shows the customer's saved templates in a searchable RecyclerView list, each row with a title,
 * an icon and a remove button. Both clicks find the item from the holder's current position and go
 * to one listener. A row with an icon URL loads it through the injected Picasso into its holder's
 * PicassoItemTarget, which draws it left of the title. The row's icon resource serves as
 * placeholder and error image. A row without a URL shows the resource directly.
 */
package ru.fenrivex.physical.ui.main.payments.search.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.search.FilterableAdapter;
import ru.fenrivex.physical.ui.main.payments.search.utils.PicassoItemTarget;

/**
 * Rows of the customer's templates: icon, name and a remove button. The search matches the name.
 */
public class CustomerTemplatesAdapter extends FilterableAdapter<CustomerTemplatesAdapter.ViewHolder, CustomerTemplateModelView> {

    public interface Listener {
        void onItemClick(CustomerTemplateModelView item);

        void onRemoveClick(CustomerTemplateModelView item);
    }

    @Inject Picasso picasso;

    private Listener listener;

    public CustomerTemplatesAdapter(Context context, List<CustomerTemplateModelView> dataset) {
        super(context, dataset);
        App.injector().inject(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected String getFilterText(CustomerTemplateModelView item) {
        return item.name;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_customer_template, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Listeners are attached once per holder, and the position is looked up on each click
        // because the holder is reused for other items. A click is dropped when no listener is set
        // or the row has no position.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(getItem(position));
            }
        });
        holder.btnRemove.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onRemoveClick(getItem(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CustomerTemplateModelView item = getItem(position);
        holder.textTitle.setText(item.name);

        // A recycled row may still wait for the previous item's icon.
        picasso.cancelRequest(holder.target);
        if (item.iconUrl != null) {
            picasso.load(item.iconUrl)
                    .resizeDimen(R.dimen.payment_icon_size, R.dimen.payment_icon_size)
                    .centerCrop()
                    .placeholder(item.icon)
                    .error(item.icon)
                    .into(holder.target);
        } else {
            // Without a URL the resource is set directly and the other three compound drawables
            // are cleared. The cancel above keeps a late load for the row's previous item from
            // replacing this icon.
            holder.textTitle.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textTitle;
        final View btnRemove;
        /**
         * The holder keeps this target for its whole life, since Picasso itself holds targets only
         * weakly. cancelRequest in onBindViewHolder matches on this same object.
         */
        final Target target;

        ViewHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.text_title);
            btnRemove = itemView.findViewById(R.id.btn_remove);
            target = new PicassoItemTarget(textTitle);
        }
    }
}
