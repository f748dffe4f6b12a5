package ru.fenrivex.physical.ui.main.products.loancards.tabs;

import javax.inject.Inject;

import ru.fenrivex.physical.api.params.IbankSamsungCardUrl;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.params.IsFrontParams;

import rx.Subscription;

/**
 * Loads the address of the page about paying with the card by phone (Samsung Pay), which the
 * loan card's properties offer when the bank has one.
 */
public class LoanCardPropertiesTabPresenter extends Presenter<LoanCardPropertiesTab> {

    private final IsFrontParams isFrontParams;

    @Inject
    public LoanCardPropertiesTabPresenter(IsFrontParams isFrontParams) {
        this.isFrontParams = isFrontParams;
    }

    Subscription loadCardUrl() {
        return isFrontParams.getOrLoad(IbankSamsungCardUrl.class)
                .first()
                .map(IbankSamsungCardUrl::value)
                .compose(this.<String>withIo())
                .compose(this.<String>toMainThread())
                .subscribe(new PmSub<String>() {
                    @Override
                    protected void callOnNext(LoanCardPropertiesTab view, String url) {
                        view.onCardUrlLoaded(url);
                    }

                    @Override
                    protected void callOnError(LoanCardPropertiesTab view, Throwable error, String errorMessage) {
                        // The properties are shown without the offer.
                    }
                });
    }
}
