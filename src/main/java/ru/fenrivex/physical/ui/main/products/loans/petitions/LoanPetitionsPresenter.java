/*
 * Combines two requests, petitions of the loan-opening code and the loan settings, into
 * PetitionItems that pair each petition with a loan-kind name, and passes the first combined list
 * to the attached activity. Before delivery it scans the states, and if at least one petition is
 * processed it asks the session's loans for an update. PetitionItem also gives access to a
 * petition's fields by name.
 */
package ru.fenrivex.physical.ui.main.products.loans.petitions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.templates.models.LoanOpeningPetition;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.CustomPetition;
import ru.isfront.api.model.LoanSettings;

import rx.Observable;
import rx.Subscription;

/**
 * Loads the customer's loan petitions (custom petitions of type LOAN_ISSUE_FL) with the names of
 * the loan kinds they ask for. When the bank has processed one, the loans are reloaded, so a newly
 * issued loan shows up among the products.
 */
public class LoanPetitionsPresenter extends Presenter<LoanPetitionsActivity> {

    /**
     * Compared with equals against petition.state, so the match is case-sensitive.
     */
    private static final String STATE_PROCESSED = "processed";

    private final IsFrontApi api;
    private final Session session;

    @Inject
    public LoanPetitionsPresenter(IsFrontApi api, Session session) {
        this.api = api;
        this.session = session;
    }

    Subscription loadPetitions() {
        // combineLatest emits only after both sources have emitted once; first() keeps just that
        // first combination and completes, so later emissions of either source are ignored.
        return Observable.combineLatest(
                api.customPetitions(LoanOpeningPetition.PETITION_CODE),
                api.loanSettings(),
                this::createItems)
                .first()
                .doOnNext(items -> {
                    // The break limits this to one update request; e.g. three processed petitions
                    // still cause a single requestUpdate(true).
                    for (PetitionItem item : items) {
                        if (STATE_PROCESSED.equals(item.petition.state)) {
                            session.loans().requestUpdate(true);
                            break;
                        }
                    }
                })
                .compose(this.<List<PetitionItem>>withIo())
                .compose(this.<List<PetitionItem>>toMainThread())
                .subscribe(new PmSub<List<PetitionItem>>() {
                    @Override
                    protected void callOnNext(LoanPetitionsActivity view, List<PetitionItem> items) {
                        view.onPetitionsLoaded(items);
                    }
                });
    }

    private List<PetitionItem> createItems(List<CustomPetition> petitions, List<LoanSettings> settings) {
        // Maps settings id to name; if two settings share an id, the later one wins.
        Map<String, String> loanNames = new HashMap<>();
        for (LoanSettings s : settings) {
            loanNames.put(s.id, s.name);
        }
        List<PetitionItem> items = new ArrayList<>(petitions.size());
        for (CustomPetition petition : petitions) {
            // A null fields map or a missing loan type gives null, and so does a type with no
            // matching setting.
            String loanType = petition.fields != null ? petition.fields.get(LoanOpeningPetition.FIELD_LOAN_TYPE) : null;
            items.add(new PetitionItem(petition, loanType != null ? loanNames.get(loanType) : null));
        }
        return items;
    }

    /**
     * Pairs a petition with its resolved loan-kind name for the activity.
     */
    static class PetitionItem {
        final CustomPetition petition;
        /** Name of the requested loan kind, or null when it is not known. */
        final String loanName;

        PetitionItem(CustomPetition petition, String loanName) {
            this.petition = petition;
            this.loanName = loanName;
        }

        /**
         * Returns null when the petition has no fields map or no value under that name.
         */
        String field(String name) {
            return petition.fields != null ? petition.fields.get(name) : null;
        }
    }
}
