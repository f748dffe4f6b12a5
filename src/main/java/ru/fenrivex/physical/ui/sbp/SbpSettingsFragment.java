package ru.fenrivex.physical.ui.sbp;

import android.view.View;

import ru.fenrivex.physical.templates.models.AbstractTemplateModel;

/**
 * The SBP settings alone, as the agreement link opens them: incoming transfers, their account and
 * the phone. The default bank and SBPay blocks of the settings screen are hidden.
 */
public class SbpSettingsFragment extends SbpBankSettingsFragment {

    public static SbpSettingsFragment newInstance() {
        return new SbpSettingsFragment();
    }

    @Override
    public void onReceiveModel(AbstractTemplateModel model) {
        super.onReceiveModel(model);
        defBankBlock.setVisibility(View.GONE);
        bankDivider.setVisibility(View.GONE);
        setSbpayVisible(false);
    }

    @Override
    public void setSbpayVisible(boolean visible) {
        super.setSbpayVisible(false);
    }
}
