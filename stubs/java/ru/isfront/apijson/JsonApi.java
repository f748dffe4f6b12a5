// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: the JSON API client, whose calls are answered by the in-process stand-in bank (ru.isfront.bank.StandInBank) instead of the network.
package ru.isfront.apijson;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import ru.infosysco.push.PushServer;
import ru.isfront.api.IsFrontApiException;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.DepositSettings;
import ru.isfront.api.model.IsFrontApiError;
import ru.isfront.api.model.News;
import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payer;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.SbpData;
import ru.isfront.api.model.Signature;
import ru.isfront.api.model.Template;
import ru.isfront.apijson.banner.requests.BannersRequest;
import ru.isfront.apijson.banner.responses.BannersResponse;
import ru.isfront.apijson.deposit.http.response.DepositSettingsResponse;
import ru.isfront.apijson.dictionary.SelectionResponse;
import ru.isfront.apijson.gisgmp.http.requests.GisgmpRequestListRequest;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpCharge;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpHistoryResponse;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpRequest;
import ru.isfront.apijson.http.HttpJsonModel;
import ru.isfront.apijson.http.JsonSuccessResponse;
import ru.isfront.apijson.otpactions.http.responses.ConfirmRegPhonesResponse;
import ru.isfront.apijson.payment.http.request.CounterAwareDataRequest;
import ru.isfront.apijson.payment.http.responses.CounterAwareDataResponse;
import ru.isfront.apijson.petitions.http.dto.CustomDocumentField;
import ru.isfront.apijson.petitions.http.dto.DocumentState;
import ru.isfront.apijson.petitions.http.dto.PetitionCategory;
import ru.isfront.apijson.petitions.http.dto.PetitionHistory;
import ru.isfront.apijson.petitions.http.dto.PetitionHistoryUniversal;
import ru.isfront.apijson.petitions.http.requests.PetitionHistoryRequest;
import ru.isfront.apijson.petitions.http.requests.PetitionInfoRequest;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;
import ru.isfront.apijson.petitions.http.requests.PrintTicketRequest;
import ru.isfront.apijson.petitions.http.responses.PetitionInfoResponse;
import ru.isfront.apijson.petitions.http.responses.PetitionsSaveResponse;
import ru.isfront.apijson.questionary.responses.QuestionaryResponse;
import ru.isfront.apijson.sbp.dto.SbpBankInfo;
import ru.isfront.apijson.sbp.http.requests.SbpValidateTransferRequest;
import ru.isfront.apijson.sbp.http.responses.SbpStatusResponse;
import ru.isfront.apijson.sbp.http.responses.SbpTransferStatusResponse;
import ru.isfront.apijson.sbp.http.responses.SbpValidateTransferResponse;
import ru.isfront.apijson.sign.http.requests.PreSignRequest;
import ru.isfront.apijson.sign.http.requests.SignRequest;
import ru.isfront.apijson.sign.http.response.PreSignResponse;
import ru.isfront.apijson.sign.http.response.SignResponse;
import ru.isfront.apijson.user.http.requests.CheckClientRequestVl;
import ru.isfront.apijson.user.http.requests.UserRegistrationRequest;
import ru.isfront.apijson.utils.http.request.DepositExchangeRateRequest;
import ru.isfront.apijson.utils.http.response.DepositExchangeRateResponse;
import ru.isfront.bank.StandInBank;
import ru.isfront.bank.StandInBank.Confirmation;
import ru.isfront.bank.StandInBank.Doc;
import ru.isfront.bank.StandInBank.SbpOperation;
import ru.isfront.bank.StandInBank.Session;
import ru.isfront.bank.Store;

import rx.Single;

import static ru.isfront.bank.StandInBank.digits;
import static ru.isfront.bank.StandInBank.round2;

/**
 * The client of the bank's JSON API. Every call returns a cold Single that asks the stand-in bank
 * when subscribed, on the subscriber's thread; refusals arrive as {@link JsonError} whose errors
 * carry the code, the request field concerned and the text. Calls about the customer need the
 * session of the XML API login ({@link #setSessionId}); the app's settings, banners, the bank
 * list, dictionaries and self-registration work without one.
 * <p>
 * Petitions ({@link #savePetition}) are documents of the bank: each gets a number, a date and a
 * state, is signed with a one-time code ({@link #preSign} / {@link #sign}, or the XML API's
 * signing) and then does what its item code means (moves money, changes settings).
 */
public class JsonApi {
    private static final Gson GSON = new Gson();
    private static final String DEPOSIT_PETITIONS = "DEPOSIT_PETITIONS";
    private static final String CURRENCY_EXCHANGE = "CURRENCY_EXCHANGE";

    private final Context context;
    private final StandInBank bank;
    private volatile String sessionId;

    public JsonApi(Context context) {
        this.context = context;
        this.bank = StandInBank.of(context);
    }

    /** The API's base address (ends with "/"). */
    public String getEndpoint() {
        synchronized (bank) {
            JsonElement e = bank.store.appConfig == null ? null : bank.store.appConfig.get("jsonEndpoint");
            return e == null ? "" : e.getAsString();
        }
    }

    /** The session of the XML API login, which this API shares. */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    // ================================================================ plumbing

    private <T> Single<T> call(Callable<T> callable) {
        return Single.<T>fromCallable(() -> {
            synchronized (bank) {
                return callable.call();
            }
        }).onErrorResumeNext(e -> Single.<T>error(toJsonError(e)));
    }

    /** The bank's refusals as the JSON API reports them. */
    private static Throwable toJsonError(Throwable e) {
        if (!(e instanceof IsFrontApiException)) {
            return e;
        }
        List<HttpJsonModel> errors = new ArrayList<>();
        for (IsFrontApiError error : ((IsFrontApiException) e).getErrors()) {
            errors.add(new HttpJsonModel(error.code, error.field, error.text));
        }
        return new JsonError(errors.toArray(new HttpJsonModel[0]));
    }

    private static JsonError error(String code, String field, String message) {
        return new JsonError(new HttpJsonModel(code, field, message));
    }

    private Session session() {
        return bank.loggedIn(sessionId);
    }

    private static <T> List<T> page(List<T> list, Integer max, Integer offset) {
        int from = Math.min(offset == null ? 0 : Math.max(offset, 0), list.size());
        int to = max == null || max <= 0 ? list.size() : Math.min(list.size(), from + max);
        return new ArrayList<>(list.subList(from, to));
    }

    private static String text(Map<String, Object> fields, String name) {
        Object v = fields == null ? null : fields.get(name);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null || v.toString().trim().isEmpty() ? null : v.toString().trim();
    }

    private static double amount(Object v) {
        try {
            return v instanceof Number ? ((Number) v).doubleValue()
                    : v == null ? 0 : Double.parseDouble(v.toString().replace(" ", "").replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** true for Boolean true and the texts "true" / "1". */
    private static boolean flag(Object v) {
        return v != null && ("true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString()));
    }

    private static String money(double amount, String currency) {
        return String.format(Locale.ROOT, "%.2f", amount) + (currency == null ? "" : " " + currency);
    }

    private static String mask(String pan) {
        return pan == null || pan.length() < 10 ? pan : pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
    }

    private static String maskPhone(String phone) {
        return phone.length() < 9 ? phone : phone.substring(0, 5) + "***" + phone.substring(phone.length() - 4);
    }

    /** "Петров Пётр Петрович" as SBP shows a payee: "Пётр Петрович П.". */
    private static String pam(String fullName) {
        String[] parts = fullName.trim().split("\\s+");
        if (parts.length < 2) {
            return fullName;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            b.append(parts[i]).append(' ');
        }
        return b.append(parts[0].charAt(0)).append('.').toString();
    }

    private static JsonSuccessResponse success() {
        return new JsonSuccessResponse(true);
    }

    /** Values as a JSON client reads them: numbers are Doubles, objects LinkedTreeMaps. */
    @SuppressWarnings("unchecked")
    private static LinkedHashMap<String, Object> asJson(Map<String, Object> fields) {
        LinkedHashMap<String, Object> result = GSON.fromJson(GSON.toJson(fields), LinkedHashMap.class);
        return result == null ? new LinkedHashMap<>() : result;
    }

    // ================================================================ settings, banners, counters

    /** The bank's settings document for the app, as JSON. */
    public Single<String> appConfig() {
        return call(() -> GSON.toJson(bank.store.appConfig));
    }

    /** Unread bank messages ("bank_message") and questionnaires ("questionary") of the customer. */
    public Single<Map<String, Integer>> unreadCount() {
        return call(() -> {
            Store.Client c = bank.client(session());
            Map<String, Integer> counts = new HashMap<>();
            counts.put("bank_message", unread(c.messages));
            int questionaries = 0;
            for (QuestionaryResponse q : c.questionnaires) {
                questionaries += Boolean.TRUE.equals(q.unread) ? 1 : 0;
            }
            counts.put("questionary", questionaries);
            return counts;
        });
    }

    private static int unread(List<Store.Message> messages) {
        int n = 0;
        for (Store.Message m : messages) {
            n += m.unread ? 1 : 0;
        }
        return n;
    }

    /** The customer's questionnaires, newest first, as they were; listing them marks them seen. */
    public Single<List<QuestionaryResponse>> questionaries() {
        return call(() -> {
            List<QuestionaryResponse> list = new ArrayList<>();
            for (QuestionaryResponse q : bank.client(session()).questionnaires) {
                list.add(StandInBank.copy(q));
                q.unread = false;
            }
            Collections.sort(list, (a, b) -> String.valueOf(b.dateCreated).compareTo(String.valueOf(a.dateCreated)));
            return list;
        });
    }

    /** Marks a bank message or a questionnaire read or unread. */
    public Single<JsonSuccessResponse> setUnreadState(String id, String type, boolean unread) {
        return call(() -> {
            Store.Client c = bank.client(session());
            if ("bank_message".equals(type)) {
                for (Store.Message m : c.messages) {
                    if (m.id.equals(id)) {
                        m.unread = unread;
                        return success();
                    }
                }
            } else if ("questionary".equals(type)) {
                for (QuestionaryResponse q : c.questionnaires) {
                    if (q.id.equals(id)) {
                        q.unread = unread;
                        return success();
                    }
                }
            } else {
                throw error("UNKNOWN_TYPE", "type", "Неизвестный тип объекта: " + type);
            }
            throw error("NOT_FOUND", "id", "Объект не найден");
        });
    }

    /**
     * The bank message the customer must read before working on (the first required unread one);
     * fields id (a number), subject, message, dateCreated. None: error MESSAGE_NOT_FOUND.
     */
    public Single<PetitionInfoResponse> getRequiredMessage() {
        return call(() -> {
            for (Store.Message m : bank.client(session()).messages) {
                if (m.required && m.unread) {
                    Map<String, Object> fields = new LinkedHashMap<>();
                    fields.put("id", Double.valueOf(m.id));
                    fields.put("subject", m.subject);
                    fields.put("message", m.content);
                    fields.put("dateCreated", m.createDate);
                    PetitionInfoResponse r = new PetitionInfoResponse();
                    r.state = "unread";
                    r.fields = asJson(fields);
                    return r;
                }
            }
            throw error("MESSAGE_NOT_FOUND", null, "Нет обязательных к прочтению сообщений");
        });
    }

    /** The bank's banners for a channel ("mp": the mobile app). */
    public Single<List<BannersResponse>> banners(BannersRequest request) {
        return call(() -> "mp".equals(request.channel)
                ? StandInBank.<BannersResponse>copyAll(bank.store.banners) : new ArrayList<BannersResponse>());
    }

    public Single<JsonSuccessResponse> samsungBannerEnabled() {
        return call(() -> new JsonSuccessResponse(bank.store.samsungBannerEnabled));
    }

    public Single<JsonSuccessResponse> newsMarkRead(Long id) {
        return call(() -> {
            Store.User user = session().user;
            for (Store.NewsItem item : bank.store.news) {
                if (item.id.equals(id)) {
                    user.readNews.add(id);
                    user.postponedNews.remove(id);
                    return success();
                }
            }
            throw error("NEWS_NOT_FOUND", null, "Новость не найдена");
        });
    }

    /** The important ("nag") news the user has neither read nor postponed, newest first. */
    public Single<List<News>> nagNews() {
        return call(() -> {
            Store.User user = session().user;
            List<News> list = new ArrayList<>();
            for (Store.NewsItem item : bank.store.news) {
                if (item.nag && !user.readNews.contains(item.id) && !user.postponedNews.contains(item.id)) {
                    list.add(StandInBank.copyAs(item, News.class));
                }
            }
            Collections.sort(list, (x, y) -> String.valueOf(y.date).compareTo(String.valueOf(x.date)));
            return list;
        });
    }

    /** Postpones the important ("nag") news the user has not read yet. */
    public Single<JsonSuccessResponse> newsReadLater() {
        return call(() -> {
            Store.User user = session().user;
            for (Store.NewsItem item : bank.store.news) {
                if (item.nag && !user.readNews.contains(item.id)) {
                    user.postponedNews.add(item.id);
                }
            }
            return success();
        });
    }

    /** Moves the customer's template to the top of the list (the most recently used first). */
    public Single<JsonSuccessResponse> templateUpdateUseTime(String id) {
        return call(() -> {
            List<Template> templates = bank.client(session()).templates;
            for (Template t : templates) {
                if (t.id.equals(id)) {
                    templates.remove(t);
                    templates.add(0, t);
                    return success();
                }
            }
            throw error("TEMPLATE_NOT_FOUND", null, "Шаблон не найден");
        });
    }

    /** A page of a dictionary: rows whose search fields contain the query and that match the filter. */
    public Single<SelectionResponse> dictionarySelection(String dictName, String query, Integer max, Integer offset,
                                                         Map<String, Object> filteringArgs, List<String> searchFields) {
        return call(() -> {
            List<Map<String, String>> rows = bank.store.dictionaries.get(dictName);
            if (rows == null) {
                throw error("DICTIONARY_NOT_FOUND", "dictName", "Справочник не найден: " + dictName);
            }
            String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT).replace("+", "");
            List<HashMap<String, String>> found = new ArrayList<>();
            for (Map<String, String> row : rows) {
                boolean matches = true;
                if (filteringArgs != null) {
                    for (Map.Entry<String, Object> f : filteringArgs.entrySet()) {
                        matches &= f.getValue() == null || String.valueOf(f.getValue()).equals(row.get(f.getKey()));
                    }
                }
                if (matches && !q.isEmpty()) {
                    boolean hit = false;
                    for (String column : searchFields != null ? searchFields : row.keySet()) {
                        String v = row.get(column);
                        hit |= v != null && v.toLowerCase(Locale.ROOT).contains(q);
                    }
                    matches = hit;
                }
                if (matches) {
                    found.add(new HashMap<>(row));
                }
            }
            SelectionResponse r = new SelectionResponse();
            r.data = new ArrayList<>(page(found, max, offset));
            return r;
        });
    }

    /** Debt and meter readings of a personal account of a counter-aware service provider. */
    public Single<CounterAwareDataResponse> counterAwareData(CounterAwareDataRequest request) {
        return call(() -> {
            session();
            Store.ServiceTemplate template = null;
            for (Store.ServiceTemplate t : bank.store.templates) {
                template = t.id.equals(request.paymentTypeId) ? t : template;
            }
            if (template == null) {
                throw error("TEMPLATE_NOT_FOUND", "paymentTypeId", "Услуга не найдена");
            }
            String number = request.accountNumber == null ? "" : request.accountNumber.trim();
            Store.CounterAccount account = template.counterAccounts.get(number);
            if (account == null) {
                throw error("ACCOUNT_NOT_FOUND", "accountNumber", "Лицевой счёт " + number + " не найден у поставщика");
            }
            CounterAwareDataResponse r = new CounterAwareDataResponse();
            r.accountNumber = number;
            r.services = new ArrayList<>();
            double debt = 0;
            for (Map.Entry<String, Double> reading : account.readings.entrySet()) {
                Double paid = account.paid.get(reading.getKey());
                Double tariff = template.counterTariffs.get(reading.getKey());
                debt += (reading.getValue() - (paid == null ? reading.getValue() : paid)) * (tariff == null ? 0 : tariff);
                CounterAwareDataResponse.Counter counter = new CounterAwareDataResponse.Counter();
                counter.code = reading.getKey();
                counter.counterValue = String.format(Locale.ROOT, "%.0f", reading.getValue());
                r.services.add(counter);
            }
            r.totalDebt = String.format(Locale.ROOT, "%.2f", round2(Math.max(debt, 0)));
            return r;
        });
    }

    // ================================================================ deposits

    /** Deposit types (one by its id, or all for null / 0). */
    public Single<List<DepositSettingsResponse>> depositSettings(Long depositTypeId) {
        return call(() -> {
            List<DepositSettingsResponse> list = new ArrayList<>();
            for (DepositSettings ds : bank.store.depositSettings) {
                Long id = bank.store.depositTypeIds.get(ds.id);
                if (depositTypeId != null && depositTypeId != 0 && !depositTypeId.equals(id)) {
                    continue;
                }
                DepositSettingsResponse r = new DepositSettingsResponse();
                r.id = id;
                r.name = ds.name;
                r.minAmount = ds.minAmount;
                r.currencyList = String.join(",", ds.currencies);
                r.methodPercent = ds.methodPercent;
                r.percentManageable = ds.percentManageable;
                r.capitalManageable = ds.capitalManageable;
                r.isTermless = ds.termless;
                if (ds.terms != null && ds.terms.discret != null) {
                    // The terms in days, in order; the app copies the values into its term list.
                    LinkedTreeMap<String, Object> terms = new LinkedTreeMap<>();
                    for (int i = 0; i < ds.terms.discret.size(); i++) {
                        terms.put(String.valueOf(i + 1), ds.terms.discret.get(i));
                    }
                    r.termData = terms;
                }
                list.add(r);
            }
            return list;
        });
    }

    /** What opening a deposit of {@code amount} in {@code currencyTo} costs from the payer's account. */
    public Single<DepositExchangeRateResponse> depositExchangeRate(DepositExchangeRateRequest request) {
        return call(() -> {
            Store.Client c = bank.client(session());
            Account from = bank.ownAccount(c, request.number, "number");
            String to = request.currencyTo;
            double amount = round2(amount(request.amount));
            DepositExchangeRateResponse r = new DepositExchangeRateResponse();
            r.inAmount = String.format(Locale.ROOT, "%.2f", amount);
            r.outAmount = money(bank.cost(amount, from.currency, to), from.currency);
            r.rateString = "RUB".equals(to)
                    ? String.format(Locale.ROOT, "1 %s = %.2f %s", from.currency, bank.convert(1, from.currency, to), to)
                    : String.format(Locale.ROOT, "1 %s = %.2f %s", to, bank.cost(1, from.currency, to), from.currency);
            return r;
        });
    }

    // ================================================================ petitions

    /**
     * Saves a petition of the item code with its fields; the answer names it. Payments (card and
     * SBP transfers) are checked here and move money once signed; settings petitions change the
     * customer's settings once signed; phone confirmations and the SBP payee lookup need no
     * signature.
     */
    public Single<PetitionsSaveResponse> savePetition(PetitionsSaveRequest request) {
        return call(() -> {
            Session s = session();
            Store.Client c = bank.client(s);
            String code = request.itemCode;
            Map<String, Object> fields = request.fields == null ? new LinkedHashMap<>() : new LinkedHashMap<>(request.fields);
            if (code == null || code.isEmpty()) {
                throw error("ITEM_CODE_REQUIRED", "itemCode", "Не указан вид заявления");
            }
            Doc d;
            if ("card_transfer".equals(code) || "card_by_phone_transfer".equals(code)) {
                d = cardTransfer(s, c, code, fields);
            } else if ("sbp_payee_default_bank".equals(code)) {
                d = sbpPayeeLookup(s, c, fields);
            } else if ("sbp".equals(code)) {
                d = sbpTransfer(s, c, fields);
            } else if ("c2b_sbp".equals(code)) {
                d = sbpQrPayment(s, c, fields);
            } else if ("sbp_pay_add_wallet".equals(code)) {
                d = sbpayWallet(s, c, fields);
            } else if (code.endsWith("confirm_reg_phones")) {
                d = phoneConfirmation(s, c, code, fields);
            } else if ("sbp_set_default_bank".equals(code) || "sbp_delete_default_bank".equals(code)) {
                d = sbpDefaultBank(s, c, code, fields);
            } else if ("update_sbp_settings".equals(code)) {
                d = sbpSettings(s, c, fields);
            } else if ("change_login".equals(code)) {
                d = changeLogin(s, fields);
            } else if ("change_pass".equals(code)) {
                d = changePassword(s, fields);
            } else {
                // Settings petitions (customer_details, notification schemas, update_gisgmp, ...):
                // once signed, the fields become the customer's data of that code.
                d = petition(s, code, "Заявление", fields, null);
                final Map<String, Object> values = asJson(fields);
                d.onSigned = () -> {
                    Map<String, Object> profile = c.profiles.get(code);
                    if (profile == null) {
                        profile = new LinkedHashMap<>();
                        c.profiles.put(code, profile);
                    }
                    profile.putAll(values);
                };
            }
            PetitionsSaveResponse r = new PetitionsSaveResponse();
            r.petitionId = d.id;
            return r;
        });
    }

    /** Registers a petition document of the session's customer. */
    private Doc petition(Session s, String code, String name, Map<String, Object> fields, Payment payment) {
        Store.Petition p = new Store.Petition();
        p.type = code;
        p.name = name;
        p.fields.putAll(fields);
        return bank.newDocument(s, code, payment, p, null);
    }

    /** Sets the state of the document and of its petition. */
    private static void setPetitionState(Doc d, String state) {
        d.state = state;
        d.petition.state = state;
    }

    private Doc cardTransfer(Session s, Store.Client c, String code, Map<String, Object> fields) {
        Card payerCard = bank.card(c, text(fields, "payerCard") == null ? "" : text(fields, "payerCard"));
        // The payer picker offers the customer's rouble accounts too: those pay by account number.
        Account payerAccount = payerCard == null && text(fields, "payerAccount") != null
                ? bank.ownAccount(c, text(fields, "payerAccount"), "payerCard") : null;
        if (payerAccount == null && (payerCard == null || !"Open".equals(payerCard.state))) {
            throw error("VALIDATION_ERROR", "payerCard", "Выберите активную карту списания");
        }
        Account from = payerAccount != null ? payerAccount : bank.payerAccount(c, new Payer(payerCard));
        double amount = round2(amount(fields.get("amount")));
        if (amount <= 0) {
            throw error("VALIDATION_ERROR", "amount", "Укажите сумму больше нуля");
        }
        Card payeeCard;
        String payeePan;
        if ("card_transfer".equals(code)) {
            payeePan = digits(text(fields, "payeeCardPan"));
            if (payeePan.length() < 16 || payeePan.length() > 19) {
                throw error("VALIDATION_ERROR", "payeeCardPan", "Неверный номер карты получателя");
            }
            payeeCard = bank.card(payeePan);
        } else {
            Store.Client payee = clientByPhone(text(fields, "payeePhone"));
            payeeCard = null;
            if (payee != null) {
                for (Card card : payee.cards) {
                    payeeCard = payeeCard == null && "Open".equals(card.state) && card.mainAccount != null ? card : payeeCard;
                }
            }
            if (payeeCard == null) {
                throw error("PAYEE_NOT_FOUND", "payeePhone", "Клиент банка с таким номером телефона не найден");
            }
            payeePan = payeeCard.pan;
        }
        if (payerCard != null && payeePan.equals(payerCard.pan)) {
            throw error("VALIDATION_ERROR", "payeeCardPan", "Карты списания и зачисления совпадают");
        }
        Account to = payeeCard != null && payeeCard.mainAccount != null ? bank.account(payeeCard.mainAccount.number) : null;
        if (from != null && from == to) {
            throw error("VALIDATION_ERROR", "payeeCardPan", "Обе карты выпущены к одному счёту");
        }
        String currency = text(fields, "currency") != null ? text(fields, "currency") : from != null ? from.currency : "RUB";
        double fee = bank.fee("p2p", amount, currency);
        if (from != null) {
            bank.checkFunds(from, bank.convert(amount + fee, currency, from.currency));
        }
        String payeeName = to != null ? bank.ownerOf(to.number).customer.name : "";
        Payment p = new Payment(null, "auto", StandInBank.today(), amount);
        p.currency = currency;
        p.payer = payerCard != null ? new Payer(new Card(payerCard.id)) : new Payer(new Account(from.number));
        if (payerCard != null) {
            p.payer.card.maskedPan = mask(payerCard.pan);
        }
        p.payer.name = c.customer.name;
        p.payee = new Payee(new Card(payeeCard != null ? payeeCard.id : null));
        p.payee.card.maskedPan = mask(payeePan);
        p.payee.name = payeeName;
        p.purpose = text(fields, "purpose") != null ? text(fields, "purpose")
                : "Перевод " + (payerCard != null ? "с карты " + mask(payerCard.pan) : "со счёта " + from.number) + " на карту " + mask(payeePan);
        p.typeCode = "card_transfer";
        p.paymentKind = "p2p";
        p.isFee = false;
        p.clonable = false;
        fields.put("payeeName", payeeName);
        fields.put("payeeCardPan", mask(payeePan));
        fields.put("feeAmount", String.format(Locale.ROOT, "%.2f", fee));
        Doc d = petition(s, code, "Перевод с карты на карту", fields, p);
        d.fee = fee;
        d.feeCurrency = currency;
        d.onSigned = () -> bank.transfer(from, payerCard != null ? payerCard.id : null, to, p, fee);
        return d;
    }

    /** The customer of this bank with this phone (their own or their SBP phone), or null. */
    private Store.Client clientByPhone(String phone) {
        String wanted = digits(phone);
        // The form sends a Russian number without its country code.
        wanted = wanted.length() == 10 ? "7" + wanted : wanted;
        for (Store.Client c : bank.store.clients) {
            if (!wanted.isEmpty() && (wanted.equals(digits(c.phone)) || wanted.equals(digits(c.sbp.phone)))) {
                return c;
            }
        }
        return null;
    }

    // ================================================================ SBP

    /** Banks taking part in SBP. */
    public Single<List<SbpBankInfo>> sbpBankList() {
        return call(() -> StandInBank.<SbpBankInfo>copyAll(bank.store.sbpBanks));
    }

    /** The customer's accounts SBP transfers can use (rouble current and card accounts). */
    public Single<List<String>> sbpAccountsList() {
        return call(() -> {
            List<String> numbers = new ArrayList<>();
            for (Account a : bank.client(session()).accounts) {
                if ("RUB".equals(a.currency) && ("current".equals(a.type) || "card".equals(a.type))) {
                    numbers.add(a.number);
                }
            }
            return numbers;
        });
    }

    /** The customer's SBP settings. The flag is not used by this bank. */
    public Single<SbpStatusResponse> sbpStatus(boolean param) {
        return call(() -> {
            Store.Client c = bank.client(session());
            SbpStatusResponse r = new SbpStatusResponse();
            r.allowed = c.sbp.allowed;
            r.identifierValue = c.sbp.phone != null ? c.sbp.phone : c.phone;
            r.defaultAccountNumber = c.sbp.defaultAccountNumber;
            r.defaultPullAccountNumber = c.sbp.defaultPullAccountNumber;
            return r;
        });
    }

    /** The phones the customer can receive encrypted notifications on. */
    public Single<List<String>> getCryptoPhones() {
        return call(() -> new ArrayList<>(phones(session())));
    }

    private Set<String> phones(Session s) {
        Set<String> phones = new LinkedHashSet<>();
        if (s.user.phone != null) {
            phones.add(s.user.phone);
        }
        Store.Client c = bank.client(s);
        if (c.phone != null) {
            phones.add(c.phone);
        }
        return phones;
    }

    /** Switches off the push devices registered to every phone of the customer. */
    public Single<JsonSuccessResponse> pushDeviceDisableAll() {
        return call(() -> {
            Session s = session();
            for (String phone : phones(s)) {
                PushServer.of(context).disableAll(phone);
            }
            s.user.pushEnabled = false;
            return success();
        });
    }

    /** The default bank of a phone for incoming SBP transfers, or null. */
    private String defaultBankOf(String phone) {
        Store.Client own = clientByPhone(phone);
        if (own != null && own.sbp.allowed && own.sbp.defaultBank) {
            return bank.store.sbpOwnBankId;
        }
        for (Store.SbpPayee p : bank.store.sbpDirectory) {
            if (p.defaultBank && digits(p.phone).equals(digits(phone))) {
                return p.bankId;
            }
        }
        return null;
    }

    /** The payee's name as the payee's bank shows it, or null when the phone is not known there. */
    private String pamOf(String phone, String bankId) {
        if (bank.store.sbpOwnBankId.equals(bankId)) {
            Store.Client own = clientByPhone(phone);
            return own != null && own.sbp.allowed ? pam(own.customer.name) : null;
        }
        for (Store.SbpPayee p : bank.store.sbpDirectory) {
            if (p.bankId.equals(bankId) && digits(p.phone).equals(digits(phone))) {
                return p.pam;
            }
        }
        return null;
    }

    private SbpOperation operation(Store.Client c, String id) {
        SbpOperation op = id == null ? null : bank.sbpOperations.get(id);
        if (op == null || op.customerId != c.customer.id) {
            throw error("SBP_OPERATION_NOT_FOUND", "sbpOperationId", "Операция СБП не найдена. Укажите получателя заново");
        }
        return op;
    }

    /** Applies SBP settings sent with a petition: enable, account, pullAccount, phone. */
    private void applySbpSettings(Store.Client c, Object settings) {
        if (!(settings instanceof Map)) {
            return;
        }
        Map<?, ?> m = (Map<?, ?>) settings;
        if (m.get("enable") != null) {
            c.sbp.allowed = flag(m.get("enable"));
        }
        if (m.get("account") != null) {
            c.sbp.defaultAccountNumber = sbpAccount(c, m.get("account").toString(), "account").number;
        }
        if (m.get("pullAccount") != null) {
            c.sbp.defaultPullAccountNumber = sbpAccount(c, m.get("pullAccount").toString(), "pullAccount").number;
        }
        if (m.get("phone") != null && !digits(m.get("phone").toString()).isEmpty()) {
            c.sbp.phone = "+" + digits(m.get("phone").toString());
        }
    }

    private Account sbpAccount(Store.Client c, String number, String field) {
        Account a = bank.ownAccount(c, number, field);
        if (!"RUB".equals(a.currency)) {
            throw error("VALIDATION_ERROR", field, "Для СБП нужен счёт в рублях");
        }
        return a;
    }

    /**
     * First step of an SBP transfer: opens an operation for the payee's phone; the info of the
     * petition gives its sbpOperationId and the payee's default bank (bankId). With "guid" (a
     * verified phone confirmation) the "settings" sent along switch the customer's SBP on first.
     */
    private Doc sbpPayeeLookup(Session s, Store.Client c, Map<String, Object> fields) {
        String phone = digits(text(fields, "phone"));
        if (phone.length() < 11) {
            throw error("VALIDATION_ERROR", "phone", "Укажите номер телефона получателя");
        }
        String guid = text(fields, "guid");
        if (guid != null) {
            Confirmation cf = bank.confirmations.get(guid);
            if (cf == null || cf.customerId != c.customer.id || !cf.verified) {
                throw error("PHONE_NOT_CONFIRMED", null, "Телефон не подтверждён");
            }
            applySbpSettings(c, fields.get("settings"));
        }
        if (!c.sbp.allowed) {
            throw error("SBP_DISABLED", null, "Переводы через СБП не подключены. Включите их в настройках СБП");
        }
        SbpOperation op = new SbpOperation();
        op.id = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        op.customerId = c.customer.id;
        op.phone = "+" + phone;
        bank.sbpOperations.put(op.id, op);
        fields.remove("settings");
        fields.put("phone", op.phone);
        fields.put("sbpOperationId", op.id);
        fields.put("bankId", defaultBankOf(phone));
        Doc d = petition(s, "sbp_payee_default_bank", "Поиск получателя СБП", fields, null);
        setPetitionState(d, "processed");
        return d;
    }

    /** Checks an SBP transfer of the operation and finds the payee's name at the payee's bank. */
    public Single<SbpValidateTransferResponse> sbpValidateTransfer(SbpValidateTransferRequest request) {
        return call(() -> {
            Store.Client c = bank.client(session());
            SbpOperation op = operation(c, request.sbpOperationId);
            Account from = sbpAccount(c, request.number, "payer.account");
            if (request.amount <= 0) {
                throw error("VALIDATION_ERROR", "amount", "Укажите сумму больше нуля");
            }
            if (bank.sbpBank(request.sbpPayeeBankId) == null) {
                throw error("VALIDATION_ERROR", "sbpPayeeBankId", "Выберите банк получателя");
            }
            double amount = round2(request.amount);
            bank.checkFunds(from, amount + bank.fee("sbp", amount, "RUB"));
            op.account = from.number;
            op.amount = amount;
            op.currency = "RUB";
            op.bankId = request.sbpPayeeBankId;
            op.purpose = request.purpose;
            op.pam = pamOf(op.phone, op.bankId);
            SbpValidateTransferResponse r = new SbpValidateTransferResponse();
            r.payeePam = op.pam == null ? "" : op.pam;
            r.operationId = op.id;
            return r;
        });
    }

    private Payment sbpPayment(Store.Client c, Account from, SbpOperation op, String sbpType) {
        SbpBankInfo payeeBank = bank.sbpBank(op.bankId);
        Payment p = new Payment(null, "auto", StandInBank.today(), op.amount);
        p.currency = "RUB";
        p.payer = new Payer(new Account(from.number));
        p.payer.account.currency = from.currency;
        p.payer.name = c.customer.name;
        p.payee = new Payee();
        p.payee.name = op.pam;
        p.payee.phone = op.phone;
        p.purpose = op.purpose != null ? op.purpose : "Перевод через СБП";
        p.typeCode = sbpType;
        p.paymentKind = "sbp";
        p.isFee = false;
        p.clonable = false;
        p.sbpData = new SbpData();
        p.sbpData.sbpType = sbpType;
        p.sbpData.typeId = op.phone != null ? "MTEL" : null;
        p.sbpData.typeValue = op.phone;
        p.sbpData.counterpartyName = op.pam;
        p.sbpData.counterpartyBankName = payeeBank == null ? null : payeeBank.bankName;
        p.sbpData.counterpartyBankSbpId = op.bankId;
        p.sbpData.message = op.purpose;
        p.sbpData.sbpOperationId = op.id;
        return p;
    }

    /** An SBP transfer of a validated operation: moves the money when signed. */
    private Doc sbpTransfer(Session s, Store.Client c, Map<String, Object> fields) {
        SbpOperation op = operation(c, text(fields, "sbpOperationId"));
        if (op.account == null) {
            throw error("SBP_NOT_VALIDATED", "sbpOperationId", "Перевод не проверен");
        }
        Doc previous = op.documentId == null ? null : bank.documents.get(op.documentId);
        if (previous != null && !"editable".equals(previous.state)) {
            throw error("SBP_OPERATION_USED", "sbpOperationId", "Перевод по этой операции уже выполнен");
        }
        if (previous != null) {
            bank.documents.remove(previous.id);
        }
        Account from = sbpAccount(c, op.account, "payer.account");
        double fee = bank.fee("sbp", op.amount, "RUB");
        bank.checkFunds(from, op.amount + fee);
        Store.Client payee = bank.store.sbpOwnBankId.equals(op.bankId) ? clientByPhone(op.phone) : null;
        Account to = payee == null ? null : bank.account(payee.sbp.defaultAccountNumber != null
                ? payee.sbp.defaultAccountNumber : payee.accounts.get(0).number);
        Payment p = sbpPayment(c, from, op, "c2c_sbp");
        if (to != null) {
            p.payee.account = new Account(to.number);
        }
        fields.put("phone", op.phone);
        fields.put("bankId", op.bankId);
        fields.put("account", op.account);
        fields.put("amount", String.format(Locale.ROOT, "%.2f", op.amount));
        fields.put("payeeName", op.pam);
        Doc d = petition(s, "sbp", "Перевод через СБП", fields, p);
        d.fee = fee;
        d.onSigned = () -> bank.transfer(from, null, to, p, fee);
        op.documentId = d.id;
        return d;
    }

    /** Payment to a merchant by its SBP QR code; SBP settings sent along are applied when signed. */
    private Doc sbpQrPayment(Session s, Store.Client c, Map<String, Object> fields) {
        Store.SbpQr qr = null;
        for (Store.SbpQr q : bank.store.sbpQrCodes) {
            qr = q.qrcId.equals(text(fields, "qrcId")) ? q : qr;
        }
        if (qr == null) {
            throw error("QR_NOT_FOUND", "qrcId", "QR-код не найден или устарел");
        }
        Account from = sbpAccount(c, text(fields, "payerAccountNumber"), "payer.account");
        SbpOperation op = new SbpOperation();
        op.id = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        op.customerId = c.customer.id;
        op.bankId = qr.bankId;
        op.pam = qr.merchantName;
        op.account = from.number;
        op.currency = "RUB";
        op.amount = qr.amount != null ? qr.amount : round2(amount(fields.get("amount")));
        op.purpose = qr.purpose;
        if (op.amount <= 0) {
            throw error("VALIDATION_ERROR", "amount", "Укажите сумму больше нуля");
        }
        double fee = bank.fee("sbp", op.amount, "RUB");
        bank.checkFunds(from, op.amount + fee);
        bank.sbpOperations.put(op.id, op);
        Payment p = sbpPayment(c, from, op, "c2b_sbp");
        p.payee.inn = qr.merchantInn;
        p.sbpData.merchantName = qr.merchantName;
        p.sbpData.counterpartyInn = qr.merchantInn;
        Object settings = fields.get("sbpSettings");
        fields.put("sbpOperationId", op.id);
        fields.put("payeeName", qr.merchantName);
        fields.put("amount", String.format(Locale.ROOT, "%.2f", op.amount));
        Doc d = petition(s, "c2b_sbp", "Оплата по QR-коду СБП", fields, p);
        d.fee = fee;
        d.onSigned = () -> {
            bank.transfer(from, null, null, p, fee);
            applySbpSettings(c, settings);
        };
        op.documentId = d.id;
        return d;
    }

    /** The state of an SBP transfer, by the id of its document (petition) or its SBP operation id. */
    public Single<SbpTransferStatusResponse> sbpTransferStatus(String id) {
        return call(() -> {
            String operationId = id;
            for (SbpOperation o : bank.sbpOperations.values()) {
                operationId = id != null && id.equals(o.documentId) ? o.id : operationId;
            }
            SbpOperation op = operation(bank.client(session()), operationId);
            Doc d = op.documentId == null ? null : bank.documents.get(op.documentId);
            String state = d == null ? "editable" : d.state;
            SbpTransferStatusResponse r = new SbpTransferStatusResponse();
            r.isRejectedStatus = "rejected".equals(state);
            r.isFinalStatus = r.isRejectedStatus || "processed".equals(state);
            r.responseCodeDescription = "processed".equals(state) ? "Перевод выполнен"
                    : r.isRejectedStatus ? "Перевод отклонён" + (d.payment.stateInfo == null ? "" : ": " + d.payment.stateInfo)
                    : "accepted".equals(state) ? "Перевод в обработке" : "Перевод ожидает подписи";
            return r;
        });
    }

    /** Links the SBPay wallet of the token intent to an account; done when the phone is confirmed or it is signed. */
    private Doc sbpayWallet(Session s, Store.Client c, Map<String, Object> fields) {
        String intent = text(fields, "tokenIntentId");
        if (intent == null) {
            throw error("TOKEN_INTENT_NOT_FOUND", "tokenIntentId", "Запрос SBPay не найден");
        }
        if (c.sbp.rejectedIntents.contains(intent) || c.sbp.wallets.containsKey(intent)) {
            throw error("TOKEN_INTENT_CLOSED", "tokenIntentId", "Запрос SBPay уже обработан");
        }
        Account account = sbpAccount(c, text(fields, "account"), "account");
        Object settings = fields.get("sbpSettings");
        Doc d = petition(s, "sbp_pay_add_wallet", "Подключение счёта к SBPay", fields, null);
        d.onSigned = () -> {
            if (c.sbp.rejectedIntents.contains(intent) || c.sbp.wallets.containsKey(intent)) {
                throw error("TOKEN_INTENT_CLOSED", "tokenIntentId", "Запрос SBPay уже обработан");
            }
            c.sbp.wallets.put(intent, account.number);
            applySbpSettings(c, settings);
        };
        return d;
    }

    /** Refuses an SBPay token intent (the customer declined to link a wallet). */
    public Single<JsonSuccessResponse> sbppayRejectIntent(String tokenIntentId) {
        return call(() -> {
            Store.Client c = bank.client(session());
            if (tokenIntentId == null || c.sbp.wallets.containsKey(tokenIntentId)) {
                throw error("TOKEN_INTENT_CLOSED", "tokenIntentId", "Запрос SBPay уже обработан");
            }
            if (!c.sbp.rejectedIntents.contains(tokenIntentId)) {
                c.sbp.rejectedIntents.add(tokenIntentId);
            }
            return success();
        });
    }

    /** This bank as the default bank (or not) for incoming SBP transfers to the customer's phone. */
    private Doc sbpDefaultBank(Session s, Store.Client c, String code, Map<String, Object> fields) {
        String own = c.sbp.phone != null ? c.sbp.phone : c.phone;
        if (!digits(own).equals(digits(text(fields, "phone")))) {
            throw error("VALIDATION_ERROR", "phone", "Номер не подключён к СБП в нашем банке");
        }
        boolean set = "sbp_set_default_bank".equals(code);
        if (set && !c.sbp.allowed) {
            throw error("SBP_DISABLED", null, "Переводы через СБП не подключены. Включите их в настройках СБП");
        }
        Doc d = petition(s, code, set ? "Банк по умолчанию для СБП" : "Отмена банка по умолчанию для СБП", fields, null);
        d.onSigned = () -> c.sbp.defaultBank = set;
        return d;
    }

    /** The customer's SBP settings petition: allowed, defaultAccountNumber, defaultPullAccountNumber, phone. */
    private Doc sbpSettings(Session s, Store.Client c, Map<String, Object> fields) {
        String account = text(fields, "defaultAccountNumber");
        String pullAccount = text(fields, "defaultPullAccountNumber");
        Map<String, Object> settings = new HashMap<>();
        settings.put("enable", fields.get("allowed") != null ? fields.get("allowed") : fields.get("inpaymentsAllowed"));
        settings.put("account", account == null ? null : sbpAccount(c, account, "defaultAccountNumber").number);
        settings.put("pullAccount", pullAccount == null ? null : sbpAccount(c, pullAccount, "defaultPullAccountNumber").number);
        settings.put("phone", text(fields, "phone"));
        Doc d = petition(s, "update_sbp_settings", "Настройки СБП", fields, null);
        d.onSigned = () -> applySbpSettings(c, settings);
        return d;
    }

    // ================================================================ login and password petitions

    private Doc changeLogin(Session s, Map<String, Object> fields) {
        String newLogin = text(fields, "newLogin");
        if (!s.user.login.equalsIgnoreCase(String.valueOf(text(fields, "currentLogin")))) {
            throw error("VALIDATION_ERROR", "currentLogin", "Текущий логин указан неверно");
        }
        if (!s.user.password.equals(text(fields, "currentPassword"))) {
            throw error("VALIDATION_ERROR", "currentPassword", "Пароль указан неверно");
        }
        checkLogin(newLogin, "newLogin");
        fields.remove("currentPassword");
        Doc d = petition(s, "change_login", "Смена логина", fields, null);
        d.onSigned = () -> {
            checkLogin(newLogin, "newLogin");
            s.user.login = newLogin;
        };
        return d;
    }

    private void checkLogin(String login, String field) {
        if (login == null || !login.matches("[A-Za-z0-9]{5,20}")) {
            throw error("INVALID_LOGIN", field, bank.store.params.get("ibank.registration.login.hint.message"));
        }
        if (bank.user(login) != null) {
            throw error("LOGIN_EXISTS", field, "Логин " + login + " уже занят");
        }
    }

    private Doc changePassword(Session s, Map<String, Object> fields) {
        String old = text(fields, "oldPassword");
        String password = text(fields, "newPassword");
        if (!s.user.password.equals(old)) {
            throw error("VALIDATION_ERROR", "oldPassword", "Текущий пароль указан неверно");
        }
        if (password == null || !password.equals(text(fields, "newPasswordRepeat"))) {
            throw error("VALIDATION_ERROR", "newPasswordRepeat", "Пароли не совпадают");
        }
        try {
            bank.checkNewPassword(old, password);
        } catch (IsFrontApiException e) {
            throw error(e.getFirstError().code, "newPassword", e.getMessage());
        }
        fields.remove("oldPassword");
        fields.remove("newPassword");
        fields.remove("newPasswordRepeat");
        Doc d = petition(s, "change_pass", "Смена пароля", fields, null);
        d.onSigned = () -> bank.changePassword(s, old, password);
        return d;
    }

    /**
     * The state and fields of a petition; without a petition id, the customer's current data
     * behind the item code (the starting values of a settings petition).
     */
    public Single<PetitionInfoResponse> getPetitionInfo(PetitionInfoRequest request) {
        return call(() -> {
            Session s = session();
            Store.Client c = bank.client(s);
            PetitionInfoResponse r = new PetitionInfoResponse();
            if (request.petitionId == null || request.petitionId.isEmpty()) {
                r.state = "new";
                r.fields = asJson(currentData(c, request.itemCode));
                return r;
            }
            Doc d = bank.documents.get(request.petitionId);
            d = d != null && d.customerId == c.customer.id ? d : null;
            Store.Petition p = d != null ? d.petition : null;
            for (Store.Petition stored : c.petitions) {
                p = p == null && stored.id.equals(request.petitionId) ? stored : p;
            }
            Map<String, Object> fields = new LinkedHashMap<>();
            if (p != null) {
                fields.putAll(p.fields);
            } else if (d != null && d.payment != null) {
                fields.put("number", d.payment.number);
                fields.put("amount", String.format(Locale.ROOT, "%.2f", d.payment.amount));
                fields.put("currency", d.payment.currency);
                fields.put("purpose", d.payment.purpose);
            } else {
                throw error("PETITION_NOT_FOUND", "petitionId", "Заявление не найдено");
            }
            r.state = d != null ? d.state : p.state;
            r.stateInfo = d != null && d.payment != null ? d.payment.stateInfo : p != null ? p.stateInfo : null;
            if (fields.get("depositSettingsId") != null) {
                fields.put("depositType", bank.store.depositTypeIds.get(fields.get("depositSettingsId").toString()));
            }
            r.fields = asJson(fields);
            r.fields.put("id", Double.valueOf(request.petitionId));
            if (p != null && "CLOUSED_DEPOSIT_VL".equals(p.type)) {
                closingFields(c, r.fields);
            }
            return r;
        });
    }

    /** A deposit closing petition's account, account1 and feeAmount as the app reads them. */
    private void closingFields(Store.Client c, Map<String, Object> fields) {
        Account deposit = fields.get("account") == null ? null : bank.account(fields.get("account").toString());
        if (fields.get("feeAmount") == null && deposit != null) {
            fields.put("feeAmount", String.format(Locale.ROOT, "%.2f",
                    bank.fee("deposit_closing", deposit.balance, deposit.currency)));
        }
        for (String name : new String[]{"account", "account1", "feeAmount"}) {
            if (fields.get(name) != null) {
                CustomDocumentField field = new CustomDocumentField();
                field.value = fields.get(name).toString();
                fields.put(name, field);
            }
        }
    }

    /** The customer's data behind a settings petition of the item code. */
    private Map<String, Object> currentData(Store.Client c, String itemCode) {
        Map<String, Object> data = new LinkedHashMap<>();
        if ("update_sbp_settings".equals(itemCode)) {
            data.put("allowed", c.sbp.allowed);
            data.put("phone", c.sbp.phone != null ? c.sbp.phone : c.phone);
            data.put("defaultAccountNumber", c.sbp.defaultAccountNumber);
            data.put("defaultPullAccountNumber", c.sbp.defaultPullAccountNumber);
        } else if (itemCode != null && itemCode.startsWith("sbp_") && itemCode.endsWith("default_bank")) {
            data.put("phone", c.sbp.phone != null ? c.sbp.phone : c.phone);
            data.put("defaultBank", c.sbp.defaultBank);
            data.put("bankId", bank.store.sbpOwnBankId);
        } else if (itemCode != null && c.profiles.get(itemCode) != null) {
            data.putAll(c.profiles.get(itemCode));
        }
        return data;
    }

    /**
     * The customer's petitions of the categories (and, with a type, of those types), newest
     * first: those signed and those still waiting for their signature.
     */
    public Single<List<PetitionHistoryUniversal>> getUniversalPetitionsHistory(PetitionHistoryRequest request) {
        return call(() -> {
            Session s = session();
            Store.Client c = bank.client(s);
            List<String> types = request.type == null ? null : java.util.Arrays.asList(request.type.split(","));
            List<PetitionHistoryUniversal> list = new ArrayList<>();
            for (Object[] entry : petitions(c)) {
                Store.Petition p = (Store.Petition) entry[0];
                if (inCategories(category(p), request.category) && (types == null || types.contains(jsonType(p)))) {
                    PetitionHistoryUniversal h = new PetitionHistoryUniversal();
                    h.id = Long.valueOf(p.id);
                    h.number = p.number;
                    h.date = p.date;
                    h.name = p.name;
                    h.type = jsonType(p);
                    h.state = new DocumentState((String) entry[1]);
                    list.add(h);
                }
            }
            return page(list, request.max, request.offset);
        });
    }

    /** The customer's petitions with their state, newest first: signed ones and documents waiting. */
    private List<Object[]> petitions(Store.Client c) {
        List<Object[]> list = new ArrayList<>();
        for (Store.Petition p : c.petitions) {
            Doc d = bank.documents.get(p.id);
            list.add(new Object[]{p, d != null ? d.state : p.state});
        }
        for (Doc d : bank.documents.values()) {
            if (d.customerId == c.customer.id && d.petition != null && !c.petitions.contains(d.petition)
                    && ("editable".equals(d.state) || "auth_required".equals(d.state))) {
                list.add(new Object[]{d.petition, d.state});
            }
        }
        Collections.sort(list, (a, b) -> {
            Store.Petition x = (Store.Petition) a[0];
            Store.Petition y = (Store.Petition) b[0];
            int byDate = String.valueOf(y.date).compareTo(String.valueOf(x.date));
            return byDate != 0 ? byDate : Long.compare(number(y.number), number(x.number));
        });
        return list;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The JSON API's category of a petition, also for those the XML API files. */
    private static String category(Store.Petition p) {
        return "deposit_opening".equals(p.type) || "CLOUSED_DEPOSIT_VL".equals(p.type) ? DEPOSIT_PETITIONS : p.category;
    }

    /** The JSON API's type name of a petition ("deposit_opening" is its DepositOpeningPetition). */
    private static String jsonType(Store.Petition p) {
        return "deposit_opening".equals(p.type) ? "DepositOpeningPetition" : p.type;
    }

    private static boolean inCategories(String category, List<PetitionCategory> categories) {
        if (categories == null || categories.isEmpty()) {
            return true;
        }
        for (PetitionCategory pc : categories) {
            if (pc.name().equals(category)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Currency exchange requests (category CURRENCY_EXCHANGE) with their amounts, accounts and
     * rate, newest first: executed ones from the history and those waiting for a signature.
     */
    public Single<List<PetitionHistory>> getPetitionsHistory(PetitionHistoryRequest request) {
        return call(() -> {
            Session s = session();
            Store.Client c = bank.client(s);
            List<PetitionHistory> list = new ArrayList<>();
            if (inCategories(CURRENCY_EXCHANGE, request.category)) {
                List<Payment> exchanges = new ArrayList<>();
                for (Payment p : c.history) {
                    if ("currency_exchange".equals(p.typeCode)) {
                        exchanges.add(p);
                    }
                }
                for (Doc d : bank.documents.values()) {
                    if (d.customerId == c.customer.id && d.payment != null && "currency_exchange".equals(d.payment.typeCode)
                            && !c.history.contains(d.payment)) {
                        exchanges.add(d.payment);
                    }
                }
                for (Payment p : exchanges) {
                    list.add(exchange(p));
                }
                for (Object[] entry : petitions(c)) {
                    Store.Petition p = (Store.Petition) entry[0];
                    if (CURRENCY_EXCHANGE.equals(category(p))) {
                        PetitionHistory h = new PetitionHistory();
                        h.id = Long.valueOf(p.id);
                        h.number = p.number;
                        h.date = p.date;
                        h.state = new DocumentState((String) entry[1]);
                        h.fieldValues = new HashMap<>();
                        for (Map.Entry<String, Object> f : p.fields.entrySet()) {
                            h.fieldValues.put(f.getKey(), f.getValue() == null ? null : f.getValue().toString());
                        }
                        list.add(h);
                    }
                }
            }
            Collections.sort(list, (a, b) -> {
                int byDate = String.valueOf(b.date).compareTo(String.valueOf(a.date));
                return byDate != 0 ? byDate : Long.compare(number(b.number), number(a.number));
            });
            return page(list, request.max, request.offset);
        });
    }

    private PetitionHistory exchange(Payment p) {
        String debitAccount = p.payer != null && p.payer.account != null ? p.payer.account.number : null;
        String creditAccount = p.payee != null && p.payee.account != null ? p.payee.account.number : null;
        Account to = creditAccount == null ? null : bank.account(creditAccount);
        String creditCurrency = to != null ? to.currency : p.currency;
        double debit = p.amount == null ? 0 : p.amount;
        double credit = bank.convert(debit, p.currency, creditCurrency);
        PetitionHistory h = new PetitionHistory();
        h.id = Long.valueOf(p.id);
        h.number = p.number;
        h.date = p.date;
        h.state = new DocumentState(p.state);
        h.fieldValues = new HashMap<>();
        h.fieldValues.put("debitAmount", String.format(Locale.ROOT, "%.2f", debit));
        h.fieldValues.put("debitAmountCurrency", p.currency);
        h.fieldValues.put("debitAccount", debitAccount);
        h.fieldValues.put("creditAmount", String.format(Locale.ROOT, "%.2f", credit));
        h.fieldValues.put("creditAmountCurrency", creditCurrency);
        h.fieldValues.put("creditAccount", creditAccount);
        // RUB per unit of the other currency when roubles are involved, else credit per debit unit.
        double rate = credit == 0 || debit == 0 ? 0 : "RUB".equals(p.currency) ? debit / credit
                : "RUB".equals(creditCurrency) ? credit / debit : credit / debit;
        h.fieldValues.put("rate", String.format(Locale.ROOT, rate >= 1 ? "%.2f" : "%.4f", rate));
        return h;
    }

    // ================================================================ signing

    /**
     * Prepares the signature of a petition: sends a one-time code (its number is otpNumber,
     * providerType "sms") or, for documents signed without a code, nothing (providerType "none").
     */
    public Single<PreSignResponse> preSign(PreSignRequest request) {
        return call(() -> {
            Session s = session();
            Doc d = bank.document(s, request.petitionId);
            String number = bank.preSign(s, d.id, "sms");
            d.contextId = UUID.randomUUID().toString();
            PreSignResponse r = new PreSignResponse();
            r.contextId = d.contextId;
            r.providerType = number == null ? "none" : "sms";
            r.otpNumber = number == null ? null : Integer.valueOf(number);
            return r;
        });
    }

    private Doc byContext(Session s, String contextId) {
        for (Doc d : bank.documents.values()) {
            if (d.customerId == s.customerId && d.contextId != null && d.contextId.equals(contextId)) {
                return d;
            }
        }
        throw error("SIGN_CONTEXT_NOT_FOUND", null, "Подпись не запрошена");
    }

    /** Signs with the code sent and carries the petition out. */
    public Single<SignResponse> sign(SignRequest request) {
        return call(() -> {
            Session s = session();
            bank.sign(s, byContext(s, request.contextId).id, "sms", request.code);
            SignResponse r = new SignResponse();
            r.needRetry = false;
            return r;
        });
    }

    /** Whether a petition signed outside the app is still waiting for its signature. */
    public Single<SignResponse> signingState(SignRequest request) {
        return call(() -> {
            Session s = session();
            Doc d = byContext(s, request.contextId);
            SignResponse r = new SignResponse();
            r.needRetry = "editable".equals(d.state) || "auth_required".equals(d.state);
            return r;
        });
    }

    // ================================================================ phone confirmations, registration

    /** A phone confirmation for a document (documentId) or an SBP settings change of the customer. */
    private Doc phoneConfirmation(Session s, Store.Client c, String code, Map<String, Object> fields) {
        String phone = digits(text(fields, "phone"));
        if (phone.length() < 10) {
            throw error("VALIDATION_ERROR", "phone", "Укажите номер телефона");
        }
        String documentId = text(fields, "documentId");
        Doc d = petition(s, code, "Подтверждение номера телефона", fields, null);
        setPetitionState(d, "draft");
        Confirmation cf = new Confirmation();
        cf.id = d.id;
        cf.phone = "+" + phone;
        cf.customerId = c.customer.id;
        cf.documentId = documentId;
        bank.confirmations.put(cf.id, cf);
        return d;
    }

    /**
     * Identifies a customer for self-registration by account (or card) number and the answer to
     * the security question, and reserves the login asked for; emits the registration's id.
     */
    public Single<String> checkClientVl(CheckClientRequestVl request) {
        return call(() -> {
            String account = digits(request.account);
            Store.RegistrationClient found = null;
            for (Store.RegistrationClient rc : bank.store.registrationClients) {
                boolean byNumber = rc.account.equals(account) || bank.card(bank.client(rc.customer), account) != null;
                boolean answered = request.answer != null && rc.answer.equalsIgnoreCase(request.answer.trim())
                        && (request.question == null || rc.question.equalsIgnoreCase(request.question.trim()));
                found = byNumber && answered ? rc : found;
            }
            if (found == null) {
                throw error("CLIENT_NOT_FOUND", null, "Клиент с такими данными не найден");
            }
            checkLogin(request.login == null ? null : request.login.trim(), "login");
            Confirmation cf = new Confirmation();
            cf.id = UUID.randomUUID().toString();
            cf.phone = found.phone;
            cf.customerId = found.customer;
            cf.login = request.login.trim();
            cf.email = request.email;
            bank.confirmations.put(cf.id, cf);
            return cf.id;
        });
    }

    /** The confirmation, which must be a registration's or the session customer's. */
    private Confirmation confirmation(String guid) {
        Confirmation cf = guid == null ? null : bank.confirmations.get(guid);
        if (cf == null || cf.used) {
            throw error("CLIENT_NOT_FOUND", null, "Подтверждение не найдено. Начните заново");
        }
        if (cf.login == null && session().customerId != cf.customerId) {
            throw error("CLIENT_NOT_FOUND", null, "Подтверждение не найдено. Начните заново");
        }
        return cf;
    }

    /** Sends a one-time code to the phone of the confirmation; gives its number and the phone (masked). */
    public Single<ConfirmRegPhonesResponse> confirmRegPhones(String actionCode, String guid) {
        return call(() -> {
            Confirmation cf = confirmation(guid);
            String fixed = cf.login == null ? session().user.fixedCode : null;
            ConfirmRegPhonesResponse r = new ConfirmRegPhonesResponse();
            r.otpNumber = bank.sendCode(fixed, cf);
            cf.failures = 0;
            cf.verified = false;
            r.otpPhone = new ArrayList<>(Collections.singletonList(maskPhone(cf.phone)));
            return r;
        });
    }

    /**
     * Checks the code. A wrong code is ERROR_VERIFY_CODE; the third wrong one, or no code sent,
     * ERROR_VERIFY_RETRY_CODE (a new code must be asked for). A confirmed phone carries out the
     * SBPay wallet petition it was asked for.
     */
    public Single<JsonSuccessResponse> verifyRegPhones(String actionCode, String guid, String code) {
        return call(() -> {
            Confirmation cf = confirmation(guid);
            if (cf.code == null) {
                throw error("ERROR_VERIFY_RETRY_CODE", null, "Запросите код подтверждения заново");
            }
            if (!cf.code.equals(code == null ? null : code.trim())) {
                if (++cf.failures >= 3) {
                    cf.code = null;
                    throw error("ERROR_VERIFY_RETRY_CODE", null, "Превышено число попыток ввода кода. Запросите новый код");
                }
                throw error("ERROR_VERIFY_CODE", "code", "Неверный код подтверждения");
            }
            cf.code = null;
            cf.verified = true;
            Doc own = bank.documents.get(cf.id);
            if (own != null && own.petition != null) {
                setPetitionState(own, "accepted");
            }
            Doc target = cf.documentId == null ? null : bank.documents.get(cf.documentId);
            if (target != null && target.customerId == cf.customerId && "sbp_pay_add_wallet".equals(target.type)
                    && "editable".equals(target.state)) {
                bank.carryOut(session(), target, "sms");
            }
            return success();
        });
    }

    /** Creates the login of a confirmed registration; its password is sent by SMS. */
    public Single<JsonSuccessResponse> userRegistration(UserRegistrationRequest request) {
        return call(() -> {
            Confirmation cf = confirmation(request.guid);
            if (cf.login == null || !cf.verified) {
                throw error("CLIENT_NOT_FOUND", null, "Телефон не подтверждён");
            }
            String login = request.login == null ? null : request.login.trim();
            checkLogin(login, "login");
            Store.Client c = bank.client(cf.customerId);
            Store.User user = new Store.User();
            user.login = login;
            user.password = bank.sendPassword();
            user.name = c.customer.name;
            user.phone = cf.phone;
            user.email = cf.email;
            user.customers.add(cf.customerId);
            user.current = cf.customerId;
            user.passwordChangeRequired = true;
            bank.store.users.add(user);
            cf.used = true;
            return success();
        });
    }

    // ================================================================ state charges (GIS GMP)

    /** The customer's charge searches, newest first. */
    public Single<List<GisgmpRequest>> gisGmpRequestList(GisgmpRequestListRequest request) {
        return call(() -> {
            List<GisgmpRequest> list = new ArrayList<>();
            for (Store.GisgmpSearch g : bank.client(session()).gisgmpSearches) {
                list.add(StandInBank.copyAs(g, GisgmpRequest.class));
            }
            return page(list, request.max, request.offset);
        });
    }

    /** What the customer searched charges by before and the numbers of their services details. */
    public Single<GisgmpHistoryResponse> gisGmpHistory() {
        return call(() -> {
            Store.Client c = bank.client(session());
            Map<String, Set<String>> values = new LinkedHashMap<>();
            for (String type : new String[]{"uinTax", "uinRoadRules", "inn", "driverLicense", "registrationNumber", "snils"}) {
                values.put(type, new LinkedHashSet<>());
            }
            for (Store.GisgmpSearch g : c.gisgmpSearches) {
                if (values.containsKey(g.documentType)) {
                    values.get(g.documentType).add(g.documentNumber);
                }
            }
            Map<String, Object> details = c.profiles.get("update_gisgmp");
            if (details != null) {
                addValue(values.get("inn"), details.get("inn"));
                addValue(values.get("driverLicense"), details.get("driverLicense"));
                addValue(values.get("snils"), details.get("snils"));
                if (details.get("registrationNumbers") instanceof List) {
                    for (Object number : (List<?>) details.get("registrationNumbers")) {
                        addValue(values.get("registrationNumber"), number);
                    }
                }
            }
            GisgmpHistoryResponse r = new GisgmpHistoryResponse();
            r.uinTax = new ArrayList<>(values.get("uinTax"));
            r.uinRoadRules = new ArrayList<>(values.get("uinRoadRules"));
            r.inn = new ArrayList<>(values.get("inn"));
            r.driverLicense = new ArrayList<>(values.get("driverLicense"));
            r.registrationNumber = new ArrayList<>(values.get("registrationNumber"));
            r.snils = new ArrayList<>(values.get("snils"));
            return r;
        });
    }

    private static void addValue(Set<String> set, Object value) {
        if (value != null && !value.toString().trim().isEmpty()) {
            set.add(value.toString().trim());
        }
    }

    /**
     * Searches state charges by a number: a UIN ("uinTax", "uinRoadRules", "uinOther"), "inn",
     * "snils", "driverLicense", "registrationNumber" or "personDoc" (with the identity document's
     * type). The search is done at once; its charges are listed by {@link #gisGmpChargeList}.
     */
    public Single<GisgmpRequest> gisGmpCreateRequest(String documentType, String documentNumber, String personDocType) {
        return call(() -> {
            Store.Client c = bank.client(session());
            String number = documentNumber == null ? "" : documentNumber.replaceAll("[\\s-]", "").toUpperCase(Locale.ROOT);
            String name = GISGMP_TYPES.get(documentType);
            if (name == null) {
                throw error("VALIDATION_ERROR", "documentType", "Неизвестный вид документа");
            }
            boolean uin = documentType.startsWith("uin");
            if (number.isEmpty() || uin && number.length() != 20 && number.length() != 25
                    || "inn".equals(documentType) && !number.matches("\\d{10}|\\d{12}")
                    || "snils".equals(documentType) && !number.matches("\\d{11}")
                    || "personDoc".equals(documentType) && (personDocType == null || personDocType.isEmpty())) {
                throw error("VALIDATION_ERROR", "documentNumber", "Неверный номер: " + name);
            }
            Store.GisgmpSearch g = new Store.GisgmpSearch();
            for (Store.ChargeEntry e : bank.store.gisgmpCharges) {
                boolean match = uin ? e.charge.uin.equals(number)
                        : documentType.equals(e.documentType) && e.documentNumber.equalsIgnoreCase(number);
                if (match && !g.uins.contains(e.charge.uin)) {
                    g.uins.add(e.charge.uin);
                }
            }
            g.id = Long.valueOf(bank.newId());
            g.dateCreated = StandInBank.now();
            g.state = "DONE";
            g.documentType = documentType;
            g.documentNumber = number;
            g.finesCount = g.uins.size();
            g.description = name + " " + number + (personDocType != null ? " (вид документа " + personDocType + ")" : "")
                    + ": найдено начислений — " + g.uins.size();
            c.gisgmpSearches.add(0, g);
            return StandInBank.copyAs(g, GisgmpRequest.class);
        });
    }

    private static final Map<String, String> GISGMP_TYPES = new HashMap<>();

    static {
        GISGMP_TYPES.put("uinTax", "УИН налога");
        GISGMP_TYPES.put("uinRoadRules", "УИН штрафа ГИБДД");
        GISGMP_TYPES.put("uinOther", "УИН");
        GISGMP_TYPES.put("inn", "ИНН");
        GISGMP_TYPES.put("snils", "СНИЛС");
        GISGMP_TYPES.put("driverLicense", "Водительское удостоверение");
        GISGMP_TYPES.put("registrationNumber", "Свидетельство о регистрации ТС");
        GISGMP_TYPES.put("personDoc", "Документ, удостоверяющий личность");
    }

    /**
     * The charges a search found (all the customer's searches for null); a charge counts as paid
     * once a payment with its UIN was made.
     */
    public Single<List<GisgmpCharge>> gisGmpChargeList(Long requestId) {
        return call(() -> {
            Store.Client c = bank.client(session());
            Set<String> uins = new LinkedHashSet<>();
            for (Store.GisgmpSearch g : c.gisgmpSearches) {
                if (requestId == null || requestId.equals(g.id)) {
                    uins.addAll(g.uins);
                }
            }
            List<GisgmpCharge> list = new ArrayList<>();
            for (String uin : uins) {
                for (Store.ChargeEntry e : bank.store.gisgmpCharges) {
                    if (e.charge.uin.equals(uin)) {
                        GisgmpCharge charge = StandInBank.copy(e.charge);
                        for (Payment p : c.history) {
                            charge.isPaid |= (uin.equals(p.uin) || uin.equals(p.uip))
                                    && ("processed".equals(p.state) || "accepted".equals(p.state));
                        }
                        list.add(charge);
                        break;
                    }
                }
            }
            return list;
        });
    }

    // ================================================================ printed documents

    /** A receipt (PDF) of a payment, an incoming payment or a currency exchange request. */
    public Single<ResponseBody> printTicket(PrintTicketRequest request) {
        return call(() -> {
            Session s = session();
            Store.Client c = bank.client(s);
            Payment p = null;
            for (Payment h : c.history) {
                p = p == null && h.id != null && h.id.equals(request.petitionId) ? h : p;
            }
            Doc d = p == null ? bank.documents.get(request.petitionId) : null;
            p = p != null ? p : d != null && d.customerId == c.customer.id ? d.payment : null;
            String title = "payment".equals(request.id) ? "Платёжный документ"
                    : "inpayment".equals(request.id) ? "Входящий платёж"
                    : "currency_exchange_request".equals(request.id) ? "Заявка на обмен валюты" : null;
            if (title == null || p == null) {
                throw error("TICKET_NOT_FOUND", "petitionId", "Документ для печати не найден");
            }
            List<String> lines = new ArrayList<>();
            lines.add(bank.store.bank.name + ", БИК " + bank.store.bank.bic);
            lines.add("");
            lines.add(title + " № " + p.number + " от " + humanDate(p.date));
            lines.add("Состояние: " + (Payment.getStateDescription(p.state) != null ? Payment.getStateDescription(p.state) : p.state));
            lines.add("");
            lines.add("Сумма: " + money(p.amount == null ? 0 : p.amount, p.currency));
            if (p.fee != null && p.fee.amount != null) {
                lines.add("Комиссия: " + money(p.fee.amount, p.fee.currency));
            }
            if (p.payer != null) {
                lines.add("Плательщик: " + nonNull(p.payer.name));
                lines.add("Счёт плательщика: " + side(p.payer.account, p.payer.card));
            }
            if (p.payee != null) {
                lines.add("Получатель: " + nonNull(p.payee.name) + (p.payee.inn != null ? ", ИНН " + p.payee.inn : ""));
                lines.add("Счёт получателя: " + side(p.payee.account, p.payee.card));
                if (p.payee.account != null && p.payee.account.bank != null) {
                    lines.add("Банк получателя: " + nonNull(p.payee.account.bank.name) + ", БИК " + nonNull(p.payee.account.bank.bic));
                }
            }
            if (p.sbpData != null && p.sbpData.sbpOperationId != null) {
                lines.add("Операция СБП: " + p.sbpData.sbpOperationId
                        + (p.sbpData.counterpartyBankName != null ? ", банк получателя " + p.sbpData.counterpartyBankName : ""));
            }
            lines.add("Назначение: " + nonNull(p.purpose));
            if (p.signatures != null) {
                for (Signature sig : p.signatures) {
                    lines.add("Подписано: " + nonNull(sig.signer) + " " + nonNull(sig.signTime).replace('T', ' '));
                }
            }
            return pdf(lines);
        });
    }

    /** Requisites (PDF) for transfers to a card of the customer, by card id or number. */
    public Single<ResponseBody> downloadCardRequisites(String id) {
        return call(() -> {
            Store.Client c = bank.client(session());
            Card card = id == null ? null : bank.card(c, id);
            if (card == null || card.mainAccount == null) {
                throw error("REQUISITES_NOT_FOUND", "id", "Реквизиты карты недоступны");
            }
            return pdf(requisites(c, "Реквизиты для перевода на карту " + mask(card.pan),
                    bank.account(card.mainAccount.number)));
        });
    }

    /** Requisites (PDF) for transfers to an account (or deposit) of the customer. */
    public Single<ResponseBody> downloadAccountRequisites(String accountNumber) {
        return call(() -> {
            Store.Client c = bank.client(session());
            Account account = bank.ownAccount(c, accountNumber, "accountNumber");
            return pdf(requisites(c, "Реквизиты счёта " + account.number, account));
        });
    }

    private List<String> requisites(Store.Client c, String title, Account account) {
        Store.BankInfo b = bank.store.bank;
        List<String> lines = new ArrayList<>();
        lines.add(title);
        lines.add("Дата: " + humanDate(StandInBank.today()));
        lines.add("");
        lines.add("Получатель: " + c.customer.name);
        if (c.customer.inn != null) {
            lines.add("ИНН получателя: " + c.customer.inn);
        }
        lines.add("Счёт получателя: " + account.number + " (" + account.currency + ")");
        lines.add("Банк получателя: " + b.name);
        lines.add("БИК: " + b.bic);
        lines.add("Корр. счёт: " + b.corrAccount);
        lines.add("ИНН банка: " + b.inn + ", КПП банка: " + b.kpp);
        lines.add("Адрес банка: " + b.address);
        return lines;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String side(Account account, Card card) {
        return account != null && account.number != null ? account.number
                : card != null ? "карта " + nonNull(card.maskedPan != null ? card.maskedPan : mask(card.pan)) : "";
    }

    private static String humanDate(String date) {
        return date != null && date.matches("\\d{4}-\\d\\d-\\d\\d.*")
                ? date.substring(8, 10) + "." + date.substring(5, 7) + "." + date.substring(0, 4) : nonNull(date);
    }

    /**
     * A one-page A4 PDF with the lines in Helvetica. Cyrillic is written in the Windows-1251 byte
     * layout, with the font's glyph names (Differences) and a ToUnicode map so text extracts as
     * Unicode; characters outside it print as "?". Long lines are wrapped.
     */
    private static ResponseBody pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 14 TL 50 800 Td\n");
        for (String line : lines) {
            String rest = line;
            do {
                int cut = rest.length() <= 95 ? rest.length() : Math.max(rest.lastIndexOf(' ', 95), 60);
                text.append('(').append(pdfString(rest.substring(0, cut))).append(") Tj T*\n");
                rest = rest.substring(cut).trim();
            } while (!rest.isEmpty());
        }
        text.append("ET");
        StringBuilder differences = new StringBuilder("150 /endash /emdash 168 /afii10023 171 /guillemotleft 184 /afii10071 /afii61352 187 /guillemotright 192");
        for (int i = 0; i < 64; i++) {
            int lower = i >= 32 ? 1 : 0;
            int k = i % 32;
            // А..Е are afii10017..22, Ж..Я afii10024..49 (Ё, afii10023, lies between); lower case likewise from afii10065.
            int glyph = (lower == 1 ? 10065 : 10017) + (k < 6 ? k : k + 1);
            differences.append(" /afii").append(glyph);
        }
        String cmap = "/CIDInit /ProcSet findresource begin 12 dict begin begincmap\n"
                + "/CIDSystemInfo << /Registry (Adobe) /Ordering (UCS) /Supplement 0 >> def\n"
                + "/CMapName /Adobe-Identity-UCS def /CMapType 2 def\n"
                + "1 begincodespacerange <00> <FF> endcodespacerange\n"
                + "7 beginbfchar <96> <2013> <97> <2014> <A8> <0401> <AB> <00AB> <B8> <0451> <B9> <2116> <BB> <00BB> endbfchar\n"
                + "2 beginbfrange <20> <7E> <0020> <C0> <FF> <0410> endbfrange\n"
                + "endcmap CMapName currentdict /CMap defineresource pop end end";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding 6 0 R /ToUnicode 7 0 R >>",
                stream(text.toString()),
                "<< /Type /Encoding /BaseEncoding /WinAnsiEncoding /Differences [" + differences + "] >>",
                stream(cmap),
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return ResponseBody.create(MediaType.parse("application/pdf"), out.toString().getBytes(StandardCharsets.US_ASCII));
    }

    private static String stream(String content) {
        return "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream";
    }

    /** A PDF string body: Windows-1251 bytes above ASCII as octal escapes. */
    private static String pdfString(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) {
            int code = ch >= 0x20 && ch < 0x7F ? ch
                    : ch >= 'А' && ch <= 'я' ? 0xC0 + (ch - 'А')
                    : ch == 'Ё' ? 0xA8 : ch == 'ё' ? 0xB8 : ch == '№' ? 0xB9 : ch == '«' ? 0xAB : ch == '»' ? 0xBB
                    : ch == '–' ? 0x96 : ch == '—' ? 0x97 : ch == '\u00a0' ? ' ' : '?';
            if (code == '(' || code == ')' || code == '\\') {
                b.append('\\').append((char) code);
            } else if (code > 0x7E) {
                b.append(String.format(Locale.ROOT, "\\%03o", code));
            } else {
                b.append((char) code);
            }
        }
        return b.toString();
    }
}
