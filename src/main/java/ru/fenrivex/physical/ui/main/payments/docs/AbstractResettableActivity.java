package ru.fenrivex.physical.ui.main.payments.docs;

/**
 * Абстрактная активити, которая имеет поведение с возвратом к начальному состоянию на предыдущем шаге
 */

public class AbstractResettableActivity extends DocumentActivity {


    /**
     * Once the flow is completed, back only closes this screen; it does not route to the main
     * screen as the parent does.
     */
    @Override
    public void onBackPressed() {

        if(completed){
            finish();

        }else {
            // reset() runs even when the create fragment is hidden, but back is consumed only if
            // the fragment is visible and reset succeeded.
            if (createDocumentFragment instanceof Reset) {
                boolean success = ((Reset) createDocumentFragment).reset();
                if (createDocumentFragment.isVisible() && success) {
                    return;
                }

            }
            super.onBackPressed();
        }
    }



}
