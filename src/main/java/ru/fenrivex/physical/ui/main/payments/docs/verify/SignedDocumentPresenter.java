/*
 * Saves the signed document's draft as a payment template with a name the user chose. The
 * customer's templates are loaded first to get the default template group id. The edit request
 * then runs on the IO scheduler, and its result reaches the fragment on the main thread.
 */
package ru.fenrivex.physical.ui.main.payments.docs.verify;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.http.SuccessResponse;

import rx.Observable;
import rx.Subscription;

public class SignedDocumentPresenter extends Presenter<SignedDocumentFragment> {
  private final IsFrontApi api;
  private final Session session;

  @Inject public SignedDocumentPresenter(IsFrontApi api, Session session){
    this.api = api;
    this.session = session;
  }

  /**
   * Returns the Subscription so the caller can cancel the request, for example when the screen
   * goes away.
   */
  public Subscription saveTemplate(final DocumentDraft draft, final String name){
    return session.customerTemplates()
        .firstOrLoad(false, false)
        .flatMap(data -> {
          EditPaymentTemplateRequest request = new EditPaymentTemplateRequest();

          // A draft with no editPaymentTemplate ends the stream with IllegalArgumentException, so
          // callOnNext is never reached and no template is sent.
          if (draft.editPaymentTemplate == null)
          {
            return Observable.error(new IllegalArgumentException());
          }
          // This changes the draft's own template object: name and groupId are written into it,
          // not into a copy.
          draft.editPaymentTemplate.name = name;
          request.template = draft.editPaymentTemplate;
          request.template.groupId = data.getDefaultTemplateGroupId();

          return api.editPaymentTemplate(request);
        })
        .compose(withIo())
        .compose(toMainThread())
        .subscribe(new PmSub<SuccessResponse>() {
          @Override protected void callOnNext(SignedDocumentFragment fragment, SuccessResponse response) {
            // Asks the session's template source to update, so the new template appears in the
            // list, and only then tells the fragment the save finished.
            session.customerTemplates().requestUpdate(true);
            fragment.onSavePaymentTemplateCompleted();
          }
        });
  }

  public boolean isForeignUser(){
    return session.isForeignUser();
  }
}
