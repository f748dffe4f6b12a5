package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment_ViewBinding;

/**
 * Binds the tab strip and the pager of fragment_change_credentials on top of the document form
 * bindings. Both ids are required.
 */
public class ChangeCredentialsFragment_ViewBinding extends AbstractDocumentFragment_ViewBinding {
    private ChangeCredentialsFragment target;

    public ChangeCredentialsFragment_ViewBinding(ChangeCredentialsFragment target, View source) {
        super(target, source);

        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager2.class);
    }

    @Override
    public void unbind() {
        ChangeCredentialsFragment target = this.target;
        // unbind may run only once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.pager = null;

        // This class's fields are cleared first; the parent then clears its own and its listeners.
        super.unbind();
    }
}
