package ru.fenrivex.physical.api;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.SerializedSubject;

/**
 * Hands one-time codes that arrive by push or SMS to the screen waiting for them. A code is
 * matched by its number and can be taken once.
 */
public class AuthCodeManager {

    private final SerializedSubject<Code, Code> codes = BehaviorSubject.<Code>create().toSerialized();

    /**
     * A message without a code is ignored.
     */
    public void post(String code, String number) {
        if (code == null) return;
        codes.onNext(new Code(number, code));
    }

    /**
     * The last code received, if it has not been taken yet, and then every new code.
     */
    public Observable<Code> getLatest() {
        return codes.filter(code -> !code.isConsumed());
    }

    public static class Code {
        private final String number;
        private final String value;
        private boolean consumed;

        Code(String number, String value) {
            this.number = number;
            this.value = value;
        }

        public String getNumber() {
            return number;
        }

        /**
         * Returns the code and marks it taken, so later subscribers of getLatest do not get it.
         */
        public synchronized String getValueAndConsume() {
            consumed = true;
            return value;
        }

        synchronized boolean isConsumed() {
            return consumed;
        }
    }
}
