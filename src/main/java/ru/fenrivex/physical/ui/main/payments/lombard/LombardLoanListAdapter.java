/*
 * A RecyclerView adapter that shows a fixed list of loan rows and reports taps through an optional
 * listener. The list is kept by reference, so any change to it needs a notify call on the adapter.
 */
package ru.fenrivex.physical.ui.main.payments.lombard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.fenrivex.physical.R;

class LombardLoanListAdapter extends RecyclerView.Adapter<LombardLoanViewHolder> {

	public interface Listener {
		void onItemClick(LombardLoanModelView model, int position);
	}

	private final LayoutInflater inflater;
	private final List<LombardLoanModelView> dataset;

	private Listener listener;

	public LombardLoanListAdapter(Context context, List<LombardLoanModelView> dataset) {
		this.inflater = LayoutInflater.from(context);
		this.dataset = dataset;
	}

	/**
	 * The listener may be null, in which case taps are ignored.
	 */
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public LombardLoanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_lombard_loan, parent, false);
		final LombardLoanViewHolder holder = new LombardLoanViewHolder(view);
		// The click handler is set once per holder and reads the holder's adapter position at tap
		// time, so it stays correct after rebinding. Taps while the position is NO_POSITION are
		// ignored.
		view.setOnClickListener(v -> {
			if (listener != null) {
				int position = holder.getAdapterPosition();
				if (position != RecyclerView.NO_POSITION) {
					LombardLoanModelView model = dataset.get(position);
					listener.onItemClick(model, position);
				}
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(LombardLoanViewHolder holder, int position) {
		LombardLoanModelView modelView = dataset.get(position);
		holder.bind(modelView);
	}

	@Override
	public int getItemCount() {
		return dataset.size();
	}
}
