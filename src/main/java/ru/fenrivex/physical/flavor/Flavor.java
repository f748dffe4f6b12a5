package ru.fenrivex.physical.flavor;

import java.util.List;

import ru.fenrivex.physical.ui.base.BaseFragment;

/**
 * What differs between the distributions of the app: the tabs of the two tabbed screens, and
 * whether the app serves corporate or private customers (this one serves private customers).
 */
public interface Flavor {

    List<BaseFragment> getMainActivityFragments();

    List<BaseFragment> getInfoActivityFragments();

    default boolean isCorporate() {
        return false;
    }

    /**
     * The customer type sent with rate requests.
     */
    default String getCustomerTypeParam() {
        return "physical";
    }
}
