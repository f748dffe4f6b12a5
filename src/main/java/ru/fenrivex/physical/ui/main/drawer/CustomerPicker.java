/*
 * A vertical widget that shows the selected customer in a header text, with one row per customer
 * under it, hidden until the header is tapped. The header's selected state is the only record of
 * whether the list is open, and expandList, collapseList and isExpanded all read or write it.
 * setCustomers rebuilds the rows and picks a starting customer. Each selection goes through
 * setSelectedCustomerInternal, which closes the list, updates the header text and may notify the
 * Listener. Selecting by id reads the current selection, so setCustomers must first have run with
 * a non-empty list.
 */
package ru.fenrivex.physical.ui.main.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.isfront.api.model.Customer;

public class CustomerPicker extends LinearLayout {

    private final LayoutInflater inflater;

    private final TextView textSelectedCustomer;

    /**
     * Row wrappers kept in the same order as the customers list and rebuilt on each setCustomers
     * call; expand, collapse and lookup by id walk this list.
     */
    private List<CustomerView> items = new ArrayList<>(0);

    private List<Customer> customers;

    /**
     * Stays null until a non-empty list is set; it is compared by reference, not by id, both in
     * expandList and in setSelectedCustomerInternal.
     */
    private Customer selected;

    private Listener listener;

    public CustomerPicker(Context context) {
        this(context, null);
    }

    public CustomerPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the header layout becomes children of this picker and the
        // customer rows added later are placed below it.
        inflater.inflate(R.layout.widget_customer_picker, this, true);

        textSelectedCustomer = findViewById(R.id.text_selected_customer);
        textSelectedCustomer.setOnClickListener(view -> {
            if (textSelectedCustomer.isSelected()) {
                collapseList();
            } else {
                expandList();
            }
        });
        // Only the layout editor preview takes this branch, which gives the header sample text
        // when there is no data.
        if (isInEditMode()) {
            textSelectedCustomer.setText("John Doe");
        }
    }

    public void setCustomers(List<Customer> customers) {
        setCustomers(customers, null);
    }

    /**
     * Old rows and the selection are cleared first, so a null or empty list leaves the picker
     * empty with no selection and no listener call. Example: with customers A, B, C and B's id
     * passed, B is selected during the loop without notifying, and the fallback below is skipped.
     * With null passed, A is selected and the listener is notified.
     */
    public void setCustomers(List<Customer> customers, Long customerToSelect) {
        this.customers = customers;
        for (CustomerView item : items) {
            removeView(item.root);
        }
        items.clear();
        textSelectedCustomer.setSelected(false);
        this.selected = null;
        if (this.customers == null || this.customers.isEmpty()) {
            return;
        }
        for (Customer customer : this.customers) {
            final View row = inflater.inflate(R.layout.item_customer, this, false);
            row.setVisibility(View.GONE);
            CustomerView cv = new CustomerView(customer, row);
            row.setTag(cv);
            row.setOnClickListener(v -> {
                CustomerView customerView = (CustomerView) v.getTag();
                setSelectedCustomerInternal(customerView.customer, true);
            });
            items.add(cv);
            addView(row);
            // The ids are compared as long values, not as boxed references; if several customers
            // share the id, the last one in the list ends up selected.
            if (customerToSelect != null && customer.id.longValue() == customerToSelect.longValue()) {
                setSelectedCustomerInternal(customer, false);
            }
        }
        // With a single customer the header is disabled and shows no expand arrow, so the list
        // cannot be opened.
        if (this.customers.size() == 1) {
            textSelectedCustomer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_requisites, 0, 0, 0);
            textSelectedCustomer.setEnabled(false);
        } else {
            textSelectedCustomer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_requisites, 0, R.drawable.ic_expand_collapse_grey, 0);
            textSelectedCustomer.setEnabled(true);
        }
        // Falls back to the first customer and, unlike the preselect by id, does notify the
        // listener.
        if (selected == null) {
            setSelectedCustomerInternal(items.get(0).customer, true);
        }
    }

    public void setSelectedCustomer(Customer selected) {
        if (selected == null) {
            throw new IllegalArgumentException("Customer cannot be null");
        }
        setSelectedCustomer(selected.id);
    }

    /**
     * Reads selected.id, so this needs a current selection. The same id returns without notifying,
     * and an id with no row throws IllegalArgumentException.
     */
    public void setSelectedCustomer(long customerId) {
        if (customerId == selected.id) {
            return;
        }
        for (CustomerView item : items) {
            if (item.customer.id == customerId) {
                setSelectedCustomerInternal(item.customer, true);
                return;
            }
        }
        throw new IllegalArgumentException("Customer with id=" + customerId + " not found");
    }

    public void expandList() {
        if (isEmpty() || isExpanded()) {
            return;
        }
        textSelectedCustomer.setSelected(true);
        for (CustomerView item : items) {
            // The check mark shows only on the row whose customer is the same object as the
            // selection; INVISIBLE rather than GONE keeps the icon's space in the other rows.
            item.imageChecked.setVisibility(selected == item.customer ? View.VISIBLE : View.INVISIBLE);
            item.root.setVisibility(View.VISIBLE);
        }
    }

    public void collapseList() {
        // Does nothing when there are no customers or the list is already closed.
        if (!isEmpty() && isExpanded()) {
            textSelectedCustomer.setSelected(false);
            for (CustomerView item : items) {
                item.root.setVisibility(View.GONE);
            }
        }
    }

    public boolean isExpanded() {
        return textSelectedCustomer.isSelected();
    }

    public boolean isEmpty(){
        return customers == null || customers.isEmpty();
    }

    public Customer getSelectedCustomer() {
        return selected;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Collapses first, so even picking the current customer closes the list; the same reference
     * then returns before the text update and the listener, so no duplicate notification is sent.
     */
    private void setSelectedCustomerInternal(Customer customer, boolean notify) {
        collapseList();
        if (customer == this.selected) {
            return;
        }
        textSelectedCustomer.setText(customer.name);
        this.selected = customer;
        if (notify) {
            dispatchCustomerSelected();
        }
    }

    private void dispatchCustomerSelected() {
        if (listener != null) {
            listener.onCustomerSelected(selected);
        }
    }

    private static final class CustomerView {
        Customer customer;

        View root;

        TextView textName;

        ImageView imageChecked;

        public CustomerView(Customer customer, View root) {
            this.customer = customer;
            this.root = root;
            this.textName = root.findViewById(R.id.text_name);
            this.imageChecked = root.findViewById(R.id.image_checked);
            this.textName.setText(customer.name);
        }
    }

    public interface Listener {
        void onCustomerSelected(Customer customer);
    }
}
