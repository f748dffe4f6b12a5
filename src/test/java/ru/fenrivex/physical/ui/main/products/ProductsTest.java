/*
 * Builds Products.CardItem values from cards that differ only in state and foreign flag and checks
 * the active, manageable and blocked flags each one derives. An open card is active and
 * manageable, a suspended one only manageable, and a blocked one only blocked. A foreign open card
 * is not manageable.
 */
package ru.fenrivex.physical.ui.main.products;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.isfront.api.model.Card;

/** Card states in the products list (CardUtils): open and suspended cards can be switched, others show as blocked. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Test
    public void cardStateDecidesSwitchAndBlockedLook() {
        Products.CardItem open = new Products.CardItem(card("Open", false));
        assertTrue(open.active && open.manageable && !open.blocked);

        Products.CardItem suspended = new Products.CardItem(card("Suspended", false));
        assertTrue(!suspended.active && suspended.manageable && !suspended.blocked);

        Products.CardItem blocked = new Products.CardItem(card("Blocked", false));
        assertTrue(!blocked.active && !blocked.manageable && blocked.blocked);

        Products.CardItem otherBank = new Products.CardItem(card("Open", true));
        assertFalse(otherBank.manageable);
    }

    /**
     * Every field except state and foreignCard is fixed, so any difference between the items comes
     * from those two.
     */
    private static Card card(String state, boolean foreign) {
        Card card = new Card("1");
        card.pan = "4469160012344321";
        card.name = "Visa Classic";
        card.type = "Visa";
        card.state = state;
        card.foreignCard = foreign;
        return card;
    }
}
