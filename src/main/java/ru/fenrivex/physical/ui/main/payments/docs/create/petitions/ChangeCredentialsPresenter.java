package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.params.IbankChangePasswordPolicy;
import ru.fenrivex.physical.templates.models.AbstractTemplateModel;
import ru.fenrivex.physical.templates.models.ChangeLoginModel;
import ru.fenrivex.physical.templates.models.ChangePasswordModel;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

import rx.Subscription;

/**
 * Presenter of the login and password change forms. Both models are built at once, one per pager
 * page; the page the user selected is the current model, the one validated and sent. Either is
 * saved as a JSON petition under its own code ("change_login", "change_pass").
 */
public class ChangeCredentialsPresenter extends JsonPetitionPresenter<ChangeCredentialsFragment, AbstractTemplateModel> {

    private final IsFrontParams isFrontParams;

    /** The login form first, the password form second, in the order of the fragment's tabs. */
    private List<AbstractTemplateModel> models = Collections.emptyList();
    private int current;

    @Inject
    public ChangeCredentialsPresenter(IsFrontApi api, Session session, JsonApi jsonApi, IsFrontParams isFrontParams) {
        super(api, session, jsonApi);
        this.isFrontParams = isFrontParams;
    }

    /**
     * The login form starts with the current login; the password form shows the server's password
     * policy (IbankChangePasswordPolicy, HTML).
     */
    public Subscription loadTemplate(final Bundle defaultValues) {
        return isFrontParams.getOrLoad(IbankChangePasswordPolicy.class)
                .map(policy -> {
                    final ChangeLoginModel.Builder login = new ChangeLoginModel.Builder(getViewContext());
                    final Bundle loginValues = new Bundle();
                    loginValues.putString(ChangeLoginModel.FIELD_CURRENT_LOGIN, session.getLogin());
                    login.putDefaultValues(loginValues);
                    login.putDefaultValues(defaultValues);

                    final ChangePasswordModel.Builder password = new ChangePasswordModel.Builder(getViewContext());
                    password.putDefaultValues(defaultValues);
                    final Bundle passwordValues = new Bundle();
                    passwordValues.putString(ChangePasswordModel.FIELD_CHANGE_PASSWORD_POLICY_TEXT,
                            policy.value() == null ? "" : policy.value());
                    password.putDefaultValues(passwordValues);

                    final List<AbstractTemplateModel> list = new ArrayList<>(2);
                    list.add(login.build());
                    list.add(password.build());
                    return list;
                })
                .compose(this.<List<AbstractTemplateModel>>toMainThread())
                .subscribe(new PmSub<List<AbstractTemplateModel>>() {
                    @Override
                    protected void callOnNext(ChangeCredentialsFragment fragment, List<AbstractTemplateModel> result) {
                        unregisterPings();
                        models = result;
                        for (AbstractTemplateModel m : models) {
                            m.registerEventListener(sessionPing);
                        }
                        model = models.get(Math.min(current, models.size() - 1));
                        fragment.onReceiveModels(models);
                    }
                });
    }

    /**
     * @param position the selected page: 0 the login form, 1 the password form
     */
    void setCurrent(int position) {
        current = position;
        if (position >= 0 && position < models.size()) {
            model = models.get(position);
        }
    }

    /**
     * The petition code of the current form; before the forms arrive, the one of the selected page.
     */
    String getCode() {
        if (model != null) {
            return model.getPetitionCode();
        }
        return current == 1 ? ChangePasswordModel.PETITION_CODE : ChangeLoginModel.PETITION_CODE;
    }

    @Override
    public void detach() {
        unregisterPings();
        super.detach();
    }

    private void unregisterPings() {
        for (AbstractTemplateModel m : models) {
            m.unregisterEventListener(sessionPing);
        }
    }
}
