/*
 * Gives the color resource for a payment state, using the same state grouping as
 * BaseDrawables.getPaymentStateIcon, so a state's color and icon stay in step only while both
 * mappings are changed together.
 */
package ru.fenrivex.physical.utils;

import ru.fenrivex.physical.R;

public final class Colors {

    /**
     * Получить цвет для статуса платежа.
     *
     * @param state статус платежа.
     * @return цвет статуса.
     */
    public static int getPaymentStateColor(String state) {
        if (state == null) {
            return R.color.operation_state_draft;
        }
        switch (state) {
            case "draft":
            case "accepted":
                return R.color.operation_state_sent;
            case "processed":
                return R.color.operation_state_accepted;
            case "rejected":
            case "revoking":
            case "cancelled":
            case "revoked":
                return R.color.operation_state_rejected;
            default:
                return R.color.operation_state_draft;
        }
    }


    /**
     * Throws even when reached through reflection, so the class can never be instantiated.
     */
    private Colors() {
        throw new AssertionError();
    }

}
