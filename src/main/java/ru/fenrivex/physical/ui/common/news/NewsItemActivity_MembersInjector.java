package ru.fenrivex.physical.ui.common.news;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for NewsItemActivity. The static setters write the fields directly, so the
 * presenter field must stay non-private and visible from this package.
 */
public final class NewsItemActivity_MembersInjector implements MembersInjector<NewsItemActivity> {
  private final Provider<NewsItemPresenter> presenterProvider;

  public NewsItemActivity_MembersInjector(Provider<NewsItemPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NewsItemActivity> create(Provider<NewsItemPresenter> presenterProvider) {
    return new NewsItemActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NewsItemActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NewsItemActivity instance, NewsItemPresenter presenter) {
    instance.presenter = presenter;
  }
}
