/*
 * Hosts the two message lists in a ViewPager with tabs, picks the start page from the intent and
 * routes list taps to the single-message screens. Both start intents produce the same extras,
 * which onCreate reads only on first creation. A message sent from the create form comes back
 * through onActivityResult, which switches to the customer page and reloads it through the
 * fragment the fragment manager actually holds.
 */
package ru.fenrivex.physical.ui.main.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.main.messaging.bank.BankMessageActivity;
import ru.fenrivex.physical.ui.main.messaging.bank.BankMessageListFragment;
import ru.fenrivex.physical.ui.main.messaging.create.CreateMessageActivity;
import ru.fenrivex.physical.ui.main.messaging.customer.CustomerMessageActivity;
import ru.fenrivex.physical.ui.main.messaging.customer.CustomerMessageListFragment;
import ru.fenrivex.physical.ui.utils.FragmentListPagerAdapter;
import ru.isfront.api.model.BankMessage;

/**
 * Messaging with the bank: page 0 lists the bank's messages, page 1 the customer's own ones, and
 * the button opens a new message to the bank.
 */
public class MessagingActivity extends ToolbarActivity
        implements BankMessageListFragment.Callbacks, CustomerMessageListFragment.Callbacks {

    /**
     * These indices match the order of the fragment list given to the pager adapter.
     */
    public static final int PAGE_BANK_MESSAGES = 0;
    public static final int PAGE_CUSTOMER_MESSAGES = 1;

    private static final String EXTRA_PAGE = "page";
    private static final String EXTRA_MESSAGE = "message";
    /**
     * Lets onActivityResult recognise the create form's result.
     */
    private static final int REQUEST_CODE_CREATE_MESSAGE = 1;

    /**
     * Opens the bank messages page; a given message is opened (and marked read) as soon as the
     * list has loaded.
     */
    public static Intent getStartIntent(Context context, BankMessage message) {
        // A null message gives just the bank page with no message to open.
        Intent intent = getStartIntent(context, PAGE_BANK_MESSAGES);
        if (message != null) intent.putExtra(EXTRA_MESSAGE, message);
        return intent;
    }

    /**
     * Any int is accepted here; onCreate maps everything but PAGE_CUSTOMER_MESSAGES to the bank
     * page.
     */
    public static Intent getStartIntent(Context context, int page) {
        Intent intent = new Intent(context, MessagingActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        return intent;
    }

    /**
     * Kept as a field because onActivityResult switches pages after onCreate.
     */
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messaging);
        setTitle(R.string.messaging_title);

        pager = findViewById(R.id.pager);
        TabLayout tabs = findViewById(R.id.tabs);

        // Null when started without a message.
        BankMessage message = (BankMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        // After recreation the fragment manager gives back the existing pages; the message was
        // already opened then.
        BankMessageListFragment bankMessages = BankMessageListFragment.newInstance(
                savedInstanceState == null ? message : null);
        CustomerMessageListFragment customerMessages = CustomerMessageListFragment.newInstance();

        pager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(),
                Arrays.asList(bankMessages, customerMessages)));
        tabs.setupWithViewPager(pager);

        // After recreation the pager restores its own current page, so the intent must not
        // override it.
        if (savedInstanceState == null) {
            int page = getIntent().getIntExtra(EXTRA_PAGE, PAGE_BANK_MESSAGES);
            // Page 1 stays 1; page 0, 5 or -1 all open page 0.
            pager.setCurrentItem(page == PAGE_CUSTOMER_MESSAGES ? page : PAGE_BANK_MESSAGES);
        }

        findViewById(R.id.btn_create).setOnClickListener(v ->
                startActivityForResult(CreateMessageActivity.getStartIntent(this), REQUEST_CODE_CREATE_MESSAGE));

        // The caller learns that the messages were shown.
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CREATE_MESSAGE && resultCode == Activity.RESULT_OK) {
            // The sent message heads the customer's list.
            pager.setCurrentItem(PAGE_CUSTOMER_MESSAGES);
            // Searched in the fragment manager because after recreation it holds the pages, not
            // the instances made in onCreate.
            CustomerMessageListFragment page = findPage(CustomerMessageListFragment.class);
            // A page without a view has not been created yet and will load its data anyway.
            if (page != null && page.getView() != null) page.reloadData();
        }
    }

    /**
     * First attached fragment of the type, or null when none is attached.
     */
    private <F extends Fragment> F findPage(Class<F> type) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    @Override
    public void showBankMessage(BankMessage bankMessage) {
        startActivity(BankMessageActivity.getStartIntent(this, bankMessage));
    }

    @Override
    public void showCustomerMessage(BankMessage message) {
        startActivity(CustomerMessageActivity.getStartIntent(this, message));
    }
}
