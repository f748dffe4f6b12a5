/*
 * Drives a VAT combo in a payment template by offering three fixed options: no VAT, 20% and 10%.
 * Choosing one rewrites a VAT line at the end of another field, which the model looks up by the
 * name set with setTargetFieldName. For the two rates, the VAT share is computed from the amount
 * view named by setAmountFieldName. A write is skipped when a view it needs is not found, and
 * getVatType turns the selection into an API code.
 */
package ru.fenrivex.physical.templates.views;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.widgets.PmWidget;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;

/**
 * Поле с выбором НДС
 * (контрол comboboxа в шаблоне)
 */
public class TVat extends TCombo {
	public static final String TYPE = "vat";
	
	private static final double VAT_DEFAULT = 20;
	private static final double VAT_DISCOUNTED = 10;
	
	private static final String CALC_NO_VAT="CALC_NO_VAT";
	private static final String CALC_WITH_VAT_18="CALC_WITH_VAT_18";
	private static final String CALC_WITH_VAT_10="CALC_WITH_VAT_10";
	
	/**
	 * Matches an existing VAT line together with any newlines before it. The line is either the "в
	 * т.ч. НДС" form with a two-decimal percent and sum, or the no-VAT text, up to the end of that
	 * line. The three write methods use it to replace an old line instead of adding another.
	 */
	private static final Pattern PATTERN_VAT = Pattern.compile("\\n*(в т\\.ч\\. НДС \\d+[.,]\\d\\d% \\d*[.,]\\d\\d.*)|\\n*(НДС не облагается.*)");


	/**
	 * The leading newline puts the VAT text on its own line, and the pattern's \n* absorbs it
	 * again on the next rewrite.
	 */
	private static final String PREFIX = "\nв т.ч. НДС ";
	private static final List<TemplateControl.Item> ITEMS= new ArrayList<>(3);
	static {
		ITEMS.add(new TemplateControl.Item(CALC_NO_VAT, "НДС не облагается"));
		ITEMS.add(new TemplateControl.Item(CALC_WITH_VAT_18, "в т.ч. НДС 20%"));
		ITEMS.add(new TemplateControl.Item(CALC_WITH_VAT_10, "в т.ч. НДС 10%"));
	}

	/**
	 * Both rates map to API code "1", and only the no-VAT option maps to "2".
	 */
	private static final HashMap<String, String> NDS_TO_API_CONVERSION=new HashMap<>(3);
	static {
		NDS_TO_API_CONVERSION.put(CALC_NO_VAT, "2");
		NDS_TO_API_CONVERSION.put(CALC_WITH_VAT_18, "1");
		NDS_TO_API_CONVERSION.put(CALC_WITH_VAT_10, "1");
	}

	private String targetFieldName;
	private String amountFieldName;
	/**
	 * Percent kept as text and parsed by getVat, which falls back to 20 when it is null, empty or
	 * not a number.
	 */
	private String vatValue;

	public TVat(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field) {
		super(context, model, block, field);	
		setVisibilityFlags(PmWidget.FLAG_ERROR_VISIBLE);
	}
	
	@SuppressWarnings("unused")
	public void renewPurpuse(){
		TemplateControl.Item item=getSelectedItem();
		if (item != null) {
		    setCurrentValueInternal(item.description);
        }
	}
	
	//Выставляет имя поля, которое будет изменено НДС операции (Назначение платежа)
	public void setTargetFieldName(String fieldName){
		targetFieldName = fieldName;
	}

    /**
     * Выставляет имя поля для чтения значения его суммы
     */
	public void setAmountFieldName(String fieldName){
		amountFieldName = fieldName;
	}
	
	//НДС в процентах
	public void setVatValue(double value){
		setVatValue(String.valueOf(value));
	}
	
	//НДС в процентах
	public void setVatValue(String value){
		vatValue=value;
	}

	//НДС в процентах
	public double getVatValue(){
		return getVat().doubleValue();
	}


	//Возвращает тип налога для api
	public String getVatType(){
		// Returns null when nothing is selected, and also for an item value that is missing from
		// the map.
		TemplateControl.Item item=getSelectedItem();
		if (item==null) {
			return null;
		}
		return NDS_TO_API_CONVERSION.get(item.value);
	}


	/*-------------------------------------------------------------------------------*/
	@Override
	public void setupInitialValues() {
		super.setupInitialValues();	
		
		setComboItems(ITEMS);
		
		setCurrentValueInternal(null);
		
		// Choosing either rate later overwrites this default percent with 20 or 10.
		setVatValue(field.defaultValue);
		
	}
	
	@Override
	protected void setCurrentValueInternal(String value){
		// Super runs first so that getSelectedItem below sees the new value.
		super.setCurrentValueInternal(value);

		TemplateControl.Item item=getSelectedItem();
		if (item != null) {
			//В зависимости выбранного варианта меняется значение поля назначения платежа
			switch (item.value) {
				case CALC_WITH_VAT_18: {
					vatValue = String.valueOf(VAT_DEFAULT);
					writeVatLine();
					break;
				}
				case CALC_WITH_VAT_10: {
					vatValue = String.valueOf(VAT_DISCOUNTED);
					writeVatLine();
					break;
				}
				case CALC_NO_VAT: {
					writeNoVatLine();
					break;
				}
				default: {
					// Any item value other than the three ITEMS codes ends up here.
					throw new IllegalArgumentException("Unknown VAT type: " + item.value);
				}
			}
		}

		
	}

	/**
	 * Приписывает к назначению строку с рассчитанной суммой НДС, если удалось получить сумму платежа.<br><br>
	 * <b><i>Формат строки:</i></b><br>
	 *"\nв т.ч. НДС N% NDS_SUM"
	 */
	private void writeVatLine(){
		TAmount amountView = (TAmount)model.getViewByFieldName(amountFieldName);
		TemplateView purpuse = model.getViewByFieldName(targetFieldName);

		// Does nothing at all when either view is missing.
		if ((amountView != null) && (purpuse != null)) {
			// сумма НДС = цена * НДС / (100 + НДС), округлённая до 2 знаков

			double price = amountView.getAmount();
			String targetText = purpuse.getValue();

			// A zero or negative amount, or an empty purpose, removes any existing VAT line
			// instead of writing one.
			if ((price <= 0) || (targetText.isEmpty()))  {
				removeVatLine();
				return;
			}
			BigDecimal vatPercent = getVat();
			// Example: a price of 120 and a VAT of 20.00 give 120.0 × 20.00 = 2400.000. Divided by
			// 120.00 this is 20.000, which rounds to 20.00, so the line reads "20.00% 20.00".
			BigDecimal sum = BigDecimal.valueOf(price)
					.multiply(vatPercent)
					.divide(BigDecimal.valueOf(100).add(vatPercent), BigDecimal.ROUND_HALF_EVEN)
					.setScale(2, BigDecimal.ROUND_HALF_EVEN); //после запятой двух знаков

			Matcher vatMatcher = PATTERN_VAT.matcher(targetText);
			String vatText = vatPercent.toString() + "% " + sum.toString();

			//Значение уже есть, то меняеме его
			if (vatMatcher.find()){
				// Every matched VAT line is replaced with the new text, and quoteReplacement keeps
				// that text literal.
				purpuse.setValue(vatMatcher.replaceAll(Matcher.quoteReplacement(PREFIX + vatText)));
			} else {
				//Значение не содержит информации о НДС, то добавляем её'
				if (TextUtils.isEmpty(targetText)) {
					purpuse.setValue( PREFIX + vatText );
				} else {
					purpuse.setValue(targetText + PREFIX + vatText);
				}
			}

		}
	}
	/**
	 * Если выбрана значение "без НДС" то добавляем на конец назначения "\nНДС не облагается"
	 */
	private void writeNoVatLine(){
		TemplateView view = model.getViewByFieldName(targetFieldName);
		if (view == null) {
		    return;
        }
		String purpuse = view.getValue();

		Matcher vatMatcher = PATTERN_VAT.matcher(purpuse);
		if (vatMatcher.find()){
			// Any matched rate or no-VAT line becomes the no-VAT text; when nothing matches, the
			// text is appended instead.
			purpuse = vatMatcher.replaceAll("\nНДС не облагается");
		} else {
            purpuse = String.format("%s%s", purpuse, "\nНДС не облагается");
		}
		view.setValue(purpuse);
	}

	/**
	 * Удаляет информацию о налоге из назначения платежа
	 */
	private void removeVatLine(){
		TemplateView view = model.getViewByFieldName(targetFieldName);
		if (view == null) {
		    return;
        }
		String purpuse = view.getValue();

		Matcher vatMatcher = PATTERN_VAT.matcher(purpuse);
		if (vatMatcher.find()){
			// Removal also strips the leading newlines that the pattern absorbs.
			purpuse = vatMatcher.replaceAll("");
			view.setValue(purpuse);
		}
	}


	private BigDecimal getVat() {
		double vatD;
		try {
			// A null vatValue throws in isEmpty, and the catch below turns that into 20 as well.
			vatD=vatValue.isEmpty() ? VAT_DEFAULT : Double.parseDouble(vatValue);
		} catch (Exception e) {
			vatD=VAT_DEFAULT;
		}


		// Scale 2 makes the percent print as, for example, "20.00", the two-decimal form the
		// pattern expects.
		return BigDecimal.valueOf(vatD).setScale(2, BigDecimal.ROUND_HALF_EVEN);
	}
	
}
