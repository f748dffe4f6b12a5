package ru.fenrivex.physical.ui.main.payments.search;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.utils.TextWatcherAdapter;
import ru.fenrivex.physical.ui.widgets.ItemSeparatorDecoration;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

/**
 * A list screen with a search box over it (activity_list_search). Subclasses load their items and
 * hand them to {@link #renderDataset(List)}; typing filters the shown rows.
 *
 * @param <T> the item type
 */
public abstract class AbstractListSearchActivity<T> extends ToolbarActivity {

    protected PmLceLayout lce;
    protected RecyclerView list;
    protected EditText editSearch;
    protected FilterableAdapter<?, T> adapter;

    protected abstract FilterableAdapter<?, T> createAdapter(List<T> dataset);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_search);

        lce = findViewById(R.id.lce);
        list = findViewById(R.id.list);
        editSearch = findViewById(R.id.edit_search);

        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new ItemSeparatorDecoration(this));

        editSearch.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) adapter.filter(s.toString());
            }
        });
    }

    /** Shows the items, filtered by what the search box already holds. */
    public void renderDataset(List<T> dataset) {
        adapter = createAdapter(dataset);
        adapter.filter(editSearch.getText().toString());
        list.setAdapter(adapter);
        if (dataset.isEmpty()) {
            lce.showEmpty(R.string.list_empty);
        } else {
            lce.showContent();
        }
    }

    @Override
    public void onError(String message) {
        lce.showError(message);
    }
}
