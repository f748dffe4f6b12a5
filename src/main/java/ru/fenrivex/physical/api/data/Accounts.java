/*
 * Holds the customer's account list, fetched through the API's accounts call, and finds, updates
 * or removes an account by its number. Lookups and changes work on the list held by the base
 * class, while streamOrLoad hands subscribers a filtered copy without loan accounts. Changes made
 * through update or remove are announced with notifyUpdate.
 */
package ru.fenrivex.physical.api.data;

import java.util.List;

import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Account;

import rx.Observable;
import rx.functions.Func1;

import spike.i.I;
import spike.rx.Loadable;

public class Accounts extends Loadable<List<Account>, Boolean> implements IMutableDataCollection<Account, String> {

    private final IsFrontApi api;

    public Accounts(IsFrontApi api) {
        this.api = api;
    }

    @Override
    protected Observable<List<Account>> loadFromExternal(Boolean skipCache) {
        // The first argument is always false here, and skipCache is passed straight through.
        return api.accounts(false, skipCache);
    }

    @Override
    public int indexOf(String id) {
        List<Account> accounts = get();
        if (accounts == null) return -1;
        final int size = accounts.size();
        for (int i = 0; i < size; i++) {
            // A null id never matches, since equals(null) is false, so the loop ends with -1.
            if (accounts.get(i).number.equals(id))
                return i;
        }
        return -1;
    }

    @Override
    public Observable<List<Account>> streamOrLoad(boolean useFullLocalNotifier, Boolean skipCache) {
        // loan accounts are excluded from the streamed list
        return super.streamOrLoad(useFullLocalNotifier, skipCache).flatMap(accounts -> Observable.just(I.of(accounts).filter(a -> !"loan".equals(a.type)).toList()));
    }

    @Override
    public void update(String id, Func1<Account, Boolean> updater) {
        Account account = findById(id);
        // The updater edits the account in place and returns true only if something changed, and
        // notifyUpdate fires only then.
        if (account != null && updater.call(account)) notifyUpdate();
    }

    @Override
    public void remove(String id) {
        Account account = findById(id);
        if (account != null) {
            get().remove(account);
            notifyUpdate();
        }
    }

    @Override
    public Account findById(String id) {
        List<Account> accounts = get();
        if (accounts != null) {
            for (Account account : accounts) {
                if (account.number.equals(id)) return account;
            }
        }
        return null;
    }

}
