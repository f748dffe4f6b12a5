/*
 * Lists bank messages and opens them through the host activity, which must implement Callbacks.
 * Opening a message, by tap or through the message passed to newInstance, clears its unread flag
 * locally and asks the presenter to mark it on the server. The passed message is handled in the
 * first onReceiveData call only. If it is not in the received list, it is marked through a
 * separate request by id and shown from the passed copy.
 */
package ru.fenrivex.physical.ui.main.messaging.bank;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.list.AbstractListAdapter;
import ru.fenrivex.physical.ui.base.list.AbstractListFragment;
import ru.fenrivex.physical.ui.base.list.AbstractListPresenter;
import ru.isfront.api.model.BankMessage;

import spike.i.I;

public class BankMessageListFragment extends AbstractListFragment<BankMessageModelView> {

    public interface Callbacks {
        void showBankMessage(BankMessage bankMessage);
    }

    private static final String EXTRA_MESSAGE = "extra_message";

    /**
     * A null message leaves the arguments empty, so onReceiveData opens nothing.
     */
    public static BankMessageListFragment newInstance(BankMessage bankMessage) {
        Bundle args = new Bundle();
        if (bankMessage != null)
            args.putSerializable(EXTRA_MESSAGE, bankMessage);

        BankMessageListFragment fragment = new BankMessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    BankMessageListPresenter presenter;

    private Callbacks callbacks;

    /**
     * Injection and attach happen here, so presenter is null until the fragment meets its
     * activity. The cast throws ClassCastException if the activity does not implement Callbacks.
     */
    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

        App.injector().inject(this);
        presenter.attach(this);

        callbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        presenter.detach();
        callbacks = null;
    }

    @Override
    public String getTitle() {
        return getAppString(R.string.bank_messages_title);
    }

    @Override
    protected AbstractListAdapter<?, BankMessageModelView> createAdapter(Context context) {
        BankMessageListAdapter adapter = new BankMessageListAdapter(context);
        adapter.setListener((item, position) -> {
            updateList(item, position);
            callbacks.showBankMessage(item.getModel());
        });

        return adapter;
    }

    @Override
    protected AbstractListPresenter<?, BankMessageModelView> getPresenter() {
        return presenter;
    }

    @Override
    public void onReceiveData(List<BankMessageModelView> list) {
        super.onReceiveData(list);

        Bundle args = getArguments();
        if (args != null && args.containsKey(EXTRA_MESSAGE)) {
            BankMessage bankMessage = (BankMessage)args.getSerializable(EXTRA_MESSAGE);
            // Removing the key keeps later onReceiveData calls from opening the same message
            // again.
            args.remove(EXTRA_MESSAGE);

            int position = I.of(list).indexOf(
                    item -> bankMessage.id.equalsIgnoreCase(item.getModel().id));

            if (position >= 0) {
                BankMessageModelView message = adapter.getItem(position);
                updateList(message, position);
                callbacks.showBankMessage(message.getModel());
            } else {
                addSubscription(presenter.markRequiredMessage(bankMessage.id));
                callbacks.showBankMessage(bankMessage);
            }
        }
    }

    /**
     * Only an unread item is touched. The flag is cleared and the row redrawn before the server
     * call, so a second tap sends no further request.
     */
    private void updateList(BankMessageModelView item, int position) {
        if (item.getModel().unread) {
            item.getModel().unread = false;
            adapter.notifyItemChanged(position);
            addSubscription(presenter.markAsRead(item));
        }
    }
}
