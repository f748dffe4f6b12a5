package ru.fenrivex.physical.ui.common.atms;

/**
 * One point on the ATMs screen (an ATM or a branch), as the map, the list and the presenter see
 * it.
 */
public interface IAtmModelView {

    String getTitle();

    String getSnippet();

    Double getLatitude();

    Double getLongitude();

    String getType();

    /** Bit mask: 1 - ATM, 2 - branch. */
    int getTypeId();

    boolean isAtm();

    /** True for a point of another bank. */
    boolean isForeign();

    String getAddress();

    String getDistance();

    void setDistance(String distance);

    long getDistanceValue();

    void setDistanceValue(long distanceValue);

    String getRoute();

    void setRoute(String route);

    String getPhone();

    String getState();

    boolean isActiveNow();

    String getScheduleToday();

    String getScheduleFull();

    String getCurrencyIn();

    String getCurrencyOut();

    /** Bit mask: visa 1, maestro 2, master 4, мир 8. */
    int getCardTypes();

    boolean showLocationButton();

    void setLocationButtonVisible(boolean visible);
}
