/*
 * Drives the bank-template payment form: logs in, opens catalogue template 201 through
 * DocumentActivity and checks its block and field tree. It then checks the required and format
 * errors on the contract field, and that a valid form fills both the payment request and the
 * editable template with the same type id, amount, payer account and fields. Template 301 then
 * checks where the fill button lands in the tree. The private helpers flatten the tree, an error
 * label and a field list into strings, so a whole structure compares in one assertEquals.
 */
package ru.fenrivex.physical.templates.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.documents.Screens;
import ru.fenrivex.physical.documents.specs.BankTemplateSpec;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateTree;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.api.http.CreatePaymentRequest;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.Field;

/**
 * The template framework on the bank-template payment screen: a catalogue template of the bank
 * becomes a tree of blocks and fields, validates by its rules and binds back to the payment
 * request and the template the result screen may save.
 */
@RunWith(RobolectricTestRunner.class)
public class BankTemplateModelTest {

    @Test
    public void catalogueTemplateBuildsValidatesAndBindsBack() {
        Activity main = login();
        BankTemplateModel model = openForm(main, "201");

        // The tree string gives each block name followed by its field names, so this means three
        // blocks, with contract and service sharing the details block.
        assertEquals("[Откуда: payer.account, Реквизиты платежа: contract service, Сумма: amount]", tree(model));

        TemplateView contract = model.getViewByFieldName("contract");
        // With nothing typed, validating the whole form fails and the required-field message
        // appears under the contract field.
        assertFalse(model.validateFields());
        assertEquals("Обязательное поле", error(contract));
        contract.setValue("123");
        // Three digits pass the required check but fail the format rule, whose message asks for
        // twelve digits.
        assertFalse(model.validateField("contract"));
        assertEquals("Лицевой счёт — 12 цифр", error(contract));
        contract.setViewVisible(false);
        assertTrue("a hidden field is not checked", model.validateField("contract"));
        contract.setViewVisible(true);
        contract.setValue("123456789012");
        assertTrue(model.validateField("contract"));
        // A passing check clears the error label to the empty string.
        assertEquals("", error(contract));

        AssetPicker payer = model.getViewByFieldName("payer.account");
        // Selecting the first asset sets the payer account; it is read back so later checks
        // compare account numbers rather than a fixed value.
        payer.setSelectedAsset(0);
        Asset<?> from = payer.getSelectedAsset();
        // The text 150.50 becomes the double 150.5 in both the request and the template, checked
        // with a 0.001 tolerance.
        model.getViewByFieldName("amount").setValue("150.50");
        assertTrue(model.validateFields());

        CreatePaymentRequest request = model.getPaymentObject();
        assertEquals("201", request.payment.paymentTypeId);
        assertEquals(150.5, request.payment.amount, 0.001);
        assertEquals(from.payer().account.number, request.payment.payer.account.number);
        // service=inet is never set by the test, so its value comes with the template alongside
        // the typed contract.
        assertEquals("[contract=123456789012, service=inet]", fields(request.payment.paymentFields));

        EditPaymentTemplateRequest.Template template = model.getEditPaymentTemplate();
        assertEquals("201", template.paymentTypeId);
        assertEquals(150.5, template.amount, 0.001);
        assertEquals(from.payer().account.number, template.payer.account.number);
        assertEquals("[contract=123456789012, service=inet]", fields(template.fields));

        assertEquals("the fill button follows a counter-aware field, once",
                "[Откуда: payer.account, Реквизиты платежа: ls response_info button_fill counter_day counter_night,"
                        + " Сумма: amount]", tree(openForm(main, "301")));
    }

    /** Logs in as ivanov through the login screen and the one-time code the bank sent. */
    private static Activity login() {
        return LoginHelper.login("ivanov", "Qwerty123");
    }

    /** Opens the payment by the catalogue template, as the catalogue does; returns its model. */
    private static BankTemplateModel openForm(Activity main, String templateId) {
        // createDocument gets a null second argument; AppRunner.open starts the document screen
        // built from the template id.
        Activity form = AppRunner.open(DocumentActivity.fromDocument(main,
                new BankTemplateSpec().createDocument(templateId, null)));
        // Runs 2000 ms of queued work so the form can load the template before its model is taken.
        AppRunner.run(2000);
        return (BankTemplateModel) Screens.templateModel(form);
    }

    /**
     * Renders the tree as a list of block strings in block order; a block named Сумма holding one
     * field amount gives "Сумма: amount".
     */
    private static String tree(BankTemplateModel model) {
        List<String> blocks = new ArrayList<>();
        for (TemplateTree.Block block : model.getTemplateTree().getBlocks()) {
            StringBuilder names = new StringBuilder(block.get().name).append(':');
            for (TemplateTree.Field field : block.getFields()) {
                names.append(' ').append(field.get().name);
            }
            blocks.add(names.toString());
        }
        return blocks.toString();
    }

    /**
     * Reads the error label under an edit field; the cast throws ClassCastException if the view is
     * not a PmEditField.
     */
    private static String error(TemplateView view) {
        return ((PmEditField) view).getTextError().getText().toString();
    }

    /**
     * Formats fields as name=text pairs in list order, so the expected string also checks the
     * field order.
     */
    private static String fields(List<Field> fields) {
        List<String> pairs = new ArrayList<>();
        for (Field field : fields) {
            pairs.add(field.name + "=" + field.text);
        }
        return pairs.toString();
    }
}
