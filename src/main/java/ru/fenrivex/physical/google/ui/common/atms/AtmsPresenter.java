/*
 * The Google-services variant of AbstractAtmsPresenter for AtmsFragment. It passes the API and
 * location manager to the base class and answers the services check from GcmClient, ignoring the
 * given Context.
 */
package ru.fenrivex.physical.google.ui.common.atms;

import android.content.Context;
import android.location.LocationManager;

import javax.inject.Inject;

import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.ui.base.AbstractAtmsPresenter;
import ru.isfront.api.IsFrontApi;

public class AtmsPresenter extends AbstractAtmsPresenter<AtmsFragment> {

	private final GcmClient gcmClient;

	@Inject
	public AtmsPresenter(IsFrontApi api, LocationManager locationManager, GcmClient gcmClient) {
		super(api, locationManager);
		this.gcmClient = gcmClient;
	}

	@Override
	protected boolean isServicesAvailable(Context context) {
		return gcmClient.isAvailable();
	}
}
