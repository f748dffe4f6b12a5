package ru.fenrivex.physical.ui.main.products.loancards;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import ru.fenrivex.physical.ui.main.products.base.AbstractProductPagerActivity;
import ru.isfront.api.model.LoanCard;

/**
 * Pages over loan cards; subclasses make the fragment of a card and the page title.
 */
abstract class FragmentAdapter<F extends Fragment> extends AbstractProductPagerActivity.ProductFragmentAdapter<LoanCard, F> {

    FragmentAdapter(FragmentManager fm, List<LoanCard> dataset) {
        super(fm, dataset);
    }
}
