/*
 * Loads one page of a named dictionary for the dialog and tells it whether more pages remain.
 * Subclasses supply the dictionary name, the page size and the conversion from raw string maps to
 * items, and may add filters and search fields. The query runs on the io scheduler, and results
 * reach the dialog on the main thread. On detach the session's dictionary source is cleared before
 * the base detach runs.
 */
package ru.fenrivex.physical.ui.dictionary;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.utils.Dictionable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class DictionaryDialogPresenter<T extends Dictionable>
    extends Presenter<DictionaryDialog<T>> {

    private final Session session;

    protected DictionaryDialogPresenter (Session session) {
        this.session = session;
    }

    public Subscription loadData (String search, Integer offset) {
        getView().showProgress();
        return session.phonesCountryDictionary()
            .firstOrLoad(getDictName(), search, offset, getMax(),
                getFilteringArgs(), getSearchFields())
            .map(response -> {
                // An empty or missing page yields a null list and ended set to true; otherwise
                // ended is true when fewer rows than the page size came back, for example 13 rows
                // with a maximum of 20.
                if (null == response.data || response.data.isEmpty()) {
                    return new Pair<List<T>, Boolean>(null, true);
                } else
                    return new Pair<>(getList(response.data),
                        response.data.size() < getMax());
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new PmSub<Pair<List<T>, Boolean>>() {
                @Override protected void callOnNext (DictionaryDialog<T> view,
                                                     Pair<List<T>, Boolean> pair) {
                    view.hideProgress();
                    view.onDataLoaded(pair.first, pair.second);
                }
            });
    }

    protected abstract String getDictName ();

    protected abstract List<T> getList (ArrayList<HashMap<String, String>> data);

    protected abstract Integer getMax ();

    /**
     * This method and getFilteringArgs return null unless a subclass overrides them, and the
     * values go to firstOrLoad as they are.
     */
    protected List<String> getSearchFields () { return null; };

    protected Map<String, Object> getFilteringArgs () { return null; };

    @Override public void detach () {
        // Calls clear on the same dictionary source used for loading, before the base detach runs.
        session.phonesCountryDictionary().clear();
        super.detach();
    }

}
