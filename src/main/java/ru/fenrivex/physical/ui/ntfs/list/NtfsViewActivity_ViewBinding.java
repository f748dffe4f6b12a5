/*
 * Ties the five views of the notification screen to NtfsViewActivity fields and later releases
 * them. The one-argument constructor looks the views up under the activity's window decor view,
 * the two-argument one under any given root; unbind clears the stored target and then nulls each
 * field, so the activity no longer holds the views.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

/**
 * Binds the notification views of activity_ntfs_view to NtfsViewActivity. Every id is required.
 */
public class NtfsViewActivity_ViewBinding implements Unbinder {
    private NtfsViewActivity target;

    /**
     * The decor view holds these views only after the activity's content view is set, so this must
     * run after that.
     */
    public NtfsViewActivity_ViewBinding(NtfsViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NtfsViewActivity_ViewBinding(NtfsViewActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type in activity_ntfs_view throws here.
        target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
        target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'textMessage'", TextView.class);
        target.textCode = Utils.findRequiredViewAsType(source, R.id.text_code, "field 'textCode'", TextView.class);
    }

    @Override
    public void unbind() {
        NtfsViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With target cleared first, a second unbind call throws instead of running again.
        this.target = null;

        target.lce = null;
        target.textDate = null;
        target.textTitle = null;
        target.textMessage = null;
        target.textCode = null;
    }
}
