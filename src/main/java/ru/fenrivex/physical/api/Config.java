package ru.fenrivex.physical.api;

import com.google.gson.Gson;

import java.util.List;

import ru.isfront.apijson.JsonApi;

import rx.Observable;

/**
 * The bank's settings for the app: server endpoints and app ids, the demo account, contact links
 * and the product offers. Built-in values apply until fetch() brings the bank's current ones; the
 * demo account and the offers exist only once fetched.
 */
public class Config {
    private static final String DEFAULT_ENDPOINT = "https://ibank.fenrivex.example/api_xml/";
    private static final String DEFAULT_DEMO_ENDPOINT = "https://demo.ibank.fenrivex.example/api_xml/";
    private static final String DEFAULT_APP_ID = "YOUR_APP_ID";
    private static final String DEFAULT_DEMO_APP_ID = "YOUR_DEMO_APP_ID";
    private static final String DEFAULT_PUSH_APP_ID = "YOUR_PUSH_APP_ID";
    private static final String DEFAULT_CONTACT_PHONE = "8 800 000-00-00";
    private static final String DEFAULT_SITE_URL = "https://www.fenrivex.example";

    private final JsonApi jsonApi;
    private final Gson gson = new Gson();

    private volatile Data data = new Data();

    public Config(JsonApi jsonApi) {
        this.jsonApi = jsonApi;
    }

    /**
     * Gets the bank's settings (a JSON document) and emits true once they are in use. Values the
     * document leaves out keep their built-in defaults. Errors are passed on and change nothing.
     */
    public Observable<Boolean> fetch() {
        return jsonApi.appConfig()
                .toObservable()
                .map(json -> {
                    Data fetched = gson.fromJson(json, Data.class);
                    data = fetched != null ? fetched : new Data();
                    return true;
                });
    }

    public String getEndpoint() {
        return or(data.endpoint, DEFAULT_ENDPOINT);
    }

    public String getDemoEndpoint() {
        return or(data.demoEndpoint, DEFAULT_DEMO_ENDPOINT);
    }

    public String getAppId() {
        return or(data.appId, DEFAULT_APP_ID);
    }

    public String getDemoAppId() {
        return or(data.demoAppId, DEFAULT_DEMO_APP_ID);
    }

    public String getPushAppId() {
        return or(data.pushAppId, DEFAULT_PUSH_APP_ID);
    }

    public String getDemoLogin() {
        return data.demoLogin;
    }

    public String getDemoPassword() {
        return data.demoPassword;
    }

    /**
     * The one-time code the demo account accepts, sent instead of asking the user.
     */
    public String getDemoSmsCode() {
        return data.demoSmsCode;
    }

    public String getContactPhone() {
        return or(data.contactPhone, DEFAULT_CONTACT_PHONE);
    }

    public String getSiteUrl() {
        return or(data.siteUrl, DEFAULT_SITE_URL);
    }

    public String getFacebookUrl() {
        return data.facebookUrl;
    }

    public String getInstagramUrl() {
        return data.instagramUrl;
    }

    public String getVkUrl() {
        return data.vkUrl;
    }

    /**
     * The product offers in the bank's order, or null before a successful fetch.
     */
    public List<Product> getProducts() {
        return data.products;
    }

    private static String or(String value, String defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * The settings document; the field names are its keys.
     */
    private static class Data {
        String endpoint;
        String demoEndpoint;
        String appId;
        String demoAppId;
        String pushAppId;
        String demoLogin;
        String demoPassword;
        String demoSmsCode;
        String contactPhone;
        String siteUrl;
        String facebookUrl;
        String instagramUrl;
        String vkUrl;
        List<Product> products;
    }

    /**
     * A product offer: its type (loans, deposits, debit_cards, loan_cards, currency_exchange,
     * investments), title and description (HTML) and the page it links to.
     */
    public static class Product {
        public String type;
        public String title;
        public String desc;
        public String url;
    }
}
