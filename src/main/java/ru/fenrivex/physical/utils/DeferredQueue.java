package ru.fenrivex.physical.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions posted while a screen has no view or data yet; process() runs them once, in order.
 */
public class DeferredQueue {

    public interface Action {
        void run();
    }

    private final List<Action> actions = new ArrayList<>();

    public void post(Action action) {
        actions.add(action);
    }

    public boolean isEmpty() {
        return actions.isEmpty();
    }

    public void process() {
        List<Action> pending = new ArrayList<>(actions);
        actions.clear();
        for (Action action : pending) {
            action.run();
        }
    }
}
