package ru.fenrivex.physical.ui.main.payments.qr;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.fenrivex.physical.ui.widgets.AbstractQrCameraWidget;

/**
 * Dagger field injector for AbstractQrScanActivity. The static setters write the fields directly,
 * so the qrCameraWidget field must stay non-private and visible from this package.
 */
public final class AbstractQrScanActivity_MembersInjector implements MembersInjector<AbstractQrScanActivity> {
  private final Provider<AbstractQrCameraWidget> qrCameraWidgetProvider;

  public AbstractQrScanActivity_MembersInjector(Provider<AbstractQrCameraWidget> qrCameraWidgetProvider) {
    this.qrCameraWidgetProvider = qrCameraWidgetProvider;
  }

  public static MembersInjector<AbstractQrScanActivity> create(Provider<AbstractQrCameraWidget> qrCameraWidgetProvider) {
    return new AbstractQrScanActivity_MembersInjector(qrCameraWidgetProvider);
  }

  @Override
  public void injectMembers(AbstractQrScanActivity instance) {
    injectQrCameraWidget(instance, qrCameraWidgetProvider.get());
  }

  public static void injectQrCameraWidget(AbstractQrScanActivity instance, AbstractQrCameraWidget qrCameraWidget) {
    instance.qrCameraWidget = qrCameraWidget;
  }
}
