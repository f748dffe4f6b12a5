/*
 * Loads ATMs and branches for an ATM list screen and hands the attached fragment a list sorted by
 * distance, either around the device's position or without one. When location is allowed, loadData
 * asks for a single fine fix and starts a 20-second timer at the same moment. Whichever fires
 * first cancels the other and calls dispatchLocation; the timer path uses the last known location
 * instead. dispatchLocation merges an ATM request with a branch request and turns each Terminal
 * into an AtmModelView through prepareTerminals and prepareAtm. The result is delivered on the
 * main thread, and detach drops the listener and timer held in the two shared fields.
 */
package ru.fenrivex.physical.ui.base;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.common.atms.AtmModelView;
import ru.fenrivex.physical.ui.common.atms.IAtmModelView;
import ru.fenrivex.physical.ui.utils.LocationUtils;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Terminal;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import spike.rx.Functions;

public abstract class AbstractAtmsPresenter<F extends AbstractAtmsFragment> extends Presenter<F> {

    /**
     * Passed as the count argument of both nearestTerminals calls, one for ATMs and one for
     * branches.
     */
    private static final int MAX_COUNT = 50;

    /**
     * Filled with the start latitude and longitude, then the destination latitude and longitude,
     * under Locale.ROOT so decimals always use a dot.
     */
    private static final String URL_ROUTE_FORMAT = "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f";
    /**
     * How long loadData waits for a fresh fix before it falls back to the last known location.
     */
    private static final int TIMEOUT_SECONDS = 20;
    /**
     * Accuracy limit handed to LocationUtils.lastKnownLocation on the timeout path.
     */
    private static final float BEST_ACCURACY_MAX = 500;

    /**
     * Pending single-update listener. It is non-null only from a request until its fix, its
     * timeout or detach.
     */
    private LocationListener listener;
    /**
     * Timer that runs the fallback. It is cleared by a fix, by a new loadData call or by detach.
     */
    private Subscription timeout;

    private final IsFrontApi api;
    private final LocationManager locationManager;

    protected AbstractAtmsPresenter(IsFrontApi api, LocationManager locationManager) {
        this.api = api;
        this.locationManager = locationManager;
    }

    @Override
    public void detach() {
        super.detach();
        shutdownTimeout();
        removeLocationListener();
    }

    private void removeLocationListener() {
        if (listener != null) {
            //noinspection MissingPermission
            locationManager.removeUpdates(listener);
            listener = null;
        }
    }

    /**
     * Without permission the full list is loaded with no distances. With permission, any earlier
     * timer and listener are dropped first, so repeated calls leave one request pending.
     */
    public void loadData(boolean locationGranted) {
        if (locationGranted) {
            shutdownTimeout();
            removeLocationListener();
            listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Stopping the timer here keeps the list from loading a second time from the
                    // last known location.
                    shutdownTimeout();
                    dispatchLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };

            // Only fine accuracy is asked for. The looper argument is null, so the callback comes
            // on the calling thread's looper.
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            //noinspection MissingPermission
            locationManager.requestSingleUpdate(criteria, listener, null);

            // fall back to the last known location if no fix arrives in time
            timeout = Observable.timer(TIMEOUT_SECONDS,
                    TimeUnit.SECONDS, Schedulers.computation())
                    .compose(this.toMainThread())
                    .subscribe(__ -> {
                        // Drops the listener so a late fix cannot start a second load. If
                        // lastKnownLocation yields null, dispatchLocation takes its unlocated
                        // branch.
                        removeLocationListener();
                        //noinspection MissingPermission
                        dispatchLocation(LocationUtils.lastKnownLocation(locationManager,
                                BEST_ACCURACY_MAX));
                    });
        } else {
            dispatchLocation(null);
        }
    }

    /**
     * Returns without doing anything if no view is attached. With a null location it fetches all
     * ATMs and branches and leaves distances unset. Otherwise it fetches the nearest of each type
     * around the given point and passes the coordinates on, so distances and routes get filled in.
     */
    private void dispatchLocation(final Location location) {
        final F view = getView();
        if (view == null) return;

        final boolean servicesAvailable = isServicesAvailable(view.getContext());
        Observable<List<AtmModelView>> observable;
        if (location == null) {
            observable = prepareTerminals(
                    Observable.merge(
                            api.allTerminals("atm", 1),
                            api.allTerminals("branch", 1)),
                    null, null, servicesAvailable);
        } else {
            // %f gives six decimals, so 55.5 and 37.5 become "55.500000,37.500000". Locale.ROOT
            // stops a comma from appearing as the decimal separator.
            final String point = String.format(Locale.ROOT, "%f,%f", location.getLatitude(),
                    location.getLongitude());
            observable = prepareTerminals(
                    Observable.merge(
                            api.nearestTerminals(point,
                                    "atm", null, MAX_COUNT, 1),
                            api.nearestTerminals(point,
                                    "branch", null, MAX_COUNT,
                                    1)),
                    location.getLatitude(), location.getLongitude(), servicesAvailable);
        }

        view.addSubscription(
                observable
                        .map(models -> {
                            // The collected list is copied, then sorted ascending by
                            // distanceValue, which holds rounded metres.
                            List<AtmModelView> sortedToDistance = new ArrayList<>(models);
                            Collections.sort(sortedToDistance, (lhs, rhs) ->
                                    (int) (lhs.getDistanceValue() - rhs.getDistanceValue()));
                            return sortedToDistance;
                        })
                        .compose(this.toMainThread())
                        .subscribe(new PmSub<List<? extends IAtmModelView>>() {
                            @Override
                            protected void callOnNext(F fragment,
                                                      List<? extends IAtmModelView> data) {
                                if (location == null) {
                                    // Null coordinates tell the fragment that no position was used
                                    // for this list.
                                    fragment.onReceiveResult((List<IAtmModelView>) data, null,
                                            null);
                                } else {
                                    fragment.onReceiveResult((List<IAtmModelView>) data, location.getLatitude(),
                                            location.getLongitude());
                                }
                            }
                        }));
    }

    /**
     * Flattens every list emitted by the merged requests into single terminals, wraps and
     * decorates each one, then collects them into one list. collect emits only after both merged
     * requests complete, so the fragment gets a single combined list.
     */
    private Observable<List<AtmModelView>> prepareTerminals(Observable<List<Terminal>> terminalsObs,
                                                            final Double latitude,
                                                            final Double longitude,
                                                            boolean servicesAvailable) {
        return terminalsObs.flatMapIterable(Functions.<List<Terminal>>identity())
                .map(AtmModelView::new)
                .map(item -> this.prepareAtm(item, latitude, longitude, servicesAvailable))
                .collect(ArrayList<AtmModelView>::new, List::add);
    }

    /**
     * Distance text, distanceValue and route are set only when both own and item coordinates are
     * present; button visibility is set in every case. Example: 2600 m takes the kilometre string
     * with Math.round(2.6) = 3, while exactly 1000 m takes the metre string with 1000.
     */
    private <T extends IAtmModelView> T prepareAtm(T item, final Double myLatitude,
                                                   final Double myLongitude,
                                                   boolean servicesAvailable) {
        if (myLatitude != null && myLongitude != null && item.getLatitude() != null &&
                item.getLongitude() != null) {

            double distance = computeDistanceBetween(myLatitude, myLongitude, item.getLatitude(),
                    item.getLongitude());

            if (distance > 1000) {
                item.setDistance(String.format(
                        getAppString(R.string.atms_distance_kilometers),
                        Math.round(distance / 1000)));
            } else {
                item.setDistance(String.format(
                        getAppString(R.string.atms_distance_meters),
                        Math.round(distance)));
            }
            // Rounded metres. The sort in dispatchLocation orders items by this value.
            item.setDistanceValue(Math.round(distance));
            item.setRoute(String.format(Locale.ROOT,
                    URL_ROUTE_FORMAT,
                    myLatitude, myLongitude,
                    item.getLatitude(), item.getLongitude()));

        }

        item.setLocationButtonVisible(servicesAvailable);

        return item;
    }

    /**
     * Unsubscribes only a timer that is still live, and always nulls the field, so it can be
     * called any number of times.
     */
    private void shutdownTimeout() {
        if (this.timeout != null && !this.timeout.isUnsubscribed()) {
            this.timeout.unsubscribe();
        }
        this.timeout = null;
    }

    //аналог SphericalUtil.computeDistanceBetween
    private double computeDistanceBetween(double lat1, double lon1, double lat2, double lon2) {
        // Mean Earth radius in metres, so the result is in metres.
        final double EARTH_RADIUS = 6371009;
        return computeAngleBetween(lat1, lon1, lat2, lon2) * EARTH_RADIUS;
    }

    /**
     * Haversine function, sin²(x/2).
     */
    private double hav(double x) {
        double sinHalf = Math.sin(x * 0.5);
        return sinHalf * sinHalf;
    }

    /**
     * Haversine of the central angle between two points. Takes their latitudes and their longitude
     * difference, all in radians.
     */
    private double havDistance(double latA, double latB, double dLng) {
        return hav(latA - latB) + hav(dLng) * Math.cos(latA) * Math.cos(latB);
    }

    private double distanceRadians(double lat1, double lon1, double lat2, double lng2) {
        // Turns the haversine back into an angle, 2·asin(√h). Example: two points on the equator
        // 1° apart give h = sin²(0.5°), an angle of about 0.017453 rad and about 111195 m.
        return 2 * Math.asin(Math.sqrt(havDistance(lat1, lat2, lon1 - lng2)));
    }

    /**
     * Takes degrees and converts them to radians before the haversine maths.
     */
    private double computeAngleBetween(double lat1, double lon1, double lat2, double lon2) {
        return distanceRadians(Math.toRadians(lat1), Math.toRadians(lon1), Math.toRadians(lat2),
                Math.toRadians(lon2));
    }

    /**
     * Decides whether each list item shows its location button.
     */
    protected abstract boolean isServicesAvailable(Context context);
}
