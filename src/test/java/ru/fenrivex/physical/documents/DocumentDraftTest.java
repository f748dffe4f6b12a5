package ru.fenrivex.physical.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.specs.ExternalTransferSpec;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.payments.docs.sign.DefaultDocumentSignFragment;

/**
 * A draft's fields and validation: a form that fails validation creates no document; a valid one
 * creates a draft whose rows, shown on the signing screen, are the form's visible filled fields
 * only: not the amount and payer (shown apart), not an empty field, not a hidden one even when it
 * holds a value (on the transfer by requisites, a form built by TemplateBuilder whose INN field
 * hides for a person's account).
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentDraftTest {

    @Test
    public void draftListsTheVisibleFilledFieldsOfAValidForm() {
        DocumentActivity form = (DocumentActivity) AppRunner.open(DocumentActivity.fromDocument(Screens.loginAsIvanov(),
                new ExternalTransferSpec().createDocument(null)));
        AppRunner.run(2000);
        TemplateModel model = Screens.templateModel(form);

        form.findViewById(R.id.btn_create_payment).performClick();
        AppRunner.run(500);
        assertEquals("Проверьте правильность заполнения полей", ShadowToast.getTextOfLatestToast());
        assertEquals(0, form.stepper.getCurrentStep());

        ((AssetPicker) model.getViewByFieldName("payer.account")).setSelectedAsset(0);
        TemplateView payeeAccount = model.getViewByFieldName("payee.account");
        TemplateView inn = model.getViewByFieldName("payee.inn");
        payeeAccount.setValue("40702810930000001234");
        AppRunner.run(1500);
        assertTrue(inn.isViewVisible());
        inn.setValue("2310000012");
        payeeAccount.setValue("40817810900000000001");
        model.getViewByFieldName("payee.name").setValue("Петров Пётр Петрович");
        model.getViewByFieldName("payee.account.bank.bic").setValue("044525225");
        model.getViewByFieldName("purpose").setValue("Возврат долга");
        model.getViewByFieldName("amount").setValue("100");
        AppRunner.run(1500);
        assertFalse("a person's account needs no INN", inn.isViewVisible());
        ShadowToast.reset();

        form.findViewById(R.id.btn_create_payment).performClick();
        AppRunner.run(2000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, form.stepper.getCurrentStep());
        Fragment sign = form.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(sign instanceof DefaultDocumentSignFragment);
        assertEquals("[Счёт получателя: 40817 810 9 0000 0000001, Наименование получателя: Петров Пётр Петрович,"
                + " БИК банка получателя: 044525225, Назначение платежа: Возврат долга]", rows(sign.getView()));
        TextView amount = sign.getView().findViewById(R.id.field_amount).findViewById(R.id.text_field_value);
        assertEquals("100.00 RUB", amount.getText().toString());
    }

    /** The header and value of each row the signing screen lists. */
    private static String rows(View sign) {
        ViewGroup fields = sign.findViewById(R.id.layout_fields);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < fields.getChildCount(); i++) {
            View row = fields.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.text_header)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.text_value)).getText());
        }
        return rows.toString();
    }
}
