/*
 * Supplies pages of request rows to the shared list presenter base. Given an offset and a page
 * size, it queries the JSON API and wraps each returned GisgmpRequest in a RequestModelView,
 * keeping the server's order.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.ui.base.list.AbstractListPresenter;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.gisgmp.http.requests.GisgmpRequestListRequest;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpRequest;

import rx.Observable;

public class GisgmpRequestListPresenter extends AbstractListPresenter<GisgmpRequestListFragment, ModelView<?>> {

	private final JsonApi jsonApi;

	@Inject
	public GisgmpRequestListPresenter(JsonApi jsonApi) {
		this.jsonApi = jsonApi;
	}

	@Override
	protected Observable<List<ModelView<?>>> requestItems(int offset, int size) {
		// The request constructor takes the size first and then the offset, the reverse of this
		// method's parameters.
		final GisgmpRequestListRequest request = new GisgmpRequestListRequest(size, offset);
		return jsonApi.gisGmpRequestList(request)
				.map(gisgmpRequests -> {
					List<ModelView<?>> items = new ArrayList<>();
					for (GisgmpRequest gisgmpRequest : gisgmpRequests) {
						items.add(new RequestModelView(gisgmpRequest));
					}
					return items;
				})
				.toObservable();
	}
}
