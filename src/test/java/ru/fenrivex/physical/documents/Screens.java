package ru.fenrivex.physical.documents;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;


import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;

/** What the document tests do on the app's screens: log in, find the model of an open form. */
final class Screens {

    private Screens() {
    }

    /** Logs in as ivanov through the login screen and the one-time code the bank sent. */
    static Activity loginAsIvanov() {
        return LoginHelper.login("ivanov", "Qwerty123");
    }

    /** The template model behind the form a document screen shows. */
    static TemplateModel templateModel(Activity screen) {
        return findTemplateView(screen.findViewById(R.id.layout_content)).getModel();
    }

    private static TemplateView findTemplateView(View view) {
        if (view instanceof TemplateView) return (TemplateView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TemplateView found = findTemplateView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
