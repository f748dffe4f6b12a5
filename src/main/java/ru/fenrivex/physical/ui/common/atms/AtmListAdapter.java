/*
 * Renders ATM and branch points as expandable rows of a RecyclerView. The caller hands over its
 * list, and each row is bound from it. A set of expanded items decides whether a row's details
 * panel is shown. A row tap toggles that item in the set and rebinds only that position. The three
 * detail buttons forward the item at the holder's current position to one listener. Each change to
 * the list should go through notifyUpdate, which drops expanded entries for items that are gone
 * before the whole list redraws.
 */
package ru.fenrivex.physical.ui.common.atms;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.fenrivex.physical.R;

/**
 * The list page of the ATMs screen. A row shows name, address, distance and today's hours; a tap
 * expands it with the full schedule, currencies, cards and the call / route / map buttons.
 */
public class AtmListAdapter extends RecyclerView.Adapter<AtmListAdapter.AtmViewHolder> {

    public interface Listener {
        void onButtonPhoneClick(IAtmModelView atm);

        void onButtonRouteClick(IAtmModelView atm);

        void onButtonMapClick(IAtmModelView atm);
    }

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before any dataset is set.
     */
    private List<IAtmModelView> dataset = new ArrayList<>(0);
    /** Expanded items are kept by identity, so a new filter does not expand other rows. */
    private final Set<IAtmModelView> expanded = new HashSet<>();
    /**
     * May stay null; button clicks are then ignored.
     */
    private Listener listener;

    public AtmListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** The adapter shows the caller's list; call {@link #notifyUpdate()} after changing it. */
    public void setDataset(List<IAtmModelView> dataset) {
        // The caller's list is kept as is, so later edits to it show only after notifyUpdate.
        this.dataset = dataset;
        notifyUpdate();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyUpdate() {
        // retainAll keeps only entries the dataset still contains, so a removed item does not
        // linger in the expanded set.
        expanded.retainAll(dataset);
        notifyDataSetChanged();
    }

    public void setItemExpanded(int position, boolean expand) {
        // Out-of-range positions are ignored instead of throwing.
        if (position < 0 || position >= dataset.size()) return;
        IAtmModelView item = dataset.get(position);
        if (expand) expanded.add(item);
        else expanded.remove(item);
        // Only the toggled row is rebound; onBindViewHolder reads the set again to show or hide
        // its details.
        notifyItemChanged(position);
    }

    @Override
    public AtmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AtmViewHolder(inflater.inflate(R.layout.item_atm, parent, false));
    }

    @Override
    public void onBindViewHolder(AtmViewHolder holder, int position) {
        IAtmModelView item = dataset.get(position);

        holder.textTitle.setText(item.getTitle());
        holder.textType.setText(item.isAtm()
                ? context.getString(R.string.atms_type_atm)
                : context.getString(R.string.atms_type_branch));
        holder.textAddress.setText(item.getAddress());
        // Distance, state and today's hours hide their lines when empty, so a row without them is
        // shorter.
        setOptionalText(holder.textDistance, item.getDistance());
        setOptionalText(holder.textState, item.getState());
        setOptionalText(holder.textScheduleToday, item.getScheduleToday());

        // Collapsed rows skip binding the detail fields; a recycled holder's stale details stay
        // unseen because layoutDetails is GONE.
        boolean isExpanded = expanded.contains(item);
        holder.layoutDetails.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        if (isExpanded) {
            setOptionalText(holder.textScheduleFull, item.getScheduleFull());
            holder.textCurrencyIn.setText(context.getString(R.string.atms_currency_in, item.getCurrencyIn()));
            holder.textCurrencyOut.setText(context.getString(R.string.atms_currency_out, item.getCurrencyOut()));
            String cards = formatCardTypes(item.getCardTypes());
            setOptionalText(holder.textCardTypes,
                    cards.isEmpty() ? null : context.getString(R.string.atms_card_types, cards));
            holder.btnPhone.setVisibility(TextUtils.isEmpty(item.getPhone()) ? View.GONE : View.VISIBLE);
            // Any non-null route shows the button, even an empty one.
            holder.btnRoute.setVisibility(item.getRoute() == null ? View.GONE : View.VISIBLE);
            boolean located = item.getLatitude() != null && item.getLongitude() != null;
            // The map button needs the item's own flag and both coordinates; one null coordinate
            // hides it.
            holder.btnMap.setVisibility(item.showLocationButton() && located ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    private static void setOptionalText(TextView view, String text) {
        view.setText(text);
        // Visibility follows the text: null or empty hides the view, any other text shows it.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Bits visa 1, maestro 2, master 4, мир 8, as AtmModelView sets them. */
    private static String formatCardTypes(int mask) {
        List<String> names = new ArrayList<>(4);
        // Example: mask 5 has bits 1 and 4 set, giving "Visa, MasterCard"; bits above 8 are
        // ignored.
        if ((mask & 1) > 0) names.add("Visa");
        if ((mask & 2) > 0) names.add("Maestro");
        if ((mask & 4) > 0) names.add("MasterCard");
        if ((mask & 8) > 0) names.add("Мир");
        return TextUtils.join(", ", names);
    }

    class AtmViewHolder extends RecyclerView.ViewHolder {
        final TextView textTitle;
        final TextView textType;
        final TextView textAddress;
        final TextView textDistance;
        final TextView textState;
        final TextView textScheduleToday;
        final View layoutDetails;
        final TextView textScheduleFull;
        final TextView textCurrencyIn;
        final TextView textCurrencyOut;
        final TextView textCardTypes;
        final View btnPhone;
        final View btnRoute;
        final View btnMap;

        AtmViewHolder(View view) {
            super(view);
            textTitle = view.findViewById(R.id.text_title);
            textType = view.findViewById(R.id.text_type);
            textAddress = view.findViewById(R.id.text_address);
            textDistance = view.findViewById(R.id.text_distance);
            textState = view.findViewById(R.id.text_state);
            textScheduleToday = view.findViewById(R.id.text_schedule_today);
            layoutDetails = view.findViewById(R.id.layout_details);
            textScheduleFull = view.findViewById(R.id.text_schedule_full);
            textCurrencyIn = view.findViewById(R.id.text_currency_in);
            textCurrencyOut = view.findViewById(R.id.text_currency_out);
            textCardTypes = view.findViewById(R.id.text_card_types);
            btnPhone = view.findViewById(R.id.btn_phone);
            btnRoute = view.findViewById(R.id.btn_route);
            btnMap = view.findViewById(R.id.btn_map);

            view.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION while the row is being removed or is not
                // yet laid out, so such taps are dropped.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The tap flips the item's current state in the expanded set.
                setItemExpanded(position, !expanded.contains(dataset.get(position)));
            });
            // Each button passes a code, 0, 1 or 2, that dispatch maps to the phone, route and map
            // callbacks.
            btnPhone.setOnClickListener(v -> dispatch(0));
            btnRoute.setOnClickListener(v -> dispatch(1));
            btnMap.setOnClickListener(v -> dispatch(2));
        }

        private void dispatch(int button) {
            int position = getAdapterPosition();
            // The position is read at click time, so a row that moved after binding still reports
            // its current item.
            if (listener == null || position == RecyclerView.NO_POSITION) return;
            IAtmModelView item = dataset.get(position);
            if (button == 0) listener.onButtonPhoneClick(item);
            else if (button == 1) listener.onButtonRouteClick(item);
            else listener.onButtonMapClick(item);
        }
    }
}
