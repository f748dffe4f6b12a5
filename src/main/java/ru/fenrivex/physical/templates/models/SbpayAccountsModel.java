/*
 * Shows a read-only list: a description line followed by one info row per account string given to
 * the Builder. onLayoutCreated restyles each info row: the header's left margin is set to zero,
 * the same parameters are applied to both content and header, and the header keeps its letter
 * case. getPaymentObject and getEditPaymentTemplate return null.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TInfo;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

import spike.utils.ResUtils;

public class SbpayAccountsModel extends AbstractTemplateModel {

    private static final String FIELD_INFO = "field_info";
    /**
     * Prefix for per-account field names; the Builder appends the list index.
     */
    private static final String FIELD_ACCOUNT = "field_account_";

    protected SbpayAccountsModel(Context context, List<TemplateBlock> blocks, List<TemplateField> fields, Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
    }

    @Override
    protected void onLayoutCreated(ViewGroup rootView) {
        for (TemplateField field : mFields){

            TemplateView view = getViewByField(field);

            if(view instanceof TInfo){
                TInfo info = (TInfo) view;
                // One LayoutParams object taken from the header is shared by content and header,
                // so both get the same zero left margin.
                LinearLayout.LayoutParams contentInfoParams = (LinearLayout.LayoutParams) info.getHeader().getLayoutParams();
                contentInfoParams.setMargins(ResUtils.dp2px(getContext(), 0), contentInfoParams.topMargin,
                        contentInfoParams.rightMargin, contentInfoParams.bottomMargin);
                info.getContent().setLayoutParams(contentInfoParams);
                info.getHeader().setLayoutParams(contentInfoParams);
                info.getHeader().setAllCaps(false);
            }

        }
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        return null;
    }

    @Override
    public Object getPaymentObject() {
        return null;
    }

    public static class Builder extends AbstractTemplateModel.Builder<SbpayAccountsModel> {

        private List<String> assets;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Copies the list into a new one; it must be called before build(), which iterates over
         * it.
         */
        public SbpayAccountsModel.Builder setAssets(List<String> assets){
            this.assets = new ArrayList<>(assets);
            return this;
        }

        @Override
        public SbpayAccountsModel build() {

            // Creates the defaults bundle if none was set, since the description and account
            // strings are stored in it.
            if (defaultValues == null) {
                defaultValues = new Bundle();
            }

            defaultValues.putString(FIELD_INFO, context.getString(R.string.sbpay_accounts_description));

            TemplateBuilder.BlockBuilder blockBuilder = new TemplateBuilder(context).addBlock(0)
                    .addInfo(FIELD_INFO, 0, 0);

            // Each account string becomes the default value of its own info field. For example,
            // two accounts give field_account_0 and field_account_1, in list order, after the
            // description.
            for(int i = 0; i < assets.size(); i++){
                defaultValues.putString(FIELD_ACCOUNT + i, assets.get(i));
                blockBuilder.addInfo(FIELD_ACCOUNT + i, 0, 0);
            }

            TemplateBuilder templateBuilder = blockBuilder.buildBlock();
            templateBuilder.build();

            return new SbpayAccountsModel(
                    context,
                    templateBuilder.getBlocks(),
                    templateBuilder.getFields(),
                    defaultValues);
        }

    }

}
