package ru.fenrivex.physical.documents;

import android.app.Activity;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;

/** What the document tests do on the app's screens: log in, find the model of an open form. */
public final class Screens {

    private Screens() {
    }

    /** Logs in as ivanov through the login screen and the one-time code the bank sent. */
    public static Activity loginAsIvanov() {
        return LoginHelper.login("ivanov", "Qwerty123");
    }

    /** The template model behind the form a document screen shows. */
    public static TemplateModel templateModel(Activity screen) {
        return AppRunner.find(screen.findViewById(R.id.layout_content), TemplateView.class).getModel();
    }
}
