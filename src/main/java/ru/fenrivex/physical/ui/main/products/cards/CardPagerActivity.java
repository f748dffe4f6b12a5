/*
 * Shows a swipeable pager over the cards kept in the session, opened at the card that was tapped.
 * The start intent carries only that card's id. onCreate injects the session, reads the card list
 * from it and builds one page per card, then moves to the page whose card has that id. The list
 * must be read only after injection, because session is null before then.
 */
package ru.fenrivex.physical.ui.main.products.cards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductPagerActivity;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Card;

/**
 * Pages through the customer's cards, starting at the one that was tapped.
 */
public class CardPagerActivity extends AbstractProductPagerActivity<Card> {

    /**
     * Key of the card id extra; getStartIntent writes it and onCreate reads it back.
     */
    private static final String EXTRA_DATA = "data";

    public static Intent getStartIntent(Context context, Card card) {
        Intent intent = new Intent(context, CardPagerActivity.class);
        // Only the id travels; the cards are read from the session.
        intent.putExtra(EXTRA_DATA, card.id);
        return intent;
    }

    /**
     * Set by App.injector().inject in onCreate and null before that call.
     */
    @Inject Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes after super.onCreate, and every use of session below depends on it, so
        // no session call can move above this line.
        App.injector().inject(this);

        List<Card> cards = session.cards().get();
        // With a null or empty list there is nothing to page, so the activity closes at once
        // instead of showing an empty pager.
        if (cards == null || cards.isEmpty()) {
            finish();
            return;
        }
        pager.setAdapter(new CardFragmentAdapter(getSupportFragmentManager(), cards));
        int position = session.cards().indexOf(getIntent().getStringExtra(EXTRA_DATA));
        // The code treats a negative index as no match, for example when the id is no longer in
        // the list; -1 becomes page 0.
        pager.setCurrentItem(position < 0 ? 0 : position);
    }

    static class CardFragmentAdapter extends ProductFragmentAdapter<Card, CardFragment> {

        CardFragmentAdapter(FragmentManager fm, List<Card> dataset) {
            super(fm, dataset);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses Format.cardName, so a renamed card shows its own name as the tab title.
            return Format.cardName(dataset.get(position));
        }

        @Override
        protected CardFragment createFragment(Card product) {
            return CardFragment.newInstance(product);
        }
    }
}
