package ru.fenrivex.physical.api;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.fenrivex.physical.api.data.Accounts;
import ru.fenrivex.physical.api.data.Banners;
import ru.fenrivex.physical.api.data.CustomerTemplates;
import ru.fenrivex.physical.api.data.DataSerializer;
import ru.fenrivex.physical.api.data.DiskCacheLoadable;
import ru.fenrivex.physical.api.data.IMutableDataCollection;
import ru.fenrivex.physical.api.data.MetalContracts;
import ru.fenrivex.physical.api.data.PhonesCountryDictionary;
import ru.fenrivex.physical.api.data.Templates;
import ru.fenrivex.physical.api.params.IbankLombardPaymentTypeId;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.CreateIsFrontSessionResponse;
import ru.isfront.api.http.PaymentTypesResponse;
import ru.isfront.api.model.Branch;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Customer;
import ru.isfront.api.model.Deposit;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanCard;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.banner.responses.BannersResponse;
import ru.isfront.apijson.questionary.responses.QuestionaryResponse;

import rx.Observable;
import rx.functions.Func1;

import spike.rx.Loadable;

/**
 * The signed-in user: login state and flags, the customers the user may act for, and the data
 * loaded for the current customer, kept in memory (the template catalogues also on disk) until
 * the session ends or the customer changes.
 */
public class Session {
    /**
     * Documents and logins are confirmed with a one-time code.
     */
    private static final String SIGN_METHOD = "sms";

    private final Store store;

    private final Accounts accounts;
    private final CardList<Card> cards;
    private final ProductList<Deposit> deposits;
    private final ProductList<Loan> loans;
    private final CardList<LoanCard> loanCards;
    private final MetalContracts metalContracts;
    private final Banners banners;
    private final ProductList<Branch> branches;
    private final Customers customers;
    private final BankTemplates templates;
    private final CustomerTemplates customerTemplates;
    private final PhonesCountryDictionary phonesCountryDictionary;
    private final ProductList<String> sbpAccounts;
    private final ProductList<QuestionaryResponse> questionaries;
    private final UnreadCounts unreadCount;

    private volatile boolean active;
    private volatile boolean demoUser;
    private volatile boolean foreignUser;
    private volatile String login;
    private volatile String paymentSignMethod;
    private volatile CreateIsFrontSessionResponse.DeviceInfo deviceInfo;
    private volatile boolean samsungReferralEnabled;

    public Session(IsFrontApi api, JsonApi jsonApi, IsFrontParams params, Store store) {
        this.store = store;
        accounts = new Accounts(api);
        cards = new CardList<>(api::cards, card -> card.id);
        deposits = new ProductList<>(api::deposits);
        loans = new ProductList<>(api::loans);
        loanCards = new CardList<>(api::loanCards, card -> card.id);
        metalContracts = new MetalContracts(api);
        banners = new Banners(jsonApi);
        branches = new ProductList<>(skipCache -> api.branches());
        customers = new Customers(api);
        templates = new BankTemplates(api, params, store);
        customerTemplates = new CustomerTemplates(api, store);
        phonesCountryDictionary = new PhonesCountryDictionary(jsonApi);
        sbpAccounts = new ProductList<>(skipCache -> jsonApi.sbpAccountsList().toObservable());
        questionaries = new ProductList<>(skipCache -> jsonApi.questionaries().toObservable());
        unreadCount = new UnreadCounts(jsonApi);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDemoUser() {
        return demoUser;
    }

    public void setDemoUser(boolean demoUser) {
        this.demoUser = demoUser;
    }

    public boolean isForeignUser() {
        return foreignUser;
    }

    public void setForeignUser(boolean foreignUser) {
        this.foreignUser = foreignUser;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * How logins and documents are confirmed.
     */
    public String getSignMethod() {
        return SIGN_METHOD;
    }

    /**
     * How payments are confirmed in this session: "touch_id" after a fingerprint login, else
     * "sms".
     */
    public String getPaymentSignMethod() {
        return paymentSignMethod;
    }

    public void setPaymentSignMethod(String paymentSignMethod) {
        this.paymentSignMethod = paymentSignMethod;
    }

    /**
     * This device as the server sees it (trusted or not), or null before login.
     */
    public CreateIsFrontSessionResponse.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(CreateIsFrontSessionResponse.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public boolean isSamsungReferralEnabled() {
        return samsungReferralEnabled;
    }

    public void setSamsungReferralEnabled(Boolean enabled) {
        samsungReferralEnabled = enabled != null && enabled;
    }

    public Customer getCurrentCustomer() {
        return customers.getCurrent();
    }

    public Accounts accounts() {
        return accounts;
    }

    public CardList<Card> cards() {
        return cards;
    }

    public Loadable<List<Deposit>, Boolean> deposits() {
        return deposits;
    }

    public Loadable<List<Loan>, Boolean> loans() {
        return loans;
    }

    public CardList<LoanCard> loanCards() {
        return loanCards;
    }

    public MetalContracts metalContracts() {
        return metalContracts;
    }

    public Banners banners() {
        return banners;
    }

    /**
     * The loaded banners, empty before they are loaded.
     */
    public List<BannersResponse> getBanners() {
        List<BannersResponse> list = banners.get();
        return list != null ? list : Collections.<BannersResponse>emptyList();
    }

    public Loadable<List<Branch>, Boolean> branches() {
        return branches;
    }

    public Customers customers() {
        return customers;
    }

    /**
     * The bank's template catalogue.
     */
    public BankTemplates templates() {
        return templates;
    }

    /**
     * The customer's own templates.
     */
    public CustomerTemplates customerTemplates() {
        return customerTemplates;
    }

    public PhonesCountryDictionary phonesCountryDictionary() {
        return phonesCountryDictionary;
    }

    /**
     * Numbers of the accounts that take part in the Faster Payments System.
     */
    public Loadable<List<String>, Boolean> sbpAccounts() {
        return sbpAccounts;
    }

    /**
     * The bank's questionnaires for the current customer.
     */
    public Loadable<List<QuestionaryResponse>, Boolean> questionaries() {
        return questionaries;
    }

    public Loadable<UnreadCount, Boolean> unreadCount() {
        return unreadCount;
    }

    /**
     * Reloads the products in the background after an operation changed balances; screens that
     * stream them get the new lists.
     */
    public void updateProducts() {
        accounts.requestUpdate(true);
        cards.requestUpdate(true);
        deposits.requestUpdate(true);
        loans.requestUpdate(true);
        loanCards.requestUpdate(true);
        metalContracts.requestUpdate(true);
    }

    /**
     * After a change of the current customer: drops what was loaded for the previous one and loads
     * the new customer's products. Emits once all of them are loaded.
     */
    public Observable<Boolean> updateCustomerData() {
        clearCustomerData();
        return Observable.combineLatest(
                accounts.load(true),
                cards.load(true),
                deposits.load(true),
                loans.load(true),
                loanCards.load(true),
                (a, c, d, l, lc) -> true)
                .first();
    }

    /**
     * Forgets everything loaded; the session is no longer active. The login's own settings (login,
     * sign method, device info) stay: a login that failed a step (a wrong code) goes on with them,
     * and the next login sets them anew.
     */
    public void clearData() {
        active = false;
        samsungReferralEnabled = false;
        customers.clear();
        banners.clear();
        branches.clear();
        templates.clear();
        phonesCountryDictionary.clear();
        clearCustomerData();
    }

    /**
     * Ends the session on this side: all data is dropped and the next login starts afresh.
     */
    public void logout() {
        clearData();
        login = null;
        paymentSignMethod = null;
        deviceInfo = null;
        demoUser = false;
        foreignUser = false;
    }

    private void clearCustomerData() {
        accounts.clear();
        cards.clear();
        deposits.clear();
        loans.clear();
        loanCards.clear();
        metalContracts.clear();
        customerTemplates.clear();
        // The saved hash belongs to the previous customer's templates; without it the next load
        // gets the full list.
        store.saveCustomerPaymentTemplatesHash(null);
        sbpAccounts.clear();
        questionaries.clear();
        unreadCount.clear();
    }

    /**
     * A list loaded by one call, keyed by nothing.
     */
    static class ProductList<T> extends Loadable<List<T>, Boolean> {
        private final Func1<Boolean, Observable<List<T>>> loader;

        ProductList(Func1<Boolean, Observable<List<T>>> loader) {
            this.loader = loader;
        }

        @Override
        protected Observable<List<T>> loadFromExternal(Boolean skipCache) {
            return loader.call(skipCache);
        }
    }

    /**
     * Cards or credit cards, keyed by card id.
     */
    public static class CardList<T> extends ProductList<T> implements IMutableDataCollection<T, String> {
        private final Func1<T, String> id;

        CardList(Func1<Boolean, Observable<List<T>>> loader, Func1<T, String> id) {
            super(loader);
            this.id = id;
        }

        @Override
        public T findById(String id) {
            int index = indexOf(id);
            return index < 0 ? null : get().get(index);
        }

        @Override
        public int indexOf(String id) {
            return Session.indexOf(get(), id, this.id);
        }

        @Override
        public void update(String id, Func1<T, Boolean> updater) {
            T card = findById(id);
            if (card != null && updater.call(card)) notifyUpdate();
        }

        @Override
        public void remove(String id) {
            T card = findById(id);
            if (card != null) {
                get().remove(card);
                notifyUpdate();
            }
        }
    }

    /**
     * Position of the item whose key equals id, or -1 (also when nothing is loaded or id is null).
     */
    private static <T> int indexOf(List<T> items, String id, Func1<T, String> key) {
        if (items == null || id == null) return -1;
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            if (id.equals(key.call(items.get(i)))) return i;
        }
        return -1;
    }

    /**
     * The customers the user may act for and the current one, as the server gave them at login.
     */
    public static class Customers {
        private final IsFrontApi api;
        private volatile List<Customer> list = Collections.emptyList();
        private volatile long currentId;

        Customers(IsFrontApi api) {
            this.api = api;
        }

        /**
         * Takes the list and the current customer's id as they are, without asking the server.
         */
        public void unsafeSet(List<Customer> customers, long currentId) {
            this.list = customers != null ? new ArrayList<>(customers) : Collections.<Customer>emptyList();
            this.currentId = currentId;
        }

        public List<Customer> get() {
            return list;
        }

        public Customer getCurrent() {
            return findById(currentId);
        }

        /**
         * Makes the customer current on the server, then here.
         */
        public Observable<Boolean> setCurrentCustomer(long id, boolean flag) {
            return api.setCurrentCustomer(id, flag)
                    .map(response -> {
                        currentId = id;
                        return true;
                    });
        }

        private Customer findById(long id) {
            for (Customer customer : list) {
                if (customer.id != null && customer.id == id) return customer;
            }
            return null;
        }

        void clear() {
            list = Collections.emptyList();
            currentId = 0;
        }
    }

    /**
     * The bank's template catalogue, cached on disk under the server's hash like the customer's
     * templates.
     */
    public static class BankTemplates extends DiskCacheLoadable<Templates, PaymentTypesResponse, Boolean> {
        private final IsFrontApi api;
        private final IsFrontParams params;
        private final Store store;

        BankTemplates(IsFrontApi api, IsFrontParams params, Store store) {
            super(new GsonDataSerializer<>(PaymentTypesResponse.class));
            this.api = api;
            this.params = params;
            this.store = store;
        }

        /**
         * With an unchanged hash the cached copy is used; if it is missing, everything is asked
         * for again. The lombard template is the one the lombard payment type parameter names.
         */
        @Override
        protected Observable<Templates> loadFromExternal(Boolean skipCache) {
            final String savedHash = getSavedHash();
            Observable<PaymentTypesResponse> response = loadFromExternal(skipCache != null && skipCache ? null : savedHash)
                    .flatMap(r -> {
                        if (r.changed == null || r.changed.value) {
                            deleteCached(savedHash);
                            saveToCache(r, r.changed != null ? r.changed.hash : null);
                            return Observable.just(r);
                        }
                        return cacheLoad(savedHash)
                                .switchIfEmpty(loadFromExternal((String) null)
                                        .doOnNext(full -> saveToCache(full, full.changed != null ? full.changed.hash : null)));
                    });
            return Observable.combineLatest(response, params.getOrLoad(IbankLombardPaymentTypeId.class),
                    (r, lombardId) -> new Templates(r.categories, r.templates, r.blocks, lombardId.value()))
                    .first();
        }

        @Override
        protected Observable<PaymentTypesResponse> loadFromExternal(String responseHash) {
            return api.paymentTypes(responseHash);
        }

        @Override
        protected File getCacheDir() {
            return store.getBankTemplatesCacheDir();
        }

        @Override
        protected String getSavedHash() {
            return store.getBankPaymentTemplatesHash();
        }

        @Override
        protected void saveHash(String hash) {
            store.saveBankPaymentTemplatesHash(hash);
        }
    }

    /**
     * Reads and writes a cached response as JSON.
     */
    static class GsonDataSerializer<T> implements DataSerializer<T> {
        private static final Gson GSON = new Gson();
        private final Class<T> type;

        GsonDataSerializer(Class<T> type) {
            this.type = type;
        }

        @Override
        public void write(T data, File file) throws Exception {
            try (Writer writer = new FileWriter(file)) {
                GSON.toJson(data, writer);
            }
        }

        @Override
        public T read(File file) throws Exception {
            try (Reader reader = new FileReader(file)) {
                T data = GSON.fromJson(reader, type);
                if (data == null) throw new IllegalStateException("Empty cache file " + file);
                return data;
            }
        }
    }

    /**
     * Numbers of unread items shown as badges.
     */
    public static class UnreadCount {
        public final int bankMessagesCount;
        public final int questionaryCount;

        UnreadCount(int bankMessagesCount, int questionaryCount) {
            this.bankMessagesCount = bankMessagesCount;
            this.questionaryCount = questionaryCount;
        }
    }

    /**
     * Counts unread bank messages and questionnaires; the server names them by the same object
     * types the app marks read ("bank_message", "questionary").
     */
    static class UnreadCounts extends Loadable<UnreadCount, Boolean> {
        private final JsonApi jsonApi;

        UnreadCounts(JsonApi jsonApi) {
            this.jsonApi = jsonApi;
        }

        @Override
        protected Observable<UnreadCount> loadFromExternal(Boolean skipCache) {
            return jsonApi.unreadCount()
                    .toObservable()
                    .map(counts -> new UnreadCount(count(counts, "bank_message"), count(counts, "questionary")));
        }

        private static int count(Map<String, Integer> counts, String type) {
            Integer count = counts != null ? counts.get(type) : null;
            return count != null ? count : 0;
        }
    }
}
