/*
 * Connects the tabs and layoutTabs fields of an AbstractProductFragment to views under the source
 * view and nulls them again on unbind. The constructor keeps the fragment so that unbind knows
 * whose fields to clear.
 */
package ru.fenrivex.physical.ui.main.products.base;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ru.fenrivex.physical.R;

/**
 * Binds the tab strip and the tab container of a product page. Subclass bindings call this
 * constructor first and this unbind last.
 */
public class AbstractProductFragment_ViewBinding implements Unbinder {
  private AbstractProductFragment target;

  @UiThread
  public AbstractProductFragment_ViewBinding(AbstractProductFragment target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type throws here rather than leaving the field null.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.layoutTabs = Utils.findRequiredViewAsType(source, R.id.layout_tabs, "field 'layoutTabs'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractProductFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.layoutTabs = null;
  }
}
