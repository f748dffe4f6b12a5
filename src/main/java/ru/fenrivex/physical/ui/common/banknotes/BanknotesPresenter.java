/*
 * Loads the banknote HTML from the API, wraps it in a style block and container div, and hands the
 * result to the attached BanknotesActivity. The request is subscribed on the IO scheduler and the
 * result is delivered on the main thread. The returned Subscription goes back to the activity,
 * which passes it to addSubscription.
 */
package ru.fenrivex.physical.ui.common.banknotes;

import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BanknotesPresenter extends Presenter<BanknotesActivity> {

    private final IsFrontApi isFrontApi;

    @Inject
    public BanknotesPresenter(IsFrontApi isFrontApi) {
        this.isFrontApi = isFrontApi;
    }

    /**
     * Получаем контент и делаем ряд операций с полученной строкой:
     * - для всех изображений задаем максимальную ширину
     * - вставляем стили и оформление текста
     */
    Subscription load() {
        return isFrontApi.banknotes()
                .map(s -> {
                    // The page background matches the app's window background: an opaque color
                    // 0xFFF5F5F5 prints as fff5f5f5, and substring(2) drops the alpha byte, giving
                    // #f5f5f5.
                    int bg = ContextCompat.getColor(
                            App.core().getContext(),
                            R.color.windowBackground);

                    String backgroundHex = "background: #"
                            + Integer.toHexString(bg).substring(2) + ";";

                    // Images are capped at the page width and iframes are hidden. Because the
                    // content is always wrapped, the activity gets a non-empty string from this
                    // path even when s is empty.
                    return "<style type=\"text/css\"> img {max-width:100%;height:auto;}"
                            + ".mainDiv {word-wrap: break-word; margin: 0; padding: 10;}"
                            + "body {margin: 0; padding: 0; " + backgroundHex + "}"
                            + "iframe {display : none;}</style>"
                            + "<div class=\"mainDiv\">" + s + "</div>";
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<String>() {
                    @Override
                    protected void callOnNext(BanknotesActivity banknotesActivity, String s) {
                        banknotesActivity.onReceiveResult(s);
                    }
                });
    }

}
