/*
 * Connects HistoryFragment to its inflated layout. Each @BindView field is looked up by id and
 * cast, and the header, confirm and cancel views get click listeners that call the matching
 * fragment methods. The three @BindDrawable fields are loaded from the source view's context. The
 * constructor must run before any of these fields are used, and unbind reverses it, clearing
 * fields and listeners so the fragment holds no views once its view is gone. Both steps also
 * delegate to AbstractListFragment_ViewBinding.
 */
package ru.fenrivex.physical.ui.main.history;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.list.AbstractListFragment_ViewBinding;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmSpinner;

public class HistoryFragment_ViewBinding extends AbstractListFragment_ViewBinding {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private HistoryFragment target;

  /**
   * Views carrying click listeners, kept so unbind can detach them.
   */
  private View filterHeaderView;
  private View filterConfirmView;
  private View filterCancelView;

  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, when the layout lacks the id, so a
    // missing view shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.filter_header, "field 'filterHeader' and method 'onFilterHeaderClick'");
    target.filterHeader = Utils.castView(view, R.id.filter_header, "field 'filterHeader'", TextView.class);
    filterHeaderView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the first has been
    // handled, so a double tap does not run the fragment method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterHeaderClick();
      }
    });
    target.filterContent = Utils.findRequiredView(source, R.id.filter_content, "field 'filterContent'");
    target.filterSearch = Utils.findRequiredViewAsType(source, R.id.filter_search, "field 'filterSearch'", EditText.class);
    // findRequiredViewAsType casts to the raw PmSpinner class, so the item type parameter is not
    // checked.
    target.filterPeriod = Utils.findRequiredViewAsType(source, R.id.filter_period, "field 'filterPeriod'", PmSpinner.class);
    target.filterOperationType = Utils.findRequiredViewAsType(source, R.id.filter_operation_type, "field 'filterOperationType'", PmSpinner.class);
    target.filterStartDate = Utils.findRequiredViewAsType(source, R.id.filter_start_date, "field 'filterStartDate'", PmEditField.class);
    target.filterEndDate = Utils.findRequiredViewAsType(source, R.id.filter_end_date, "field 'filterEndDate'", PmEditField.class);
    target.filterAmountFrom = Utils.findRequiredViewAsType(source, R.id.filter_amount_from, "field 'filterAmountFrom'", PmEditField.class);
    target.filterAmountTo = Utils.findRequiredViewAsType(source, R.id.filter_amount_to, "field 'filterAmountTo'", PmEditField.class);
    view = Utils.findRequiredView(source, R.id.filter_confirm, "method 'onFilterConfirmClick'");
    filterConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_cancel, "method 'onFilterCancel'");
    filterCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterCancel();
      }
    });
    Context context = source.getContext();
    // Drawables are resolved once here through ContextCompat, which handles API-level differences
    // in loading them.
    target.icFilter = ContextCompat.getDrawable(context, R.drawable.ic_filter);
    target.icExpandLessGrey = ContextCompat.getDrawable(context, R.drawable.ic_expand_less_grey);
    target.icExpandMoreSecondary = ContextCompat.getDrawable(context, R.drawable.ic_expand_more_secondary);
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    // Clears target first so that a second call fails here instead of touching released fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterHeader = null;
    target.filterContent = null;
    target.filterSearch = null;
    target.filterPeriod = null;
    target.filterOperationType = null;
    target.filterStartDate = null;
    target.filterEndDate = null;
    target.filterAmountFrom = null;
    target.filterAmountTo = null;

    // Detaches listeners so the released views no longer reference the fragment.
    filterHeaderView.setOnClickListener(null);
    filterHeaderView = null;
    filterConfirmView.setOnClickListener(null);
    filterConfirmView = null;
    filterCancelView.setOnClickListener(null);
    filterCancelView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
