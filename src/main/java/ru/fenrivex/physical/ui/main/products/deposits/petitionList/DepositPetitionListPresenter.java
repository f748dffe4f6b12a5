/*
 * Loads one page of deposit petition history and hands it to the list activity. The request
 * carries the deposit category, page size, offset and a fixed type filter; each returned record
 * goes through DepositUtils.changeStateToProcessed and is then wrapped in a
 * DepositPetitionListModelView. The whole page reaches the activity on the main thread. lastChunk
 * is shared with the caller to stop paging: it is reset by a load at offset 0 and set when a page
 * comes back empty.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.main.products.deposits.DepositUtils;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.petitions.http.dto.PetitionCategory;
import ru.isfront.apijson.petitions.http.requests.PetitionHistoryRequest;

import rx.Subscription;

public class DepositPetitionListPresenter extends Presenter<DepositPetitionListActivity> {

	private final JsonApi jsonApi;

	public boolean lastChunk;

	/**
	 * Two type codes joined by a comma, sent as one string in the request's type field.
	 */
	private static final String DEPOSIT_PETITION_TYPE = "DepositOpeningPetition,CLOUSED_DEPOSIT_VL";

	@Inject
	public DepositPetitionListPresenter(JsonApi jsonApi) {
		this.jsonApi = jsonApi;
	}

	public Subscription loadHistoryList(Integer max, Integer offset) {
		PetitionHistoryRequest request = new PetitionHistoryRequest();
		request.category = Collections.singletonList(PetitionCategory.DEPOSIT_PETITIONS);
		request.max = max;
		request.offset = offset;
		request.type = DEPOSIT_PETITION_TYPE;

		// offset is unboxed here, so it must not be null; offset 0 marks a fresh load from the
		// start.
		if (offset == 0) {
			lastChunk = false;
		}

		// The list is flattened and then regathered with toList, so an empty response still emits
		// one empty list and still reaches callOnNext.
		return jsonApi
			.getUniversalPetitionsHistory(request).toObservable()
			.flatMapIterable(list -> list)
			.map(petitionUniversal -> {
				// Changes the record before the model view reads its state, so the row's icon,
				// colour and text come from the adjusted state.
				DepositUtils.changeStateToProcessed(petitionUniversal);
				return new DepositPetitionListModelView(petitionUniversal, getViewContext());
			})
			.toList()
			.compose(toMainThread())
			.subscribe(new PmSub<List<DepositPetitionListModelView>>() {
				@Override
				protected void callOnNext(DepositPetitionListActivity viewInterface, List<DepositPetitionListModelView> list) {
					// Only an empty page ends paging; a page shorter than max leaves lastChunk
					// false, so one more request is needed.
					if (list.isEmpty()) {
						lastChunk = true;
					}
					viewInterface.onReceiveResult(list);
				}
			});
	}
}
