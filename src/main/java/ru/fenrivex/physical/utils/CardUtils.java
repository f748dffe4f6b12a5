package ru.fenrivex.physical.utils;

/**
 * Card states as the server names them: an "Open" card can be suspended by its owner, and a
 * "Suspended" one opened again. Any other state (blocked by the bank, closed) allows neither.
 */
public class CardUtils {

    public static boolean isLockable(String state) {
        return "Open".equals(state);
    }

    public static boolean isUnlockable(String state) {
        return "Suspended".equals(state);
    }
}
