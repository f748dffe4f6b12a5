package ru.fenrivex.physical.api;

/**
 * An error the server reported with a code. The message is the text to show to the user.
 */
public class PmException extends RuntimeException {
    public static final String INVALID_SESSION = "INVALID_SESSION";

    private final String code;

    public PmException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public boolean is(String code) {
        return code.equals(this.code);
    }

    /**
     * True when the error says the server no longer knows the session, so it must be ended.
     */
    public static boolean isInvalidSession(Throwable e) {
        return e instanceof PmException && ((PmException) e).is(INVALID_SESSION);
    }
}
