// Stand-in for the maker's utility library (spike.recyclerview.delegate.CompositeAdapter), not
// available outside the maker: a RecyclerView adapter that hands each item to the delegate that
// claims its type.
package spike.recyclerview.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view type of a row is the index of the first delegate whose isType accepts the item. With
 * stable ids the row id is the item's hashCode.
 */
public class CompositeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<BaseAdapterDelegate<?, ? extends T>> delegates;
    private List<T> dataset = Collections.emptyList();

    private CompositeAdapter(Context context, List<BaseAdapterDelegate<?, ? extends T>> delegates, boolean stableIds) {
        this.inflater = LayoutInflater.from(context);
        this.delegates = delegates;
        setHasStableIds(stableIds);
        for (BaseAdapterDelegate<?, ? extends T> delegate : delegates) {
            delegate.attach(this);
        }
    }

    /**
     * Replaces the dataset (a null list clears it) and redraws everything.
     */
    public void setDataset(List<T> dataset) {
        this.dataset = dataset == null ? Collections.emptyList() : dataset;
        notifyDataSetChanged();
    }

    public List<T> getDataset() {
        return dataset;
    }

    public T getItem(int position) {
        return dataset.get(position);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    @Override
    public long getItemId(int position) {
        return dataset.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        T item = dataset.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isType(item)) return i;
        }
        throw new IllegalStateException("No delegate for item " + item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseAdapterDelegate<?, ? extends T> delegate = delegates.get(viewType);
        View view = inflater.inflate(delegate.getLayoutRes(), parent, false);
        return delegate.createViewHolder(view);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseAdapterDelegate delegate = delegates.get(holder.getItemViewType());
        delegate.onBind(holder, position, dataset.get(position));
    }

    public static class Builder<T> {

        private final Context context;
        private final List<BaseAdapterDelegate<?, ? extends T>> delegates = new ArrayList<>();
        private boolean stableIds;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setHasStableIds(boolean stableIds) {
            this.stableIds = stableIds;
            return this;
        }

        public Builder<T> add(BaseAdapterDelegate<?, ? extends T> delegate) {
            delegates.add(delegate);
            return this;
        }

        public CompositeAdapter<T> create() {
            return new CompositeAdapter<>(context, new ArrayList<>(delegates), stableIds);
        }
    }
}
