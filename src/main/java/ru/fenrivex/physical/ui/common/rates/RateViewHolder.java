/*
 * Holds one rate row's text views, looked up once when the row is inflated, so RateListAdapter can
 * fill them on each bind without searching the layout again.
 */
package ru.fenrivex.physical.ui.common.rates;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class RateViewHolder extends RecyclerView.ViewHolder {
   TextView code;
       TextView scale;

       TextView buy;
   TextView sell;
   TextView cb;

   public RateViewHolder(View itemView) {
      super(itemView);
      code = itemView.findViewById(R.id.text_currency_code);
      scale = itemView.findViewById(R.id.text_scale);
      buy = itemView.findViewById(R.id.text_value_buy);
      sell = itemView.findViewById(R.id.text_value_sell);
      cb = itemView.findViewById(R.id.text_value_cb);
   }
}
