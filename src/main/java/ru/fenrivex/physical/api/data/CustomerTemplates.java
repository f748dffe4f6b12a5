/*
 * Loads the customer's payment templates with a stored content hash, so that the server can report
 * no change and the disk copy is reused. loadFromExternal(Boolean) sends the saved hash, then
 * either replaces the cached response with the new one under the new hash, or reads the cache and
 * falls back to a fresh fetch. The response is then flattened into a Data holder of templates and
 * groups. The hash and the cache directory come from Store and reach the DiskCacheLoadable base
 * through its hooks. A serialized BehaviorSubject emits true on notifyUpdate and false whenever a
 * response is written to the cache.
 */
package ru.fenrivex.physical.api.data;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;

import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.PaymentTemplatesResponse;
import ru.isfront.api.internal.IsFrontApiPersister;
import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateGlobalGroup;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.SerializedSubject;

import spike.i.I;

import timber.log.Timber;

public class CustomerTemplates extends DiskCacheLoadable<CustomerTemplates.Data, PaymentTemplatesResponse, Boolean> {

    /**
     * Sent in place of the saved hash when the cache holds nothing for that hash.
     */
    private static final String NULL = "null";

    private final IsFrontApi api;
    private final Store store;
    private final SerializedSubject<Boolean, Boolean> templateUpdateNotificator;
    private final Observable<Boolean> templatesWatcher;

    public CustomerTemplates(IsFrontApi api, Store store) {
        super(new XmlDataSerializer());
        this.api = api;
        this.store = store;
        // BehaviorSubject replays its latest value to new subscribers, and toSerialized lets
        // onNext be called from several threads.
        this.templateUpdateNotificator = BehaviorSubject.<Boolean>create().toSerialized();
        this.templatesWatcher = templateUpdateNotificator.asObservable();
    }

    public Observable<Boolean> getTemplatesWatcher() {
        return templatesWatcher;
    }

    @Override
    public void notifyUpdate() {
        templateUpdateNotificator.onNext(true);
    }

    @Override
    protected Observable<CustomerTemplates.Data> loadFromExternal(Boolean skipCache) {
        final String savedHash = this.store.getCustomerPaymentTemplatesHash();
        return loadFromExternal(savedHash).flatMap(response -> {
                            if (response.changed.value) {
                                Timber.d("loadFromExternal: changed=true");
                                String newHash = response.changed.hash;
                                // The old file is removed under the hash it was saved with, before
                                // the new response is written under its new hash.
                                deleteCached(savedHash);
                                saveToCache(response, newHash);
                                return Observable.just(response);
                            } else {
                                // unchanged: use the cached copy, or reload everything if the cache is missing
                                return cacheLoad(savedHash)
                                        .switchIfEmpty(loadFromExternal(NULL).doOnNext(resp -> saveToCache(resp, resp.changed.hash)));
                            }
                        }
                )
                .map(resp -> {
                    CustomerTemplates.Data data = new CustomerTemplates.Data();
                    if (resp.group != null) data.groups.addAll(resp.group);
                    if (resp.templates != null) data.templates.addAll(resp.templates);
                    return data;
                })
                .onErrorReturn(throwable -> new Data());
    }

    @Override
    protected void saveToCache(PaymentTemplatesResponse data, String newHash) {
        // the change marker is not persisted with the cached response
        PaymentTemplatesResponse.Changed tmp = data.changed;
        // The field is put back after writing, so the object handed on to subscribers is
        // unchanged.
        data.changed = null;
        super.saveToCache(data, newHash);
        data.changed = tmp;
        // false tells watchers that fresh data was stored, as distinct from the true sent by
        // notifyUpdate.
        this.templateUpdateNotificator.onNext(false);
    }

    @Override
    protected File getCacheDir() {
        return store.getCustomerTemplatesCacheDir();
    }

    @Override
    protected String getSavedHash() {
        return this.store.getCustomerPaymentTemplatesHash();
    }

    @Override
    protected void saveHash(String hash) {
        this.store.saveCustomerPaymentTemplatesHash(hash);
    }

    @Override
    protected Observable<PaymentTemplatesResponse> loadFromExternal(String responseHash) {
        Timber.d("loadFromExternal: %s", responseHash);
        return api.paymentTemplates(responseHash);
    }

    private static class XmlDataSerializer implements DataSerializer<PaymentTemplatesResponse> {

        private static final Serializer SERIALIZER = new IsFrontApiPersister();

        @Override
        public void write(PaymentTemplatesResponse data, File file) throws Exception {
            SERIALIZER.write(data, file);
        }

        @Override
        public PaymentTemplatesResponse read(File file) throws Exception {
            return SERIALIZER.read(PaymentTemplatesResponse.class, file, false);
        }

    }

    public static class Data {
        public final List<Template> templates = new ArrayList<>(0);
        public final List<TemplateGlobalGroup> groups = new ArrayList<>(0);

        public String getDefaultTemplateGroupId() {
            // Picks the first group whose name contains the marker text, else the first group's
            // id, or null when there are no groups; with no matching name and groups [g1, g2], the
            // result is g1's id.
            return I.of(groups).maybi().first(g -> g.name.contains("Мои")).map(g -> g.id).orReturn(!groups.isEmpty() ? groups.get(0).id : null);
        }
    }

}
