/*
 * Builds and drives the form for a petition to close one deposit: a read-only picker shows the
 * deposit, and a second picker chooses an account. The Builder requires a deposit and an asset
 * list, stores the deposit id as the deposit field's default and lays out one block with the two
 * pickers. The constructor's binders load the single deposit and the asset list into those
 * pickers. onLayoutCreated locks the deposit picker, titles both pickers and keeps a reference to
 * the account picker. fillPetitionFields reads that reference, so it relies on onLayoutCreated
 * having run first.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.DepositAsset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.views.TAssetPicker;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Deposit;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

public class CloseDepositPetition extends AbstractCustomPetitionModel {

    public static final String PETITION_CODE = "CLOUSED_DEPOSIT_VL";

    public static final String FIELD_DEPOSIT = "account";
    public static final String FIELD_ACCOUNT = "account1";
    public static final String FIELD_CHECK = "chek1";
    public static final String FIELD_DATE = "data";
    public static final String DEPOSIT_ACCOUNT_NUMBER = "deposit_account_number";

    private final DepositAsset deposit;
    /**
     * Set in onLayoutCreated. fillPetitionFields dereferences it, so the layout must exist before
     * fields are gathered.
     */
    private TAssetPicker fieldAsset;


    private CloseDepositPetition(Context context,
                                 List<TemplateBlock> blocks, List<TemplateField> fields,
                                 List<Asset<?>> assets, DepositAsset deposit,
                                 Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);

        this.deposit = deposit;

        // The deposit picker is only ever given this one deposit.
        dataBinders.put(FIELD_DEPOSIT, (model, view) -> {
            final List<Asset<?>> deposits = Collections.singletonList(this.deposit);
            ((AssetPicker) view).setAssets(deposits);
        });
        dataBinders.put(FIELD_ACCOUNT, (model, view) -> ((AssetPicker) view).setAssets(assets));
    }

    @Override
    protected void onLayoutCreated(ViewGroup parent) {
        final TAssetPicker fieldDeposit = (TAssetPicker) getViewByFieldName(FIELD_DEPOSIT);
        // The deposit picker is always locked, whatever was passed to the Builder.
        fieldDeposit.setUserInteractionEnabled(false);
        fieldDeposit.setCustomTitle(getContext().getString(R.string.close_deposit_deposit));
        fieldDeposit.setTitleColor(R.color.colorBlack);

        // Kept in a field because fillPetitionFields needs the picker's current selection later.
        fieldAsset = (TAssetPicker) getViewByFieldName(FIELD_ACCOUNT);
        fieldAsset.setCustomTitle(getContext().getString(R.string.close_deposit_account));
        fieldAsset.setPayerMode(false);
        fieldAsset.setTitleColor(R.color.colorBlack);

    }

    @Override
    protected void fillPetitionFields(CustomPetitionFields fields) {
        // The deposit entry is added before the selection check, so it is sent even when no
        // account is chosen.
        fields.add(FIELD_DEPOSIT);

        final Asset<?> asset = fieldAsset.getSelectedAsset();
        // With no account chosen the method stops here, and the account, check flag and date are
        // all left out.
        if (asset == null) {
            return;
        }

        fields.add(FIELD_ACCOUNT, asset.accountNumber());
        // The check flag is always "1", and the date is today's, formatted by
        // Format.toStandardDate at the moment the fields are filled.
        fields.add(FIELD_CHECK, "1");
        fields.add(FIELD_DATE, Format.toStandardDate(new Date()));
    }

    @Override
    public String getPetitionCode() {
        return PETITION_CODE;
    }

    public static class Builder extends AbstractTemplateModel.Builder<CloseDepositPetition> {

        private DepositAsset deposit;
        private List<Asset<?>> assets;

        public Builder(Context context) {
            super(context);
        }

        public void setDeposit(Deposit deposit) {
            this.deposit = new DepositAsset(deposit);
        }

        public void setAssets(List<Asset<?>> assets) {
            // A null list becomes empty, so build() rejects the assets only when this setter was
            // never called.
            this.assets = assets == null ? Collections.emptyList() : assets;
        }

        @Override
        public CloseDepositPetition build() {
            if (deposit == null) {
                throw new IllegalArgumentException("deposit == null");
            }
            if (assets == null) {
                throw new IllegalArgumentException("assets == null");
            }
            if (defaultValues == null) {
                defaultValues = new Bundle();
            }

            // The deposit id becomes the deposit field's default value and reaches the superclass
            // through defaultValues.
            defaultValues.putString(FIELD_DEPOSIT, deposit.id());

            // One block holding the deposit picker first and then the account picker; buildBlock
            // hands back the TemplateBuilder, so build() and the getters below can be called on
            // it.
            final TemplateBuilder templateBuilder =
                    new TemplateBuilder(context)
                            .addBlock(0)
                            .addAccountCombo(FIELD_DEPOSIT, R.string.close_deposit_deposit)
                            .addAccountCombo(FIELD_ACCOUNT, R.string.close_deposit_account)
                            .buildBlock();

            templateBuilder.build();
            return new CloseDepositPetition(context,
                    templateBuilder.getBlocks(), templateBuilder.getFields(),
                    assets, deposit,
                    defaultValues);
        }
    }
}
