/*
 * Loads bank information from IsFrontApi and wraps it in an HTML shell whose styling matches the
 * app window. The result goes to AboutBankActivity through the base PmSub, which also handles
 * errors.
 */
package ru.fenrivex.physical.ui.common.aboutbank;

import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutBankPresenter extends Presenter<AboutBankActivity> {

    private final IsFrontApi isFrontApi;

    @Inject
    public AboutBankPresenter(IsFrontApi isFrontApi) {
        this.isFrontApi = isFrontApi;
    }

    /**
     * Returns the subscription so the caller can cancel it; the view receives the result only if
     * it is still attached.
     */
    Subscription load() {
        return isFrontApi
                .bankInformation()
                .map(s -> {
                    // This map runs on the IO thread, because it comes before observeOn.
                    int bgColor = ContextCompat.getColor(App.core().getContext(), R.color.windowBackground);
                    // Drops the alpha byte from the ARGB hex string: for 0xFFF5F5F5, toHexString
                    // gives "fff5f5f5" and substring(2) gives "f5f5f5", so the CSS becomes
                    // "#f5f5f5".
                    String hexColor = "#" + Integer.toHexString(bgColor).substring(2);
                    String style = "background: " + hexColor + ";";
                    StringBuilder builder = new StringBuilder();
                    // Before the content div, the style block limits images to the page width,
                    // breaks long words and hides iframes.
                    builder.append("<style type=\"text/css\"> img {max-width:100%;height:auto;}")
                            .append(".mainDiv {word-wrap: break-word; margin: 0; padding: 10;}")
                            .append("body {margin: 0; padding: 0; ").append(style).append("}")
                            .append("iframe {display : none;}</style><div class=\"mainDiv\">")
                            .append(s)
                            .append("</div>");
                    return builder.toString();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<String>() {
                    @Override
                    protected void callOnNext(AboutBankActivity view, String result) {
                        view.onReceiveResult(result);
                    }
                });

    }
}
