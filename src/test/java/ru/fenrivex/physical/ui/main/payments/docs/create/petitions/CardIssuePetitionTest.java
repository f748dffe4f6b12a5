/*
 * Tests the card-issue petition opened from a banner on the main screen. The form's product,
 * branch and fee account are set through the template model, the form is signed with
 * ProductsListTest.sign, and the bank's stored petition is checked to hold the chosen values.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.Screens;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.ProductRows;
import ru.fenrivex.physical.ui.main.products.ProductsListTest;
import ru.isfront.bank.Store;
import ru.isfront.bank.StandInBank;

/** The "issue_card" banner opens the card issue petition; the product and branch chosen reach the bank, signed. */
@RunWith(RobolectricTestRunner.class)
public class CardIssuePetitionTest {

    /** The bank's second banner is "issue_card". */
    private static final int ISSUE_CARD_BANNER = 1;

    @Test
    public void cardIssuePetitionIsSignedWithTheChosenProductAndBranch() {
        // The banner starts a DocumentActivity; the form is used only once its TemplateView has
        // been built.
        DocumentActivity form = (DocumentActivity) ProductRows.banner(LoginHelper.login("ivanov", "Qwerty123"), ISSUE_CARD_BANNER);
        assertTrue(AppRunner.until(() -> AppRunner.find(form.findViewById(R.id.layout_content), TemplateView.class) != null));
        TemplateModel model = Screens.templateModel(form);
        model.getViewByFieldName("product").setValue("cp-mir");
        model.getViewByFieldName("agency").setValue("ag-1");
        ((AssetPicker) model.getViewByFieldName("fee_account")).setSelectedAsset(0);
        AppRunner.run(300);
        // The product's pretty value is its display name, which shows the id set above was
        // resolved against the product list.
        assertEquals("Мир Классическая", model.getViewByFieldName("product").getPrettyValue());

        ProductsListTest.sign(form);
        Store.Petition signed = null;
        // If client 1001 holds several card-issue petitions, the loop keeps the last one in the
        // list.
        for (Store.Petition p : StandInBank.of(AppRunner.app()).client(1001).petitions) {
            if ("CARD_ISSUE".equals(p.type)) signed = p;
        }
        assertNotNull(signed);
        assertEquals("cp-mir", signed.fields.get("product"));
        assertEquals("ag-1", signed.fields.get("agency"));
    }
}
