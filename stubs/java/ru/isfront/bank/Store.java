// Stand-in for the bank's server data, not available outside the bank: what the in-process stand-in bank holds, read from seed.json and changed by the bank's operations.
package ru.isfront.bank;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;

import ru.isfront.api.model.Account;
import ru.isfront.api.model.Agency;
import ru.isfront.api.model.Branch;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.CardProduct;
import ru.isfront.api.model.CurrencyExchangePayment;
import ru.isfront.api.model.Customer;
import ru.isfront.api.model.Deposit;
import ru.isfront.api.model.DepositSettings;
import ru.isfront.api.model.Inpayment;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanCard;
import ru.isfront.api.model.LoanSettings;
import ru.isfront.api.model.LombardLoan;
import ru.isfront.api.model.MccGroup;
import ru.isfront.api.model.MetalContract;
import ru.isfront.api.model.News;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.Rate;
import ru.isfront.api.model.Settings;
import ru.isfront.api.model.TaxItem;
import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateCategory;
import ru.isfront.api.model.TemplateGlobalGroup;
import ru.isfront.api.model.Terminal;
import ru.isfront.api.model.Transaction;
import ru.isfront.apijson.banner.responses.BannersResponse;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpCharge;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpRequest;
import ru.isfront.apijson.questionary.responses.QuestionaryResponse;
import ru.isfront.apijson.sbp.dto.SbpBankInfo;

/**
 * The bank's data: one instance per {@link StandInBank}, filled by gson from seed.json. The bank's
 * operations change it in place under the bank's lock; readers outside the bank (JsonApi, push
 * client) take the lock with {@code synchronized (bank)} while they read.
 */
public class Store {
    public BankInfo bank;
    /** The bank's settings document for the app (endpoints, demo login, contacts, offers). */
    public JsonObject appConfig;
    public List<FeeRule> fees = new ArrayList<>();
    /** Document types that are signed without a one-time code. */
    public List<String> signFreeDocumentTypes = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Client> clients = new ArrayList<>();
    /** Rates by kind: a customer type ("physical", "juridical") or "cb" for the central bank. */
    public Map<String, List<Rate>> rates = new LinkedHashMap<>();
    public List<Terminal> terminals = new ArrayList<>();
    public List<NewsItem> news = new ArrayList<>();
    public List<BannersResponse> banners = new ArrayList<>();
    public boolean samsungBannerEnabled;
    /** Server parameters: name to the server's text. */
    public Map<String, String> params = new LinkedHashMap<>();
    public List<MccGroup> mccGroups = new ArrayList<>();
    public List<CardProduct> cardProducts = new ArrayList<>();
    public List<Agency> agencies = new ArrayList<>();
    public List<Branch> branches = new ArrayList<>();
    /** Banks outside this one, by BIC (payees of external payments). */
    public List<OtherBank> otherBanks = new ArrayList<>();
    public List<DepositSettings> depositSettings = new ArrayList<>();
    /** Interest rate (percent a year) of each deposit type, by DepositSettings.id. */
    public Map<String, Double> depositRates = new LinkedHashMap<>();
    public List<LoanSettings> loanSettings = new ArrayList<>();
    public Map<String, Double> loanRates = new LinkedHashMap<>();
    public List<CodeValue> loanPurposes = new ArrayList<>();
    public List<CodeValue> loanInsurance = new ArrayList<>();
    public List<TaxItem> taxStatuses = new ArrayList<>();
    public List<TaxItem> taxReasons = new ArrayList<>();
    public List<TemplateBlock> templateBlocks = new ArrayList<>();
    public List<TemplateCategory> templateCategories = new ArrayList<>();
    /** The bank's template catalogue: service providers and their fields. */
    public List<ServiceTemplate> templates = new ArrayList<>();
    public List<SbpBankInfo> sbpBanks = new ArrayList<>();
    public String sbpOwnBankId;
    /** Who can be reached by phone through SBP, at which bank, under which masked name. */
    public List<SbpPayee> sbpDirectory = new ArrayList<>();
    /** QR codes the bank knows, with the catalogue templates that pay them. */
    public List<QrCode> qrPayments = new ArrayList<>();
    /** SBP QR codes of merchants (payments by "c2b_sbp"), by their qrcId. */
    public List<SbpQr> sbpQrCodes = new ArrayList<>();
    public List<ChargeEntry> gisgmpCharges = new ArrayList<>();
    /** Dictionaries of the JSON API by name ("country"): rows of column name to value. */
    public Map<String, List<Map<String, String>>> dictionaries = new LinkedHashMap<>();
    /** The JSON API's numeric id of each deposit type, by DepositSettings.id. */
    public Map<String, Long> depositTypeIds = new LinkedHashMap<>();
    public List<RegistrationClient> registrationClients = new ArrayList<>();
    public List<Push> pushNotifications = new ArrayList<>();

    public static class BankInfo {
        public String name;
        public String bic;
        public String corrAccount;
        public String inn;
        public String kpp;
        public String phone;
        public String address;
        public String site;
        public String about;
        public String banknotes;
        public int sessionIdleSeconds = 900;
        public int maxTrustedDevices = 3;
        public double lombardRatePercent;
        /** Largest payment (in RUB) a fingerprint signature alone may sign. */
        public double fingerprintLimit;
    }

    /** Fee of a kind of payment: percent of the amount, bounded by min and max (in RUB). */
    public static class FeeRule {
        public String kind;
        public double percent;
        public double min;
        public double max;
    }

    /** A login of the internet bank. */
    public static class User {
        public String login;
        public String password;
        public String name;
        public String phone;
        public String email;
        public boolean foreign;
        public boolean demo;
        /** The one-time code this login always gets (the demo login), else null for random codes. */
        public String fixedCode;
        public List<Long> customers = new ArrayList<>();
        public long current;
        public boolean passwordChangeRequired;
        /** How many checkPending calls answer "pending" after a login. */
        public int pendingChecks;
        /** Install ids of the devices the user trusts. */
        public List<String> trustedDevices = new ArrayList<>();
        /** Mobile keys (PIN / fingerprint) registered by the app, as raw bytes in Base64. */
        public List<String> mobileKeys = new ArrayList<>();
        public Set<Long> readNews = new HashSet<>();
        public Set<Long> postponedNews = new HashSet<>();
        public boolean pushEnabled = true;
        /** Wrong password recovery attempts; recovery is refused from the third on. */
        public int failedRecoveries;
    }

    /** A customer of the bank with everything the bank keeps for them. */
    public static class Client {
        public Customer customer;
        public String phone;
        public List<Account> accounts = new ArrayList<>();
        public List<Card> cards = new ArrayList<>();
        public List<Deposit> deposits = new ArrayList<>();
        public List<LoanEntry> loans = new ArrayList<>();
        public List<LoanCard> loanCards = new ArrayList<>();
        public List<MetalContract> metalContracts = new ArrayList<>();
        public List<LombardLoan> lombardLoans = new ArrayList<>();
        public List<TemplateGlobalGroup> templateGroups = new ArrayList<>();
        /** The customer's own payment templates. */
        public List<Template> templates = new ArrayList<>();
        /** Card statement lines by card id, newest first. */
        public Map<String, List<Transaction>> cardTransactions = new LinkedHashMap<>();
        /** Seeded history (read once into {@link #history}). */
        public List<Payment> payments = new ArrayList<>();
        public List<Inpayment> inpayments = new ArrayList<>();
        public List<CurrencyExchangePayment> exchanges = new ArrayList<>();
        /** Executed documents and incoming payments, newest first. */
        public List<Payment> history = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
        /** Messages the customer sent to the bank. */
        public List<Message> sentMessages = new ArrayList<>();
        public List<Petition> petitions = new ArrayList<>();
        /** Questionnaires the bank asks the customer to fill in. */
        public List<QuestionaryResponse> questionnaires = new ArrayList<>();
        public Settings settings;
        /**
         * The customer's current data behind the settings petitions of the JSON API, by item code
         * (customer_details, userNf_schema, customerNf_schema, update_gisgmp): a signed petition
         * of that code is merged into it.
         */
        public Map<String, Map<String, Object>> profiles = new LinkedHashMap<>();
        public Sbp sbp = new Sbp();
        public List<GisgmpSearch> gisgmpSearches = new ArrayList<>();
    }

    /** The customer's SBP (faster payments) settings. */
    public static class Sbp {
        public boolean allowed;
        /** The phone transfers reach the customer by. */
        public String phone;
        public String defaultAccountNumber;
        public String defaultPullAccountNumber;
        /** Whether this bank is the default bank for incoming transfers to the phone. */
        public boolean defaultBank;
        /** SBPay wallets linked: token intent id to the account it pays from. */
        public Map<String, String> wallets = new LinkedHashMap<>();
        public List<String> rejectedIntents = new ArrayList<>();
    }

    /** A state charges search of the customer with the UINs of the charges found. */
    public static class GisgmpSearch extends GisgmpRequest {
        public List<String> uins = new ArrayList<>();
    }

    public static class Message {
        public String id;
        public String subject;
        public String content;
        public String createDate;
        public boolean unread;
        /** A message the customer must read before working on (shown at start). */
        public boolean required;
        /** A message of the customer: the id of the bank's message it answers, or null. */
        public String replyToId;
        public List<Attachment> attachments = new ArrayList<>();
    }

    /** A loan with the terms its payment schedule is computed from. */
    public static class LoanEntry extends Loan {
        /** Interest rate, percent a year. */
        public Double rate;
        /** Term in months; monthly annuity payments from the contract date on. */
        public Integer term;
    }

    public static class Attachment {
        public String id;
        public String name;
        public String mimeType;
        public String text;
    }

    public static class NewsItem extends News {
        public String content;
    }

    /** A template of the bank's catalogue together with whom it pays. */
    public static class ServiceTemplate extends Template {
        public Provider payee;
        public List<String> qrKeys = new ArrayList<>();
        /** Counter-aware templates: price of one unit of each counter field. */
        public Map<String, Double> counterTariffs = new LinkedHashMap<>();
        /** Counter-aware templates: the personal accounts of the provider with their counters. */
        public Map<String, CounterAccount> counterAccounts = new LinkedHashMap<>();
    }

    /** Meter readings of a personal account: the last reported and the last paid, by field. */
    public static class CounterAccount {
        public Map<String, Double> readings = new LinkedHashMap<>();
        public Map<String, Double> paid = new LinkedHashMap<>();
    }

    public static class Provider {
        public String name;
        public String inn;
        public String account;
        public String bic;
    }

    public static class OtherBank {
        public String bic;
        public String name;
        public String corrAccount;
        public boolean treasury;
    }

    public static class CodeValue {
        public String value;
        public String desc;
    }

    /** A petition (application) of a customer: a number, a date, a state and its fields. */
    public static class Petition {
        public String id;
        public String number;
        public String date;
        /** PetitionCategory name, e.g. DEPOSIT_PETITIONS, CURRENCY_EXCHANGE. */
        public String category;
        public String type;
        public String name;
        /** draft, accepted, processed, rejected. */
        public String state;
        public String stateInfo;
        public Map<String, Object> fields = new LinkedHashMap<>();
    }

    /** A customer of another bank reachable by phone through SBP. */
    public static class SbpPayee {
        public String phone;
        public String bankId;
        public String pam;
        /** The payee's default bank for incoming transfers. */
        public boolean defaultBank;
    }

    /** A merchant's SBP QR code: a fixed amount (dynamic code) or any amount (static, null). */
    public static class SbpQr {
        public String qrcId;
        public String merchantName;
        public String merchantInn;
        public String bankId;
        public Double amount;
        public String purpose;
    }

    public static class QrCode {
        public String code;
        public List<String> templates = new ArrayList<>();
    }

    public static class ChargeEntry {
        public String documentType;
        public String documentNumber;
        public GisgmpCharge charge;
    }

    /** A customer who may register a login in the app, identified by account and code word. */
    public static class RegistrationClient {
        public String account;
        public String question;
        public String answer;
        public String phone;
        public long customer;
    }

    public static class Push {
        public String id;
        public String type;
        public String title;
        public String text;
        public String date;
        /** The login it was sent to, or null for everyone (news). */
        public String login;
    }
}
