/*
 * Recycler adapter that shows deposit petitions from a list it shares with the caller, using one
 * item layout per row, and reports taps to a single Listener. A null dataset is replaced by an
 * empty list.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.list.AbstractListAdapter;

public class DepositPetitionListAdapter extends AbstractListAdapter<DepositPetitionListViewHolder, DepositPetitionListModelView> {
    private final LayoutInflater inflater;
    private Listener listener;


    public interface Listener {
        void onItemClick(DepositPetitionListModelView item, int position);
    }

    public DepositPetitionListAdapter(Context context, List<DepositPetitionListModelView> dataset) {
        super(context);
        // The given list is kept, not copied, so items the activity appends to mData show up once
        // the adapter is notified or given the dataset again.
        this.dataset = dataset != null ? dataset : Collections.emptyList();
        inflater = LayoutInflater.from(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected DepositPetitionListViewHolder createHolderForType(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_deposit_petition, parent, false);
        final DepositPetitionListViewHolder holder = new DepositPetitionListViewHolder(view);
        // The position is read at click time rather than bind time, so a row that has moved still
        // reports its current item. NO_POSITION, as for a row being removed, is ignored.
        view.setOnClickListener(view1 -> {
            if (listener != null) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(dataset.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    protected void onBindViewHolderForType(DepositPetitionListViewHolder holder, int position, int viewType) {
        holder.bind(dataset.get(position));
    }

    @Override
    protected long getItemId(DepositPetitionListModelView item) {
        return 0;
    }
}
