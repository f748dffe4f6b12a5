/*
 * Loads the tariff name list, turns each title into a download link built from the current server
 * endpoint, and hands the dialog a map of link to display name. The list is a corporate or
 * physical variant, chosen once when the class loads. Entries whose link cannot be built are
 * dropped, so a missing endpoint yields an empty map. The caller keeps the returned Subscription.
 */
package ru.fenrivex.physical.ui.main.settings.tariffs;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.params.IbankCorporateTariffFileNameParametersList;
import ru.fenrivex.physical.api.params.IbankPhysicalTariffFileNameParametersList;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.IsFrontParams;

import rx.Subscription;

import spike.i.I;

public class TariffsHelperDialogPresenter extends Presenter<TariffsHelperDialog> {
    /**
     * Resolved once per process in the static block, because the app flavor cannot change while
     * the process runs.
     */
    private static final Class<? extends IsFrontParam<Map<String, String>>> PARAM;

    static {
        PARAM = App.core().getFlavor().isCorporate() ?
                IbankCorporateTariffFileNameParametersList.class :
                IbankPhysicalTariffFileNameParametersList.class;
    }

    /**
     * The first placeholder takes the endpoint base and the second takes the title. For example,
     * endpoint "x/api_xml/" and title "T" give "x/file_attachment_view/download?linkTitle=T".
     */
    private static final String FILE_URL_FORMAT = "%sfile_attachment_view/download?linkTitle=%s";
    private final IsFrontParams isFrontParams;
    private final Session session;
    private final Config config;

    @Inject
    public TariffsHelperDialogPresenter(final IsFrontParams isFrontParams,
                                        final Session session,
                                        final Config config) {
        this.isFrontParams = isFrontParams;
        this.session = session;
        this.config = config;
    }

    /**
     * Builds the map off the source parameter's entries, then delivers it through the main-thread
     * transformer to onReceiveResult on the attached dialog.
     */
    public Subscription loadTariffs() {
        return isFrontParams.getOrLoad(PARAM)
                .map(listParam -> I.of(listParam.value().entrySet())
                        .collect(new LinkedHashMap<String, String>(),
                                (map, entry) -> {
                                    final String title = entry.getKey();
                                    final String name = entry.getValue();
                                    final String url = resolveUrl(title);
                                    if (url != null) {
                                        map.put(url, name);
                                    }
                                })
                )
                .compose(toMainThread())
                .subscribe(new PmSub<Map<String, String>>() {
                    @Override
                    protected void callOnNext(final TariffsHelperDialog pm,
                                              final Map<String, String> result) {
                        pm.onReceiveResult(result);
                    }
                });
    }

    /**
     * Demo sessions use the demo endpoint. Returns null when the chosen endpoint is null, which
     * makes the caller skip the entry.
     */
    private String resolveUrl(final String title) {
        final String endpoint;
        if (session.isDemoUser()) {
            endpoint = config.getDemoEndpoint();
        } else {
            endpoint = config.getEndpoint();
        }

        if (endpoint != null) {
            final String searchString = "api_xml/";
            // Cuts at the last "api_xml/" so that only the part before it becomes the base.
            // "a/api_xml/b/api_xml/" gives "a/api_xml/b/".
            final int lastIndexOf = endpoint.lastIndexOf(searchString);
            if (lastIndexOf != -1) {
                return String.format(FILE_URL_FORMAT,
                        endpoint.substring(0, lastIndexOf), title);
            }
            // With no "api_xml/" marker, the whole endpoint string is used as the base.
            return String.format(FILE_URL_FORMAT, endpoint, title);
        }

        return null;
    }
}
