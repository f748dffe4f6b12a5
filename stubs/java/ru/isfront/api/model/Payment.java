// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Payment extends AbstractPayment implements Comparable<Payment> {
    private static final Map<String, String> STATE_DESCRIPTIONS = new HashMap<>();

    static {
        STATE_DESCRIPTIONS.put("editable", "Создан");
        STATE_DESCRIPTIONS.put("draft", "Черновик");
        STATE_DESCRIPTIONS.put("auth_required", "Ожидает подтверждения");
        STATE_DESCRIPTIONS.put("accepted", "Принят банком");
        STATE_DESCRIPTIONS.put("processed", "Исполнен");
        STATE_DESCRIPTIONS.put("rejected", "Отказан");
        STATE_DESCRIPTIONS.put("cancelled", "Отменён");
        STATE_DESCRIPTIONS.put("revoking", "Отзывается");
        STATE_DESCRIPTIONS.put("revoked", "Отозван");
    }

    public String id;
    public String paymentTypeId;
    public String number;
    /** Server date, yyyy-MM-dd. */
    public String date;
    /** Timestamp, yyyy-MM-dd'T'HH:mm:ss. */
    public String createDate;
    public String currency;
    public String state;
    public String stateInfo;
    public String priority;
    public String paymentKind;
    public String incomeKind;
    public String typeCode;
    public String origin;
    public String bankSystemId;
    public String uip;
    /** Server date, yyyy-MM-dd, of a scheduled run; null for an immediate payment. */
    public String scheduleDate;
    public Integer scheduleCount;
    public Boolean clonable;
    public Boolean isFee;
    public boolean downloadFields;
    public Fee fee;
    public Nds nds;
    public SbpData sbpData;
    public List<Field> paymentFields;
    public List<Signature> signatures;

    public Payment() {
    }

    public Payment(String paymentTypeId, String number, String date, Double amount) {
        this.paymentTypeId = paymentTypeId;
        this.number = number;
        this.date = date;
        this.amount = amount;
    }

    /**
     * Russian name of a payment state, or null for an unknown state.
     */
    public static String getStateDescription(String state) {
        return state == null ? null : STATE_DESCRIPTIONS.get(state);
    }

    public static class Fee implements Serializable {
        public Double amount;
        public String currency;

        public Fee() {
        }
    }

    public static class Nds implements Serializable {
        /** VAT kind, e.g. "1" (with VAT) or "2" (without). */
        public String type;
        public Double percent;

        public Nds() {
        }
    }

    /** Newest first: by date, then by creation time; a missing date sorts last. */
    @Override
    public int compareTo(Payment other) {
        int byDate = compare(other.date, date);
        return byDate != 0 ? byDate : compare(other.createDate, createDate);
    }

    private static int compare(String a, String b) {
        if (a == null) return b == null ? 0 : -1;
        return b == null ? 1 : a.compareTo(b);
    }
}
