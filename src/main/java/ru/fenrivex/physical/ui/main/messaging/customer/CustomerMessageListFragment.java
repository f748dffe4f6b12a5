/*
 * Lists the messages the customer sent and hands a tapped row's BankMessage to the host activity.
 * On attach it injects and attaches the presenter and takes the host as Callbacks; on detach it
 * releases both. The base class loads pages through getPresenter and shows rows through the
 * adapter from createAdapter.
 */
package ru.fenrivex.physical.ui.main.messaging.customer;

import android.content.Context;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.list.AbstractListAdapter;
import ru.fenrivex.physical.ui.base.list.AbstractListFragment;
import ru.fenrivex.physical.ui.base.list.AbstractListPresenter;
import ru.isfront.api.model.BankMessage;

/**
 * The "my messages" page of the messaging screen: messages the customer sent to the bank.
 */
public class CustomerMessageListFragment extends AbstractListFragment<CustomerMessageModelView> {

    /**
     * The host activity implements this and receives the raw model of the tapped row.
     */
    public interface Callbacks {
        void showCustomerMessage(BankMessage message);
    }

    public static CustomerMessageListFragment newInstance() {
        return new CustomerMessageListFragment();
    }

    @Inject
    CustomerMessageListPresenter presenter;

    /**
     * Non-null only between onActivityAttach and onDetach.
     */
    private Callbacks callbacks;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

        App.injector().inject(this);
        presenter.attach(this);

        // The host activity must implement Callbacks.
        callbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the presenter link and the callbacks releases the references to the host
        // activity.
        presenter.detach();
        callbacks = null;
    }

    @Override
    public String getTitle() {
        return getAppString(R.string.customer_messages_title);
    }

    @Override
    protected AbstractListAdapter<?, CustomerMessageModelView> createAdapter(Context context) {
        CustomerMessageListAdapter adapter = new CustomerMessageListAdapter(context);
        // The CustomerMessageModelView is unwrapped to its BankMessage before it is passed on; the
        // position is not used.
        adapter.setListener((item, position) -> callbacks.showCustomerMessage(item.getModel()));
        return adapter;
    }

    @Override
    protected AbstractListPresenter<?, CustomerMessageModelView> getPresenter() {
        return presenter;
    }
}
