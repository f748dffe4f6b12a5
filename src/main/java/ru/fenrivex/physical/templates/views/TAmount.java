package ru.fenrivex.physical.templates.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.widgets.PmWidget;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.TemplateField;

/**
 * Amount field. Unfocused it shows the number formatted with a currency; focused it shows the bare
 * number for editing. Values are floored to 2 decimals and clamped to [lowerBound, upperBound].
 */
@SuppressLint("ViewConstructor")
public class TAmount extends TEdit {

	public static final String TYPE = "amount_edit";

	private static final int SCALE = 2;
	/**
	 * FLOOR rounds toward negative infinity: 12.349 becomes 12.34, and -1.005 becomes -1.01.
	 */
	private static final int ROUNDING_MODE = BigDecimal.ROUND_FLOOR;
	private static final BigDecimal VALUE_DEFAULT_LOWER_BOUND = BigDecimal.ZERO;
	// 1 000 000 000
	private static final BigDecimal VALUE_DEFAULT_UPPER_BOUND = BigDecimal.valueOf(1, -9);
	/**
	 * Паттерн числа, например, из "1000.00RUB" извлечь "1000.00"
	 */
	private static final Pattern PATTERN_VALUE = Pattern.compile("([\\d. ]+)[A-Z]?\\w*");

	@Inject InputMethodManager imm;

	/**
	 * Имя поля счета списания
	 */
	private String assetFieldName = "payer.account";
	/**
	 * Валюта суммы. Используется только при assetFieldName == null
	 */
	private String currency = null;
	/**
	 * Нижняя граница суммы
	 */
	private BigDecimal lowerBound = VALUE_DEFAULT_LOWER_BOUND;
	/**
	 * Верхняя граница суммы
	 */
	private BigDecimal upperBound = VALUE_DEFAULT_UPPER_BOUND;

	public TAmount(@NonNull Context context, @NonNull TemplateModel model, @NonNull TemplateViewBlock viewBlock, @NonNull TemplateField field) {
		super(context, model, viewBlock, field);
		App.injector().inject(this);
		// Включить режим выделения при получении фокуса на всё поле
		editValue.setSelectAllOnFocus(true);
		// Разрешить ввод чисел с десятичной точкой
		editValue.setKeyListener(DigitsKeyListener.getInstance(false, true));
		// On gaining focus the formatted text is swapped for the bare number, e.g. "1 000.50 RUB"
		// becomes "1000.50". On losing focus it is clamped and formatted again.
		editValue.setOnFocusChangeListener((v, hasFocus) -> {
			// отключить updater
			updater.setEnabled(false);
			updateIcon(hasFocus);
			if (hasFocus) {
				// отключить updater
				updater.setEnabled(false);
				editValue.setText(rawValue(super.getCurrentValue()));
				editValue.selectAll();
				// снова включить updater
				updater.setEnabled(true);
				imm.showSoftInput(editValue, 0);
			} else {
				clearFocus();
				updateText();
			}
			// снова включить updater
			updater.setEnabled(true);
		});
		setIcon(R.drawable.ic_field_amount);
		setVisibilityFlags(PmWidget.FLAG_ERROR_VISIBLE | PmWidget.FLAG_ICON_VISIBLE);
		// скрыть клаву [назад]
		editValue.setOnKeyPreImeListener((keyCode, event) -> {
			if (hasFocus() && keyCode == KeyEvent.KEYCODE_BACK) {
				// отключить updater
				updater.setEnabled(false);
				clearFocus();
				updateText();
				// снова включить updater
				updater.setEnabled(true);
			}
			// Returning false leaves the back key unconsumed, so it still reaches the keyboard.
			return false;
		});
		// обработка кнопок IME (NEXT, DONE)
		editValue.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
				// отключить updater
				updater.setEnabled(false);
				clearFocus();
				updateText();
				// снова включить updater
				updater.setEnabled(true);
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					imm.hideSoftInputFromWindow(getWindowToken(), 0);
				}
			}
			// Not consumed, so the default handling of NEXT and DONE still runs after the
			// reformat.
			return false;
		});
		// Assigned last. The listeners above read this field only when they fire, so they use this
		// instance.
		updater = new TemplateModel.ValueUpdater(this, 0);
	}

	@Override
	public void setCurrentValue(String value) {
		if (value != null) {
			try {
				// Text that is not a number, and null, both become 0.00 and then go through the
				// bounds, so a lower bound of 5 turns it into 5.00.
				double v = Double.parseDouble(rawValue(value));
				setValue(v);
			} catch (NumberFormatException ignored) {
				setValue(0.d);
			}
		} else {
			setValue(0.d);
		}
	}

	/**
	 * Задать число
	 */
	public void setValue(double value) {
		// The scale is set again after clamping because the bounds can have another scale. The
		// default upper bound renders as "1000000000.00" and not "1E+9".
		String s = checkBounds(BigDecimal.valueOf(value).setScale(SCALE, ROUNDING_MODE))
				.setScale(SCALE, ROUNDING_MODE).toPlainString();
		if (hasFocus()) {
			editValue.setText(s);
		} else {
			// The currency comes from the asset selected in the linked picker. Without one, the
			// fixed currency is used, or no currency at all.
			TemplateView view = assetFieldName != null ? model.getViewByFieldName(assetFieldName) : null;
			if (!(view instanceof AssetPicker)) {
				if (currency != null) {
					editValue.setText(Format.amount(s, currency));
				} else {
					editValue.setText(Format.amount(s));
				}
			} else {
				Asset account = ((AssetPicker) view).getSelectedAsset();
				if (account != null && !editValue.hasFocus()) {
					editValue.setText(Format.amount(s, account.currency()));
				} else {
					editValue.setText(Format.amount(s));
				}
			}
		}
	}

	/**
	 * Задать валюту числу
	 *
	 * @param currency валюта, например "RUB"
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
		// The fixed currency and the linked account field exclude each other. Each setter clears
		// the other.
		assetFieldName = null;
		updateText();
	}

	/**
	 * Задать имя поля счета списания
	 * <p>
	 * По умолчанию это "payer.account"<br>
	 * Валюту списания, если она есть, автоматически связывает с суммой, выбрав соотв. счет списания,
	 * автоматически появляется знак валюты рядом с суммой
	 */
	public void setAssetFieldName(String assetFieldName) {
		this.assetFieldName = assetFieldName;
		this.currency = null;
		updateText();
	}

	/**
	 * Задать нижнюю границу значения суммы (при null использовать значение по умолчанию)
	 * <p>
	 * По умолчанию это 0
	 */
	public void setValueLowerBound(Double value) {
		// The bound is floored to cents: 10.999 becomes 10.99.
		this.lowerBound = value != null
				? BigDecimal.valueOf(value).setScale(SCALE, ROUNDING_MODE)
				: VALUE_DEFAULT_LOWER_BOUND;
		updateText();
	}

	/**
	 * Задать верхнюю границу значения суммы (при null использовать значение по умолчанию)
	 * <p>
	 * По умолчанию это 1 000 000 000
	 */
	public void setValueUpperBound(Double value) {
		this.upperBound = value != null
				? BigDecimal.valueOf(value).setScale(SCALE, ROUNDING_MODE)
				: VALUE_DEFAULT_UPPER_BOUND;
		updateText();
	}

	@Override
	public void setViewVisible(boolean visible) {
		if ((getVisibility() == View.VISIBLE) != visible) {
			setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean isViewVisible() {
		return block.isBlockVisible() && getVisibility() == View.VISIBLE;
	}

	@Override
	public String getCurrentValue() {
		// Text that does not parse is returned as extracted, unclamped and unscaled.
		String value = rawValue(super.getCurrentValue());
		try {
			value = checkBounds(new BigDecimal(value)).setScale(SCALE, ROUNDING_MODE).toPlainString();
		} catch (Exception ignored) {

		}
		return value;
	}

	/**
	 * Получить сумму, отформатированную с валютой (если она известна)
	 */
	@Override
	public @NotNull String getPrettyValue() {
		String value = getCurrentValue();
		TemplateView view = assetFieldName != null ? model.getViewByFieldName(assetFieldName) : null;
		if (view == null) {
			if (currency != null) {
				return Format.amount(value, currency);
			}
			return Format.amount(value);
		}
		Asset account = ((AssetPicker) view).getSelectedAsset();
		if (account != null) {
			return Format.amount(value, account.currency());
		}
		return Format.amount(value);
	}

	/**
	 * Получить число как double
	 */
	public Double getAmount() {
		String value = getCurrentValue();
		try {
			// Falls back to 0 when the current value is not numeric.
			return Double.parseDouble(value);
		} catch (NumberFormatException ignored) {
		}
		return 0d;
	}

	@Override
	public void onFieldValueChanged(String fieldName, String newValue) {
		// Only a change of the linked account field can change the currency, so only that change
		// reformats the amount.
		if (assetFieldName == null || !assetFieldName.equals(fieldName)) {
			return;
		}
		updateText();
	}

	/**
	 * Снять слушателя текста с поля ввода
	 */
	public void clearState() {
		editValue.removeTextChangedListener(textWatcher);
	}

	private BigDecimal checkBounds(BigDecimal value) {
		// Both bounds are inclusive, and compareTo ignores scale, so 5.0 equals 5.00. The lower
		// bound is checked first, so it wins if it exceeds the upper bound.
		if (lowerBound != null && lowerBound.compareTo(value) > 0) {
			return lowerBound;
		} else if (upperBound != null && upperBound.compareTo(value) < 0) {
			return upperBound;
		}
		return value;
	}

	/**
	 * Получить извлеченную строку числа без спец. символов
	 */
	private static String rawValue(@NotNull String value) {
		// "1 000,50RUB" gives "1000.50". A leading minus is outside the match, so "-5" gives "5".
		// Text with no digits, dots or spaces is returned unchanged.
		Matcher m = PATTERN_VALUE.matcher(value.replace(',', '.'));
		if (m.find()) {
			return m.group(1).replace(" ", "");
		}
		return value;
	}

	/**
	 * Установить числу корректное представление в textView
	 */
	private void updateText() {
		// Re-parses the shown text and writes it back clamped and formatted.
		setCurrentValue(editValue.getText().toString());
	}
}
