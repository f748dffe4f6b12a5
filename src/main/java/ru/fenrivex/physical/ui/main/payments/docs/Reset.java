package ru.fenrivex.physical.ui.main.payments.docs;

/**
 * A step of a document flow that can return to its starting state on back.
 */
public interface Reset {

    /**
     * @return true if the step handled the back press itself
     */
    boolean reset();
}
