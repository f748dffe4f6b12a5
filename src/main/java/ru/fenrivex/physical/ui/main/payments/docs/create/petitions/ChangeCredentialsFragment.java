/*
 * Shows the login-change and password-change forms as two tabs over a ViewPager2. Each page shows
 * one template model's layout. After the activity attach injects the presenter, loadTemplate
 * passes the "default_values" bundle to the presenter. The presenter answers through
 * onReceiveModels, which installs the adapter, links tabs to pages and selects the first tab.
 * Every tab selection tells the presenter the current index and, for a ChangeCredentialsDocument,
 * copies the presenter's code into the document.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.ChangeCredentialsDocument;
import ru.fenrivex.physical.templates.models.AbstractTemplateModel;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;

import rx.Subscription;

public class ChangeCredentialsFragment extends AbstractDocumentFragment implements TabLayout.OnTabSelectedListener, TabLayoutMediator.TabConfigurationStrategy {

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.pager)
    ViewPager2 pager;

    private TabLayoutMediator mediator;

    /**
     * Indexed by tab position in the same order as the tabs added in onCreateView. With only two
     * entries, an adapter with more than two models would overflow this array in onConfigureTab.
     */
    private String[] titles;

    @Inject
    ChangeCredentialsPresenter presenter;

    public static ChangeCredentialsFragment newInstance(Bundle defaultValues) {
        final Bundle args = new Bundle();
        // loadTemplate reads back this same key.
        args.putBundle("default_values", defaultValues);
        final ChangeCredentialsFragment fragment = new ChangeCredentialsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because getString needs the fragment to have a context.
        titles = new String[]{getString(R.string.change_login_title), getString(R.string.change_password_title),
        };
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        // Injection must come before attach, or presenter would still be null.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaches the presenter, which also unregisters its listener from the model.
        presenter.detach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // These custom-view tabs are shown until the data arrives. When TabLayoutMediator
        // attaches, it rebuilds the tabs from the adapter and takes their text from
        // onConfigureTab.
        addTab(inflater, R.string.change_login_title, true);
        addTab(inflater, R.string.change_password_title, false);
        // The mediator is only created here. It is attached in onReceiveModels because
        // TabLayoutMediator refuses to attach while the pager has no adapter.
        mediator = new TabLayoutMediator(tabLayout, pager, this);
        tabLayout.addOnTabSelectedListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The mediator is attached only once models have arrived, so the view can be destroyed
        // before that without a detach.
        if (mediator.isAttached()) {
            mediator.detach();
        }
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(this);
        }
        super.onDestroyView();
    }

    private void addTab(LayoutInflater inflater, @StringRes int title, boolean select) {
        // The tab view is inflated without a parent; it is attached to the layout through
        // setCustomView.
        View view = inflater.inflate(R.layout.tab_simple, null, false);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(view);
        TextView tv = view.findViewById(android.R.id.text1);
        tv.setText(title);
        tabLayout.addTab(tab, select);
    }

    @Override
    protected Subscription loadTemplate() {
        // requireArguments throws if the fragment was built without the arguments bundle that
        // newInstance sets.
        Bundle args = requireArguments();
        Bundle defaultValues = args.getBundle("default_values");
        return presenter.loadTemplate(defaultValues);
    }

    void onReceiveModels(@NonNull List<AbstractTemplateModel> models) {
        CredentialsAdapter adapter = new CredentialsAdapter(requireContext(), models);
        pager.setAdapter(adapter);
        mediator.attach();
        // Calls the listener by hand so the presenter's current index and the document's code
        // match the first tab as soon as the models load.
        onTabSelected(tabLayout.getTabAt(0));
        lce.showContent();
    }

    @Override
    protected ChangeCredentialsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        presenter.setCurrent(tab.getPosition());
        // Only a ChangeCredentialsDocument takes a code; other document types are left untouched.
        if (document instanceof ChangeCredentialsDocument) {
            ((ChangeCredentialsDocument) document).setCode(presenter.getCode());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Re-sends the position on reselection but does not update the document's code.
        presenter.setCurrent(tab.getPosition());
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(titles[position]);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_change_credentials;
    }

    /**
     * Shows one page per model, and each page displays that model's own layout view.
     */
    private static final class CredentialsAdapter extends RecyclerView.Adapter<CredentialsAdapter.CredentialsViewHolder> {

        private final LayoutInflater inflater;
        private final List<AbstractTemplateModel> models;

        CredentialsAdapter(Context context, List<AbstractTemplateModel> models) {
            this.models = models;
            this.inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public CredentialsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_credentials, parent, false);
            return new CredentialsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CredentialsViewHolder holder, int position) {
            holder.bind(models.get(position));
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        private static final class CredentialsViewHolder extends RecyclerView.ViewHolder {

            private final LinearLayout contentContainer;

            private CredentialsViewHolder(@NonNull View itemView) {
                super(itemView);
                contentContainer = itemView.findViewById(R.id.content_container);
            }

            void bind(AbstractTemplateModel model) {
                // A recycled holder still shows the previous model's layout, which must be removed
                // first. The container is expected to hold at most that one child.
                if (contentContainer.getChildCount() == 1) {
                    contentContainer.removeViewAt(0);
                }

                contentContainer.addView(model.getLayout());
            }
        }
    }
}
