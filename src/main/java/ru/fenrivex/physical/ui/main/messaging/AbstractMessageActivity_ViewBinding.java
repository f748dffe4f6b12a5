package ru.fenrivex.physical.ui.main.messaging;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

/**
 * Binds the views of activity_message shared by every message screen. Subclass bindings call this
 * constructor first and add their click handlers.
 */
public class AbstractMessageActivity_ViewBinding implements Unbinder {
  private AbstractMessageActivity target;

  public AbstractMessageActivity_ViewBinding(AbstractMessageActivity target) {
    // The decor view is only complete after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AbstractMessageActivity_ViewBinding(AbstractMessageActivity target, View source) {
    this.target = target;

    // Each lookup throws when the layout lacks the id or the view has another type.
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.webContent = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webContent'", WebView.class);
    target.layoutAttachments = Utils.findRequiredViewAsType(source, R.id.layout_attachments, "field 'layoutAttachments'", LinearLayout.class);
    target.btnReply = Utils.findRequiredView(source, R.id.btn_reply, "field 'btnReply'");
  }

  @Override
  public void unbind() {
    AbstractMessageActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDate = null;
    target.textTitle = null;
    target.webContent = null;
    target.layoutAttachments = null;
    target.btnReply = null;
  }
}
