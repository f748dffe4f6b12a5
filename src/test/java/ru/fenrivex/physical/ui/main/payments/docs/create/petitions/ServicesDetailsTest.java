/*
 * Robolectric test that fills two fields of the services-details form, submits it, signs it with
 * the last code StandInBank issued, then opens the same form afresh and checks that both values
 * come back. open builds the form's DocumentActivity from a new ServicesDetailsSpec document.
 * model waits for the form's TemplateView before handing out the TemplateModel that the test
 * writes to and reads. The stepper goes from step 0 to the code step 1, and to step 2 once paid.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.specs.ServicesDetailsSpec;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.bank.StandInBank;

/** The data for the automatic search of state charges ("Услуги") is signed, saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class ServicesDetailsTest {

    @Test
    public void savedDataIsShownAgain() {
        StandInBank bank = StandInBank.of(AppRunner.app());
        Activity main = LoginHelper.login("ivanov", "Qwerty123");
        DocumentActivity form = open(main);
        TemplateModel model = model(form);
        model.getViewByFieldName("inn").setValue("230412345678");
        model.getViewByFieldName("driverLicense").setValue("2312123456");
        AppRunner.run(500);
        form.findViewById(R.id.btn_create_payment).performClick();
        // Step 1 alone is not enough: the pay button must also exist before the code field is
        // filled and the button clicked.
        assertTrue(AppRunner.until(() -> form.stepper.getCurrentStep() == 1 && form.findViewById(R.id.btn_pay) != null));
        ((PmEditField) form.findViewById(R.id.field_code)).setCurrentValue(bank.lastIssuedCode());
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(AppRunner.until(() -> form.stepper.getCurrentStep() == 2));

        // A second DocumentActivity is opened from the same main screen with a new empty document,
        // so the values it shows can only come from what was saved.
        TemplateModel again = model(open(main));
        assertEquals("230412345678", again.getViewByFieldName("inn").getValue());
        assertEquals("2312123456", again.getViewByFieldName("driverLicense").getValue());
    }

    private static DocumentActivity open(Activity main) {
        return (DocumentActivity) AppRunner.open(DocumentActivity.fromDocument(main, new ServicesDetailsSpec().createDocument(null), false, true));
    }

    private static TemplateModel model(Activity form) {
        // The model is read only after the TemplateView appears inside the content layout, and an
        // extra AppRunner.run follows before it is handed out.
        assertTrue(AppRunner.until(() -> AppRunner.find(form.findViewById(R.id.layout_content), TemplateView.class) != null));
        AppRunner.run(500);
        return AppRunner.find(form.findViewById(R.id.layout_content), TemplateView.class).getModel();
    }
}
