/*
 * Routes navigation for MainActivity, the host. Actions start other activities, switch the host's
 * pager to a fragment page, or log out. openBannerUrl maps fixed banner keys onto these actions
 * and hands any other non-null string to Activities.openUrl. The pager methods read
 * host.pagerFragments and host.pager, so the host must have set these up first.
 */
package ru.fenrivex.physical.ui.main;

import android.content.Intent;

import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.AbstractAtmsFragment;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.common.news.NewsListFragment;
import ru.fenrivex.physical.ui.main.messaging.MessagingActivity;
import ru.fenrivex.physical.ui.main.messaging.create.CreateMessageActivity;
import ru.fenrivex.physical.ui.main.products.ProductsFragment;
import ru.fenrivex.physical.ui.main.settings.SettingsActivity;
import ru.fenrivex.physical.ui.ntfs.list.NtfsListActivity;
import ru.isfront.api.model.BankMessage;

import spike.i.I;
import spike.i.Maybi;

abstract class BaseMainActivityRouter extends AbstractRouter<MainActivity> {
  BaseMainActivityRouter(MainActivity mainActivity) {
    super(mainActivity);
  }

  void showNotifications() {
    startActivity(NtfsListActivity.getStartIntent(host));
  }

  /**
   * With a null requestCode the screen starts normally. Otherwise it starts through
   * startActivityForResult, so the result comes back to the host under that code.
   */
  void showBankMessages(Integer requestCode, BankMessage message) {
    Intent intent = MessagingActivity.getStartIntent(host, message);
    if (requestCode == null) startActivity(intent);
    else host.startActivityForResult(intent, requestCode);
  }

  void showSettings() {
    // ID_NONE (-1) is passed through unchanged as the settings page index, while the cases above
    // pass 1 to 4.
    showSettings(SettingsActivity.ID_NONE);
  }

  void showSettings(int pageIndex) {
    startActivity(SettingsActivity.getStartIntent(host, pageIndex));
  }

  /**
   * A null url returns at once and does nothing. The switch needs a non-null string, because
   * switching on a null String throws a NullPointerException.
   */
  @SuppressWarnings("ConstantConditions")
  void openBannerUrl(String url) {
    if (url == null) return;
    switch (url) {
      case "create_message":
        startActivity(CreateMessageActivity.getStartIntent(host));
        break;
      case "customer_message":
        startActivity(MessagingActivity.getStartIntent(host, MessagingActivity.PAGE_CUSTOMER_MESSAGES));
        break;
      case "tariffs":
        showSettings(SettingsActivity.ID_TARIFFS);
        break;
      case "news":
        selectPage(NewsListFragment.class);
        break;
      case "settings":
        showSettings();
        break;
      case "change_pass":
      case "change_login":
        showSettings(SettingsActivity.ID_CREDENTIALS);
        break;
      case "customer_notification":
        showSettings(SettingsActivity.ID_NOTIFICATIONS);
        break;
      case "user_notification":
        showSettings(SettingsActivity.ID_SECURITY);
        break;
      case "exit":
        host.logout();
        break;
      // Сообщения
      case "bank_message":
        showBankMessages(null, null);
        break;
      // Мои финансы
      case "accounts":
        // The focus call is chained to the page selection, so the fragment is focused on a section
        // once the pager moves to it.
        selectPage(ProductsFragment.class).then(ProductsFragment::focusMyFinance);
        break;
      case "cards":
        selectPage(ProductsFragment.class).then(ProductsFragment::focusCards);
        break;
      case "oms":
        selectPage(ProductsFragment.class).then(ProductsFragment::focusMetals);
        break;
      case "deposits":
        selectPage(ProductsFragment.class).then(ProductsFragment::focusDeposits);
        break;
      case "loans_menu":
        selectPage(ProductsFragment.class).then(ProductsFragment::focusLoans);
        break;
      // "loans" and "loans_menu" lead to the same action.
      case "loans":
        selectPage(ProductsFragment.class).then(ProductsFragment::focusLoans);
        break;
      case "loan_cards":
        selectPage(ProductsFragment.class).then(ProductsFragment::focusLoanCards);
        break;
      // Банкоматы и отделения
      case "agencies":
        selectPage(AbstractAtmsFragment.class).then(AbstractAtmsFragment::showBranches);
        break;
      case "terminals":
        selectPage(AbstractAtmsFragment.class).then(AbstractAtmsFragment::showAtms);
        break;
      // Default action
      default:
        // Any key not matched above, including a real URL, goes to the generic URL opener.
        Activities.openUrl(host, url);
        break;
    }
  }

  /**
   * Every activity start in this router goes through this method, so a subclass can override it to
   * change how screens are launched.
   */
  protected void startActivity(Intent intent) {
    host.startActivity(intent);
  }

  /**
   * Finds the index of the first pager fragment whose class is fragmentClass or a subclass of it.
   * That index is passed to the pager's setCurrentItem and then mapped to the fragment at the same
   * index, cast to P. This lets callers chain then(...) onto the fragment that was selected. The
   * unchecked warning is suppressed because the generic cast to P cannot be checked at runtime.
   */
  @SuppressWarnings("unchecked")
  protected <P extends BaseFragment> Maybi.Not<P> selectPage(Class<P> fragmentClass) {
    return I.of(host.pagerFragments)
      .maybi()
      .indexOf(f -> fragmentClass.isAssignableFrom(f.getClass()))
      .then(host.pager::setCurrentItem)
      .map(i -> (P) fragmentClass.cast(host.pagerFragments.get(i)));
  }
}
