// Stand-in for the bank's server client library (ru.isfront.api), not available outside the bank: the IsFront server client, whose calls are answered by the in-process stand-in bank (ru.isfront.bank.StandInBank) instead of the network.
package ru.isfront.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.isfront.api.http.AgenciesResponse;
import ru.isfront.api.http.CheckPendingResponse;
import ru.isfront.api.http.CreateAccountTransferRequest;
import ru.isfront.api.http.CreateCurrencyExchangeRequest;
import ru.isfront.api.http.CreateCurrencyExchangeResponse;
import ru.isfront.api.http.CreateCustomPetitionRequest;
import ru.isfront.api.http.CreateCustomPetitionResponse;
import ru.isfront.api.http.CreateIsFrontSessionRequest;
import ru.isfront.api.http.CreateIsFrontSessionResponse;
import ru.isfront.api.http.CreatePaymentOnCorporateAccountRequest;
import ru.isfront.api.http.CreatePaymentOnCorporateAccountResponse;
import ru.isfront.api.http.CreatePaymentRequest;
import ru.isfront.api.http.CreatePaymentResponse;
import ru.isfront.api.http.DepositOpeningPetitionRequest;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.http.IsFrontLoginRequest;
import ru.isfront.api.http.IsFrontLoginResponse;
import ru.isfront.api.http.MakeP2pTransferRequest;
import ru.isfront.api.http.NewsContentResponse;
import ru.isfront.api.http.NewsTitlesResponse;
import ru.isfront.api.http.PaymentServiceRequest;
import ru.isfront.api.http.PaymentServiceResponse;
import ru.isfront.api.http.PaymentTemplatesResponse;
import ru.isfront.api.http.PaymentTypesResponse;
import ru.isfront.api.http.PreSignDocumentResponse;
import ru.isfront.api.http.RequisitesByAccountResponse;
import ru.isfront.api.http.SendDeviceDataRequest;
import ru.isfront.api.http.SendInvoicePhotoResponse;
import ru.isfront.api.http.SignDocumentRequest;
import ru.isfront.api.http.SignDocumentResponse;
import ru.isfront.api.http.SuccessResponse;
import ru.isfront.api.http.TaxItemsResponse;
import ru.isfront.api.http.TemplateFromCardAccountStatementRequest;
import ru.isfront.api.http.TokenResponse;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Bank;
import ru.isfront.api.model.BankMessage;
import ru.isfront.api.model.Branch;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.CardProduct;
import ru.isfront.api.model.CurrencyExchangePayment;
import ru.isfront.api.model.CustomPetition;
import ru.isfront.api.model.Deposit;
import ru.isfront.api.model.DepositSettings;
import ru.isfront.api.model.Document;
import ru.isfront.api.model.Field;
import ru.isfront.api.model.Inpayment;
import ru.isfront.api.model.Invoice;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanCard;
import ru.isfront.api.model.LoanPaymentScheduleItem;
import ru.isfront.api.model.LoanSettings;
import ru.isfront.api.model.LombardLoan;
import ru.isfront.api.model.MccGroup;
import ru.isfront.api.model.MessageAttachment;
import ru.isfront.api.model.MetalContract;
import ru.isfront.api.model.News;
import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payer;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.Rate;
import ru.isfront.api.model.SbpData;
import ru.isfront.api.model.SelectField;
import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;
import ru.isfront.api.model.Terminal;
import ru.isfront.api.model.Transaction;
import ru.isfront.apijson.sbp.dto.SbpBankInfo;
import ru.isfront.bank.StandInBank;
import ru.isfront.bank.StandInBank.Doc;
import ru.isfront.bank.StandInBank.Session;
import ru.isfront.bank.Store;

import rx.Observable;
import rx.functions.Func1;

import static ru.isfront.bank.StandInBank.copy;
import static ru.isfront.bank.StandInBank.copyAll;
import static ru.isfront.bank.StandInBank.error;
import static ru.isfront.bank.StandInBank.fieldError;
import static ru.isfront.bank.StandInBank.round2;

/**
 * The client of the bank's IsFront server. Every call returns a cold Observable that asks the
 * stand-in bank when subscribed, on the subscriber's thread; refusals arrive as
 * {@link IsFrontApiException} (or what {@link #setErrorMapper} makes of them). Calls other than
 * the login steps, parameters, rates, terminals and news need the session opened by
 * {@link #createIsFrontSession} and completed by {@link #isFrontLogin}.
 */
public class IsFrontApi {
    private final StandInBank bank;
    private volatile String endpoint;
    private volatile String sessionId;
    private volatile Func1<Throwable, Throwable> errorMapper;

    public IsFrontApi(Context context) {
        this.bank = StandInBank.of(context);
    }

    /** Kept as a value only; nothing goes over a network. */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /** Turns each error before it reaches the subscriber (the app maps refusals to its own type). */
    public void setErrorMapper(Func1<Throwable, Throwable> errorMapper) {
        this.errorMapper = errorMapper;
    }

    public String getSessionId() {
        return sessionId;
    }

    private <T> Observable<T> call(Callable<T> callable) {
        return Observable.fromCallable(callable).onErrorResumeNext(e -> {
            Func1<Throwable, Throwable> mapper = errorMapper;
            return Observable.error(mapper != null ? mapper.call(e) : e);
        });
    }

    private Session session() {
        return bank.loggedIn(sessionId);
    }

    private Store.Client client() {
        return bank.client(session());
    }

    private static SuccessResponse success(String codeNumber, String challenge) {
        SuccessResponse r = new SuccessResponse();
        r.success = new SuccessResponse.Success();
        r.success.codeNumber = codeNumber;
        r.success.challenge = challenge;
        return r;
    }

    private static <T> List<T> page(List<T> list, int limit, int skip) {
        int from = Math.min(Math.max(skip, 0), list.size());
        int to = limit > 0 ? Math.min(list.size(), from + limit) : list.size();
        return new ArrayList<>(list.subList(from, to));
    }

    // ================================================================ login and session

    /** First login step: checks the password (or the mobile key hash) and opens a session. */
    public Observable<CreateIsFrontSessionResponse> createIsFrontSession(CreateIsFrontSessionRequest request) {
        return call(() -> {
            synchronized (bank) {
                Session s = bank.openSession(request.login, request.password, request.mkeyHash, request.installId);
                sessionId = s.id;
                CreateIsFrontSessionResponse r = new CreateIsFrontSessionResponse();
                r.userId = s.user.login;
                r.deviceInfo = deviceInfo(s);
                return r;
            }
        });
    }

    private CreateIsFrontSessionResponse.DeviceInfo deviceInfo(Session s) {
        CreateIsFrontSessionResponse.DeviceInfo info = new CreateIsFrontSessionResponse.DeviceInfo();
        info.trusted = s.installId != null && s.user.trustedDevices.contains(s.installId);
        info.trustedCountLeft = Math.max(0, bank.store.bank.maxTrustedDevices - s.user.trustedDevices.size());
        info.canAddDevice = !info.trusted && info.trustedCountLeft > 0 && !s.user.demo && s.installId != null;
        return info;
    }

    /** Sends the one-time login code (its number is in success.codeNumber). */
    public Observable<SuccessResponse> preIsfrontLogin(String signMethod) {
        return call(() -> success(bank.preLogin(bank.session(sessionId), signMethod), null));
    }

    /** Mobile-key login: gives the challenge (success.challenge) to sign with the key. */
    public Observable<SuccessResponse> preIsfrontLogin(String signMethod, String mkeyHash) {
        return call(() -> {
            synchronized (bank) {
                Session s = bank.session(sessionId);
                if (mkeyHash == null || !mkeyHash.equalsIgnoreCase(s.mkeyHash)) {
                    throw error("MKEY_ERROR", "Ключ не соответствует сеансу");
                }
                String codeNumber = bank.preLogin(s, signMethod);
                return success(codeNumber, s.challenge);
            }
        });
    }

    /** Second login step with the code or the signed challenge; gives the customers of the login. */
    public Observable<IsFrontLoginResponse> isFrontLogin(IsFrontLoginRequest request) {
        return call(() -> {
            synchronized (bank) {
                Session s = bank.session(sessionId);
                IsFrontLoginRequest.SignatureIsFrontLogin sig = request.signature;
                bank.login(s, sig == null ? null : sig.method, sig == null ? null : sig.text);
                IsFrontLoginResponse r = new IsFrontLoginResponse();
                r.passwordChange = new IsFrontLoginResponse.PasswordChange();
                r.passwordChange.required = s.user.passwordChangeRequired;
                r.pending = s.pendingLeft > 0;
                r.authRequired = false;
                r.customers = new IsFrontLoginResponse.Customers();
                r.customers.list = new ArrayList<>();
                for (Store.Client c : bank.customers(s.user)) {
                    r.customers.list.add(copy(c.customer));
                }
                r.customers.current = s.customerId;
                return r;
            }
        });
    }

    /** Whether the bank is still preparing the user's customers after the login. */
    public Observable<CheckPendingResponse> checkPending(String userId) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                if (!s.user.login.equals(userId)) {
                    throw error("ACTION_FAILURE", "Пользователь не совпадает с сеансом");
                }
                if (s.pendingLeft > 0) {
                    s.pendingLeft--;
                }
                CheckPendingResponse r = new CheckPendingResponse();
                r.pending = s.pendingLeft > 0;
                return r;
            }
        });
    }

    public Observable<Boolean> setCurrentCustomer(long customerId, boolean remember) {
        return call(() -> {
            bank.setCurrentCustomer(session(), customerId);
            return true;
        });
    }

    /** Whether a mobile key with this hash is still registered (no session needed). */
    public Observable<Boolean> validateMkey(String mkeyHash) {
        return call(() -> {
            if (!bank.mobileKeyKnown(mkeyHash)) {
                throw error("AUTH_DATA_CHANGED", "Данные для входа изменились. Войдите по логину и паролю");
            }
            return true;
        });
    }

    /** Registers the app's mobile key (Base64 of its bytes) for PIN and fingerprint login. */
    public Observable<Boolean> addMobileKey(String key) {
        return call(() -> {
            bank.addMobileKey(session(), key);
            return true;
        });
    }

    public Observable<Boolean> addTrustedDevice(String osType, String model, String installId) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                if (s.user.trustedDevices.contains(installId)) {
                    return true;
                }
                if (s.user.trustedDevices.size() >= bank.store.bank.maxTrustedDevices) {
                    throw error("ACTION_FAILURE", "Достигнуто максимальное число доверенных устройств");
                }
                s.user.trustedDevices.add(installId);
                return true;
            }
        });
    }

    public Observable<Boolean> changeLoginPassword(String currentPassword, String newPassword) {
        return call(() -> {
            bank.changePassword(session(), currentPassword, newPassword);
            return true;
        });
    }

    /**
     * Password recovery without a session: login, a card of the login's customers and the login's
     * phone must match; the new password goes by SMS.
     */
    public Observable<Boolean> recoverPassword(String login, String card, String phone) {
        return call(() -> bank.recoverPassword(login, card, phone));
    }

    /** Keeps the session alive; refused once the session is unknown or expired. */
    public Observable<Boolean> ping() {
        return call(() -> session() != null);
    }

    /** The bank's push token of the logged-in user. */
    public Observable<TokenResponse> getToken() {
        return call(() -> {
            TokenResponse r = new TokenResponse();
            r.token = "ibank-" + IsFrontApiUtils.sha256(session().user.login.getBytes("UTF-8")).substring(0, 24);
            return r;
        });
    }

    public Observable<Boolean> sendDeviceData(SendDeviceDataRequest request) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                s.deviceData = copy(request);
                return true;
            }
        });
    }

    /** Server parameters by name; names the bank does not know are left out. */
    public Observable<Map<String, String>> loadParams(Collection<String> names) {
        return call(() -> {
            synchronized (bank) {
                Map<String, String> values = new HashMap<>();
                for (String name : names) {
                    if (bank.store.params.containsKey(name)) {
                        values.put(name, bank.store.params.get(name));
                    }
                }
                return values;
            }
        });
    }

    // ================================================================ products

    /** The customer's accounts, each with the cards issued on it. */
    public Observable<List<Account>> accounts(boolean includeClosed, boolean skipCache) {
        return call(() -> bank.accountsView(client()));
    }

    public Observable<List<Card>> cards(boolean skipCache) {
        return call(() -> bank.cardsView(client()));
    }

    public Observable<List<Deposit>> deposits(boolean skipCache) {
        return call(() -> bank.depositsView(client()));
    }

    public Observable<List<Loan>> loans(boolean skipCache) {
        return call(() -> bank.loansView(client()));
    }

    /** The payment schedule of the customer's loan with this account, in date order. */
    public Observable<List<LoanPaymentScheduleItem>> loanPaymentSchedule(String loanAccount) {
        return call(() -> {
            synchronized (bank) {
                for (Store.LoanEntry loan : client().loans) {
                    if (loan.account != null && loan.account.equals(loanAccount)) {
                        if (loan.term == null) {
                            throw error("SCHEDULE_NOT_FOUND", "График платежей по кредиту недоступен");
                        }
                        return bank.loanSchedule(loan);
                    }
                }
                throw error("LOAN_NOT_FOUND", "Кредит не найден");
            }
        });
    }

    public Observable<List<LoanCard>> loanCards(boolean skipCache) {
        return call(() -> bank.loanCardsView(client()));
    }

    public Observable<List<MetalContract>> getMetalContracts(boolean skipCache) {
        return call(() -> {
            synchronized (bank) {
                return copyAll(client().metalContracts);
            }
        });
    }

    public Observable<List<LombardLoan>> lombardLoans(boolean skipCache) {
        return call(() -> {
            synchronized (bank) {
                return copyAll(client().lombardLoans);
            }
        });
    }

    public Observable<List<Branch>> branches() {
        return call(() -> {
            synchronized (bank) {
                return copyAll(bank.store.branches);
            }
        });
    }

    public Observable<List<CardProduct>> cardProducts() {
        return call(() -> {
            synchronized (bank) {
                session();
                return copyAll(bank.store.cardProducts);
            }
        });
    }

    /** Offices of the bank; {@code type} 0 gives all of them. */
    public Observable<AgenciesResponse> agencies(int type) {
        return call(() -> {
            synchronized (bank) {
                session();
                AgenciesResponse r = new AgenciesResponse();
                r.agencies = copyAll(bank.store.agencies);
                return r;
            }
        });
    }

    public Observable<List<DepositSettings>> depositSettings() {
        return call(() -> {
            synchronized (bank) {
                session();
                return copyAll(bank.store.depositSettings);
            }
        });
    }

    /** The kinds of loans, each with its interest rate. */
    public Observable<List<LoanSettings>> loanSettings() {
        return call(() -> {
            synchronized (bank) {
                List<LoanSettings> list = copyAll(bank.store.loanSettings);
                for (LoanSettings ls : list) {
                    ls.rate = bank.store.loanRates.get(ls.id);
                }
                return list;
            }
        });
    }

    /** The value lists of a loan claim: the loan purposes and insurance the bank offers. */
    public Observable<ru.isfront.api.http.LoanCalcSettingsResponse> loanCalcSettings() {
        return call(() -> {
            synchronized (bank) {
                ru.isfront.api.http.LoanCalcSettingsResponse r = new ru.isfront.api.http.LoanCalcSettingsResponse();
                for (Store.CodeValue v : bank.store.loanPurposes) {
                    r.creditClaim.purposes.add(StandInBank.copyAs(v, ru.isfront.api.http.LoanCalcSettingsResponse.CreditClaim.Value.class));
                }
                for (Store.CodeValue v : bank.store.loanInsurance) {
                    r.creditClaim.insurances.add(StandInBank.copyAs(v, ru.isfront.api.http.LoanCalcSettingsResponse.CreditClaim.Value.class));
                }
                return r;
            }
        });
    }

    /** The owner and bank of an account of this bank. */
    public Observable<RequisitesByAccountResponse> requisitesByAccount(String accountNumber) {
        return call(() -> {
            synchronized (bank) {
                session();
                Store.Client owner = bank.ownerOf(accountNumber);
                if (owner == null) {
                    throw fieldError("payee.account", "Счёт " + accountNumber + " не найден в банке");
                }
                RequisitesByAccountResponse r = new RequisitesByAccountResponse();
                r.name = owner.customer.name;
                r.inn = owner.customer.inn;
                r.kpp = owner.customer.kpp;
                r.bic = bank.store.bank.bic;
                return r;
            }
        });
    }

    /** The MCC groups of card statement lines. */
    public Observable<List<MccGroup>> mccGroups() {
        return call(() -> {
            synchronized (bank) {
                return copyAll(bank.store.mccGroups);
            }
        });
    }

    /** Statement lines of a card of the customer between two server dates, newest first. */
    public Observable<List<Transaction>> cardStatement(String pan, String validThru, int count, String dateFrom, String dateTo) {
        return call(() -> {
            synchronized (bank) {
                Store.Client c = client();
                Card card = bank.card(c, pan);
                if (card == null || (validThru != null && !validThru.equals(card.validThru))) {
                    throw error("CARD_NOT_FOUND", "Карта не найдена");
                }
                if (dateFrom != null && dateTo != null && dateFrom.compareTo(dateTo) > 0) {
                    throw error("INVALID_PERIOD", "Неверный период");
                }
                List<Transaction> result = new ArrayList<>();
                List<Transaction> lines = c.cardTransactions.get(card.id);
                for (Transaction t : lines == null ? Collections.<Transaction>emptyList() : lines) {
                    String day = t.txTime.substring(0, 10);
                    if ((dateFrom == null || day.compareTo(dateFrom) >= 0) && (dateTo == null || day.compareTo(dateTo) <= 0)) {
                        result.add(copy(t));
                    }
                }
                Collections.sort(result, (a, b) -> b.txTime.compareTo(a.txTime));
                return page(result, count, 0);
            }
        });
    }

    /**
     * Files a petition to suspend ("suspended"), open ("open") or block ("blocked") a card; it
     * takes effect when signed. Emits the petition's document id.
     */
    public Observable<String> createCardLockingPetition(String cardId, String state, String reason) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                Card card = bank.card(bank.client(s), cardId);
                if (card == null || card.foreignCard) {
                    throw error("CARD_NOT_FOUND", "Карта не найдена");
                }
                final String newState;
                final String description;
                if ("suspended".equals(state) && "Open".equals(card.state)) {
                    newState = "Suspended";
                    description = "Приостановлена клиентом";
                } else if ("open".equals(state) && "Suspended".equals(card.state)) {
                    newState = "Open";
                    description = "Активна";
                } else if ("blocked".equals(state) && !"Blocked".equals(card.state)) {
                    newState = "Blocked";
                    description = "Заблокирована";
                } else {
                    throw error("ACTION_FAILURE", "Карта в состоянии «" + card.stateDescription + "»: действие недоступно");
                }
                Store.Petition p = new Store.Petition();
                p.category = "CARD_PETITIONS";
                p.type = "card_locking_petition";
                p.name = "Заявление на изменение состояния карты";
                p.fields.put("card", card.maskedPan);
                p.fields.put("state", state);
                if (reason != null) {
                    p.fields.put("reason", reason);
                }
                Doc d = bank.newDocument(s, "card_locking_petition", null, p, () -> {
                    card.state = newState;
                    card.stateDescription = description;
                });
                return d.id;
            }
        });
    }

    /** Gives a card of the customer the customer's own name. */
    public Observable<Boolean> renameCard(String cardId, String name) {
        return call(() -> {
            synchronized (bank) {
                Card card = bank.card(client(), cardId);
                if (card == null) {
                    throw error("CARD_NOT_FOUND", "Карта не найдена");
                }
                card.customName = productName(name);
                return true;
            }
        });
    }

    /** Gives an account of the customer a new name. */
    public Observable<Boolean> renameAccount(String accountNumber, String name) {
        return call(() -> {
            synchronized (bank) {
                Account account = bank.ownAccount(client(), accountNumber, "account");
                account.name = productName(name);
                return true;
            }
        });
    }

    private static String productName(String name) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty()) {
            throw fieldError("name", "Укажите название");
        }
        if (trimmed.length() > 50) {
            throw fieldError("name", "Название длиннее 50 символов");
        }
        return trimmed;
    }

    /** Removes a saved card of another bank from the customer's cards. */
    public Observable<Boolean> removeForeignCard(String cardId) {
        return call(() -> {
            synchronized (bank) {
                Store.Client c = client();
                Card card = bank.card(c, cardId);
                if (card == null) {
                    throw error("CARD_NOT_FOUND", "Карта не найдена");
                }
                if (!card.foreignCard) {
                    throw error("ACTION_FAILURE", "Удалить можно только карту другого банка");
                }
                c.cards.remove(card);
                c.cardTransactions.remove(card.id);
                return true;
            }
        });
    }

    /**
     * Keeps the card of another bank that paid a signed card-to-card transfer of the customer
     * among the customer's cards.
     */
    public Observable<Boolean> saveForeignCard(String paymentId) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                Store.Client c = bank.client(s);
                Doc d = bank.document(s, paymentId);
                if (d.foreignCard == null) {
                    throw error("ACTION_FAILURE", "Перевод сделан не с карты другого банка");
                }
                if (!"processed".equals(d.state)) {
                    throw error("ACTION_FAILURE", "Перевод ещё не подписан");
                }
                if (bank.card(c, d.foreignCard.pan) != null) {
                    throw error("CARD_ALREADY_EXISTS", "Карта " + d.foreignCard.maskedPan + " уже сохранена");
                }
                Card card = copy(d.foreignCard);
                card.id = "fc" + bank.newId();
                card.name = "Карта другого банка";
                card.type = paymentSystem(card.pan);
                card.kind = "debit";
                card.accessMode = "r";
                card.state = "Open";
                card.stateDescription = "Активна";
                card.foreignCard = true;
                card.active = true;
                c.cards.add(card);
                return true;
            }
        });
    }

    private static String paymentSystem(String pan) {
        switch (pan.charAt(0)) {
            case '2':
                return "mir";
            case '4':
                return "visa";
            case '5':
                return "mastercard";
            default:
                return "maestro";
        }
    }

    // ================================================================ rates, terminals, information

    /** Rates of a kind: a customer type ("physical", "juridical") or "cb"; optionally of one currency. */
    public Observable<List<Rate>> getRates(String kind, String date, String currency) {
        return call(() -> {
            synchronized (bank) {
                List<Rate> rates = bank.store.rates.get(kind);
                if (rates == null) {
                    throw error("RATES_NOT_FOUND", "Нет курсов вида «" + kind + "»");
                }
                List<Rate> result = new ArrayList<>();
                for (Rate r : rates) {
                    if (currency == null || currency.equals(r.from) || currency.equals(r.to)) {
                        result.add(copy(r));
                    }
                }
                return result;
            }
        });
    }

    /** The same rates, for the logged-in customer. */
    public Observable<List<Rate>> getRatesForCustomer(String kind, String date, String currency, boolean withCb) {
        return call(() -> session()).flatMap(s -> getRates(kind, date, currency)
                .concatWith(withCb ? getRates("cb", date, currency) : Observable.<List<Rate>>empty())
                .collect(() -> new ArrayList<Rate>(), (all, list) -> all.addAll(list))
                .map(list -> (List<Rate>) list));
    }

    public Observable<List<Terminal>> allTerminals(String type, int cityId) {
        return call(() -> {
            synchronized (bank) {
                List<Terminal> result = new ArrayList<>();
                for (Terminal t : bank.store.terminals) {
                    if (type == null || type.equals(t.type)) {
                        result.add(copy(t));
                    }
                }
                return result;
            }
        });
    }

    /** Terminals of a type nearest to "latitude,longitude", nearest first, at most {@code count}. */
    public Observable<List<Terminal>> nearestTerminals(String point, String type, String currency, int count, int cityId) {
        return call(() -> {
            String[] parts = point.split(",");
            final double lat = Double.parseDouble(parts[0].trim());
            final double lon = Double.parseDouble(parts[1].trim());
            List<Terminal> result = new ArrayList<>();
            synchronized (bank) {
                for (Terminal t : bank.store.terminals) {
                    if ((type == null || type.equals(t.type))
                            && (currency == null || (t.outCurrencies != null && t.outCurrencies.contains(currency)))) {
                        result.add(copy(t));
                    }
                }
            }
            Collections.sort(result, (a, b) -> Double.compare(distance(lat, lon, a), distance(lat, lon, b)));
            return page(result, count, 0);
        });
    }

    private static double distance(double lat, double lon, Terminal t) {
        double dLat = Math.toRadians(t.dimension.latitude - lat);
        double dLon = Math.toRadians(t.dimension.longitude - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(t.dimension.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /**
     * News newest first, from {@code dateFrom} on; with a session, "viewed" is the user's own
     * reading mark. A count of null or 0 gives all.
     */
    public Observable<NewsTitlesResponse> newsTitles(String dateFrom, String customerType, Integer count, int skip) {
        return call(() -> {
            synchronized (bank) {
                Session session = bank.sessionOrNull(sessionId);
                Store.User user = session != null ? session.user : null;
                List<News> list = new ArrayList<>();
                for (Store.NewsItem item : bank.store.news) {
                    if (dateFrom == null || item.date.compareTo(dateFrom) >= 0) {
                        News n = StandInBank.copyAs(item, News.class);
                        n.viewed = user != null && user.readNews.contains(item.id);
                        list.add(n);
                    }
                }
                Collections.sort(list, (a, b) -> b.date.compareTo(a.date));
                NewsTitlesResponse r = new NewsTitlesResponse();
                r.news = page(list, count == null ? 0 : count, skip);
                return r;
            }
        });
    }

    public Observable<NewsContentResponse> newsContent(Long id, boolean nag) {
        return call(() -> {
            synchronized (bank) {
                for (Store.NewsItem item : bank.store.news) {
                    if (item.id.equals(id)) {
                        NewsContentResponse r = new NewsContentResponse();
                        r.title = item.title;
                        r.content = item.content;
                        r.url = item.url;
                        return r;
                    }
                }
                throw error("NEWS_NOT_FOUND", "Новость не найдена");
            }
        });
    }

    /** About the bank, as HTML. */
    public Observable<String> bankInformation() {
        return call(() -> bank.store.bank.about);
    }

    /** Security features of banknotes, as HTML. */
    public Observable<String> banknotes() {
        return call(() -> bank.store.bank.banknotes);
    }

    /** The customer's messages from the bank, newest first; {@code unread} filters when not null. */
    public Observable<List<BankMessage>> bankMessages(int limit, int skip, Boolean unread) {
        return call(() -> {
            synchronized (bank) {
                List<BankMessage> list = new ArrayList<>();
                for (Store.Message m : client().messages) {
                    if (unread == null || unread == m.unread) {
                        list.add(message(m));
                    }
                }
                Collections.sort(list, (a, b) -> b.createDate.compareTo(a.createDate));
                return page(list, limit, skip);
            }
        });
    }

    private static BankMessage message(Store.Message m) {
        BankMessage b = new BankMessage();
        b.id = m.id;
        b.subject = m.subject;
        b.content = m.content;
        b.createDate = m.createDate;
        b.unread = m.unread;
        b.attachments = new ArrayList<>();
        for (Store.Attachment a : m.attachments) {
            MessageAttachment att = new MessageAttachment();
            att.id = a.id;
            att.name = a.name;
            att.mimeType = a.mimeType;
            b.attachments.add(att);
        }
        return b;
    }

    /** Marks a message of the customer read ({@code unread} false) or unread. */
    public Observable<SuccessResponse> markBankMessage(String id, boolean unread) {
        return call(() -> {
            synchronized (bank) {
                for (Store.Message m : client().messages) {
                    if (m.id.equals(id)) {
                        m.unread = unread;
                        return success(null, null);
                    }
                }
                throw error("MESSAGE_NOT_FOUND", "Сообщение не найдено");
            }
        });
    }

    /** An attachment of one of the customer's messages, with its content. */
    public Observable<MessageAttachment> bankMessageAttachment(String id) {
        return call(() -> {
            synchronized (bank) {
                for (Store.Message m : client().messages) {
                    for (Store.Attachment a : m.attachments) {
                        if (a.id.equals(id)) {
                            MessageAttachment att = new MessageAttachment();
                            att.id = a.id;
                            att.name = a.name;
                            att.mimeType = a.mimeType;
                            att.content = a.text.getBytes("UTF-8");
                            return att;
                        }
                    }
                }
                throw error("ATTACHMENT_NOT_FOUND", "Вложение не найдено");
            }
        });
    }

    /** The messages the customer sent to the bank, newest first. */
    public Observable<List<BankMessage>> customerMessages(int limit, int skip) {
        return call(() -> {
            synchronized (bank) {
                List<BankMessage> list = new ArrayList<>();
                for (Store.Message m : client().sentMessages) {
                    list.add(message(m));
                }
                Collections.sort(list, (a, b) -> b.createDate.compareTo(a.createDate));
                return page(list, limit, skip);
            }
        });
    }

    /** An attachment of one of the customer's own messages, with its content. */
    public Observable<MessageAttachment> customerMessageAttachment(String id) {
        return call(() -> {
            synchronized (bank) {
                for (Store.Message m : client().sentMessages) {
                    for (Store.Attachment a : m.attachments) {
                        if (a.id.equals(id)) {
                            MessageAttachment att = new MessageAttachment();
                            att.id = a.id;
                            att.name = a.name;
                            att.mimeType = a.mimeType;
                            att.content = a.text.getBytes("UTF-8");
                            return att;
                        }
                    }
                }
                throw error("ATTACHMENT_NOT_FOUND", "Вложение не найдено");
            }
        });
    }

    /**
     * Sends the customer's message (plain text) to the bank, as an answer to one of the bank's
     * messages when {@code replyToId} is given.
     */
    public Observable<BankMessage> sendCustomerMessage(String subject, String content, String replyToId) {
        return call(() -> {
            synchronized (bank) {
                Store.Client c = client();
                if (subject == null || subject.trim().isEmpty()) {
                    throw fieldError("subject", "Укажите тему сообщения");
                }
                if (content == null || content.trim().isEmpty()) {
                    throw fieldError("content", "Введите текст сообщения");
                }
                if (replyToId != null) {
                    boolean found = false;
                    for (Store.Message m : c.messages) {
                        found |= m.id.equals(replyToId);
                    }
                    if (!found) {
                        throw error("MESSAGE_NOT_FOUND", "Сообщение, на которое дан ответ, не найдено");
                    }
                }
                Store.Message m = new Store.Message();
                m.id = bank.newId();
                m.subject = subject.trim();
                m.content = content.trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                        .replace("\n", "<br>");
                m.createDate = StandInBank.now();
                m.replyToId = replyToId;
                c.sentMessages.add(0, m);
                return message(m);
            }
        });
    }

    /** Whether someone with this phone (digits) has a login of the bank, i.e. uses the app. */
    public Observable<Boolean> checkAppInstall(String phoneDigits) {
        return call(() -> {
            synchronized (bank) {
                session();
                String wanted = StandInBank.digits(phoneDigits);
                if (wanted.length() == 10 && wanted.startsWith("9")) {
                    wanted = "7" + wanted;
                }
                if (wanted.length() < 10) {
                    throw fieldError("phone", "Неверный номер телефона");
                }
                for (Store.User u : bank.store.users) {
                    if (wanted.equals(StandInBank.digits(u.phone))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    // ================================================================ templates

    /**
     * The bank's template catalogue (categories, templates with their fields, field blocks). With
     * the hash of what the app holds, answers "unchanged" without the data.
     */
    public Observable<PaymentTypesResponse> paymentTypes(String hash) {
        return call(() -> {
            synchronized (bank) {
                PaymentTypesResponse r = new PaymentTypesResponse();
                r.categories = copyAll(bank.store.templateCategories);
                r.templates = new ArrayList<>();
                for (Store.ServiceTemplate t : bank.store.templates) {
                    r.templates.add(StandInBank.copyAs(t, Template.class));
                }
                r.blocks = copyAll(bank.store.templateBlocks);
                r.changed = new PaymentTypesResponse.Changed();
                r.changed.hash = StandInBank.hash(r);
                r.changed.value = !r.changed.hash.equals(hash);
                if (!r.changed.value) {
                    r.categories = null;
                    r.templates = null;
                    r.blocks = null;
                }
                return r;
            }
        });
    }

    /** The customer's own templates and groups, with the same hash rule as {@link #paymentTypes}. */
    public Observable<PaymentTemplatesResponse> paymentTemplates(String hash) {
        return call(() -> {
            synchronized (bank) {
                Store.Client c = client();
                PaymentTemplatesResponse r = new PaymentTemplatesResponse();
                r.group = copyAll(c.templateGroups);
                r.templates = copyAll(c.templates);
                r.changed = new PaymentTemplatesResponse.Changed();
                r.changed.hash = StandInBank.hash(r);
                r.changed.value = !r.changed.hash.equals(hash);
                if (!r.changed.value) {
                    r.group = null;
                    r.templates = null;
                }
                return r;
            }
        });
    }

    /** Saves a payment as a template of the customer (a new one, or the one with this name). */
    public Observable<SuccessResponse> editPaymentTemplate(EditPaymentTemplateRequest request) {
        return call(() -> {
            synchronized (bank) {
                Store.Client c = client();
                EditPaymentTemplateRequest.Template t = request.template;
                if (t == null || t.name == null || t.name.trim().isEmpty()) {
                    throw fieldError("name", "Укажите название шаблона");
                }
                Template template = null;
                for (Template existing : c.templates) {
                    if (existing.name.equals(t.name.trim())) {
                        template = existing;
                    }
                }
                if (template == null) {
                    template = new Template();
                    template.id = "t" + bank.newId();
                    c.templates.add(template);
                }
                template.name = t.name.trim();
                Store.ServiceTemplate service = serviceTemplate(t.paymentTypeId);
                template.categoryId = service != null ? service.categoryId : null;
                template.icon = service != null ? copy(service.icon) : null;
                Payment p = new Payment();
                p.paymentTypeId = t.paymentTypeId;
                p.amount = t.amount;
                p.purpose = t.purpose;
                p.priority = t.priority;
                p.paymentKind = t.paymentKind;
                p.incomeKind = t.incomeKind;
                p.paymentFields = t.fields == null ? null : copyAll(t.fields);
                if (t.payer != null) {
                    p.payer = new Payer();
                    p.payer.account = copy(t.payer.account);
                    p.payer.card = copy(t.payer.card);
                    p.payer.inn = t.payer.inn;
                    p.payer.kpp = t.payer.kpp;
                    Account a = p.payer.account != null ? bank.account(p.payer.account.number) : null;
                    p.currency = a != null ? a.currency : "RUB";
                }
                if (t.payee != null) {
                    p.payee = new Payee();
                    p.payee.name = t.payee.name;
                    p.payee.inn = t.payee.inn;
                    p.payee.kpp = t.payee.kpp;
                    p.payee.type = t.payee.type;
                    p.payee.card = copy(t.payee.card);
                    p.payee.account = copy(t.payee.account);
                    if (t.payee.bank != null) {
                        if (p.payee.account == null) {
                            p.payee.account = new Account();
                        }
                        p.payee.account.bank = new Bank(t.payee.bank.bic);
                        p.payee.account.bank.name = t.payee.bank.name;
                        p.payee.account.bank.corrAccount = t.payee.bank.corrAcc;
                    }
                }
                if (t.tax != null && (t.tax.kbk != null || t.tax.status != null)) {
                    p.taxInfo = new ru.isfront.api.model.TaxInfo();
                    p.taxInfo.status = t.tax.status;
                    p.taxInfo.kbk = t.tax.kbk;
                    p.taxInfo.okato = t.tax.oktmo;
                    p.taxInfo.reasonCode = t.tax.reasonCode;
                    p.taxInfo.period = t.tax.period;
                    p.taxInfo.documentNumber = t.tax.docNumber;
                    p.taxInfo.documentDate = t.tax.docDate;
                    p.taxInfo.paymentType = t.tax.paymentType;
                }
                // The kind of transfer to a client of this bank, as the payments carry it.
                Account payeeAccount = p.payee != null && p.payee.account != null && p.payee.account.number != null
                        ? bank.account(p.payee.account.number) : null;
                if (payeeAccount != null && p.paymentTypeId == null && p.taxInfo == null) {
                    p.typeCode = bank.ownerOf(payeeAccount.number) == c ? "account_transfer"
                            : t.calcNdsKind != null ? "corporate_transfer" : "internal_transfer";
                }
                template.payment = p;
                return success(null, null);
            }
        });
    }

    public Observable<SuccessResponse> deletePaymentTemplate(String id) {
        return call(() -> {
            synchronized (bank) {
                Store.Client c = client();
                for (Template t : c.templates) {
                    if (t.id.equals(id)) {
                        c.templates.remove(t);
                        return success(null, null);
                    }
                }
                throw error("TEMPLATE_NOT_FOUND", "Шаблон не найден");
            }
        });
    }

    /** Makes a card-to-card transfer template from a line of a card statement. */
    public Observable<SuccessResponse> templateFromCardAccountStatement(TemplateFromCardAccountStatementRequest request) {
        return call(() -> {
            synchronized (bank) {
                Store.Client c = client();
                Transaction line = null;
                String sourcePan = request.sourcePan;
                for (Map.Entry<String, List<Transaction>> e : c.cardTransactions.entrySet()) {
                    for (Transaction t : e.getValue()) {
                        if (request.tranNum != null && request.tranNum.equals(t.tranNum)) {
                            line = t;
                            sourcePan = bank.card(c, e.getKey()).pan;
                        }
                    }
                }
                if (request.tranNum != null && line == null) {
                    throw error("TRANSACTION_NOT_FOUND", "Операция не найдена");
                }
                Card source = bank.card(c, sourcePan);
                if (source == null) {
                    throw error("CARD_NOT_FOUND", "Карта не найдена");
                }
                Template template = new Template();
                template.id = "t" + bank.newId();
                template.name = request.name;
                Payment p = new Payment();
                p.amount = line != null ? Math.abs(Double.parseDouble(line.amount)) : request.amount;
                p.currency = source.mainAccount != null ? bank.account(source.mainAccount.number).currency : "RUB";
                p.payer = new Payer(new Card(source.id));
                p.payer.card.maskedPan = source.maskedPan;
                p.payee = new Payee();
                p.payee.phone = line != null ? line.phoneNumber : request.phoneNumberTo;
                String destination = line != null ? line.destinationPan : request.destinationPan;
                if (destination != null) {
                    p.payee.card = new Card();
                    p.payee.card.pan = destination;
                    p.payee.card.maskedPan = destination;
                }
                p.purpose = line != null ? line.operation : "Перевод с карты " + source.maskedPan;
                p.typeCode = "card_transfer";
                p.paymentKind = "p2p";
                template.payment = p;
                c.templates.add(template);
                return success(null, null);
            }
        });
    }

    private Store.ServiceTemplate serviceTemplate(String id) {
        for (Store.ServiceTemplate t : bank.store.templates) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    // ================================================================ payments

    private Payer payerOf(Store.Client c, Account from, Payer given) {
        Payer payer = copy(given);
        payer.name = c.customer.name;
        payer.inn = c.customer.inn;
        if (from != null) {
            if (payer.account == null) {
                payer.account = new Account(from.number);
            }
            payer.account.currency = from.currency;
        }
        return payer;
    }

    private Payee payeeOf(Account to) {
        Store.Client owner = bank.ownerOf(to.number);
        Payee payee = new Payee(new Account(to.number));
        payee.name = owner.customer.name;
        payee.inn = owner.customer.inn;
        payee.kpp = owner.customer.kpp;
        payee.type = "physical";
        payee.account.currency = to.currency;
        payee.account.name = to.name;
        payee.account.branchBic = bank.store.bank.bic;
        payee.account.bank = ownBank();
        return payee;
    }

    private Bank ownBank() {
        Bank b = new Bank(bank.store.bank.bic);
        b.name = bank.store.bank.name;
        b.corrAccount = bank.store.bank.corrAccount;
        return b;
    }

    private static void requireAmount(Double amount) {
        if (amount == null || amount <= 0) {
            throw fieldError("amount", "Укажите сумму больше нуля");
        }
    }

    /**
     * Registers a payment document: checks the payer's money for amount and fee, and on signing
     * moves the money (at once, or on its schedule date).
     */
    private Doc paymentDocument(Session s, Payment p, Account from, String cardId, Account to, String feeKind, String scheduleDate) {
        requireAmount(p.amount);
        if (p.currency == null) {
            p.currency = from != null ? from.currency : to != null ? to.currency : "RUB";
        }
        if (from != null && to != null && from.number.equals(to.number)) {
            throw fieldError("payee.account", "Счета списания и зачисления совпадают");
        }
        double fee = bank.fee(feeKind, p.amount, p.currency);
        if (from != null) {
            bank.checkFunds(from, bank.convert(p.amount + fee, p.currency, from.currency));
        }
        p.paymentKind = p.paymentKind != null ? p.paymentKind : feeKind;
        p.clonable = true;
        p.isFee = false;
        if (scheduleDate != null && scheduleDate.compareTo(StandInBank.today()) > 0) {
            p.date = scheduleDate;
        }
        Doc d = bank.newDocument(s, "payment", p, null, null);
        d.fee = fee;
        d.onSigned = () -> {
            if (p.date.compareTo(StandInBank.today()) > 0) {
                bank.schedule(d, () -> bank.transfer(from, cardId, to, p, fee));
            } else {
                bank.transfer(from, cardId, to, p, fee);
            }
        };
        return d;
    }

    /**
     * Payments by the bank's template catalogue (paymentTypeId set) and payment orders by
     * requisites (to this bank's accounts, other banks, the budget).
     */
    public Observable<CreatePaymentResponse> createPayment(CreatePaymentRequest request) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                Store.Client c = bank.client(s);
                Payment p = copy(request.payment);
                dropDraft(s, p.id);
                Account from = bank.payerAccount(c, p.payer);
                p.payer = payerOf(c, from, p.payer);
                Account to;
                String kind;
                if (p.paymentTypeId != null) {
                    Store.ServiceTemplate t = serviceTemplate(p.paymentTypeId);
                    if (t == null) {
                        throw error("TEMPLATE_NOT_FOUND", "Услуга не найдена");
                    }
                    checkFields(t, p.paymentFields);
                    to = serviceAccount(c, t, p.paymentFields);
                    p.payee = to != null ? payeeOf(to) : providerPayee(t);
                    p.typeCode = "pc_payment";
                    p.purpose = p.purpose != null ? p.purpose : "Оплата: " + t.name + describe(t, p.paymentFields);
                    kind = "service";
                } else {
                    if (p.payee == null || p.payee.account == null || p.payee.account.number == null) {
                        throw fieldError("payee.account", "Укажите счёт получателя");
                    }
                    String number = p.payee.account.number.replaceAll("\\D", "");
                    String bic = p.payee.account.bank == null ? null : p.payee.account.bank.bic;
                    if (p.payee.name == null || p.payee.name.trim().isEmpty()) {
                        throw fieldError("payee.name", "Укажите получателя");
                    }
                    if (p.purpose == null || p.purpose.trim().isEmpty()) {
                        throw fieldError("purpose", "Укажите назначение платежа");
                    }
                    if (bank.store.bank.bic.equals(bic)) {
                        to = bank.account(number);
                        if (to == null) {
                            throw fieldError("payee.account", "Счёт " + number + " не найден в банке");
                        }
                        kind = "internal";
                        String name = p.payee.name;
                        p.payee = payeeOf(to);
                        p.payee.name = name;
                    } else {
                        to = null;
                        p.payee.account.number = number;
                        p.payee.account.bank = otherBank(bic);
                        if (number.length() != 20) {
                            throw fieldError("payee.account", "Счёт получателя — 20 цифр");
                        }
                        kind = p.taxInfo != null ? "budget" : "external";
                    }
                    p.typeCode = p.taxInfo != null ? "budget_payment" : "internal".equals(kind) ? "internal_transfer" : "payment_order";
                }
                Doc d = paymentDocument(s, p, from, cardId(p.payer), to, kind, scheduleDate(p));
                CreatePaymentResponse r = new CreatePaymentResponse();
                r.payment = copy(d.payment);
                return r;
            }
        });
    }

    private static String cardId(Payer payer) {
        return payer != null && payer.card != null ? payer.card.id : null;
    }

    private static String scheduleDate(Payment p) {
        return p.scheduleDate;
    }

    /** An unsigned draft the app replaces (it sends the draft's id with the edited payment). */
    private void dropDraft(Session s, String id) {
        Doc old = id == null ? null : bank.documents.get(id);
        if (old != null && old.customerId == s.customerId && "editable".equals(old.state)) {
            bank.documents.remove(id);
        }
    }

    private Bank otherBank(String bic) {
        if (bic == null || !bic.matches("\\d{9}")) {
            throw fieldError("payee.account.bank.bic", "БИК — 9 цифр");
        }
        Bank b = new Bank(bic);
        for (Store.OtherBank o : bank.store.otherBanks) {
            if (o.bic.equals(bic)) {
                b.name = o.name;
                b.corrAccount = o.corrAccount;
                b.treasury = o.treasury;
            }
        }
        return b;
    }

    /** A bank by its BIC: this bank or one the bank knows (with its correspondent account). */
    public Observable<Bank> bankByBic(String bic) {
        return call(() -> {
            synchronized (bank) {
                Bank b = bank.store.bank.bic.equals(bic) ? ownBank() : otherBank(bic);
                if (b.name == null) {
                    throw fieldError("payee.account.bank.bic", "Банк с БИК " + bic + " не найден");
                }
                b.corrAccounts = new ArrayList<>(Collections.singletonList(new Account(b.corrAccount)));
                return b;
            }
        });
    }

    private Payee providerPayee(Store.ServiceTemplate t) {
        Payee payee = new Payee(new Account(t.payee.account));
        payee.name = t.payee.name;
        payee.inn = t.payee.inn;
        payee.type = "juridical";
        payee.account.bank = bank.store.bank.bic.equals(t.payee.bic) ? ownBank() : otherBank(t.payee.bic);
        return payee;
    }

    /** The bank account a catalogue payment credits, when the payee is inside the bank (loans). */
    private Account serviceAccount(Store.Client c, Store.ServiceTemplate t, List<Field> fields) {
        if (!t.id.equals(bank.store.params.get("ibank.loan.payment.type.id"))) {
            return null;
        }
        String contract = value(fields, "contract");
        for (Loan loan : c.loans) {
            if (loan.contractNumber.equalsIgnoreCase(contract == null ? "" : contract.trim())) {
                return bank.account(loan.repaymentAccount);
            }
        }
        for (LoanCard lc : c.loanCards) {
            if (lc.loan != null && lc.loan.contractNumber.equalsIgnoreCase(contract == null ? "" : contract.trim())) {
                return bank.account(lc.account);
            }
        }
        throw fieldError("contract", "Кредитный договор " + contract + " не найден");
    }

    private static String value(List<Field> fields, String name) {
        if (fields != null) {
            for (Field f : fields) {
                if (name.equals(f.name)) {
                    return f.text;
                }
            }
        }
        return null;
    }

    /** Required fields of a catalogue template must be filled and match their rules. */
    private static void checkFields(Template t, List<Field> fields) {
        for (TemplateField f : t.fields) {
            if ("payer.account".equals(f.name) || "amount".equals(f.name) || "void".equals(f.type)) {
                continue;
            }
            String v = value(fields, f.name);
            if (f.required && (v == null || v.trim().isEmpty())) {
                throw fieldError(f.name, "Заполните поле «" + f.label + "»");
            }
            if (v != null && !v.isEmpty() && f.validationRules != null) {
                for (TemplateField.ValidationRule rule : f.validationRules) {
                    if (!v.matches(rule.regexp)) {
                        throw fieldError(f.name, rule.message);
                    }
                }
            }
        }
    }

    private static String describe(Template t, List<Field> fields) {
        StringBuilder sb = new StringBuilder();
        for (TemplateField f : t.fields) {
            String v = value(fields, f.name);
            if (v != null && !v.isEmpty() && !"void".equals(f.type) && !"amount".equals(f.name)) {
                sb.append(", ").append(f.label).append(": ").append(v);
            }
        }
        return sb.toString();
    }

    /** Transfer between the customer's own accounts, cards and credit cards. */
    public Observable<CreatePaymentResponse> createAccountTransfer(CreateAccountTransferRequest request) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                Store.Client c = bank.client(s);
                Account from = bank.payerAccount(c, request.payer);
                if (from == null) {
                    throw fieldError("payer.account", "Для карты другого банка используйте перевод с карты на карту");
                }
                Account to = creditAccount(c, request.payee);
                if (Boolean.FALSE.equals(to.allowInPayments)) {
                    throw fieldError("payee.account", "Зачисление на счёт " + to.number + " запрещено");
                }
                Payment p = new Payment(null, "auto", StandInBank.today(), request.amount);
                p.currency = request.currency != null ? request.currency : from.currency;
                p.payer = payerOf(c, from, request.payer);
                p.payee = payeeOf(to);
                p.purpose = "Перевод между своими счетами";
                p.typeCode = "account_transfer";
                Doc d = paymentDocument(s, p, from, cardId(request.payer), to, "own", null);
                CreatePaymentResponse r = new CreatePaymentResponse();
                r.payment = copy(d.payment);
                return r;
            }
        });
    }

    /** The customer's account a payee designates: an account, a card, or a credit card. */
    private Account creditAccount(Store.Client c, Payee payee) {
        if (payee != null && payee.card != null && payee.card.id != null) {
            Card card = bank.card(c, payee.card.id);
            if (card != null && card.mainAccount != null) {
                return bank.ownAccount(c, card.mainAccount.number, "payee.account");
            }
            for (LoanCard lc : c.loanCards) {
                if (lc.id.equals(payee.card.id) || payee.card.id.equals(lc.pan)) {
                    return bank.ownAccount(c, lc.account, "payee.account");
                }
            }
            throw fieldError("payee.account", "Карта зачисления не найдена");
        }
        if (payee == null || payee.account == null || payee.account.number == null) {
            throw fieldError("payee.account", "Укажите счёт зачисления");
        }
        for (LoanCard lc : c.loanCards) {
            if (payee.account.number.equals(lc.pan)) {
                return bank.ownAccount(c, lc.account, "payee.account");
            }
        }
        return bank.ownAccount(c, payee.account.number, "payee.account");
    }

    /**
     * Currency (or metal) exchange between the customer's accounts at the bank's rates: given the
     * debit amount, the credit follows; given the credit amount, the debit needed.
     */
    public Observable<CreateCurrencyExchangeResponse> createCurrencyExchange(CreateCurrencyExchangeRequest request) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                Store.Client c = bank.client(s);
                if (request.debit == null || request.credit == null) {
                    throw fieldError("amount", "Укажите счета и сумму обмена");
                }
                Account from = bank.payerAccount(c, payer(request.debit.account, request.debit.card));
                Account to = creditAccount(c, payee(request.credit.account, request.credit.card));
                if (from == null || from.currency.equals(to.currency)) {
                    throw fieldError("payee.account", "Выберите счета в разных валютах");
                }
                double debit;
                double credit;
                if (request.debit.amount != null && request.debit.amount > 0) {
                    debit = round2(request.debit.amount);
                    credit = bank.convert(debit, from.currency, to.currency);
                } else {
                    requireAmount(request.credit.amount);
                    credit = round2(request.credit.amount);
                    debit = bank.cost(credit, from.currency, to.currency);
                }
                String minimum = bank.store.params.get("ibank.currency.exchange.minimal.amount");
                Map<?, ?> minimums = minimum == null ? Collections.emptyMap() : new com.google.gson.Gson().fromJson(minimum, Map.class);
                Object min = minimums.get(to.currency);
                if (min instanceof Number && credit < ((Number) min).doubleValue()) {
                    throw fieldError("amount", "Минимальная сумма обмена — " + min + " " + to.currency);
                }
                CurrencyExchangePayment p = new CurrencyExchangePayment();
                p.amount = debit;
                p.currency = from.currency;
                p.date = request.date;
                p.payer = payerOf(c, from, payer(request.debit.account, request.debit.card));
                p.payee = payeeOf(to);
                p.purpose = String.format(Locale.ROOT, "%s %.2f %s за %.2f %s",
                        "RUB".equals(from.currency) ? "Покупка" : "Продажа",
                        "RUB".equals(from.currency) ? credit : debit, "RUB".equals(from.currency) ? to.currency : from.currency,
                        "RUB".equals(from.currency) ? debit : credit, "RUB".equals(from.currency) ? from.currency : to.currency);
                p.typeCode = "currency_exchange";
                requireAmount(p.amount);
                bank.checkFunds(from, debit);
                p.paymentKind = "exchange";
                p.clonable = true;
                p.isFee = false;
                Doc d = bank.newDocument(s, "payment", p, null, null);
                d.onSigned = () -> {
                    bank.debit(from, debit, cardId(p.payer), p.purpose);
                    bank.credit(to, credit, p.purpose);
                };
                CreateCurrencyExchangeResponse r = new CreateCurrencyExchangeResponse();
                r.document = new Document(d.id, d.type);
                r.document.state = d.state;
                r.document.debitAmount = debit;
                return r;
            }
        });
    }

    private static Payer payer(Account account, Card card) {
        return card != null ? new Payer(card) : new Payer(account);
    }

    private static Payee payee(Account account, Card card) {
        return card != null ? new Payee(card) : new Payee(account);
    }

    /** Payment to an account of a customer of this bank by its number (with VAT details). */
    public Observable<CreatePaymentOnCorporateAccountResponse> createPaymentOnCorporateAccount(CreatePaymentOnCorporateAccountRequest request) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                Store.Client c = bank.client(s);
                CreatePaymentOnCorporateAccountRequest.Payment rp = request.payment;
                Payer given = rp.payerCardId != null ? new Payer(new Card(rp.payerCardId)) : new Payer(new Account(rp.payerAccount));
                Account from = bank.payerAccount(c, given);
                Account to = rp.payeeAccount == null ? null : bank.account(rp.payeeAccount.replaceAll("\\D", ""));
                if (to == null) {
                    throw fieldError("payee.account", "Счёт получателя не найден в банке");
                }
                if (rp.purpose == null || rp.purpose.trim().isEmpty()) {
                    throw fieldError("purpose", "Укажите назначение платежа");
                }
                Payment p = new Payment(null, "auto", StandInBank.today(), rp.amount);
                p.currency = to.currency;
                p.payer = payerOf(c, from, given);
                p.payee = payeeOf(to);
                // The order carries the payee INN the payer typed, and else the one the bank knows.
                if (rp.payeeInn != null && !rp.payeeInn.isEmpty()) {
                    p.payee.inn = rp.payeeInn;
                }
                p.uip = rp.uip;
                p.purpose = rp.purpose;
                if (rp.ndsValue != null && rp.ndsValue > 0) {
                    p.nds = new Payment.Nds();
                    p.nds.type = "1";
                    p.nds.percent = rp.ndsValue;
                    p.purpose += String.format(Locale.ROOT, ". В т.ч. НДС %.2f", round2(rp.amount * rp.ndsValue / (100 + rp.ndsValue)));
                } else if (rp.calcNdsKind != null) {
                    p.nds = new Payment.Nds();
                    p.nds.type = "2";
                    p.purpose += ". НДС не облагается";
                }
                p.typeCode = "corporate_transfer";
                Doc d = paymentDocument(s, p, from, rp.payerCardId, to, "internal", rp.scheduleDate);
                CreatePaymentOnCorporateAccountResponse r = new CreatePaymentOnCorporateAccountResponse();
                r.payment = copy(d.payment);
                return r;
            }
        });
    }

    /**
     * Card-to-card transfer. With {@code preprocess} the bank only checks it and gives the fee and
     * the amount to debit; without, it registers the transfer as an unsigned "payment" document
     * (its id in the answer): the payer card is confirmed on the page of {@link #ecommerceRequest},
     * then the document is pre-signed and signed like any payment, which moves the money. A payer
     * card of another bank is kept on the document (without its CVV), so it can be saved.
     */
    public Observable<Document> makeP2pTransfer(MakeP2pTransferRequest request) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                Store.Client c = bank.client(s);
                requireAmount(request.amount);
                Account from = null;
                String payerPan = request.payerCardNumber;
                if (request.payerCardId != null) {
                    Card card = bank.card(c, request.payerCardId);
                    if (card == null) {
                        throw fieldError("payer.card", "Карта списания не найдена");
                    }
                    from = bank.payerAccount(c, new Payer(card));
                    payerPan = card.pan;
                } else if (payerPan == null || !payerPan.matches("\\d{16,19}")) {
                    throw fieldError("payer.card", "Неверный номер карты списания");
                } else if (request.payerCardCvv == null || !request.payerCardCvv.matches("\\d{3}")) {
                    throw fieldError("payer.card.cvv", "Неверный CVV");
                }
                Card payeeCard = request.payeeCardId != null ? bank.card(c, request.payeeCardId)
                        : request.payeeCardNumber != null ? bank.card(request.payeeCardNumber) : null;
                String payeePan = payeeCard != null ? payeeCard.pan : request.payeeCardNumber;
                if (payeePan == null || !payeePan.matches("\\d{16,19}")) {
                    throw fieldError("payee.card", "Неверный номер карты получателя");
                }
                if (payeePan.equals(payerPan)) {
                    throw fieldError("payee.card", "Карты списания и зачисления совпадают");
                }
                Account to = payeeCard != null && payeeCard.mainAccount != null ? bank.account(payeeCard.mainAccount.number) : null;
                if (from != null && from == to) {
                    throw fieldError("payee.card", "Обе карты выпущены к одному счёту");
                }
                String currency = request.currency != null ? request.currency : "RUB";
                double fee = bank.fee("p2p", request.amount, currency);
                Document doc = new Document(null, "payment");
                doc.debitAmount = round2(request.amount + fee);
                doc.fee = new Document.Fee();
                doc.fee.amount = fee;
                doc.fee.currency = currency;
                if (from != null) {
                    bank.checkFunds(from, bank.convert(doc.debitAmount, currency, from.currency));
                }
                if (request.preprocess) {
                    doc.state = "editable";
                    return doc;
                }
                Payment p = new Payment(null, "auto", StandInBank.today(), request.amount);
                p.currency = currency;
                p.payer = new Payer(new Card(request.payerCardId));
                p.payer.card.maskedPan = mask(payerPan);
                p.payer.name = c.customer.name;
                p.payee = new Payee(new Card(payeeCard != null ? payeeCard.id : null));
                p.payee.card.maskedPan = mask(payeePan);
                p.purpose = "Перевод с карты " + mask(payerPan) + " на карту " + mask(payeePan);
                p.typeCode = "card_transfer";
                p.paymentKind = "p2p";
                p.isFee = false;
                p.clonable = false;
                Doc d = bank.newDocument(s, "payment", p, null, null);
                d.fee = fee;
                d.feeCurrency = currency;
                if (request.payerCardId == null) {
                    d.foreignCard = new Card();
                    d.foreignCard.pan = payerPan;
                    d.foreignCard.maskedPan = mask(payerPan);
                    d.foreignCard.validThru = request.payerCardExpiry;
                    d.foreignCard.holder = request.payerCardHolder;
                }
                final Account debitAccount = from;
                d.onSigned = () -> bank.transfer(debitAccount, request.payerCardId, to, p, fee);
                doc.id = d.id;
                doc.state = d.state;
                return doc;
            }
        });
    }

    /**
     * The card confirmation (3-D Secure) page of an unsigned card-to-card transfer, as a data URL:
     * the page leads on to {@code <endpoint>/e_commerce/success} when the card's issuer knows the
     * payer card (a card of this bank, or another bank's card whose number passes the Luhn check),
     * else to {@code <endpoint>/e_commerce/declined}.
     */
    public Observable<String> ecommerceRequest(String documentId) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                Doc d = bank.document(s, documentId);
                if (d.payment == null || !"card_transfer".equals(d.payment.typeCode)) {
                    throw error("ACTION_FAILURE", "Документ не требует подтверждения карты");
                }
                if (!"editable".equals(d.state)) {
                    throw error("ACTION_FAILURE", "Документ уже подписан");
                }
                Card own = d.foreignCard != null ? null : bank.card(bank.client(s), d.payment.payer.card.id);
                if (d.foreignCard == null && own == null) {
                    throw fieldError("payer.card", "Карта списания не найдена");
                }
                String pan = own != null ? own.pan : d.foreignCard.pan;
                boolean known = own != null && !own.foreignCard || luhn(pan);
                String base = endpoint != null ? endpoint.replaceAll("/+$", "") : "https://ibank.fenrivex.ru";
                String result = base + "/e_commerce/" + (known ? "success" : "declined") + "?document=" + d.id;
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                        + "<p>Подтверждение операции по карте " + mask(pan) + "</p>"
                        + String.format(Locale.ROOT, "<p>Сумма: %.2f %s</p>", round2(d.payment.amount + d.fee), d.payment.currency)
                        + "<p><a href=\"" + result + "\">Продолжить</a></p>"
                        + "<script>location.replace('" + result + "');</script></body></html>";
                return "data:text/html;charset=utf-8;base64,"
                        + java.util.Base64.getEncoder().encodeToString(page.getBytes("UTF-8"));
            }
        });
    }

    private static boolean luhn(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int digit = pan.charAt(pan.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String mask(String pan) {
        return pan.length() < 10 ? pan : pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
    }

    /** Looks up a scanned payment QR code: the catalogue templates that pay it. The session remembers the code. */
    public Observable<PaymentTemplatesResponse> findPaymentTypesFromQr(String code) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                s.qrCode = code;
                Map<String, String> qr = parseQr(code);
                PaymentTemplatesResponse r = new PaymentTemplatesResponse();
                r.templates = new ArrayList<>();
                for (Store.ServiceTemplate t : bank.store.templates) {
                    if (qrTemplateIds(code).contains(t.id) || (qr.get("PersonalAcc") != null && qr.get("PersonalAcc").equals(t.payee.account))) {
                        r.templates.add(StandInBank.copyAs(t, Template.class));
                    }
                }
                return r;
            }
        });
    }

    private List<String> qrTemplateIds(String code) {
        for (Store.QrCode q : bank.store.qrPayments) {
            if (q.code.equals(code)) {
                return q.templates;
            }
        }
        return Collections.emptyList();
    }

    /** "ST00012|Name=...|PersonalAcc=..." into its named parts. */
    private static Map<String, String> parseQr(String code) {
        Map<String, String> map = new LinkedHashMap<>();
        if (code != null) {
            for (String part : code.split("\\|")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    map.put(part.substring(0, eq), part.substring(eq + 1));
                }
            }
        }
        return map;
    }

    /**
     * A draft payment from the QR code last looked up: by a catalogue template when its id is
     * given, else a payment order to the requisites in the code. Not registered until created.
     */
    public Observable<CreatePaymentResponse> createPaymentFromQrVl(String templateId) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                Map<String, String> qr = parseQr(s.qrCode);
                if (s.qrCode != null && s.qrCode.matches("https://qr\\.nspk\\.ru/.*")) {
                    return sbpQrPayment(s.qrCode);
                }
                if (qr.get("PersonalAcc") == null) {
                    throw error("QR_NOT_RECOGNIZED", "QR-код не содержит реквизитов платежа");
                }
                Payment p = new Payment(templateId, "auto", StandInBank.today(), null);
                String sum = qr.get("Sum");
                p.amount = sum == null ? null : round2(Long.parseLong(sum) / 100.0);
                p.currency = "RUB";
                p.purpose = qr.get("Purpose");
                p.origin = "qr";
                p.state = "editable";
                p.paymentFields = new ArrayList<>();
                p.paymentFields.add(new Field("QR_KEY", s.qrCode));
                if (templateId != null) {
                    if (serviceTemplate(templateId) == null) {
                        throw error("TEMPLATE_NOT_FOUND", "Услуга не найдена");
                    }
                    p.typeCode = "pc_payment";
                } else {
                    p.payee = new Payee(new Account(qr.get("PersonalAcc")));
                    p.payee.name = qr.get("Name");
                    p.payee.inn = qr.get("PayeeINN");
                    p.payee.kpp = qr.get("KPP");
                    p.payee.account.bank = qr.get("BIC") != null && qr.get("BIC").equals(bank.store.bank.bic) ? ownBank() : otherBank(qr.get("BIC"));
                    p.typeCode = "payment_order";
                }
                CreatePaymentResponse r = new CreatePaymentResponse();
                r.payment = p;
                return r;
            }
        });
    }

    /**
     * A draft SBP payment by a merchant's QR code (https://qr.nspk.ru/<qrcId>?...): the merchant,
     * its bank and the amount of the code's operation; a code without an amount is static and the
     * payer enters the amount.
     */
    private CreatePaymentResponse sbpQrPayment(String code) {
        String qrcId = code.replaceFirst("https://qr\\.nspk\\.ru/([^/?#]+).*", "$1");
        for (Store.SbpQr q : bank.store.sbpQrCodes) {
            if (q.qrcId.equals(qrcId)) {
                Payment p = new Payment(null, "auto", StandInBank.today(), q.amount);
                p.currency = "RUB";
                p.purpose = q.purpose;
                p.origin = "qr";
                p.state = "editable";
                p.sbpData = new SbpData();
                p.sbpData.sbpType = "c2b_sbp";
                p.sbpData.typeId = q.amount == null ? "qrstat" : "qrdyn";
                p.sbpData.typeValue = q.qrcId;
                p.sbpData.counterpartyName = q.merchantName;
                p.sbpData.merchantName = q.merchantName;
                p.sbpData.counterpartyInn = q.merchantInn;
                p.sbpData.counterpartyBankSbpId = q.bankId;
                SbpBankInfo payeeBank = bank.sbpBank(q.bankId);
                p.bankSystemId = payeeBank == null ? null : payeeBank.bankName;
                p.sbpData.counterpartyBankName = p.bankSystemId;
                CreatePaymentResponse r = new CreatePaymentResponse();
                r.payment = p;
                return r;
            }
        }
        throw error("QR_NOT_FOUND", "QR-код СБП не найден или устарел");
    }

    /** Numbers of the customer's accounts a catalogue template may pay from (RUB, with money). */
    public Observable<List<String>> paymentTypeFilterAccounts(String templateId) {
        return call(() -> {
            synchronized (bank) {
                Store.Client c = client();
                if (serviceTemplate(templateId) == null) {
                    throw error("TEMPLATE_NOT_FOUND", "Услуга не найдена");
                }
                List<String> numbers = new ArrayList<>();
                for (Account a : c.accounts) {
                    if ("RUB".equals(a.currency) && !Boolean.FALSE.equals(a.allowOutPayments) && a.availableBalance > 0
                            && !"deposit".equals(a.type) && !"metal".equals(a.type)) {
                        numbers.add(a.number);
                    }
                }
                return numbers;
            }
        });
    }

    /**
     * The payment service of a catalogue template; for the lombard it finds the pledge ticket
     * (field NUMBER) and gives what is due: interest, or the whole debt.
     */
    public Observable<PaymentServiceResponse> paymentServiceRequest(PaymentServiceRequest request) {
        return call(() -> {
            synchronized (bank) {
                Store.Client c = client();
                PaymentServiceRequest.Request rq = request.request;
                if (rq == null || !rq.paymentTypeId.equals(bank.store.params.get("ibank.lombard.payment.type.id"))) {
                    throw error("SERVICE_NOT_FOUND", "Услуга не поддерживает запрос данных");
                }
                String number = value(rq.fields, "NUMBER");
                LombardLoan loan = null;
                for (LombardLoan l : c.lombardLoans) {
                    if (l.seriesAndNumber.equalsIgnoreCase(number == null ? "" : number.trim())) {
                        loan = l;
                    }
                }
                if (loan == null) {
                    throw fieldError("NUMBER", "Залоговый билет " + number + " не найден");
                }
                long days = Math.max(1, (System.currentTimeMillis()
                        - new java.text.SimpleDateFormat(StandInBank.SERVER_DATE, Locale.ROOT).parse(loan.date).getTime()) / 86400000L);
                double interest = round2(loan.amount * bank.store.bank.lombardRatePercent / 100 * days / 365);
                double total = round2(loan.amount + interest);
                PaymentServiceResponse r = new PaymentServiceResponse();
                r.filledFields.add(new Field("lombardHtml", String.format(Locale.ROOT,
                        "<p>Залоговый билет <b>%s</b> от %s</p><p>Сумма займа: %.2f RUB</p><p>Проценты за %d дн.: %.2f RUB</p>",
                        loan.seriesAndNumber, loan.date, loan.amount, days, interest)));
                r.filledFields.add(new Field("ACCOUNT", String.format(Locale.ROOT, "101:%.2f 102:%.2f", interest, total)));
                SelectField select = new SelectField();
                select.options = new ArrayList<>();
                select.options.add(option("101", "Погашение процентов", true));
                select.options.add(option("102", "Полное погашение займа", false));
                r.selectFields.add(select);
                return r;
            }
        });
    }

    private static SelectField.Option option(String code, String text, boolean selected) {
        SelectField.Option o = new SelectField.Option();
        o.code = code;
        o.text = text;
        o.selected = selected;
        return o;
    }

    /** The fee of a document as fee controls (name, amount, currency). */
    public Observable<List<TemplateControl>> feeInfo(String documentId, String documentType) {
        return call(() -> {
            synchronized (bank) {
                Doc d = bank.document(session(), documentId);
                TemplateControl control = new TemplateControl("fee", new ArrayList<>());
                control.items.add(new TemplateControl.Item("name", "Комиссия"));
                control.items.add(new TemplateControl.Item("amount", String.format(Locale.ROOT, "%.2f", d.fee)));
                control.items.add(new TemplateControl.Item("currency", d.feeCurrency));
                return new ArrayList<>(Collections.singletonList(control));
            }
        });
    }

    /** Payer statuses of budget payments (field 101). */
    public Observable<TaxItemsResponse> availableTaxStatuses() {
        return call(() -> {
            synchronized (bank) {
                TaxItemsResponse r = new TaxItemsResponse();
                r.list = copyAll(bank.store.taxStatuses);
                return r;
            }
        });
    }

    /** Reasons of budget payments (field 106). */
    public Observable<TaxItemsResponse> availableTaxReason() {
        return call(() -> {
            synchronized (bank) {
                TaxItemsResponse r = new TaxItemsResponse();
                r.list = copyAll(bank.store.taxReasons);
                return r;
            }
        });
    }

    /** A payment of the customer: a document (signed or not) or a history entry. */
    public Observable<Payment> viewPayment(String id) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                Doc d = bank.documents.get(id);
                if (d != null && d.customerId == s.customerId && d.payment != null) {
                    return copy(d.payment);
                }
                for (Payment p : bank.client(s).history) {
                    if (p.id.equals(id)) {
                        return copy(p);
                    }
                }
                throw error("DOCUMENT_NOT_FOUND", "Платёж не найден");
            }
        });
    }

    /**
     * Outgoing payments (with {@code direction} "1" incoming only, "3" both), newest first,
     * filtered by account, card, dates (server dates, inclusive), text and sums.
     */
    public Observable<List<Payment>> payments(int limit, int skip, String account, String cardId, String dateFrom, String dateTo,
                                              String direction, String filter, String currency, String sumFrom, String sumTo) {
        return history(limit, skip, account, cardId, dateFrom, dateTo, null, null, filter, currency, sumFrom, sumTo,
                !"1".equals(direction), "1".equals(direction) || "3".equals(direction));
    }

    /** Outgoing payments, newest first, filtered also by state and type code. */
    public Observable<List<Payment>> payments(int limit, int skip, String account, String cardId, String dateFrom, String dateTo,
                                              String state, String typeCode, String filter, String currency, String sumFrom, String sumTo) {
        return history(limit, skip, account, cardId, dateFrom, dateTo, state, typeCode, filter, currency, sumFrom, sumTo, true, false);
    }

    /** Incoming payments, newest first. */
    public Observable<List<Payment>> inpayments(int limit, int skip, String account, String cardId, String dateFrom, String dateTo,
                                                String filter, String currency, String sumFrom, String sumTo) {
        return history(limit, skip, account, cardId, dateFrom, dateTo, null, null, filter, currency, sumFrom, sumTo, false, true);
    }

    /**
     * All operations (outgoing and incoming), newest first; {@code drafts} adds the customer's
     * unsigned documents, {@code incomingOnly} / {@code outgoingOnly} narrow the list.
     */
    public Observable<List<Payment>> lastPayments(int limit, int skip, boolean drafts, String account, String dateFrom, String dateTo,
                                                  String filter, boolean incomingOnly, boolean outgoingOnly, String currency,
                                                  String sumFrom, String sumTo) {
        Observable<List<Payment>> list = history(0, 0, account, null, dateFrom, dateTo, null, null, filter, currency, sumFrom, sumTo,
                !incomingOnly, !outgoingOnly);
        if (!drafts) {
            return list.map(l -> page(l, limit, skip));
        }
        return list.map(l -> {
            synchronized (bank) {
                Session s = session();
                for (Doc d : bank.documents.values()) {
                    if (d.customerId == s.customerId && d.payment != null && "editable".equals(d.state)) {
                        l.add(0, copy(d.payment));
                    }
                }
                return page(l, limit, skip);
            }
        });
    }

    private Observable<List<Payment>> history(int limit, int skip, String account, String cardId, String dateFrom, String dateTo,
                                              String state, String typeCode, String filter, String currency,
                                              String sumFrom, String sumTo, boolean outgoing, boolean incoming) {
        return call(() -> {
            synchronized (bank) {
                Store.Client c = client();
                Double min = sumFrom == null ? null : Double.valueOf(sumFrom);
                Double max = sumTo == null ? null : Double.valueOf(sumTo);
                String text = filter == null ? null : filter.toLowerCase(Locale.ROOT);
                List<Payment> result = new ArrayList<>();
                for (Payment p : c.history) {
                    boolean in = p instanceof Inpayment;
                    if ((in ? incoming : outgoing)
                            && (dateFrom == null || p.date.compareTo(dateFrom) >= 0)
                            && (dateTo == null || p.date.compareTo(dateTo) <= 0)
                            && (state == null || state.equals(p.state))
                            && (typeCode == null || typeCode.equals(p.typeCode))
                            && (currency == null || currency.equals(p.currency))
                            && (min == null || p.amount >= min) && (max == null || p.amount <= max)
                            && (account == null || account.equals(number(p.payer)) || account.equals(number(p.payee)))
                            && (cardId == null || (p.payer != null && p.payer.card != null && cardId.equals(p.payer.card.id)))
                            && (text == null || matches(p, text))) {
                        result.add(copy(p));
                    }
                }
                return page(result, limit, skip);
            }
        });
    }

    private static String number(Object side) {
        Account a = side instanceof Payer ? ((Payer) side).account : side instanceof Payee ? ((Payee) side).account : null;
        return a == null ? null : a.number;
    }

    private static boolean matches(Payment p, String text) {
        String all = (p.purpose + " " + p.number + " " + p.amount + " "
                + (p.payee == null ? "" : p.payee.name) + " " + (p.payer == null ? "" : p.payer.name)).toLowerCase(Locale.ROOT);
        return all.contains(text);
    }

    /** Sends a photo of a bill to the bank, which pays it from the payer's account once signed. */
    public Observable<SendInvoicePhotoResponse> sendInvoicePhoto(Payer payer, String fileName, String mimeType, String base64,
                                                                 String amount, String comment) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                Store.Client c = bank.client(s);
                Account from = bank.payerAccount(c, payer);
                byte[] photo = java.util.Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
                if (photo.length == 0) {
                    throw error("ACTION_FAILURE", "Фотография счёта не получена");
                }
                Store.Petition p = new Store.Petition();
                p.category = "INVOICE_PHOTO";
                p.type = "invoice";
                p.name = "Оплата счёта по фото";
                p.fields.put("fileName", fileName);
                p.fields.put("mimeType", mimeType);
                p.fields.put("size", photo.length);
                p.fields.put("account", from == null ? null : from.number);
                p.fields.put("comment", comment);
                if (amount != null) {
                    p.fields.put("amount", amount);
                }
                Doc d = bank.newDocument(s, "invoice", null, p, null);
                SendInvoicePhotoResponse r = new SendInvoicePhotoResponse();
                r.invoice = new Invoice();
                r.invoice.id = d.id;
                r.invoice.state = d.state;
                return r;
            }
        });
    }

    /** A petition of a kind the bank takes as a list of named fields. */
    public Observable<CreateCustomPetitionResponse> createCustomPetition(CreateCustomPetitionRequest request) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                if (request.documentType == null) {
                    throw error("ACTION_FAILURE", "Не указан вид заявления");
                }
                Store.Petition p = new Store.Petition();
                p.type = request.documentType;
                p.category = "CUSTOM_PETITIONS";
                p.name = PETITION_NAMES.getOrDefault(request.documentType, "Заявление");
                for (CreateCustomPetitionRequest.Field f : request.fields) {
                    p.fields.put(f.name, f.value);
                }
                Runnable onSigned = "CLOUSED_DEPOSIT_VL".equals(p.type) ? depositClosing(bank.client(s), p)
                        : "update_sbp_settings".equals(p.type) ? sbpSettings(p.fields) : null;
                Doc d = bank.newDocument(s, "custom_petition", null, p, onSigned);
                CreateCustomPetitionResponse r = new CreateCustomPetitionResponse();
                r.document = new Document(d.id, d.type);
                r.document.state = d.state;
                return r;
            }
        });
    }

    /** The names of the custom petitions the bank takes, by document type. */
    private static final Map<String, String> PETITION_NAMES = new HashMap<>();

    static {
        PETITION_NAMES.put("CLOUSED_DEPOSIT_VL", "Заявление на закрытие вклада");
        PETITION_NAMES.put("CLOSE_CARD", "Заявление на закрытие карты");
        PETITION_NAMES.put("CARD_ISSUE", "Заявление на выпуск карты");
        PETITION_NAMES.put("LOAN_ISSUE_FL", "Заявление на кредит");
    }

    /**
     * A deposit closing petition names the deposit ("account") and the customer's account that
     * takes its money ("account1"); once signed, the money moves there, less the closing fee, and
     * the deposit and its account are closed.
     */
    private Runnable depositClosing(Store.Client c, Store.Petition p) {
        Object number = p.fields.get("account");
        Deposit deposit = null;
        for (Deposit d : c.deposits) {
            if (number != null && number.equals(d.account)) {
                deposit = d;
                break;
            }
        }
        if (deposit == null) {
            throw fieldError("account", "Вклад не найден");
        }
        if (p.fields.get("account1") == null) {
            throw fieldError("account1", "Укажите счёт для перечисления средств");
        }
        Account from = bank.ownAccount(c, deposit.account, "account");
        Account to = bank.ownAccount(c, p.fields.get("account1").toString(), "account1");
        Deposit closed = deposit;
        return () -> {
            double money = from.balance - bank.fee("deposit_closing", from.balance, from.currency);
            bank.credit(to, bank.convert(money, from.currency, to.currency), "Закрытие вклада: " + closed.name);
            from.balance = 0d;
            from.availableBalance = 0d;
            c.deposits.remove(closed);
            c.accounts.remove(from);
        };
    }

    /** Once signed, the SBP settings petition sets whether transfers come in, to which account and by which phone. */
    private Runnable sbpSettings(Map<String, Object> fields) {
        Store.Client c = client();
        Account account = fields.get("defaultAccountNumber") == null ? null
                : bank.ownAccount(c, String.valueOf(fields.get("defaultAccountNumber")), "defaultAccountNumber");
        return () -> {
            c.sbp.allowed = Boolean.parseBoolean(String.valueOf(fields.get("allowed")));
            if (account != null) {
                c.sbp.defaultAccountNumber = account.number;
                c.sbp.defaultPullAccountNumber = account.number;
            }
            String phone = String.valueOf(fields.get("phone")).replaceAll("[^0-9]", "");
            if (!phone.isEmpty()) {
                c.sbp.phone = "+" + phone;
            }
        };
    }

    /** The customer's signed custom petitions of a kind (e.g. LOAN_ISSUE_FL), newest first. */
    public Observable<List<CustomPetition>> customPetitions(String documentType) {
        return call(() -> {
            synchronized (bank) {
                List<CustomPetition> list = new ArrayList<>();
                for (Store.Petition p : client().petitions) {
                    if ("CUSTOM_PETITIONS".equals(p.category) && documentType != null && documentType.equals(p.type)) {
                        CustomPetition cp = new CustomPetition();
                        cp.id = p.id;
                        cp.number = p.number;
                        cp.date = p.date;
                        cp.type = p.type;
                        cp.name = p.name;
                        cp.state = p.state;
                        cp.fields = new LinkedHashMap<>();
                        for (Map.Entry<String, Object> f : p.fields.entrySet()) {
                            cp.fields.put(f.getKey(), f.getValue() == null ? null : String.valueOf(f.getValue()));
                        }
                        list.add(cp);
                    }
                }
                Collections.sort(list, (a, b) -> b.date.equals(a.date)
                        ? Integer.compare(number(b.number), number(a.number)) : b.date.compareTo(a.date));
                return list;
            }
        });
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * A petition to open a deposit (or a metal account): when signed, the bank opens the account
     * and the deposit and moves the first payment from the payer.
     */
    public Observable<CreateCustomPetitionResponse> createDepositOpeningPetition(DepositOpeningPetitionRequest request) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                Store.Client c = bank.client(s);
                DepositOpeningPetitionRequest.Petition rp = request.petition;
                DepositSettings type = null;
                for (DepositSettings ds : bank.store.depositSettings) {
                    if (ds.id.equals(rp.depositSettingsId)) {
                        type = ds;
                    }
                }
                if (type == null || rp.currency == null || !type.currencies.contains(rp.currency)) {
                    throw fieldError("depositSettingsId", "Вклад в этой валюте не открывается");
                }
                double amount = rp.amount == null ? 0 : rp.amount;
                if (amount < type.minAmount) {
                    throw fieldError("amount", String.format(Locale.ROOT, "Минимальная сумма вклада — %.2f %s", type.minAmount, rp.currency));
                }
                if (!type.termless && (rp.term == null || (type.terms != null && type.terms.discret != null && !type.terms.discret.contains(rp.term)))) {
                    throw fieldError("term", "Выберите срок вклада");
                }
                Account from = amount > 0 ? bank.payerAccount(c, rp.payer) : null;
                if (from != null) {
                    bank.checkFunds(from, bank.cost(amount, from.currency, rp.currency));
                }
                final DepositSettings settings = type;
                Store.Petition p = new Store.Petition();
                p.category = "DEPOSIT_PETITIONS";
                p.type = "deposit_opening";
                p.name = "Заявление на открытие вклада";
                p.fields.put("depositName", "Вклад «" + type.name + "»");
                p.fields.put("depositSettingsId", type.id);
                p.fields.put("currency", rp.currency);
                p.fields.put("amount", String.format(Locale.ROOT, "%.2f", amount));
                p.fields.put("term", rp.term);
                p.fields.put("account", from == null ? null : from.number);
                Doc d = bank.newDocument(s, "custom_petition", null, p, null);
                d.onSigned = () -> {
                    boolean metal = settings.id.equals(bank.store.params.get("ibank.metal.deposit.id"));
                    Account account = bank.openAccount(c, metal ? "metal" : "deposit", rp.currency,
                            metal ? "Металлический счёт (" + rp.currency + ")" : "Вклад «" + settings.name + "»");
                    p.fields.put("depositAccount", account.number);
                    if (metal) {
                        MetalContract contract = new MetalContract();
                        contract.contractNumber = "ОМС-" + d.number;
                        contract.account = account.number;
                        c.metalContracts.add(contract);
                    }
                    Deposit deposit = new Deposit();
                    deposit.account = account.number;
                    deposit.name = account.name;
                    deposit.currency = rp.currency;
                    deposit.rate = bank.store.depositRates.get(settings.id);
                    deposit.allowInPayments = true;
                    deposit.allowOutPayments = settings.termless;
                    deposit.contractNumber = "ДВ-" + d.number;
                    deposit.contractDate = StandInBank.today();
                    deposit.prolongation = settings.termless ? "Бессрочный" : "Автоматическая, на тот же срок";
                    deposit.datePossibilityToDebit = deposit.contractDate;
                    if (rp.term != null) {
                        java.util.Calendar end = java.util.Calendar.getInstance();
                        end.add(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(rp.term));
                        deposit.endDate = StandInBank.format(end.getTime(), StandInBank.SERVER_DATE);
                        deposit.datePossibilityToDebit = deposit.endDate;
                        int days = Integer.parseInt(rp.term);
                        deposit.duration = days + (days % 10 == 1 && days % 100 != 11 ? " день"
                                : days % 10 >= 2 && days % 10 <= 4 && (days % 100 < 12 || days % 100 > 14) ? " дня" : " дней");
                    }
                    if (!metal) {
                        c.deposits.add(deposit);
                    }
                    if (amount > 0 && from != null) {
                        // The payer buys the deposit's currency: the payment is what that costs.
                        Payment pay = new Payment(null, "auto", StandInBank.today(), bank.cost(amount, from.currency, rp.currency));
                        pay.currency = from.currency;
                        pay.payer = payerOf(c, from, rp.payer);
                        pay.payee = payeeOf(account);
                        pay.purpose = "Пополнение при открытии: " + account.name;
                        bank.transfer(from, cardId(rp.payer), account, pay, 0);
                    }
                };
                CreateCustomPetitionResponse r = new CreateCustomPetitionResponse();
                r.document = new Document(d.id, d.type);
                r.document.state = d.state;
                return r;
            }
        });
    }

    // ================================================================ signing

    /**
     * Prepares the signature of a document: for SMS, sends a one-time code (success.codeNumber
     * is its number); for "touch_id" gives the challenge to sign with the mobile key; documents
     * signed without a code get neither.
     */
    public Observable<PreSignDocumentResponse> preSignDocument(String documentId, String documentType, String signMethod) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                String codeNumber = bank.preSign(s, documentId, signMethod);
                PreSignDocumentResponse r = new PreSignDocumentResponse();
                r.success = new PreSignDocumentResponse.Success();
                r.success.codeNumber = codeNumber;
                r.success.challenge = bank.document(s, documentId).challenge;
                return r;
            }
        });
    }

    /** Signs a document with the code (or the signed challenge) and carries it out. */
    public Observable<SignDocumentResponse> signDocument(SignDocumentRequest request) {
        return call(() -> {
            synchronized (bank) {
                Session s = session();
                if (request.document == null) {
                    throw error("DOCUMENT_NOT_FOUND", "Документ не указан");
                }
                String method = request.signature == null ? null : request.signature.type;
                String text = request.signature == null ? null : request.signature.text;
                Doc d = bank.sign(s, request.document.id, method, text);
                SignDocumentResponse r = new SignDocumentResponse();
                r.document = new Document(d.id, d.type);
                r.document.state = d.state;
                r.document.debitAmount = d.payment == null || d.payment.amount == null ? null : round2(d.payment.amount + d.fee);
                if (d.fee > 0) {
                    r.document.fee = new Document.Fee();
                    r.document.fee.amount = d.fee;
                    r.document.fee.currency = d.feeCurrency;
                }
                r.retry = false;
                return r;
            }
        });
    }
}
