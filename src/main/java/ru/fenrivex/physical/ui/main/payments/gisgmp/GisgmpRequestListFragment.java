/*
 * Shows the list of requests on top of the shared list fragment, adapter and presenter base
 * classes. The injected GisgmpRequestListPresenter is attached when the fragment attaches to its
 * activity and detached in onDetach; getPresenter hands it to the base class. RequestsAdapter
 * renders each item as a RequestModelView and reports taps to a listener. The listener set in
 * createAdapter opens the charges for a request only when that request has a non-empty count.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.ui.base.list.AbstractListAdapter;
import ru.fenrivex.physical.ui.base.list.AbstractListFragment;
import ru.fenrivex.physical.ui.base.list.AbstractListPresenter;

public class GisgmpRequestListFragment extends AbstractListFragment<ModelView<?>> {

    public static GisgmpRequestListFragment newInstance() {
        return new GisgmpRequestListFragment();
    }

    @Inject
    GisgmpRequestListPresenter presenter;

    private final GisgmpRequestListFragmentRouter router = new GisgmpRequestListFragmentRouter(this);

    /**
     * Injection must come before attach, because presenter is null until then.
     */
    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
    }


    @Override
    protected AbstractListAdapter<?, ModelView<?>> createAdapter(Context context) {
        // Rows without a count ignore taps; the others open the charges screen for their
        // requestId.
        RequestsAdapter adapter = new RequestsAdapter(getContext());
        adapter.setListener((item, position) -> {
            if (!TextUtils.isEmpty(item.count)) router.showCharges(item.requestId);
        });
        return adapter;
    }

    @Override
    protected AbstractListPresenter<?, ModelView<?>> getPresenter() {
        return presenter;
    }

    /**
     * Assumes every item is a RequestModelView and casts to it on both bind and click.
     */
    private static class RequestsAdapter extends AbstractListAdapter<RecyclerView.ViewHolder, ModelView<?>> {
        private final LayoutInflater inflater;
        private Listener listener;

        RequestsAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        /**
         * The click listener reads the holder's adapter position at click time, so it stays
         * correct after rows move. A tap does nothing if the position is NO_POSITION, as during
         * removal, or if no listener is set.
         */
        @Override
        protected RecyclerView.ViewHolder createHolderForType(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_gisgmp_request, parent, false);
            ItemHolder holder = new ItemHolder(view);
            view.setOnClickListener(v -> {
                if (listener == null) return;
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                listener.onItemClick((RequestModelView) getItem(adapterPosition), adapterPosition);
            });
            return holder;
        }

        /**
         * Both branches of each optional view are set because holders are recycled and may still
         * show a previous row's state.
         */
        @Override
        protected void onBindViewHolderForType(RecyclerView.ViewHolder holder, int position, int viewType) {
            RequestModelView data = (RequestModelView) getItem(position);
            if (data == null) return;

            ItemHolder itemHolder = ((ItemHolder) holder);
            itemHolder.date.setText(data.date);
            itemHolder.description.setText(data.getModel().description);
            if (TextUtils.isEmpty(data.getModel().stateInfo)) {
                itemHolder.stateInfo.setVisibility(View.GONE);
            } else {
                itemHolder.stateInfo.setText(data.getModel().stateInfo);
                itemHolder.stateInfo.setVisibility(View.VISIBLE);
            }
            itemHolder.state.setText(data.state);
            // The state icon goes in the right-hand drawable slot; passing 0 leaves the other
            // slots without a drawable.
            itemHolder.state.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.stateIcon, 0);
            itemHolder.state.setTextColor(data.stateColor);

            if (TextUtils.isEmpty(data.count)) {
                itemHolder.count.setVisibility(View.GONE);
            } else {
                itemHolder.count.setVisibility(View.VISIBLE);
                // The count is formatted through the gisgmp_charge_list_count_fines string, using
                // the application context.
                itemHolder.count.setText(App.core().getContext().getString(R.string.gisgmp_charge_list_count_fines, data.count));
            }
        }

        @Override
        protected long getItemId(ModelView<?> item) {
            return item.hashCode();
        }


        /**
         * Looks up the five row TextViews once per holder, so binding avoids repeated findViewById
         * calls.
         */
        static class ItemHolder extends RecyclerView.ViewHolder {
            TextView date;
            TextView state;
            TextView description;
            TextView stateInfo;
            TextView count;

            ItemHolder(View itemView) {
                super(itemView);

                date = itemView.findViewById(R.id.date);
                state = itemView.findViewById(R.id.state);
                description = itemView.findViewById(R.id.description);
                stateInfo = itemView.findViewById(R.id.state_info);
                count = itemView.findViewById(R.id.count);
            }
        }

        /**
         * Callback for row taps, given the tapped item and its adapter position.
         */
        public interface Listener {
            void onItemClick(RequestModelView item, int position);
        }

    }

}
