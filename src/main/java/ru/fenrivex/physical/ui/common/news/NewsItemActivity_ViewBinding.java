/*
 * Binds NewsItemActivity's views and click handlers to the views found under a given root, and
 * undoes that binding in unbind. Each lookup is required, so a layout lacking one of these ids
 * fails at bind time, with the quoted field or method description in the message. The three
 * clickable views are kept in fields so that unbind can remove their listeners.
 */
package ru.fenrivex.physical.ui.common.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class NewsItemActivity_ViewBinding implements Unbinder {
  private NewsItemActivity target;

  private View btnOpenUrlView;
  private View nagViewedView;
  private View nagLaterView;

  public NewsItemActivity_ViewBinding(NewsItemActivity target) {
    // With no root given, the lookup searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NewsItemActivity_ViewBinding(final NewsItemActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.webContent = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webContent'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_open_url, "field 'btnOpenUrl' and method 'onButtonOpenUrlClick'");
    target.btnOpenUrl = Utils.castView(view, R.id.btn_open_url, "field 'btnOpenUrl'", Button.class);
    btnOpenUrlView = view;
    // Debounced listeners ignore further clicks until the first has been handled, so a double tap
    // does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOpenUrlClick();
      }
    });
    // nagView is bound as a plain View with no cast, since it is only shown or hidden.
    target.nagView = Utils.findRequiredView(source, R.id.nagView, "field 'nagView'");
    view = Utils.findRequiredView(source, R.id.nagViewed, "method 'onButtonNagViewedClick'");
    nagViewedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonNagViewedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nagLater, "method 'onButtonNagLaterClick'");
    nagLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonNagLaterClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewsItemActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.lce = null;
    target.textDate = null;
    target.textTitle = null;
    target.webContent = null;
    target.btnOpenUrl = null;
    target.nagView = null;

    // Listeners are removed so the views no longer reach the activity through their handlers.
    btnOpenUrlView.setOnClickListener(null);
    btnOpenUrlView = null;
    nagViewedView.setOnClickListener(null);
    nagViewedView = null;
    nagLaterView.setOnClickListener(null);
    nagLaterView = null;
  }
}
