/*
 * Renders card transaction rows in a RecyclerView as one delegate of a delegating adapter. isType
 * claims CardTransactionItem models, getLayoutRes supplies the row layout, createViewHolder
 * attaches click handlers once per holder, and onBind fills the views on every bind. Clicks on the
 * row and on the save-template button are resolved to the item at the holder's current adapter
 * position and forwarded to the Listener, which may be null.
 */
package ru.fenrivex.physical.ui.main.products.cards.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.utils.Strings;

import spike.recyclerview.delegate.BaseAdapterDelegate;

class CardTransactionAdapter extends BaseAdapterDelegate<CardTransactionAdapter.Holder, CardTransactionItem> {

	private final Picasso picasso;
	private final Listener listener;

	public CardTransactionAdapter(Picasso picasso, Listener listener) {
		this.picasso = picasso;
		this.listener = listener;
	}

	@Override
	protected Holder createViewHolder(View itemView) {
		final Holder holder = new Holder(itemView);
		// The position is read when the click happens rather than captured at bind time, so the
		// reported item stays correct after inserts or removals; NO_POSITION, which a holder
		// reports while it is being removed, is ignored.
		itemView.setOnClickListener(v -> {
			if (listener != null) {
				final int position = holder.getAdapterPosition();
				if (position != RecyclerView.NO_POSITION) {
					listener.onItemClick((CardTransactionItem) getAdapter().getItem(position));
				}
			}
		});
		holder.btnSaveTemplate.setOnClickListener(v -> {
			if (listener != null) {
				final int position = holder.getAdapterPosition();
				if (position != RecyclerView.NO_POSITION) {
					listener.onButtonSaveTemplateClick((CardTransactionItem) getAdapter().getItem(position));
				}
			}
		});
		return holder;
	}

	@Override
	public void onBind(Holder holder, int position, CardTransactionItem item) {

		holder.textDate.setText(item.date);
		// Held transactions get a red star on the amount through Strings.addRedStar.
		if (item.hold) {
			holder.textAmount.setText(Strings.addRedStar(item.amount, false));
		} else {
			holder.textAmount.setText(item.amount);
		}

		final Context context = holder.itemView.getContext();
		// The colour follows the debit flag from CardTransactionItem, which is true for zero and
		// positive amounts.
		if (item.debit) {
			holder.textAmount.setTextColor(ContextCompat.getColor(context, R.color.card_transaction_debit));
		} else {
			holder.textAmount.setTextColor(ContextCompat.getColor(context, R.color.card_transaction_credit));
		}

		holder.textDesc.setText(item.description);
		holder.textGroup.setText(item.group);

		// INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
		// between rows that allow a template and rows that do not.
		holder.btnSaveTemplate.setVisibility(item.saveTemplateAllowed ? View.VISIBLE : View.INVISIBLE);

		// Holders are recycled, so the empty-URL branch cancels any pending Picasso load for this
		// ImageView before setting the fallback drawable; without that, a late load started for an
		// earlier item could overwrite it.
		if (!TextUtils.isEmpty(item.iconUrl)) {
			picasso.load(item.iconUrl)
					.resizeDimen(R.dimen.card_transaction_mcc_icon, R.dimen.card_transaction_mcc_icon)
					.centerInside()
					.into(holder.imageIcon);
		} else {
			picasso.cancelRequest(holder.imageIcon);
			holder.imageIcon.setImageResource(R.drawable.ic_filter_branches_selected);
		}
	}

	@Override
	public boolean isType(Object model) {
		return model instanceof CardTransactionItem;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.item_card_transaction;
	}

	static class Holder extends RecyclerView.ViewHolder {

		final ImageView imageIcon;
		final TextView textDate;
		final TextView textAmount;
		final TextView textDesc;
		final TextView textGroup;
		final View btnSaveTemplate;

		public Holder(View itemView) {
			super(itemView);
			imageIcon = itemView.findViewById(R.id.image_icon);
			textDate = itemView.findViewById(R.id.text_date);
			textAmount = itemView.findViewById(R.id.text_amount);
			textDesc = itemView.findViewById(R.id.text_desc);
			textGroup = itemView.findViewById(R.id.text_group);
			btnSaveTemplate = itemView.findViewById(R.id.btn_save_template);
		}
	}

	interface Listener {
		void onItemClick(CardTransactionItem item);

		void onButtonSaveTemplateClick(CardTransactionItem item);
	}
}
