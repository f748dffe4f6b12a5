/*
 * Wires the app's core object graph by hand: the Builder collects an AppModule and a MainModule,
 * the constructor turns them into one provider per dependency, and each getter only calls get() on
 * its provider. Providers reach their own dependencies through other provider fields inside
 * lambdas, so a first getSession() call also creates the IsFrontApi, JsonApi, IsFrontParams, Store
 * and Context beneath it. Calls must go appModule() and mainModule(), then build(), then getters.
 * A getter throws NullPointerException when the module method behind it, or behind one of its
 * dependencies, returns null.
 */
package ru.fenrivex.physical.deps.components;

import android.content.ClipboardManager;
import android.content.Context;
import android.location.LocationManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.fenrivex.physical.analytics.AnalyticsManager;
import ru.fenrivex.physical.analytics.CrashlyticsReporter;
import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.deps.modules.AppModule;
import ru.fenrivex.physical.deps.modules.MainModule;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.gcm.PushTopicService;
import ru.fenrivex.physical.service.SmsRetrieverStarter;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskDbHelper;
import ru.fenrivex.physical.ui.ntfs.NotificationsDbHelper;
import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;
import ru.fenrivex.physical.ui.widgets.AbstractQrCameraWidget;
import ru.fenrivex.physical.utils.Store;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

/**
 * CoreComponent built from an AppModule and a MainModule. The component is @Singleton: every
 * binding except the QR camera widget (a view) is created on first request and then held, so all
 * callers share one Session, Store, API client and so on. Nothing is created at build time.
 */
public final class DaggerCoreComponent implements CoreComponent {
  /**
   * Root of the graph and the only binding taken from AppModule; most other providers call it, so
   * it is made during the first request for any of them.
   */
  private Provider<Context> contextProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<IsFrontParams> isFrontParamsProvider;

  /**
   * Read by the IsFrontParams, Session and SessionController providers, so those three share one
   * API client.
   */
  private Provider<IsFrontApi> isFrontApiProvider;

  /**
   * Read by Config and Session, so both see one JsonApi.
   */
  private Provider<JsonApi> jsonApiProvider;

  private Provider<PushApiClient> pushApiClientProvider;

  private Provider<PushTopicService> pushTopicServiceProvider;

  /**
   * Shared by Picasso, Session and NtfsStore.
   */
  private Provider<Store> storeProvider;

  private Provider<Config> configProvider;

  /**
   * One Session for the component's lifetime; sessionControllerProvider reads this same field, so
   * the controller and every getSession() caller hold the same instance.
   */
  private Provider<Session> sessionProvider;

  private Provider<SessionController> sessionControllerProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private Provider<CrashlyticsReporter> crashlyticsReporterProvider;

  /**
   * Among the providers only SessionController reads it; getLocalBroadcastManager() hands out that
   * same instance.
   */
  private Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private Provider<AuthCodeManager> authCodeManagerProvider;

  private Provider<NotificationManagerCompat> notificationManagerProvider;

  private Provider<SmsRetrieverStarter> smsRetrieverStarterProvider;

  private Provider<NotificationsDbHelper> notificationsDbHelperProvider;

  private Provider<PhotodeskDbHelper> photodeskDbHelperProvider;

  private Provider<AbstractQrCameraWidget> qrCameraWidgetProvider;

  private Provider<GcmClient> gcmClientProvider;

  private Provider<ClipboardManager> clipboardManagerProvider;

  private Provider<LocationManager> locationManagerProvider;

  private Provider<NtfsStore> ntfsStoreProvider;

  private Provider<InputMethodManager> inputMethodManagerProvider;

  private Provider<Flavor> flavorProvider;

  private Provider<OkHttpClient> okHttpProvider;

  private DaggerCoreComponent(Builder builder) {
    // The lambdas capture these two module references, not the builder, so changing the builder
    // after build() does not reach this component.
    initialize(builder.appModule, builder.mainModule);
  }

  /**
   * Returns a new Builder on every call; builders are never shared.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The providers read each other only when asked for a value, so the order below does not
   * matter. Module results are checked for null where they are made.
   */
  private void initialize(final AppModule appModule, final MainModule mainModule) {
    this.contextProvider = singleton(() -> Preconditions.checkNotNull(appModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
    // Reads okHttpProvider, which is assigned last; the lambda reads the field only when get()
    // runs, after initialize has finished, and calling get() inside initialize would find that
    // field still null.
    this.picassoProvider = singleton(() -> Preconditions.checkNotNull(mainModule.providePicasso(contextProvider.get(), okHttpProvider.get(), storeProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    // Chain example: getIsFrontParams() first makes IsFrontApi, which first makes Context; a
    // second call returns the held IsFrontParams without touching either module.
    this.isFrontParamsProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideIsFrontParams(isFrontApiProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.isFrontApiProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideIsFrontApi(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.jsonApiProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideJsonApi(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.pushApiClientProvider = singleton(() -> Preconditions.checkNotNull(mainModule.providePushApiClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    // A first request builds two chains, IsFrontParams over IsFrontApi over Context, and GcmClient
    // over NtfsStore over Store over Context, with Context made once and shared by both.
    this.pushTopicServiceProvider = singleton(() -> Preconditions.checkNotNull(mainModule.providePushTopicService(isFrontParamsProvider.get(), gcmClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.storeProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideStore(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    // Config needs only JsonApi, so asking for it never creates IsFrontApi or Session.
    this.configProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideConfig(jsonApiProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    // Needs four held bindings; any already made by an earlier request is reused rather than built
    // again, so Session sees the same Store as Picasso and NtfsStore.
    this.sessionProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideSession(isFrontApiProvider.get(), jsonApiProvider.get(), isFrontParamsProvider.get(), storeProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    // Also pulls Session, so a first getSessionController() call builds the Session chain too, and
    // later getSession() calls return that same Session.
    this.sessionControllerProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideSessionController(isFrontApiProvider.get(), sessionProvider.get(), localBroadcastManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.analyticsManagerProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideAnalyticsManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    // This binding and the other argument-free ones (auth codes, SMS retriever, flavor, OkHttp)
    // create no other object when first asked for.
    this.crashlyticsReporterProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideCrashlyticsReporter(), "Cannot return null from a non-@Nullable @Provides method"));
    this.localBroadcastManagerProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideLocalBroadcastManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.authCodeManagerProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideAuthCodeManager(), "Cannot return null from a non-@Nullable @Provides method"));
    this.notificationManagerProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideNotificationManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.smsRetrieverStarterProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideSmsRetrieverStarter(), "Cannot return null from a non-@Nullable @Provides method"));
    this.notificationsDbHelperProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideNotificationsDbHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.photodeskDbHelperProvider = singleton(() -> Preconditions.checkNotNull(mainModule.providePhotodeskDbHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    // Not held: each get() calls the module again, so two calls give two widgets, both built on
    // the one shared Context.
    this.qrCameraWidgetProvider = () -> Preconditions.checkNotNull(mainModule.provideQrCameraWidget(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    // GcmClient and NtfsStore form a chain, not a cycle: NtfsStore depends only on Store, so no
    // provider waits on itself.
    this.gcmClientProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideGcmClient(contextProvider.get(), ntfsStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.clipboardManagerProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideClipboardManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.locationManagerProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideLocationManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    // Reads storeProvider, so NtfsStore and Session work over the same Store.
    this.ntfsStoreProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideNtfsStore(storeProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.inputMethodManagerProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideInputMethodManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.flavorProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideFlavor(), "Cannot return null from a non-@Nullable @Provides method"));
    this.okHttpProvider = singleton(() -> Preconditions.checkNotNull(mainModule.provideOkHttp(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  /**
   * Holds the first value made by the provider and returns it from then on.
   */
  private static <T> Provider<T> singleton(Provider<T> provider) {
    // DoubleCheck locks around the first creation, so threads that ask at the same time still end
    // up with one instance.
    return DoubleCheck.provider(provider);
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public Picasso getPicasso() {
    // May create OkHttpClient and Store on the way, since Picasso needs both.
    return picassoProvider.get();
  }

  @Override
  public IsFrontParams getIsFrontParams() {
    return isFrontParamsProvider.get();
  }

  @Override
  public IsFrontApi getIsFrontApi() {
    return isFrontApiProvider.get();
  }

  @Override
  public JsonApi getJsonApi() {
    return jsonApiProvider.get();
  }

  @Override
  public PushApiClient getPushApiClient() {
    return pushApiClientProvider.get();
  }

  @Override
  public PushTopicService getPushTopicService() {
    return pushTopicServiceProvider.get();
  }

  @Override
  public Store getStore() {
    return storeProvider.get();
  }

  @Override
  public Config getConfig() {
    return configProvider.get();
  }

  @Override
  public Session getSession() {
    // The first call from any caller pays for creating the whole chain under Session; later calls
    // only return the held object.
    return sessionProvider.get();
  }

  @Override
  public SessionController getSessionController() {
    return sessionControllerProvider.get();
  }

  @Override
  public AnalyticsManager getAnalyticsManager() {
    return analyticsManagerProvider.get();
  }

  @Override
  public CrashlyticsReporter getCrashlyticsReporter() {
    return crashlyticsReporterProvider.get();
  }

  @Override
  public LocalBroadcastManager getLocalBroadcastManager() {
    return localBroadcastManagerProvider.get();
  }

  @Override
  public AuthCodeManager getAuthCodeManager() {
    return authCodeManagerProvider.get();
  }

  @Override
  public NotificationManagerCompat getNotificationManager() {
    return notificationManagerProvider.get();
  }

  @Override
  public SmsRetrieverStarter getSmsRetrieverStarter() {
    return smsRetrieverStarterProvider.get();
  }

  @Override
  public NotificationsDbHelper getNotificationsDbHelper() {
    return notificationsDbHelperProvider.get();
  }

  @Override
  public PhotodeskDbHelper getPhotodeskDbHelper() {
    return photodeskDbHelperProvider.get();
  }

  @Override
  public AbstractQrCameraWidget getQrCameraWidget() {
    return qrCameraWidgetProvider.get();
  }

  @Override
  public GcmClient getGcmClient() {
    return gcmClientProvider.get();
  }

  @Override
  public ClipboardManager getClipboardManager() {
    return clipboardManagerProvider.get();
  }

  @Override
  public LocationManager getLocationManager() {
    return locationManagerProvider.get();
  }

  @Override
  public NtfsStore getNtfsStore() {
    // The same NtfsStore that GcmClient was built with, whichever of the two was asked for first.
    return ntfsStoreProvider.get();
  }

  @Override
  public InputMethodManager getInputMethodManager() {
    return inputMethodManagerProvider.get();
  }

  @Override
  public Flavor getFlavor() {
    return flavorProvider.get();
  }

  @Override
  public OkHttpClient getOkHttp() {
    // The same client Picasso was built with, because both read the one held okHttpProvider.
    return okHttpProvider.get();
  }

  /**
   * Both modules are required: AppModule carries the application and MainModule is abstract, so
   * neither has a default.
   */
  public static final class Builder {
    /**
     * Both fields stay null until their setters run; build() turns a missing one into an
     * IllegalStateException.
     */
    private AppModule appModule;

    private MainModule mainModule;

    /**
     * Private, so builders only come from DaggerCoreComponent.builder().
     */
    private Builder() {
    }

    /**
     * A null argument is rejected here with a NullPointerException. Calling it again replaces the
     * earlier module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Same rules as appModule(): null throws NullPointerException at once, and a second call
     * replaces the first module.
     */
    public Builder mainModule(MainModule mainModule) {
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    /**
     * Throws IllegalStateException when a module was never set. Each call returns a new component
     * with its own held objects.
     */
    public CoreComponent build() {
      // AppModule is checked first, so with both modules missing the message names only AppModule.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (mainModule == null) {
        throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerCoreComponent(this);
    }
  }
}
