package ru.fenrivex.physical.api.params;

import java.util.ArrayList;
import java.util.List;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

/**
 * Card number prefixes (BINs) of the bank's own cards.
 */
@ParamName(value = "ibank.pervomay.card.bins")
public class IbankPervomayCardBins extends IsFrontParam<List<String>> {
    /**
     * A null from the base class becomes the default, so callers need no null check.
     */
    @Override
    public List<String> value() {
        List<String> v = super.value();
        return v == null ? defaultValue() : v;
    }

    /**
     * When unset, no prefix is listed. A new list on every call.
     */
    @Override
    public List<String> defaultValue() {
        return new ArrayList<>();
    }
}
