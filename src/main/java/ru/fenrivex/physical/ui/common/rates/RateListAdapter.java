/*
 * Shows currency rate rows in a RecyclerView and reports taps to a Listener. setDataset replaces
 * the list and forces a full rebind. onCreateViewHolder inflates a row and wires its click targets
 * once, and onBindViewHolder fills the cached views from a RateModelView. Each tap is resolved to
 * the holder's current adapter position at click time and passed on with one of the RateModelView
 * TYPE_ constants.
 */
package ru.fenrivex.physical.ui.common.rates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;

class RateListAdapter extends RecyclerView.Adapter<RateViewHolder> {

   private final LayoutInflater inflater;
   private final Listener listener;

   private List<RateModelView> dataset;

   public RateListAdapter(Context context, Listener listener) {
      dataset = Collections.emptyList();
      inflater = LayoutInflater.from(context);
      this.listener = listener;
   }

   /**
    * A null list becomes an empty one, so getItemCount and onBindViewHolder never read null. The
    * list is kept by reference, and every call rebinds all rows.
    */
   public void setDataset(List<RateModelView> dataset) {
      this.dataset = dataset == null ? Collections.emptyList() : dataset;
      notifyDataSetChanged();
   }

   @NonNull
   @Override
   public RateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      final View view = inflater.inflate(R.layout.item_currency_rate, parent, false);
      final RateViewHolder holder = new RateViewHolder(view);
      // Listeners are attached only when a Listener was given. The row, buy, sell and CB views
      // each report their own click type.
      if (listener != null) {
         holder.itemView.setOnClickListener(v -> onRateItemClick(holder, RateModelView.TYPE_ROW));
         holder.buy.setOnClickListener(v -> onRateItemClick(holder, RateModelView.TYPE_BUY));
         holder.sell.setOnClickListener(v -> onRateItemClick(holder, RateModelView.TYPE_SELL));
         holder.cb.setOnClickListener(v -> onRateItemClick(holder, RateModelView.TYPE_CB));
      }
      return holder;
   }

   private void onRateItemClick(@NonNull RecyclerView.ViewHolder viewHolder, int clickType) {
      // The position is looked up at click time rather than captured at creation, because holders
      // are recycled. NO_POSITION, for example while the item is being removed, is ignored.
      final int position = viewHolder.getAdapterPosition();
      if (listener != null && position != RecyclerView.NO_POSITION) {
         listener.onRateItemClick(dataset.get(position), clickType);
      }
   }

   @Override
   public void onBindViewHolder(@NonNull RateViewHolder holder, int position) {
      final RateModelView item = dataset.get(position);
      // Both branches set visibility because a recycled holder keeps the previous row's state. A
      // scale of null or 1 hides the scale label, and a scale of 100 shows it.
      if (item.header) {
         holder.code.setVisibility(View.VISIBLE);
         holder.code.setText(item.name);
      } else {
         holder.code.setVisibility(View.GONE);
      }
      if (item.getModel().scale != null && item.getModel().scale.intValue() > 1) {
         holder.scale.setVisibility(View.VISIBLE);
         holder.scale.setText(
                 String.format(App.core().getContext()
                                 .getString(R.string.currency_rates_scale),
                         item.getModel().scale.toString(), item.to));
      } else {
         holder.scale.setVisibility(View.GONE);
      }
      holder.buy.setText(item.buy);
      holder.sell.setText(item.sell);
      holder.cb.setText(item.cb);
   }

   @Override
   public int getItemCount() {
      return dataset.size();
   }

   public interface Listener {
      void onRateItemClick(RateModelView item, int clickType);
   }

}
