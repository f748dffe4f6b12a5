// Stand-in for the bank's server client library (ru.isfront.api), not available outside the bank: the error the server client reports when the server refuses a request (one or more coded errors), written from its callers.
package ru.isfront.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.isfront.api.model.IsFrontApiError;

/**
 * A refusal by the server. Holds at least one error; the message is the first error's text.
 * The constants are the error codes the app tells apart (compared with {@link #is(String)}).
 */
public class IsFrontApiException extends RuntimeException {
    /** Wrong login or password, or the login is blocked. */
    public static final String LOGON_FAILURE = "LOGON_FAILURE";
    /** The mobile key hash or signature does not match the key registered for the user. */
    public static final String MKEY_ERROR = "MKEY_ERROR";
    /** The registered mobile key was dropped or replaced since the app stored its hash. */
    public static final String AUTH_DATA_CHANGED = "AUTH_DATA_CHANGED";
    /** Wrong one-time code or signature. */
    public static final String INVALID_SIGNATURE = "INVALID_SIGNATURE";
    public static final String INVALID_AUTH_CODE = "INVALID_AUTH_CODE";
    /** The session is unknown or has expired. */
    public static final String INVALID_SESSION = "INVALID_SESSION";
    /** No signature was requested (pre-signed) for the document. */
    public static final String SIGNATURE_NOT_FOUND = "SIGNATURE_NOT_FOUND";
    /** No signing key is registered for the sign method. */
    public static final String KEY_INFO_NOT_FOUND = "KEY_INFO_NOT_FOUND";
    /** The new password breaks the password policy. */
    public static final String INCORRECT_NEW_PASSWORD = "INCORRECT_NEW_PASSWORD";
    /** The operation was refused. */
    public static final String ACTION_FAILURE = "ACTION_FAILURE";

    private final List<IsFrontApiError> errors;

    public IsFrontApiException(IsFrontApiError error) {
        this(Collections.singletonList(error));
    }

    public IsFrontApiException(List<IsFrontApiError> errors) {
        super(errors.get(0).text);
        this.errors = Collections.unmodifiableList(new ArrayList<>(errors));
    }

    public List<IsFrontApiError> getErrors() {
        return errors;
    }

    public IsFrontApiError getFirstError() {
        return errors.get(0);
    }

    /** True when one of the errors has this code. */
    public boolean is(String code) {
        for (IsFrontApiError error : errors) {
            if (code.equals(error.code)) {
                return true;
            }
        }
        return false;
    }
}
