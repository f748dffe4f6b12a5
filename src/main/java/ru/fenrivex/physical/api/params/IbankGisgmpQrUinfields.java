package ru.fenrivex.physical.api.params;

import java.util.ArrayList;
import java.util.List;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

/**
 * Names (lower case) of the payment QR code fields that may carry a state charge's UIN.
 */
@ParamName(value = "ibank.gisgmp.qr.uinfields")
public class IbankGisgmpQrUinfields extends IsFrontParam<List<String>> {
    /**
     * A null from the base class becomes the default, so callers need no null check.
     */
    @Override
    public List<String> value() {
        List<String> v = super.value();
        return v == null ? defaultValue() : v;
    }

    /**
     * When unset, no field is known. A new list on every call.
     */
    @Override
    public List<String> defaultValue() {
        return new ArrayList<>();
    }
}
