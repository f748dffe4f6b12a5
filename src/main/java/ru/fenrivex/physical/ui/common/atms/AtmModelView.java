/*
 * Converts a Terminal from the API into display-ready fields for the ATM and branch screen. The
 * constructor copies coordinates, address and type, then derives currency strings, card-type and
 * terminal-type bit masks, and today's and the full weekly schedule. The screen later fills in
 * distance, numeric distance, route and location-button visibility through setters, and reads
 * everything through the IAtmModelView getters. Parceling writes only the Terminal and the
 * distance string. Unparceling reruns the constructor, so derived fields are recomputed at that
 * moment, and route, numeric distance and button visibility go back to their defaults.
 */
package ru.fenrivex.physical.ui.common.atms;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ModelView;
import ru.isfront.api.model.Terminal;

/**
 * ModelView для экрана Банкоматы и филиалы.
 */
public class AtmModelView extends ModelView<Terminal> implements Parcelable, IAtmModelView {

    private static String TAG = AtmModelView.class.getSimpleName();

    /**
     * Rebuilds an instance through the protected Parcel constructor, which reads the Terminal and
     * distance in the order writeToParcel wrote them.
     */
    public static final Creator<AtmModelView> CREATOR = new Creator<AtmModelView>() {
        @Override
        public AtmModelView createFromParcel(Parcel in) {
            return new AtmModelView(in);
        }

        @Override
        public AtmModelView[] newArray(int size) {
            return new AtmModelView[size];
        }
    };

    /**
     * Расстояние от текущей локации до ATM в текстовом виде.
     * Изначально пустое значение.
     */
    public String distance = "";

    /**
     * Битовая маска типа терминала: 1 - банкомат, 2 - отделение.
     */
    public int typeId = 0;

    /**
     * Типы банковских карт, поддерживаемые терминалом.
     */
    public int cardTypes = 0;

    /**
     * Кнопка местоположения будет отображаться на экране, если true.
     */
    public boolean showLocationBtn = true;

    /**
     * Название банка.
     */
    private String title;

    public String type;

    public Double latitude;
    public Double longitude;
    public String address;
    public String description;

    public TerminalSchedule schedule;
    public boolean activeNow;
    public String scheduleFull;
    public String scheduleToday;

    public String currencyOut;
    public String currencyIn;

    public String route;
    public String phone;
    public String state;

    /**
     * Coordinates stay null when the dimension is missing or when either latitude or longitude is
     * exactly 0, so a point with a zero coordinate is treated as having no location.
     */
    public AtmModelView(Terminal model) {
        super(model);

        if (model.dimension != null
                && model.dimension.latitude != 0
                && model.dimension.longitude != 0) {
            this.latitude = model.dimension.latitude;
            this.longitude = model.dimension.longitude;
        } else {
            this.latitude = null;
            this.longitude = null;
        }

        this.title = model.bank;
        this.address = makeAddress(model);
        this.description = model.description;
        this.type = model.type;

        // These helpers read the inherited model field, so they work only after super(model) has
        // set it.
        this.processCurrencies();
        this.processCardTypes();

        // "atm" || "branch"
        switch (model.typeId) {
            // Any value other than branch or atm leaves typeId at 0, so both isAtm and isBranch
            // return false; a null model.typeId makes this String switch throw
            // NullPointerException.
            case "branch":
                typeId |= 2;
                break;

            case "atm":
                typeId |= 1;
                break;

        }

        processOperationTime();
    }

    /**
     * Joins city and address with a comma, e.g. city X and address Y give "X, Y". An empty city
     * returns the address as is, which may itself be null or empty, and an empty address returns
     * the city alone.
     */
    private String makeAddress(Terminal model) {
        String text = model.city;

        if (TextUtils.isEmpty(text)) {
            text = model.address;

        } else if (!TextUtils.isEmpty(model.address)) {
            text = text + ", " + model.address;
        }

        return text;
    }

    /**
     * Tests bit 1 of typeId, which the constructor sets when model.typeId is atm.
     */
    @Override
    public boolean isAtm() {
        return (typeId & 1) > 0;
    }

    public boolean isBranch() {
        return (typeId & 2) > 0;
    }

    /**
     * Never returns null: a missing bank name becomes an empty string.
     */
    @Override
    public String getTitle() {
        return title == null ? "" : title;
    }

    @Override
    public String getSnippet() {
        return address;
    }

    @Override
    public Double getLatitude() {
        return latitude;
    }

    @Override
    public Double getLongitude() {
        return longitude;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getDistance() {
        return distance;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getScheduleFull() {
        return scheduleFull;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getRoute() {
        return route;
    }

    @Override
    public String getCurrencyIn() {
        return currencyIn;
    }

    @Override
    public String getCurrencyOut() {
        return currencyOut;
    }

    @Override
    public String getScheduleToday() {
        return scheduleToday;
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public int getCardTypes() {
        return cardTypes;
    }

    @Override
    public boolean showLocationButton() {
        return showLocationBtn;
    }

    @Override
    public boolean isActiveNow() {
        return activeNow;
    }

    @Override
    public boolean isForeign() {
        return false;
    }

    @Override
    public long getDistanceValue() {
        return distanceValue;
    }

    @Override
    public void setLocationButtonVisible(boolean visible) {
        this.showLocationBtn = visible;
    }

    @Override
    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Numeric distance, 0 until setDistanceValue is called; it is not written to the parcel.
     */
    private long distanceValue;

    @Override
    public void setDistanceValue(long distanceValue) {
        this.distanceValue = distanceValue;
    }

    @Override
    public void setRoute(String route) {
        this.route = route;
    }

    private void processCurrencies() {
        currencyOut = formatCurrencyList(model.outCurrencies);
        currencyIn = formatCurrencyList(model.inCurrencies);
    }

    /**
     * Joins the list with ", ", e.g. [RUB, USD] gives "RUB, USD". A null or empty list gives the
     * placeholder "<нет>" instead of an empty string.
     */
    private String formatCurrencyList(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "<нет>";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(list.get(0));

        int size = list.size();
        for (int i = 1; i < size; i++) {
            sb.append(", ").append(list.get(i));
        }

        return sb.toString();
    }

    /**
     * ORs one bit per recognised entry into cardTypes: visa 1, maestro 2, master 4, мир 8 (16 >>
     * 1). Matching is by substring after lowercasing with Locale.US, so it does not depend on the
     * device locale. The first matching branch wins, so each entry sets at most one bit; e.g.
     * ["VISA", "MasterCard"] gives 1 | 4 = 5. Unrecognised entries and a null or empty list add
     * nothing.
     */
    private void processCardTypes() {
        if (model.cardTypes == null || model.cardTypes.isEmpty()) {
            return;
        }

        for (String type : model.cardTypes) {
            String lowType = type.toLowerCase(Locale.US);

            if (lowType.contains("maestro")) {
                cardTypes |= 2;

            } else if (lowType.contains("visa")) {
                cardTypes |= 1;

            } else if (lowType.contains("мир")) {
                cardTypes |= 16 >> 1;

            } else if (lowType.contains("master")) {
                cardTypes |= 4;
            }
        }
    }

    /**
     * Without operationTime this returns before touching anything, leaving schedule, state,
     * scheduleToday and scheduleFull null and activeNow false. Otherwise the parsed schedule is
     * checked against the current time once, so activeNow and state reflect the moment the object
     * was built.
     */
    private void processOperationTime() {
        if (model.operationTime == null) {
            return;
        }

        Context c = App.core().getContext();
        String fullTime = c.getString(R.string.atms_schedule_full_time);

        schedule = TerminalSchedule.parse(model.operationTime);

        Date now = new Date();
        activeNow = schedule.isActiveAt(now);

        TerminalSchedule.Day day = schedule.getDayFor(now);

        // scheduleToday stays null when there is no entry for today or today's entry is inactive.
        // A timed day with start {9, 0} and end {18, 30} becomes "9:00 - 18:30".
        if (day != null) {
            if (day.isFullTime()) {
                scheduleToday = fullTime;

            } else if (day.isActive()) {
                scheduleToday = String.format(Locale.getDefault(), "%d:%02d - %d:%02d",
                        day.getStart()[0], day.getStart()[1], day.getEnd()[0], day.getEnd()[1]);
            }
        }

        state = activeNow
                ? c.getString(R.string.atms_state_open)
                : c.getString(R.string.atms_state_closed);

        // Формируем расписание работы
        List<TerminalSchedule.DayRange> ranges = schedule.getRanges();
        final String[] dayNames = c.getResources()
                .getStringArray(R.array.atms_schedule_days);
        StringBuilder sb = new StringBuilder();

        final int rangeSize = ranges.size();
        TerminalSchedule.DayRange range;

        for (int i = 0; i < rangeSize; i++) {
            range = ranges.get(i);

            // один день или диапазон дней недели
            if (range.getIndexStart() == range.getIndexEnd()) {
                // Day indices are 1-based, so index 1 reads dayNames[0]; a range from 1 to 5
                // prints dayNames[0] + " - " + dayNames[4].
                sb.append(dayNames[range.getIndexStart() - 1]);

            } else {
                sb.append(dayNames[range.getIndexStart() - 1]).append(" - ")
                        .append(dayNames[range.getIndexEnd() - 1]);
            }

            sb.append(": ");

            // An inactive range prints the closed label even if it is also marked full-time,
            // because that check comes first.
            if (!range.isActive()) {
                sb.append(c.getString(R.string.atms_schedule_closed));

            } else if (range.isFullTime()) {
                sb.append(fullTime);

            } else {
                sb.append(String.format(Locale.getDefault(),
                        "с %d:%02d до %d:%02d",
                        range.getStart()[0], range.getStart()[1], range.getEnd()[0],
                        range.getEnd()[1]));
            }

            // Ranges are separated by newlines with none after the last one; an empty range list
            // leaves scheduleFull empty.
            if (i != rangeSize - 1) {
                sb.append("\n");
            }
        }
        scheduleFull = sb.toString();
    }

    /**
     * Only the Terminal and the distance text are written; the order must match the reads in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(model);
        dest.writeString(distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Runs the full constructor on the restored Terminal, then replaces the empty default distance
     * with the saved text.
     */
    protected AtmModelView(Parcel in) {
        this((Terminal) in.readSerializable());
        distance = in.readString();
    }

}
