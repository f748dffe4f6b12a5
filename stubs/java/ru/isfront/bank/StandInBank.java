// Stand-in for the bank's server, not available outside the bank: an in-process bank with an in-memory store seeded from seed.json, serving the stand-in clients (IsFrontApi, JsonApi, PushApiClient).
package ru.isfront.bank;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.infosysco.push.Message;
import ru.infosysco.push.PushServer;
import ru.isfront.api.IsFrontApiException;
import ru.isfront.api.IsFrontApiUtils;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Deposit;
import ru.isfront.api.model.Inpayment;
import ru.isfront.api.model.IsFrontApiError;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanCard;
import ru.isfront.api.model.LoanPaymentScheduleItem;
import ru.isfront.api.model.Payer;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.Rate;
import ru.isfront.api.model.Signature;
import ru.isfront.api.model.Transaction;
import ru.isfront.apijson.sbp.dto.SbpBankInfo;

/**
 * The stand-in bank. One per application ({@link #of}); every answer is computed from the
 * request and {@link #store}, and operations change the store: a signed payment moves money
 * between accounts and shows up in the history and card statements, petitions get a number, a
 * date and a state, signing checks the one-time code the bank issued.
 * <p>
 * All operations lock the bank ({@code synchronized}); callers outside this package that read
 * {@link #store} directly lock it the same way.
 */
public final class StandInBank {
    public static final String SERVER_DATE = "yyyy-MM-dd";
    public static final String TIMESTAMP = "yyyy-MM-dd'T'HH:mm:ss";

    static final Gson GSON = new Gson();
    private static final Map<Object, StandInBank> BANKS = new WeakHashMap<>();
    private static final Pattern RELATIVE_DATE = Pattern.compile("@d([+-]\\d+)?(T\\d\\d:\\d\\d:\\d\\d)?(Z?)");

    public final Store store;
    /** Open sessions by id. */
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Every document created in the bank (payments, transfers, petitions, invoices) by id. */
    public final Map<String, Doc> documents = new LinkedHashMap<>();

    /** Phone confirmations (registration, SBP settings) by their id (guid). */
    public final Map<String, Confirmation> confirmations = new LinkedHashMap<>();
    /** SBP operations by their operation id. */
    public final Map<String, SbpOperation> sbpOperations = new LinkedHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private long nextId = 100000;
    private int codeCounter;
    private String lastIssuedCode;
    private String lastSentPassword;
    /** The bank's push server: its notifications and one-time codes for the users' devices. */
    private PushServer push;

    public static StandInBank of(Context context) {
        Context app = context.getApplicationContext();
        Object key = app != null ? app : context;
        synchronized (BANKS) {
            StandInBank bank = BANKS.get(key);
            if (bank == null) {
                bank = new StandInBank(readSeed());
                bank.sendPushes(PushServer.of(context));
                BANKS.put(key, bank);
            }
            return bank;
        }
    }

    StandInBank(Store store) {
        this.store = store;
        for (Store.Client c : store.clients) {
            c.history.addAll(c.payments);
            c.history.addAll(c.inpayments);
            c.history.addAll(c.exchanges);
            c.payments.clear();
            c.inpayments.clear();
            c.exchanges.clear();
            Collections.sort(c.history, (a, b) -> String.valueOf(b.createDate).compareTo(String.valueOf(a.createDate)));
        }
    }

    private static Store readSeed() {
        try (InputStream in = StandInBank.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("ru/isfront/bank/seed.json is not on the classpath");
            }
            JsonElement tree = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return GSON.fromJson(resolveDates(tree), Store.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces "@d-3", "@d-3T10:00:00" and "@d-3T10:00:00Z" by dates relative to today. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolveDates(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolveDates(array.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_DATE.matcher(e.getAsString());
            if (m.matches()) {
                Calendar day = Calendar.getInstance();
                if (m.group(1) != null) {
                    day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1).replace("+", "")));
                }
                String text = format(day.getTime(), SERVER_DATE);
                if (m.group(2) != null) {
                    text += m.group(2);
                    if (!m.group(3).isEmpty()) {
                        text += new SimpleDateFormat("Z", Locale.ROOT).format(day.getTime());
                    }
                }
                return new JsonPrimitive(text);
            }
        }
        return e;
    }

    // ---------------------------------------------------------------- helpers

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }

    public static String today() {
        return format(new Date(), SERVER_DATE);
    }

    public static String now() {
        return format(new Date(), TIMESTAMP);
    }

    /** A deep copy, so what the bank hands out can be changed by the app without touching the store. */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T o) {
        return o == null ? null : (T) GSON.fromJson(GSON.toJson(o), o.getClass());
    }

    /** A copy as another (super)type, dropping the store-only fields. */
    public static <T> T copyAs(Object o, Class<T> type) {
        return o == null ? null : GSON.fromJson(GSON.toJson(o), type);
    }

    public static <T> List<T> copyAll(List<? extends T> list) {
        List<T> result = new ArrayList<>();
        for (T t : list) {
            result.add(copy(t));
        }
        return result;
    }

    /** A hash of an object's content (the "changed" marks of cached lists). */
    public static String hash(Object o) {
        return IsFrontApiUtils.sha256(GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    public static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The server's refusal with a code and a text, as the app's error handling reads it. */
    public static IsFrontApiException error(String code, String text) {
        IsFrontApiError e = new IsFrontApiError(text);
        e.code = code;
        return new IsFrontApiException(e);
    }

    /** A refusal that names the form field it is about. */
    public static IsFrontApiException fieldError(String field, String text) {
        IsFrontApiError e = new IsFrontApiError(text);
        e.code = "VALIDATION_ERROR";
        e.field = field;
        return new IsFrontApiException(e);
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** The last one-time code the bank sent, as the customer's phone would show it in the SMS. */
    public synchronized String lastIssuedCode() {
        return lastIssuedCode;
    }

    /** The last password the bank sent by SMS (registration, password recovery). */
    public synchronized String lastSentPassword() {
        return lastSentPassword;
    }

    /** A new password of 8 letters and digits, "sent by SMS" to the user's phone. */
    public synchronized String sendPassword() {
        String chars = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            b.append(chars.charAt(random.nextInt(chars.length())));
        }
        b.append(random.nextInt(10)).append(random.nextInt(10));
        lastSentPassword = b.toString();
        return lastSentPassword;
    }

    /**
     * Sends a new one-time code to the user, by SMS and by push to the user's registered devices;
     * returns its number (shown next to the code field).
     */
    private String issueCode(Store.User user, Code target) {
        String number = sendCode(user.fixedCode, target);
        Message m = new Message();
        m.code = target.code;
        m.messageNumber = Long.parseLong(number);
        m.layout = "SMS";
        m.type = "sms";
        m.title = "Код подтверждения";
        m.ticker = "Код подтверждения " + number + ": " + target.code;
        m.msgHtml = m.ticker;
        if (push != null && user.phone != null) push.queueMessage(user.phone, m);
        return number;
    }

    /** Hands the seed's notifications to the push server for the phones of their users (all users when none is named). */
    private void sendPushes(PushServer server) {
        push = server;
        for (Store.Push p : store.pushNotifications) {
            for (Store.User user : store.users) {
                if (user.phone == null || (p.login != null && !p.login.equals(user.login))) continue;
                Message m = new Message();
                m.type = p.type;
                m.title = p.title;
                m.msgHtml = p.text;
                m.tickerText = p.text;
                m.layout = "text";
                m.time = p.date + ".000";
                server.queueMessage(user.phone, m);
            }
        }
    }

    /**
     * Sends a one-time code (a random one, or {@code fixed}) for {@code target}, which keeps it to
     * check; returns the code's number. Also for steps without a user yet (registration).
     */
    public synchronized String sendCode(String fixed, Code target) {
        String code = fixed != null ? fixed : String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        lastIssuedCode = code;
        target.code = code;
        target.codeNumber = String.valueOf(++codeCounter);
        return target.codeNumber;
    }

    // ---------------------------------------------------------------- users, sessions, login

    /** One login session, from createIsFrontSession to logout or expiry. */
    public static class Session extends Code {
        public final String id = UUID.randomUUID().toString();
        public final Store.User user;
        public long customerId;
        public boolean loggedIn;
        /** Mobile-key login: the hash the app sent, and the challenge it must sign. */
        public String mkeyHash;
        public String challenge;
        public String installId;
        public int pendingLeft;
        /** The last QR code the app looked up (createPaymentFromQrVl pays it). */
        public String qrCode;
        /** What the app last reported about the device (battery, location). */
        public Object deviceData;
        long lastSeen = System.currentTimeMillis();

        Session(Store.User user) {
            this.user = user;
            this.customerId = user.current;
        }
    }

    /** Something the bank sent a one-time code for. */
    public static class Code {
        public String code;
        public String codeNumber;
    }

    /**
     * A phone confirmed with a one-time code: at registration (with the login asked for) or for
     * a petition of a logged-in customer (SBP settings, SBPay wallet).
     */
    public static class Confirmation extends Code {
        public String id;
        public String phone;
        public long customerId;
        /** Registration: the login asked for and the e-mail. */
        public String login;
        public String email;
        /** The document the phone is confirmed for, or null. */
        public String documentId;
        public int failures;
        public boolean verified;
        public boolean used;
    }

    /** An SBP transfer from the payee lookup by phone to its execution. */
    public static class SbpOperation {
        public String id;
        public long customerId;
        public String phone;
        public String bankId;
        public String pam;
        public String account;
        public double amount;
        public String currency;
        public String purpose;
        /** The transfer's document once saved. */
        public String documentId;
    }

    /**
     * Password recovery without a session: the card must be one of the login's customers' and the
     * phone the login's own; the new password is sent by SMS and must be changed at the next login.
     */
    public synchronized boolean recoverPassword(String login, String card, String phone) {
        Store.User user = user(login);
        if (user != null && user.failedRecoveries >= 3) {
            throw error("USER_BLOCKED", "Восстановление пароля заблокировано. Обратитесь в банк");
        }
        boolean cardMatches = false;
        if (user != null && card != null) {
            for (Store.Client c : customers(user)) {
                cardMatches |= card(c, card) != null;
            }
        }
        if (user == null || !cardMatches || !digits(user.phone).equals(digits(phone))) {
            if (user != null) {
                user.failedRecoveries++;
            }
            throw error("RECOVERY_DATA_MISMATCH", "Логин, карта и телефон не соответствуют друг другу");
        }
        user.failedRecoveries = 0;
        user.password = sendPassword();
        user.passwordChangeRequired = true;
        user.mobileKeys.clear();
        return true;
    }

    /** The digits of a phone, with a leading 8 of a Russian number read as 7. */
    public static String digits(String phone) {
        String d = phone == null ? "" : phone.replaceAll("\\D", "");
        return d.length() == 11 && d.startsWith("8") ? "7" + d.substring(1) : d;
    }

    public synchronized Store.User user(String login) {
        for (Store.User u : store.users) {
            if (u.login.equalsIgnoreCase(login == null ? "" : login.trim())) {
                return u;
            }
        }
        return null;
    }

    /** Checks the password or the mobile key hash and opens a session waiting for its second step. */
    public synchronized Session openSession(String login, String password, String mkeyHash, String installId) {
        Store.User user = user(login);
        if (user == null) {
            throw error("LOGON_FAILURE", "Неверный логин или пароль");
        }
        if (mkeyHash != null) {
            if (user.mobileKeys.isEmpty()) {
                throw error("AUTH_DATA_CHANGED", "Данные для входа изменились. Войдите по логину и паролю");
            }
            if (mobileKey(user, mkeyHash) == null) {
                throw error("MKEY_ERROR", "Неверный ПИН-код");
            }
        } else if (!user.password.equals(password)) {
            throw error("LOGON_FAILURE", "Неверный логин или пароль");
        }
        Session s = new Session(user);
        s.mkeyHash = mkeyHash;
        s.installId = installId;
        s.pendingLeft = user.pendingChecks;
        sessions.put(s.id, s);
        return s;
    }

    /** The session with this id, if it is open and has not been idle too long. */
    public synchronized Session session(String id) {
        Session s = id == null ? null : sessions.get(id);
        long now = System.currentTimeMillis();
        if (s != null && now - s.lastSeen > store.bank.sessionIdleSeconds * 1000L) {
            sessions.remove(id);
            s = null;
        }
        if (s == null) {
            throw error("INVALID_SESSION", "Сеанс завершён. Войдите заново");
        }
        s.lastSeen = now;
        runDue();
        return s;
    }

    /** The session with this id, or null when there is none (for calls that work without one). */
    public synchronized Session sessionOrNull(String id) {
        try {
            return id == null ? null : session(id);
        } catch (IsFrontApiException e) {
            return null;
        }
    }

    /** The session, which must have completed the login. */
    public synchronized Session loggedIn(String id) {
        Session s = session(id);
        if (!s.loggedIn) {
            throw error("INVALID_SESSION", "Вход не завершён");
        }
        return s;
    }

    public synchronized void closeSession(String id) {
        sessions.remove(id);
    }

    /**
     * Second login step: with a password, sends the one-time code; with a mobile key, gives the
     * challenge to sign. Returns the code number (sms) or null.
     */
    public synchronized String preLogin(Session s, String signMethod) {
        if (s.mkeyHash != null && !"sms".equals(signMethod)) {
            s.challenge = UUID.randomUUID().toString().replace("-", "");
            return null;
        }
        return issueCode(s.user, s);
    }

    /** Completes the login with the code sent or the signed challenge. */
    public synchronized void login(Session s, String signMethod, String text) {
        if (s.challenge != null && s.mkeyHash != null && !"sms".equals(signMethod)) {
            byte[] key = mobileKey(s.user, s.mkeyHash);
            if (key == null) {
                throw error("AUTH_DATA_CHANGED", "Данные для входа изменились. Войдите по логину и паролю");
            }
            if (text == null || !text.equals(IsFrontApiUtils.generateMobileKeySignature(s.challenge, key, null))) {
                throw error("MKEY_ERROR", "Неверный ПИН-код");
            }
        } else if (s.code == null || !s.code.equals(text)) {
            throw error("INVALID_SIGNATURE", "Неверный код подтверждения");
        }
        s.code = null;
        s.challenge = null;
        s.loggedIn = true;
    }

    /** The registered mobile key whose upper-case SHA-256 hex is the given hash, or null. */
    public synchronized byte[] mobileKey(Store.User user, String hash) {
        for (String k : user.mobileKeys) {
            byte[] key = Base64.getMimeDecoder().decode(k);
            if (IsFrontApiUtils.sha256(key).equalsIgnoreCase(hash)) {
                return key;
            }
        }
        return null;
    }

    /** Whether any user still has a mobile key with this hash. */
    public synchronized boolean mobileKeyKnown(String hash) {
        for (Store.User u : store.users) {
            if (mobileKey(u, hash) != null) {
                return true;
            }
        }
        return false;
    }

    public synchronized void addMobileKey(Session s, String base64Key) {
        byte[] key = Base64.getMimeDecoder().decode(base64Key.trim());
        if (key.length < 16) {
            throw error("ACTION_FAILURE", "Ключ слишком короткий");
        }
        if (mobileKey(s.user, IsFrontApiUtils.sha256(key)) == null) {
            s.user.mobileKeys.add(Base64.getEncoder().encodeToString(key));
        }
    }

    /** Changes the password; every mobile key of the user is dropped (the app's PIN must be set again). */
    public synchronized void changePassword(Session s, String current, String newPassword) {
        if (!s.user.password.equals(current)) {
            throw error("ACTION_FAILURE", "Текущий пароль указан неверно");
        }
        checkNewPassword(current, newPassword);
        s.user.password = newPassword;
        s.user.passwordChangeRequired = false;
        s.user.mobileKeys.clear();
    }

    /** Refuses a new password that breaks the bank's policy or repeats the current one. */
    public synchronized void checkNewPassword(String current, String newPassword) {
        if (newPassword == null || newPassword.length() < 8 || !newPassword.matches(".*[A-Za-z].*")
                || !newPassword.matches(".*\\d.*") || !newPassword.matches("[\\x21-\\x7E]+")) {
            throw error("INCORRECT_NEW_PASSWORD", store.params.get("ibank.change.password.policy"));
        }
        if (newPassword.equals(current)) {
            throw error("INCORRECT_NEW_PASSWORD", "Новый пароль должен отличаться от текущего");
        }
    }

    public synchronized List<Store.Client> customers(Store.User user) {
        List<Store.Client> list = new ArrayList<>();
        for (Long id : user.customers) {
            list.add(client(id));
        }
        return list;
    }

    public synchronized Store.Client client(long customerId) {
        for (Store.Client c : store.clients) {
            if (c.customer.id == customerId) {
                return c;
            }
        }
        throw error("CUSTOMER_NOT_FOUND", "Клиент не найден");
    }

    /** The customer the session works for. */
    public synchronized Store.Client client(Session s) {
        return client(s.customerId);
    }

    public synchronized void setCurrentCustomer(Session s, long customerId) {
        if (!s.user.customers.contains(customerId)) {
            throw error("CUSTOMER_NOT_FOUND", "Клиент недоступен для этого пользователя");
        }
        s.customerId = customerId;
        s.user.current = customerId;
    }

    // ---------------------------------------------------------------- products

    /** The SBP member bank with this id, or null. */
    public synchronized SbpBankInfo sbpBank(String bankId) {
        for (SbpBankInfo b : store.sbpBanks) {
            if (b.bankId.equals(bankId)) {
                return b;
            }
        }
        return null;
    }

    /** The account with this number in any customer of the bank, or null. */
    public synchronized Account account(String number) {
        for (Store.Client c : store.clients) {
            for (Account a : c.accounts) {
                if (a.number.equals(number)) {
                    return a;
                }
            }
        }
        return null;
    }

    public synchronized Store.Client ownerOf(String accountNumber) {
        for (Store.Client c : store.clients) {
            for (Account a : c.accounts) {
                if (a.number.equals(accountNumber)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The account of this customer, else a refusal naming the field. */
    public synchronized Account ownAccount(Store.Client c, String number, String field) {
        for (Account a : c.accounts) {
            if (a.number.equals(number)) {
                return a;
            }
        }
        throw fieldError(field, "Счёт " + number + " не найден");
    }

    /** A card of the bank by id or PAN (any customer), or null. */
    public synchronized Card card(String idOrPan) {
        for (Store.Client c : store.clients) {
            Card card = card(c, idOrPan);
            if (card != null) {
                return card;
            }
        }
        return null;
    }

    public synchronized Card card(Store.Client c, String idOrPan) {
        for (Card card : c.cards) {
            if (card.id.equals(idOrPan) || card.pan.equals(idOrPan)) {
                return card;
            }
        }
        return null;
    }

    /** The account a payer pays from: its account, or its card's account; null for a card of another bank. */
    public synchronized Account payerAccount(Store.Client c, Payer payer) {
        if (payer == null) {
            throw fieldError("payer.account", "Укажите счёт списания");
        }
        if (payer.card != null && payer.card.id != null) {
            Card card = card(c, payer.card.id);
            if (card == null) {
                throw fieldError("payer.account", "Карта не найдена");
            }
            if (!"Open".equals(card.state)) {
                throw fieldError("payer.account", "Карта " + card.maskedPan + " не активна");
            }
            return card.foreignCard ? null : ownAccount(c, card.mainAccount.number, "payer.account");
        }
        if (payer.account == null || payer.account.number == null) {
            throw fieldError("payer.account", "Укажите счёт списания");
        }
        return ownAccount(c, payer.account.number, "payer.account");
    }

    public synchronized List<Account> accountsView(Store.Client c) {
        List<Account> list = new ArrayList<>();
        for (Account a : c.accounts) {
            Account view = copy(a);
            view.cards = new ArrayList<>();
            for (Card card : c.cards) {
                if (card.mainAccount != null && a.number.equals(card.mainAccount.number)) {
                    view.cards.add(cardView(card));
                }
            }
            list.add(view);
        }
        return list;
    }

    public synchronized List<Card> cardsView(Store.Client c) {
        List<Card> list = new ArrayList<>();
        for (Card card : c.cards) {
            list.add(cardView(card));
        }
        return list;
    }

    private Card cardView(Card card) {
        Card view = copy(card);
        if (card.mainAccount != null) {
            Account a = account(card.mainAccount.number);
            view.mainAccount = copy(a);
            view.balance = new Card.Balance();
            view.balance.amount = a.availableBalance;
            view.balance.currency = a.currency;
        }
        return view;
    }

    public synchronized List<Deposit> depositsView(Store.Client c) {
        List<Deposit> list = new ArrayList<>();
        for (Deposit d : c.deposits) {
            Deposit view = copy(d);
            Account a = account(d.account);
            if (a != null) {
                view.balance = a.balance;
            }
            list.add(view);
        }
        return list;
    }

    /** The customer's loans; the next payment is the first unpaid one of the schedule. */
    public synchronized List<Loan> loansView(Store.Client c) {
        List<Loan> list = new ArrayList<>();
        for (Store.LoanEntry loan : c.loans) {
            Loan view = copyAs(loan, Loan.class);
            if (loan.term != null) {
                view.partialPayment = null;
                for (LoanPaymentScheduleItem item : loanSchedule(loan)) {
                    if (!item.paid) {
                        view.partialPayment = new Loan.PartialPayment();
                        view.partialPayment.amount = item.amount;
                        view.partialPayment.currency = item.currency;
                        view.partialPayment.date = item.date;
                        break;
                    }
                }
            }
            list.add(view);
        }
        return list;
    }

    /**
     * The loan's annuity schedule: equal monthly payments on the contract day from the month after
     * the contract on, interest on the debt left at a twelfth of the annual rate, the last payment
     * evening out the rounding. A payment is paid once the debt repaid so far covers its principal.
     */
    public synchronized List<LoanPaymentScheduleItem> loanSchedule(Store.LoanEntry loan) {
        List<LoanPaymentScheduleItem> items = new ArrayList<>();
        if (loan.term == null || loan.rate == null || loan.amount == null || loan.contractDate == null) {
            return items;
        }
        double r = loan.rate / 1200;
        int n = loan.term;
        double payment = round2(r == 0 ? loan.amount / n : loan.amount * r / (1 - Math.pow(1 + r, -n)));
        double repaid = loan.amount - (loan.restAmount == null ? loan.amount : loan.restAmount);
        double rest = loan.amount;
        double principalSoFar = 0;
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat(SERVER_DATE, Locale.ROOT).parse(loan.contractDate));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 1; i <= n; i++) {
            Calendar date = (Calendar) day.clone();
            date.add(Calendar.MONTH, i);
            LoanPaymentScheduleItem item = new LoanPaymentScheduleItem();
            item.date = format(date.getTime(), SERVER_DATE);
            item.currency = loan.currency;
            item.interest = round2(rest * r);
            item.principal = i == n ? rest : round2(Math.min(rest, payment - item.interest));
            item.amount = round2(item.principal + item.interest);
            rest = round2(rest - item.principal);
            item.restAmount = rest;
            principalSoFar = round2(principalSoFar + item.principal);
            item.paid = repaid + 0.005 >= principalSoFar;
            items.add(item);
        }
        return items;
    }

    public synchronized List<LoanCard> loanCardsView(Store.Client c) {
        List<LoanCard> list = new ArrayList<>();
        for (LoanCard lc : c.loanCards) {
            LoanCard view = copy(lc);
            Account a = account(lc.account);
            if (a != null && view.loan != null) {
                view.loan.restLimit = a.availableBalance;
            }
            list.add(view);
        }
        return list;
    }

    // ---------------------------------------------------------------- rates, fees, money

    /** The bank's rate for customers: how many units of RUB one unit of {@code currency} buys or costs. */
    private double rubPrice(String currency, String type, double amount) {
        Rate best = null;
        for (Rate r : store.rates.get("physical")) {
            // Metals are quoted from RUB: the value is still the RUB price of one unit.
            if ((r.from.equals(currency) && "RUB".equals(r.to) || "RUB".equals(r.from) && r.to.equals(currency)) && type.equals(r.type)
                    && (r.rangemin == null || r.rangemin <= amount)
                    && (best == null || (best.rangemin == null ? 0 : best.rangemin) < (r.rangemin == null ? 0 : r.rangemin))) {
                best = r;
            }
        }
        if (best == null) {
            throw error("RATE_NOT_FOUND", "Нет курса для валюты " + currency);
        }
        return best.value / (best.scale == null ? 1 : best.scale);
    }

    /** Converts at the bank's rates: the bank buys {@code from} and sells {@code to}, through RUB. */
    public synchronized double convert(double amount, String from, String to) {
        if (from.equals(to)) {
            return amount;
        }
        double rub = "RUB".equals(from) ? amount : amount * rubPrice(from, "buy", amount);
        if ("RUB".equals(to)) {
            return round2(rub);
        }
        double guess = rub / rubPrice(to, "sell", 0);
        return round2(rub / rubPrice(to, "sell", guess));
    }

    /** How much of {@code from} buys {@code amount} of {@code to} at the bank's rates (the inverse of convert). */
    public synchronized double cost(double amount, String from, String to) {
        if (from.equals(to)) {
            return amount;
        }
        double rub = "RUB".equals(to) ? amount : amount * rubPrice(to, "sell", amount);
        if ("RUB".equals(from)) {
            return round2(rub);
        }
        return round2(rub / rubPrice(from, "buy", rub / rubPrice(from, "buy", 0)));
    }

    /** Opens a new account of the customer (deposit, metal, current) with a zero balance. */
    public synchronized Account openAccount(Store.Client c, String type, String currency, String name) {
        String prefix = "deposit".equals(type) ? "42307" : "metal".equals(type) ? "20309" : "40817";
        String code = "RUB".equals(currency) ? "810" : "USD".equals(currency) ? "840" : "EUR".equals(currency) ? "978" : currency;
        Account a = new Account(prefix + code + "00000" + String.format(Locale.ROOT, "%07d", Long.parseLong(newId())));
        a.name = name;
        a.type = type;
        a.currency = currency;
        a.balance = 0d;
        a.availableBalance = 0d;
        a.allowInPayments = true;
        a.allowOutPayments = !"deposit".equals(type);
        c.accounts.add(a);
        return a;
    }

    /** The fee for a kind of payment of this amount, in the payment's currency. */
    public synchronized double fee(String kind, double amount, String currency) {
        for (Store.FeeRule f : store.fees) {
            if (f.kind.equals(kind)) {
                double fee = amount * f.percent / 100;
                if (f.min > 0) {
                    fee = Math.max(fee, convert(f.min, "RUB", currency));
                }
                if (f.max > 0) {
                    fee = Math.min(fee, convert(f.max, "RUB", currency));
                }
                return round2(fee);
            }
        }
        return 0;
    }

    /** Refuses when the account cannot pay this much (amount in the account's currency). */
    public synchronized void checkFunds(Account from, double amount) {
        if (from != null && (from.availableBalance == null || from.availableBalance < amount - 0.001)) {
            throw fieldError("amount", String.format(Locale.ROOT, "Недостаточно средств: доступно %.2f %s",
                    from.availableBalance == null ? 0 : from.availableBalance, from.currency));
        }
        if (from != null && Boolean.FALSE.equals(from.allowOutPayments)) {
            throw fieldError("payer.account", "Со счёта " + from.number + " списание запрещено");
        }
    }

    /** Takes money from an account (amount in its currency) and notes it on the card statement. */
    public synchronized void debit(Account from, double amount, String cardId, String operation) {
        checkFunds(from, amount);
        from.balance = round2(from.balance - amount);
        from.availableBalance = round2(from.availableBalance - amount);
        statementLine(from, cardId, -amount, operation);
    }

    /** Puts money on an account (amount in its currency); repaying a loan lowers its debt. */
    public synchronized void credit(Account to, double amount, String operation) {
        to.balance = round2(to.balance + amount);
        to.availableBalance = round2(to.availableBalance + amount);
        Store.Client owner = ownerOf(to.number);
        for (ru.isfront.api.model.Loan loan : owner.loans) {
            if (to.number.equals(loan.repaymentAccount) && loan.restAmount != null) {
                loan.restAmount = round2(Math.max(0, loan.restAmount - amount));
                loan.earlyPayment = loan.restAmount;
            }
        }
        statementLine(to, null, amount, operation);
    }

    private void statementLine(Account account, String cardId, double amount, String operation) {
        Store.Client owner = ownerOf(account.number);
        Card card = cardId != null ? card(owner, cardId) : null;
        if (card == null) {
            for (Card c : owner.cards) {
                if (c.mainAccount != null && account.number.equals(c.mainAccount.number)) {
                    card = c;
                    break;
                }
            }
        }
        if (card == null) {
            return;
        }
        Transaction t = new Transaction();
        t.txTime = format(new Date(), "yyyy-MM-dd'T'HH:mm:ssZ");
        t.amount = String.format(Locale.ROOT, "%.2f", amount);
        t.currency = account.currency;
        t.operation = operation;
        t.tranNum = "TX" + newId();
        t.mcc = new Transaction.Mcc();
        t.mcc.groupId = amount > 0 ? "income" : "transfer";
        List<Transaction> lines = owner.cardTransactions.get(card.id);
        if (lines == null) {
            lines = new ArrayList<>();
            owner.cardTransactions.put(card.id, lines);
        }
        lines.add(0, t);
    }

    /**
     * Moves a payment: takes {@code amount} of {@code currency} plus the fee from {@code from}
     * (null: a card of another bank pays), and credits the converted amount to {@code to} when the
     * payee's account is in this bank. The payee customer sees an incoming payment.
     */
    public synchronized void transfer(Account from, String cardId, Account to, Payment p, double fee) {
        String operation = p.purpose != null ? p.purpose : "Платёж № " + p.number;
        if (from != null) {
            double debit = convert(p.amount, p.currency, from.currency) + convert(fee, p.currency, from.currency);
            checkFunds(from, debit);
            debit(from, round2(debit), cardId, operation);
        }
        if (to != null) {
            credit(to, convert(p.amount, p.currency, to.currency), operation);
            Store.Client payee = ownerOf(to.number);
            Store.Client payer = from == null ? null : ownerOf(from.number);
            if (payee != payer) {
                Inpayment in = copyAs(p, Inpayment.class);
                in.id = newId();
                in.typeCode = "inpayment";
                in.signatures = null;
                in.fee = null;
                in.clonable = false;
                payee.history.add(0, in);
            }
        }
    }

    // ---------------------------------------------------------------- documents and signing

    /** A document of a customer waiting for or past its signature. */
    public static class Doc extends Code {
        public String id;
        /** payment, custom_petition, card_locking_petition, invoice, ... (what the sign calls name). */
        public String type;
        public long customerId;
        public String state = "editable";
        public String number;
        public String date;
        /** The payment this document makes; it goes to the history when signed. */
        public Payment payment;
        /** The petition this document files; it gets its state when signed. */
        public Store.Petition petition;
        public double fee;
        public String feeCurrency = "RUB";
        public String challenge;
        /** The JSON API's signing context (preSign to sign). */
        public String contextId;
        public boolean preSigned;
        public boolean fingerprintSigned;
        /** Signed, to be carried out on its payment date by {@link #scheduledRun}. */
        public boolean scheduled;
        public Runnable scheduledRun;
        /** What signing does (moves money, changes a product); may refuse. */
        public Runnable onSigned;
        /** Card-to-card transfers from a card of another bank: that card (no CVV), which the customer may save. */
        public Card foreignCard;
    }

    /** Makes a signed document wait for its payment date; it runs when a session next touches the bank on or after that day. */
    public synchronized void schedule(Doc d, Runnable run) {
        d.scheduled = true;
        d.scheduledRun = run;
    }

    /** Carries out the scheduled payments that are due; a refusal (e.g. no money) rejects the payment. */
    private void runDue() {
        for (Doc d : documents.values()) {
            if (d.scheduled && d.payment.date.compareTo(today()) <= 0) {
                d.scheduled = false;
                try {
                    d.scheduledRun.run();
                    d.state = "processed";
                } catch (IsFrontApiException e) {
                    d.state = "rejected";
                    d.payment.stateInfo = e.getMessage();
                }
                d.payment.state = d.state;
            }
        }
    }

    /** Registers a new document of the session's customer. */
    public synchronized Doc newDocument(Session s, String type, Payment payment, Store.Petition petition, Runnable onSigned) {
        Doc d = new Doc();
        d.id = newId();
        d.type = type;
        d.customerId = s.customerId;
        d.date = today();
        d.number = String.valueOf(nextNumber(client(s)));
        d.payment = payment;
        d.petition = petition;
        d.onSigned = onSigned;
        if (payment != null) {
            payment.id = d.id;
            payment.number = d.number;
            payment.state = d.state;
            payment.date = payment.date != null ? payment.date : d.date;
            payment.createDate = now();
            if (payment.currency != null) {
                d.feeCurrency = payment.currency;
            }
        }
        if (petition != null) {
            petition.id = d.id;
            petition.number = d.number;
            petition.date = d.date;
            petition.state = "draft";
        }
        documents.put(d.id, d);
        return d;
    }

    private int nextNumber(Store.Client c) {
        int max = 0;
        for (Payment p : c.history) {
            if (!(p instanceof Inpayment)) {
                max = Math.max(max, parseInt(p.number));
            }
        }
        for (Store.Petition p : c.petitions) {
            max = Math.max(max, parseInt(p.number));
        }
        for (Doc d : documents.values()) {
            if (d.customerId == c.customer.id) {
                max = Math.max(max, parseInt(d.number));
            }
        }
        return max + 1;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The document of the session's customer. */
    public synchronized Doc document(Session s, String id) {
        Doc d = id == null ? null : documents.get(id);
        if (d == null || d.customerId != s.customerId) {
            throw error("DOCUMENT_NOT_FOUND", "Документ не найден");
        }
        return d;
    }

    /**
     * Prepares the signature: returns the number of the one-time code sent (sms), or null when a
     * challenge was given (fingerprint / PIN key, see {@link Doc#challenge}) or the type needs no
     * code.
     */
    public synchronized String preSign(Session s, String id, String signMethod) {
        Doc d = document(s, id);
        if (!"editable".equals(d.state) && !"auth_required".equals(d.state)) {
            throw error("ACTION_FAILURE", "Документ уже подписан");
        }
        d.preSigned = true;
        d.code = null;
        d.challenge = null;
        if (store.signFreeDocumentTypes.contains(d.type)) {
            return null;
        }
        if ("touch_id".equals(signMethod) || "mkey".equals(signMethod)) {
            if (s.user.mobileKeys.isEmpty()) {
                throw error("KEY_INFO_NOT_FOUND", "Ключ для подписи не зарегистрирован");
            }
            d.challenge = UUID.randomUUID().toString().replace("-", "");
            return null;
        }
        return issueCode(s.user, d);
    }

    /**
     * Signs with the code sent or the signed challenge and carries the document out. A
     * fingerprint signature alone is enough up to the bank's limit; above it the document stays
     * "auth_required" until an SMS code follows.
     */
    public synchronized Doc sign(Session s, String id, String signMethod, String text) {
        Doc d = document(s, id);
        if (!d.preSigned) {
            throw error("SIGNATURE_NOT_FOUND", "Подпись не запрошена");
        }
        if (!"editable".equals(d.state) && !"auth_required".equals(d.state)) {
            return d;
        }
        if (!store.signFreeDocumentTypes.contains(d.type)) {
            if (d.challenge != null) {
                boolean valid = false;
                for (String k : s.user.mobileKeys) {
                    byte[] key = Base64.getMimeDecoder().decode(k);
                    valid |= text != null && text.equals(IsFrontApiUtils.generateMobileKeySignature(d.challenge, key, null));
                }
                if (!valid) {
                    throw error("INVALID_SIGNATURE", "Неверная подпись");
                }
                d.challenge = null;
                d.fingerprintSigned = true;
                double amount = d.payment == null || d.payment.amount == null ? 0
                        : convert(d.payment.amount, d.payment.currency == null ? "RUB" : d.payment.currency, "RUB");
                if (amount > store.bank.fingerprintLimit) {
                    d.state = "auth_required";
                    d.preSigned = false;
                    if (d.payment != null) {
                        d.payment.state = d.state;
                    }
                    return d;
                }
            } else if (d.code == null || !d.code.equals(text)) {
                throw error("INVALID_SIGNATURE", "Неверный код подтверждения");
            }
        }
        return carryOut(s, d, signMethod);
    }

    /**
     * Carries out a document whose signature was given ({@link #sign}, or a phone confirmation):
     * runs what it does (which may refuse), then it is "processed" (a payment) or "accepted".
     */
    public synchronized Doc carryOut(Session s, Doc d, String signMethod) {
        if (d.onSigned != null) {
            d.onSigned.run();
        }
        d.code = null;
        d.state = d.payment != null && !d.scheduled ? "processed" : "accepted";
        Store.Client c = client(d.customerId);
        if (d.payment != null) {
            d.payment.state = d.state;
            if (!d.scheduled) {
                d.payment.date = today();
            }
            Signature sig = new Signature(signMethod, null);
            sig.signer = s.user.name;
            sig.signTime = now();
            d.payment.signatures = new ArrayList<>(Collections.singletonList(sig));
            if (d.fee > 0) {
                d.payment.fee = new Payment.Fee();
                d.payment.fee.amount = d.fee;
                d.payment.fee.currency = d.feeCurrency;
            }
            c.history.add(0, d.payment);
        }
        if (d.petition != null) {
            d.petition.state = "accepted";
            if (!c.petitions.contains(d.petition)) {
                c.petitions.add(0, d.petition);
            }
        }
        return d;
    }
}
