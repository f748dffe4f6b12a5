/*
 * Lists questionnaires from QuestionaryListPresenter as entries with title, description and
 * creation date, and marks unread ones with a state label. The first load in onCreate passes
 * reload false; error retries and returns after opening a questionnaire pass true. Tapping an
 * entry opens its url and sets the opened flag, which onRestart reads to decide whether to reload.
 */
package ru.fenrivex.physical.ui.main.questionnaires;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.main.products.base.EntryListAdapter;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.apijson.questionary.responses.QuestionaryResponse;

/**
 * The bank's questionnaires (surveys) for the customer, new ones marked. A questionnaire is filled
 * in on the bank's site; when the customer comes back the list is asked for again, so answered
 * ones lose their mark.
 */
public class QuestionaryListActivity extends ToolbarActivity {

    @Inject QuestionaryListPresenter presenter;

    private PmLceLayout lce;
    private final EntryListAdapter<QuestionaryResponse> adapter = new EntryListAdapter<>();
    /**
     * Set when a questionnaire is opened and cleared on the next restart, so a plain return from
     * other screens does not reload.
     */
    private boolean opened;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, QuestionaryListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
        presenter.attach(this);

        setContentView(R.layout.activity_product_list);
        setTitle(R.string.questionary_list_title);

        lce = findViewById(R.id.lce);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // A tap passes the entry's QuestionaryResponse to openQuestionary.
        adapter.setListener(this::openQuestionary);
        // An error retry always asks for a reload.
        lce.setOnErrorReloadClickListener(v -> startRequest(true));

        // Only this first load passes false; every other caller passes true.
        startRequest(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only after a questionnaire was opened; the flag is reset first so one return
        // gives one reload.
        if (opened) {
            opened = false;
            startRequest(true);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    private void startRequest(boolean reload) {
        lce.showProgress();
        clearSubscriptions();
        addSubscription(presenter.loadQuestionaries(reload));
    }

    private void openQuestionary(QuestionaryResponse questionary) {
        opened = true;
        Activities.openUrl(this, questionary.url);
    }

    void onQuestionariesLoaded(List<QuestionaryResponse> questionaries) {
        // Null is handled the same way as an empty list.
        if (questionaries == null || questionaries.isEmpty()) {
            lce.showEmpty(R.string.questionary_list_empty);
            return;
        }
        List<EntryListAdapter.Entry<QuestionaryResponse>> entries = new ArrayList<>(questionaries.size());
        for (QuestionaryResponse questionary : questionaries) {
            EntryListAdapter.Entry<QuestionaryResponse> entry = new EntryListAdapter.Entry<>(questionary);
            entry.title = questionary.title;
            entry.desc = questionary.description;
            // The creation date is shown in the entry's amount slot.
            entry.amount = Format.toHumanDate(questionary.dateCreated);
            // unread is a Boolean that may be null; null counts as read, and read entries get no
            // state text or colour.
            if (questionary.unread != null && questionary.unread) {
                entry.state = getString(R.string.questionary_list_new);
                entry.stateColor = ContextCompat.getColor(this, R.color.colorAccent);
            }
            entries.add(entry);
        }
        adapter.setEntries(entries);
        lce.showContent();
    }

    @Override
    public void onError(String message) {
        lce.showError(message);
    }
}
