/*
 * Adapts one level of the bank template catalogue for a searchable RecyclerView list that mixes
 * folder rows and template rows. Rows inflate the shared payment item layout and are drawn by
 * ItemViewHolder with the injected Picasso. A row click goes to the listener by the item's runtime
 * type.
 */
package ru.fenrivex.physical.ui.main.payments.search.bank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.search.FilterableAdapter;

/**
 * Rows of one level of the bank's template catalogue: folders (with a chevron) and templates.
 * The search matches the row's name.
 */
public class BankTemplateCategoryAdapter extends FilterableAdapter<ItemViewHolder, AbstractTemplateModelView> {

    public interface Listener {
        void onTemplateClick(@NonNull BankTemplateModelView model);

        void onCategoryClick(@NonNull BankTemplateCategoryModelView model);
    }

    @Inject Picasso picasso;

    private Listener listener;

    public BankTemplateCategoryAdapter(Context context, List<AbstractTemplateModelView> dataset) {
        super(context, dataset);
        // Fills picasso before any row is bound; onBindViewHolder hands it to every holder.
        App.injector().inject(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected String getFilterText(AbstractTemplateModelView item) {
        return item.name;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_payment, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time because the holder is rebound to other items as
            // it is recycled. NO_POSITION means the row is being removed or is not yet laid out,
            // so the click is dropped, as it is when no listener is set.
            int position = holder.getAdapterPosition();
            if (listener == null || position == RecyclerView.NO_POSITION) return;
            AbstractTemplateModelView item = getItem(position);
            // Folders go to onCategoryClick and templates to onTemplateClick; an item of any other
            // subtype is ignored.
            if (item instanceof BankTemplateCategoryModelView) {
                listener.onCategoryClick((BankTemplateCategoryModelView) item);
            } else if (item instanceof BankTemplateModelView) {
                listener.onTemplateClick((BankTemplateModelView) item);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(getItem(position), picasso);
    }
}
