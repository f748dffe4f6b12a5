package ru.fenrivex.physical.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.isfront.api.IsFrontApiException;
import ru.isfront.api.model.IsFrontApiError;
import ru.isfront.apijson.JsonError;
import ru.isfront.apijson.http.HttpJsonModel;

/**
 * A refusal by the bank's server with its list of errors. The code and the message are those of
 * the first error; is(code) looks at all of them.
 */
public class ApiException extends PmException {
    private final List<IsFrontApiError> errors;

    public ApiException(List<IsFrontApiError> errors) {
        super(errors.isEmpty() ? null : errors.get(0).code, errors.isEmpty() ? null : errors.get(0).text);
        this.errors = Collections.unmodifiableList(new ArrayList<>(errors));
    }

    public List<IsFrontApiError> getErrors() {
        return errors;
    }

    @Override
    public boolean is(String code) {
        for (IsFrontApiError error : errors) {
            if (code.equals(error.code)) return true;
        }
        return false;
    }

    /**
     * Turns a server refusal from the server client into an ApiException; any other error is
     * returned as it is.
     */
    public static Throwable from(Throwable e) {
        if (e instanceof IsFrontApiException) {
            ApiException apiException = new ApiException(((IsFrontApiException) e).getErrors());
            apiException.initCause(e);
            return apiException;
        }
        return e;
    }

    /**
     * Errors of the JSON API: each one keeps its code, field and message.
     */
    public static ApiException create(JsonError error) {
        final List<IsFrontApiError> errors = new ArrayList<>();
        if (error.errors != null) {
            for (HttpJsonModel model : error.errors) {
                if (model == null) continue;
                IsFrontApiError apiError = new IsFrontApiError(model.message);
                apiError.code = model.code;
                apiError.field = model.field;
                errors.add(apiError);
            }
        }
        ApiException apiException = new ApiException(errors);
        apiException.initCause(error);
        return apiException;
    }
}
