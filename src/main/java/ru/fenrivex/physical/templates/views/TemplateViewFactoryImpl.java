/*
 * Maps a template field's control type string to the view class that renders it. The same factory
 * also creates blocks and payer pickers. createView returns null for a control type it does not
 * handle.
 */
package ru.fenrivex.physical.templates.views;

import android.content.Context;

import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.templates.TemplateViewFactory;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

public class TemplateViewFactoryImpl implements TemplateViewFactory {

	@Override
	public TemplateViewBlock createBlock(Context context, TemplateModel model, TemplateBlock block) {
		return new TBlock(context, model, block);
	}

	@Override
	public AssetPicker createPayerView(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field) {
		return new TAssetPicker(context, model, block, field);
	}

	@Override
	public TemplateView createView(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field) {
		String type = field.control.type;
		// A String switch compares with equals, so a null control type throws NullPointerException
		// here.
		switch (type) {
			case "card_combo":
			case "acc_combo":
				// Card and account combos both go through createPayerView, so overriding that
				// method changes both.
				return createPayerView(context, model, block, field);
			case "card_edit":
				return new TCardEdit(context, model, block, field);
			case "card_expiry_edit":
				return new TCardExpiryEdit(context, model, block, field);
			case "bank":
				return new TBicEdit(context, model, block, field);
			case "country_phone_edit":
				return new TCountryPhoneEdit(context, model, block, field);
			case "checkbox":
			case "checkbox_true":
				return new TCheckBox(context, model, block, field);
			case "info":
				return new TInfo(context, model, block, field);
			case "div":
				return new TDiv(context, model, block, field);
			case "date":
				return new TDate(context, model, block, field);
			case "button":
				return new TButton(context, model, block, field);
			case TVat.TYPE:
				return new TVat(context, model, block, field);
			case "switch":
				return new TSwitch(context, model, block, field);
			case "amount_edit":
				return createAmountEdit(context, model, block, field);
			case "edit":
			case "text":
				// For edit and text controls, the field name "amount" is checked before the field
				// type "phone", so an amount field is never a phone edit.
				if ("amount".equals(field.name))
					return createAmountEdit(context, model, block, field);
				else if ("phone".equals(field.type)) {
                    return new TPhoneEdit(context, model, block, field);
                } else {
                    return new TEdit(context, model, block, field);
                }
			case "combo":
			case "combo_no_key":
				return new TCombo(context, model, block, field);
		}
		// Control types not listed above fall through to null.
		return null;
	}

	private TAmount createAmountEdit(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field){
		return new TAmount(context, model, block, field);
	}
}
