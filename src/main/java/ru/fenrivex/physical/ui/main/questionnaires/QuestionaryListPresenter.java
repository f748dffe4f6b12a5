/*
 * Reads questionnaires from the session through firstOrLoad, passing on the caller's reload flag,
 * and hands the list to the attached activity through onQuestionariesLoaded.
 */
package ru.fenrivex.physical.ui.main.questionnaires;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.apijson.questionary.responses.QuestionaryResponse;

import rx.Subscription;

/**
 * Loads the bank's questionnaires for the customer; opening the list also refreshes the unread
 * count the drawer shows.
 */
public class QuestionaryListPresenter extends Presenter<QuestionaryListActivity> {

    private final Session session;

    @Inject
    public QuestionaryListPresenter(Session session) {
        this.session = session;
    }

    Subscription loadQuestionaries(boolean reload) {
        return session.questionaries()
                .firstOrLoad(reload, true)
                .doOnNext(list -> session.unreadCount().requestUpdate(true))
                .compose(this.<List<QuestionaryResponse>>withIo())
                .compose(this.<List<QuestionaryResponse>>toMainThread())
                .subscribe(new PmSub<List<QuestionaryResponse>>() {
                    @Override
                    protected void callOnNext(QuestionaryListActivity view, List<QuestionaryResponse> list) {
                        view.onQuestionariesLoaded(list);
                    }
                });
    }
}
