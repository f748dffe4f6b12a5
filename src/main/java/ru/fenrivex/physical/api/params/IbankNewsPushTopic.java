/*
 * Declares a string setting whose defaultValue is "news". value() is not overridden, so its null
 * handling stays with the parent.
 */
package ru.fenrivex.physical.api.params;

import ru.isfront.api.params.IsFrontParam;
import ru.isfront.api.params.ParamName;

@ParamName(value = "ibank.news.push.topic")
public class IbankNewsPushTopic extends IsFrontParam<String> {

    @Override
    public String defaultValue() {
        return "news";
    }
}
