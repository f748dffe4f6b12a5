// Stand-in for the bank's server client library (ru.isfront.api.params), not available outside the bank: names the server parameter an IsFrontParam class reads, written from its users.
package ru.isfront.api.params;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParamName {
    /** The server parameter's name, e.g. "ibank.news.push.topic". */
    String value();
}
