/*
 * Shows a product list in a RecyclerView, backed by an ExpandableList whose nodes carry their view
 * type as an Integer tag. onCreateViewHolder builds a holder for each type and wires its click
 * handlers once. Those handlers look up the current row by adapter position when clicked, rather
 * than capturing an item. onBindViewHolder casts the node at a position to the item class for its
 * type and hands it to the holder. Header clicks expand or collapse the list in place and report
 * exactly the changed range, so the dataset and the RecyclerView stay in step. User actions go to
 * one optional Listener.
 */
package ru.fenrivex.physical.ui.main.products;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.banner.BannerListView;
import ru.fenrivex.physical.ui.widgets.ListHeaderView;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Deposit;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanCard;

import spike.utils.expandablelist.ExpandableList;
import spike.utils.expandablelist.TagNode;

public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final Context context;
	private final LayoutInflater inflater;

	/**
	 * Optional callback target; every handler checks it for null, so clicks made before
	 * setListener are silently dropped (header clicks still expand or collapse).
	 */
	private Listener listener;
	/**
	 * Null until setDataset is called; getItemCount then reports 0, so RecyclerView asks for no
	 * positions and the other methods never read it while null.
	 */
	private ExpandableList dataset;

	ProductsAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Ids come from getItemId, which uses each node's hashCode, so a row keeps its id across
		// expand and collapse only while its node's hashCode stays the same.
		setHasStableIds(true);
	}

	public void setDataset(ExpandableList dataset) {
		this.dataset = dataset;
		// No diff is computed; every visible row is rebound against the new list.
		notifyDataSetChanged();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public ExpandableList getDataset() {
		return dataset;
	}

	/**
	 * Throws ClassCastException if a node is not a TagNode or its tag is not an Integer; the tag
	 * must be one of the Products constants handled in both switches below.
	 */
	@Override
	public int getItemViewType(int position) {
		// the node tag holds the view type
		return ((Integer) ((TagNode) dataset.get(position)).getTag());
	}

	/**
	 * With stable ids on, nodes in the list need distinct hashCodes for the ids to tell rows
	 * apart.
	 */
	@Override
	public long getItemId(int position) {
		return dataset.get(position).hashCode();
	}

	@Override
	public int getItemCount() {
		return dataset != null ? dataset.size() : 0;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			@NonNull ViewGroup parent,
			int viewType
	) {
		// Each case must match a tag produced by getItemViewType; the six header types share
		// createHeaderHolder and differ only in their two accent colors.
		switch (viewType) {
			case Products.ITEM_EMPTY: {
				View view = inflater.inflate(R.layout.item_product_empty, parent, false);
				return new EmptyViewHolder(view);
			}
			case Products.HEADER_MY_FINANCE: {
				return createHeaderHolder(
						ContextCompat.getColor(context, android.R.color.holo_green_light),
						ContextCompat.getColor(context, R.color.product_my_finance_accent_selected)
				);
			}
			case Products.ITEM_MY_FINANCE: {
				MyFinanceView view = new MyFinanceView(context);
				return new MyFinanceViewHolder(view);
			}
			case Products.HEADER_CARDS: {
				return createHeaderHolder(
						ContextCompat.getColor(context, R.color.product_card_accent),
						ContextCompat.getColor(context, R.color.product_card_accent_selected)
				);
			}
			case Products.ITEM_CARD: {
				View view = inflater.inflate(R.layout.item_product_card, parent, false);
				CardViewHolder holder = new CardViewHolder(view);
				// Handlers are created once per holder, and the holder may later show other rows,
				// so the item is fetched by position at click time. NO_POSITION means the row is
				// being removed or layout is pending.
				view.setOnClickListener(v -> {
					int position = holder.getAdapterPosition();
					if (listener != null && position != RecyclerView.NO_POSITION) {
						//noinspection ConstantConditions
						Products.CardItem item = (Products.CardItem) dataset.get(position);
						listener.onCardItemClick(item.model);
					}
				});
				// Stored on the holder rather than attached here; it reports the card together
				// with its current position, so the receiver can refer back to that row.
				holder.switchListener = (buttonView, isChecked) -> {
					int position = holder.getAdapterPosition();
					if (listener != null && position != RecyclerView.NO_POSITION) {
						//noinspection ConstantConditions
						Products.CardItem item = (Products.CardItem) dataset.get(position);
						listener.onCardSwitchClick(item.model, position);
					}
				};
				return holder;
			}
			case Products.HEADER_ACCOUNTS: {
				return createHeaderHolder(
						ContextCompat.getColor(context, R.color.product_account_accent),
						ContextCompat.getColor(context, R.color.product_account_accent_selected)
				);
			}
			case Products.ITEM_ACCOUNT: {
				View view = inflater.inflate(R.layout.item_product_account, parent, false);
				AccountViewHolder holder = new AccountViewHolder(view);
				view.setOnClickListener(v -> {
					int position = holder.getAdapterPosition();
					if (listener != null && position != RecyclerView.NO_POSITION) {
						//noinspection ConstantConditions
						Products.AccountItem item = (Products.AccountItem) dataset.get(position);
						listener.onAccountItemClick(item.model);
					}
				});
				return holder;
			}
			case Products.HEADER_DEPOSITS: {
				return createHeaderHolder(
						ContextCompat.getColor(context, R.color.product_deposit_accent),
						ContextCompat.getColor(context, R.color.product_deposit_accent_selected)
				);
			}
			case Products.ITEM_DEPOSIT: {
				View view = inflater.inflate(R.layout.item_product_deposit, parent, false);
				DepositViewHolder holder = new DepositViewHolder(view);
				view.setOnClickListener(v -> {
					int position = holder.getAdapterPosition();
					if (listener != null && position != RecyclerView.NO_POSITION) {
						//noinspection ConstantConditions
						Products.DepositItem item = (Products.DepositItem) dataset.get(position);
						listener.onDepositItemClick(item.model);
					}
				});
				return holder;
			}
			case Products.HEADER_LOANS: {
				return createHeaderHolder(
						ContextCompat.getColor(context, R.color.product_loan_accent),
						ContextCompat.getColor(context, R.color.product_loan_accent_selected)
				);
			}
			case Products.ITEM_LOAN_INFO: {
				View view = inflater.inflate(R.layout.item_product_loan_info, parent, false);
				LoanInfoViewHolder holder = new LoanInfoViewHolder(view);
				// These buttons read no row data, so they fire without a position lookup;
				// onBindViewHolder binds nothing for this type.
				holder.btnLoanRepay.setOnClickListener(v -> {
					if (listener != null) {
						listener.onButtonLoanRepayClick();
					}
				});
				holder.btnLoanStatus.setOnClickListener(v -> {
					if (listener != null) {
						listener.onButtonLoanStatusClick();
					}
				});
				holder.btnLoanCalc.setOnClickListener(v -> {
					if (listener != null) {
						listener.onButtonLoanCalcClick();
					}
				});
				holder.btnLoanHelp.setOnClickListener(v -> {
					if (listener != null) {
						listener.onButtonLoanHelpClick();
					}
				});
				return holder;
			}
			case Products.ITEM_LOAN: {
				View view = inflater.inflate(R.layout.item_product_loan, parent, false);
				LoanViewHolder holder = new LoanViewHolder(view);
				view.setOnClickListener(v -> {
					int position = holder.getAdapterPosition();
					if (listener != null && position != RecyclerView.NO_POSITION) {
						//noinspection ConstantConditions
						Products.LoanItem item = (Products.LoanItem) dataset.get(position);
						listener.onLoanItemClick(item.model);
					}
				});
				return holder;
			}
			case Products.HEADER_LOAN_CARDS: {
				return createHeaderHolder(
						ContextCompat.getColor(context, R.color.product_loan_card_accent),
						ContextCompat.getColor(context, R.color.product_loan_card_accent_selected)
				);
			}
			case Products.ITEM_LOAN_CARD: {
				View view = inflater.inflate(R.layout.item_product_loan_card, parent, false);
				LoanCardViewHolder holder = new LoanCardViewHolder(view);
				view.setOnClickListener(v -> {
					int position = holder.getAdapterPosition();
					if (listener != null && position != RecyclerView.NO_POSITION) {
						//noinspection ConstantConditions
						Products.LoanCardItem item = (Products.LoanCardItem) dataset.get(position);
						listener.onLoanCardItemClick(item.model);
					}
				});
				return holder;
			}
			case Products.ITEM_DEPOSIT_INFO: {
				View view = inflater.inflate(R.layout.item_product_deposit_info, parent, false);
				DepositInfoViewHolder holder = new DepositInfoViewHolder(view);
				// Static row: only the button is wired, and binding is a no-op.
				holder.btnDepositCalc.setOnClickListener(v -> {
					if (listener != null) {
						listener.onButtonDepositCalcClick();
					}
				});
				return holder;
			}
			case Products.ITEM_DEPOSIT_PETITION_LIST: {
				View view = inflater.inflate(R.layout.item_product_deposit_petition_list, parent, false);
				DepositPetitionListViewHolder holder = new DepositPetitionListViewHolder(view);
				// Static row like the deposit info row; there is nothing to bind.
				holder.btnDepositPetitionOpenList.setOnClickListener(v -> {
					if (listener != null) {
						listener.onButtonDepositPetitionListClick();
					}
				});
				return holder;
			}
			case Products.ITEM_LINK: {
				View view = inflater.inflate(R.layout.item_product_link, parent, false);
				LinkViewHolder holder = new LinkViewHolder(view);
				// Unlike the model-based rows, the whole LinkItem is passed to the listener, not a
				// model inside it.
				view.setOnClickListener(v -> {
					int position = holder.getAdapterPosition();
					if (listener != null && position != RecyclerView.NO_POSITION) {
						//noinspection ConstantConditions
						listener.onLinkItemClick((Products.LinkItem) dataset.get(position));
					}
				});
				return holder;
			}
			case Products.ITEM_BANNER: {
				BannerListView view = new BannerListView(context);
				return new BannerViewHolder(view);
			}
			default: {
				// Fails fast on an unknown tag, instead of returning a holder that
				// onBindViewHolder could not cast.
				throw new IllegalArgumentException("Unknown view type: " + viewType);
			}
		}
	}

	/**
	 * Builds a ListHeaderView holder whose click toggles its section. The two colors are the
	 * accent for the normal state and for the selected, expanded state.
	 */
	private RecyclerView.ViewHolder createHeaderHolder(
			@ColorInt int accentColor,
			@ColorInt int accentColorSelected
	) {
		ListHeaderView view = new ListHeaderView(context, accentColor, accentColorSelected);
		HeaderViewHolder holder = new HeaderViewHolder(view);
		view.setOnClickListener(v -> {
			int position = holder.getAdapterPosition();
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			//noinspection ConstantConditions
			Products.Header item = (Products.Header) dataset.get(position);
			// expand and collapse change the dataset and return how many rows were added or
			// removed, and the notification uses that count. For example, a collapsed header at
			// position 3 whose expand returns 2 reports rows 4 and 5 as inserted; collapsing it
			// later removes the same 2 rows from position 4.
			if (item.isExpanded()) {
				notifyItemRangeRemoved(position + 1, dataset.collapse(item));
			} else {
				notifyItemRangeInserted(position + 1, dataset.expand(item));
			}
			// Rebinds the header itself so setSelected picks up the new expanded state.
			notifyItemChanged(position);
			// Called after the list and notifications are updated, so the listener sees the new
			// state via item.isExpanded().
			if (listener != null) {
				listener.onHeaderItemClick(item);
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(
			@NonNull RecyclerView.ViewHolder holder,
			int position
	) {
		// Reads the type again from the node; it matches the type the holder was created for, so
		// the casts below hold.
		int viewType = getItemViewType(position);
		switch (viewType) {
			case Products.ITEM_EMPTY: {
				Products.EmptyItem item = (Products.EmptyItem) dataset.get(position);
				((EmptyViewHolder) holder).bind(item);
				break;
			}
			case Products.HEADER_MY_FINANCE:
			case Products.HEADER_CARDS:
			case Products.HEADER_ACCOUNTS:
			case Products.HEADER_DEPOSITS:
			case Products.HEADER_LOANS:
			case Products.HEADER_LOAN_CARDS: {
				Products.Header item = (Products.Header) dataset.get(position);
				HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
				headerHolder.headerView.setTitle(item.title);
				// The selected look marks an expanded section.
				headerHolder.headerView.setSelected(item.isExpanded());
				break;
			}
			case Products.ITEM_MY_FINANCE: {
				Products.MyFinanceItem item = ((Products.MyFinanceItem) dataset.get(position));
				((MyFinanceViewHolder) holder).bind(item);
				break;
			}
			case Products.ITEM_CARD: {
				Products.CardItem item = (Products.CardItem) dataset.get(position);
				((CardViewHolder) holder).bind(item);
				break;
			}
			case Products.ITEM_ACCOUNT: {
				Products.AccountItem item = (Products.AccountItem) dataset.get(position);
				((AccountViewHolder) holder).bind(item);
				break;
			}
			case Products.ITEM_DEPOSIT: {
				Products.DepositItem item = (Products.DepositItem) dataset.get(position);
				((DepositViewHolder) holder).bind(item);
				break;
			}
			// Static content; the buttons were wired at creation.
			case Products.ITEM_LOAN_INFO: {
				break;
			}
			case Products.ITEM_LOAN: {
				Products.LoanItem item = (Products.LoanItem) dataset.get(position);
				((LoanViewHolder) holder).bind(item);
				break;
			}
			case Products.ITEM_LOAN_CARD: {
				Products.LoanCardItem item = (Products.LoanCardItem) dataset.get(position);
				((LoanCardViewHolder) holder).bind(item);
				break;
			}
			case Products.ITEM_DEPOSIT_INFO: {
				break;
			}
			case Products.ITEM_DEPOSIT_PETITION_LIST: {
				break;
			}
			case Products.ITEM_LINK: {
				Products.LinkItem item = (Products.LinkItem) dataset.get(position);
				((LinkViewHolder) holder).bind(item);
				break;
			}
			case Products.ITEM_BANNER: {
				Products.BannerList item = (Products.BannerList) dataset.get(position);
				((BannerViewHolder) holder).bind(item);
				break;
			}
			default: {
				throw new IllegalArgumentException("Unknown view type: " + viewType);
			}
		}
	}

	/**
	 * Callbacks for rows that carry a model receive that model; button callbacks take no
	 * arguments; header and link callbacks receive the list item itself.
	 */
	public interface Listener {
		void onHeaderItemClick(@NonNull Products.Header item);

		void onCardItemClick(@NonNull Card item);

		void onAccountItemClick(@NonNull Account item);

		void onDepositItemClick(@NonNull Deposit item);

		/**
		 * position is the adapter position when the switch changed, not the position at bind time.
		 */
		void onCardSwitchClick(@NonNull Card card, int position);

		void onLoanItemClick(@NonNull Loan item);

		void onLoanCardItemClick(@NonNull LoanCard item);

		void onButtonLoanRepayClick();

		void onButtonLoanStatusClick();

		void onButtonLoanCalcClick();

		void onButtonLoanHelpClick();

		void onButtonDepositCalcClick();

		void onButtonDepositPetitionListClick();

		void onLinkItemClick(@NonNull Products.LinkItem item);
	}

}
