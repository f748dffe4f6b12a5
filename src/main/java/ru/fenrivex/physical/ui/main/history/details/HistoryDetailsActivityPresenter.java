/*
 * Backs the payment history details screen with two actions: saving a payment as a template and
 * downloading a PDF ticket for a payment. Both actions return an Rx Subscription and do their
 * network work off the main thread. Results come back on the main thread through PmSub callbacks,
 * which call the view's completion or error methods. Saving first needs the customer's templates
 * to learn the default group, then sends the edit request and asks the template list to refresh.
 * Exporting asks for the ticket, copies the response bytes into a PDF under the cache directory
 * and hands the file to the view.
 */
package ru.fenrivex.physical.ui.main.history.details;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.http.SuccessResponse;
import ru.isfront.api.model.CurrencyExchangePayment;
import ru.isfront.api.model.Inpayment;
import ru.isfront.api.model.Payment;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.petitions.http.requests.PrintTicketRequest;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HistoryDetailsActivityPresenter extends Presenter<HistoryDetailsActivity> {

    private final JsonApi jsonApi;
    private final IsFrontApi api;
    private final Session session;

	@Inject
    public HistoryDetailsActivityPresenter(JsonApi jsonApi, IsFrontApi api, Session session) {
        this.jsonApi = jsonApi;
        this.api = api;
        this.session = session;
	}

    /**
     * Chains two requests: the first templates value supplies the default group id, then
     * editPaymentTemplate is sent with it. The caller's template object is changed in place, not
     * copied.
     */
    public Subscription saveTemplate(EditPaymentTemplateRequest.Template template) {
        return session.customerTemplates().firstOrLoad(false,false)
                .flatMap(customerTemplates -> {
                    EditPaymentTemplateRequest req = new EditPaymentTemplateRequest();
                    req.template = template;
                    // Replaces any group id the caller had set, so saved templates always land in
                    // the default group.
                    req.template.groupId = customerTemplates.getDefaultTemplateGroupId();
                    return api.editPaymentTemplate(req);
                })
                .compose(withIo()).compose(toMainThread())
                .subscribe(new PmSub<SuccessResponse>() {
                    @Override
                    protected void callOnNext(HistoryDetailsActivity view, SuccessResponse successResponse) {
                        // Asks for a template refresh before telling the view, so the list can
                        // pick up the new template.
                        session.customerTemplates().requestUpdate(false);
                        view.onSavePaymentTemplateCompleted();
                    }

                    @Override
                    protected void callOnError(HistoryDetailsActivity view, Throwable error, String errorMessage) {
                        view.onActionError(errorMessage);
                    }
                });
    }

    /**
     * Picks the ticket kind from the payment's runtime class; any payment that is neither a
     * currency exchange nor an inpayment is sent as "payment".
     */
    public Subscription exportDocument(Payment payment) {
        final PrintTicketRequest ticketRequest = new PrintTicketRequest();
        ticketRequest.petitionId = payment.id;
        if (payment instanceof CurrencyExchangePayment)
            ticketRequest.id = "currency_exchange_request";
        else if(payment instanceof Inpayment)
            ticketRequest.id = "inpayment";
        else
            ticketRequest.id = "payment";

        // The mapping runs on the io scheduler set below, so the file copy stays off the main
        // thread.
        return jsonApi.printTicket(ticketRequest)
                .map(body -> {
                    InputStream is = null;
                    OutputStream os = null;
                    try {
                        if (body != null) {

                            // Writes into a "files" subfolder of the cache directory and creates
                            // it when missing; if it can't be created, the IOException becomes the
                            // RuntimeException below.
                            File cacheDir = new File(getViewContext().getCacheDir(), "files");
                            if (!cacheDir.exists() && !cacheDir.mkdirs())
                                throw new IOException();

                            // For example, an inpayment numbered 15 gives
                            // "inpayment_15_<date>.pdf". Exporting the same payment again reuses
                            // that name, and FileOutputStream overwrites the old file.
                            String fileName = ticketRequest.id + "_" + payment.number + "_" + payment.date + ".pdf";
                            File file = new File(cacheDir, fileName);
                            is = body.byteStream();
                            os = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int read;

                            // Copies up to 1024 bytes per pass until read returns -1 at end of
                            // stream.
                            while ((read = is.read(buffer)) != -1) {
                                os.write(buffer, 0, read);
                            }
                            os.flush();
                            os.close();
                            is.close();
                            return file;
                        }
                        // A null body is also turned into a RuntimeException, so the subscriber's
                        // error path handles it.
                        throw new RuntimeException("Ошибка загрузки документа!");
                    } catch (IOException e) {
                        throw new RuntimeException("Ошибка загрузки документа!");
                    } finally {
                        // Closes the streams on every exit, including when the copy fails partway;
                        // close errors here are ignored so they can't hide the earlier result.
                        try {
                            if (is != null) is.close();
                            if (os != null) os.close();
                        } catch (IOException e) {
                            // do nothing
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<File>() {
                    @Override
                    protected void callOnNext(HistoryDetailsActivity view, File file) {
                        view.onDownloadCompleted(file);
                    }

                    @Override
                    protected void callOnError(HistoryDetailsActivity view, Throwable error, String errorMessage) {
                        view.onActionError(errorMessage);
                    }
                });
    }

}
