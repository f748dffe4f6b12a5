package ru.fenrivex.physical.ui.main.payments.docs.sign;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.service.SmsRetrieverStarter;

/**
 * Sets picasso, then the SMS retriever starter. The injectors of every signing fragment reuse
 * these static setters for the base fields.
 */
public final class AbstractDocumentSignFragment_MembersInjector
    implements MembersInjector<AbstractDocumentSignFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<SmsRetrieverStarter> smsRetrieverStarterProvider;

  public AbstractDocumentSignFragment_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<SmsRetrieverStarter> smsRetrieverStarterProvider) {
    this.picassoProvider = picassoProvider;
    this.smsRetrieverStarterProvider = smsRetrieverStarterProvider;
  }

  public static MembersInjector<AbstractDocumentSignFragment> create(
      Provider<Picasso> picassoProvider, Provider<SmsRetrieverStarter> smsRetrieverStarterProvider) {
    return new AbstractDocumentSignFragment_MembersInjector(picassoProvider, smsRetrieverStarterProvider);
  }

  @Override
  public void injectMembers(AbstractDocumentSignFragment instance) {
    injectPicasso(instance, picassoProvider.get());
    injectSmsRetrieverStarter(instance, smsRetrieverStarterProvider.get());
  }

  /**
   * Assigns the fields directly, so picasso and smsRetrieverStarter must not become private.
   */
  public static void injectPicasso(AbstractDocumentSignFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectSmsRetrieverStarter(AbstractDocumentSignFragment instance,
      SmsRetrieverStarter smsRetrieverStarter) {
    instance.smsRetrieverStarter = smsRetrieverStarter;
  }
}
