/*
 * Supplies the shared form behaviour for payment template models built on TemplateModel: a
 * vertical root layout with dividers, built-in amount and payer account fields, the list of field
 * names shown as payment info, helpers that build regex validation rules, and an abstract builder
 * that gathers the inputs for a concrete model. Both constructors pass a view factory to the
 * superclass and then call init(). Subclasses put their DataBinders in the shared dataBinders map,
 * which the superclass reads through getDataBinders. Subclasses also supply getEditPaymentTemplate
 * and, where needed, getPetitionCode.
 */
package ru.fenrivex.physical.templates.models;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.DataBinder;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewFactory;
import ru.fenrivex.physical.templates.views.TemplateViewFactoryImpl;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.Field;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;

public abstract class AbstractTemplateModel extends TemplateModel {
    public static final String FIELD_PAYEE_NAME         = "payee.name";
    public static final String FIELD_PAYEE_INN          = "payee.inn";
    public static final String FIELD_PAYEE_KPP          = "payee.kpp";
    public static final String FIELD_PAYEE_BANK_BIC     = "payee.account.bank.bic";
    public static final String FIELD_PAYER_INN          = "payer.inn";
    public static final String FIELD_PAYER_KPP          = "payer.kpp";
    public static final String FIELD_PAYEE_PHONE        = "payeePhone";
    public static final String FIELD_TAX_STATUS         = "tax.status";
    public static final String FIELD_TAX_KBK            = "tax.kbk";
    public static final String FIELD_TAX_CODE_OKTMO     = "tax.okato";
    public static final String FIELD_TAX_REASON         = "tax.reason_code";
    public static final String FIELD_TAX_PERIOD         = "tax.period";
    public static final String FIELD_TAX_DOC_NUMBER     = "tax.document_number";
    public static final String FIELD_TAX_DOC_DATE       = "tax.document_date";
    public static final String FIELD_PURPOSE            = "purpose";
    public static final String FIELD_CODE               = "fkUid";
    /**
     * Bundle key, not a form field name: putDefaultValues(Payment) stores the payment id under it
     * and getPaymentId reads it back.
     */
    public static final String ARG_PAYMENT_ID           = "@@payment_id";

    /**
     * The prefixes sit in an atomic group and are followed only by digits; used with matches(),
     * the whole string must be one prefix plus digits. For example, "40817000" matches, while
     * "40702000" and "423ab" do not.
     */
    private static final String REGEX_ACCOUNT_PHYSICAL = "(?>423|426|455|457|40803|40810|40813|40817|40820|40802)\\d*";
    private static final Pattern PATTERN_ACCOUNT_PHYSICAL = Pattern.compile(REGEX_ACCOUNT_PHYSICAL);

    /**
     * Subclass constructors fill this map after this class's constructor, including its init()
     * call, has returned. Keys are field names, for example "payer.account" in
     * AccountTransferModel.
     */
    protected final Map<String, DataBinder> dataBinders = new HashMap<>();

    protected AbstractTemplateModel(final Context context,
                                    final List<TemplateBlock> blocks,
                                    final List<TemplateField> fields,
                                    final Bundle defaultValues) {
        // The superclass takes fields before blocks, the reverse of this constructor's parameter
        // order. init() runs before any subclass constructor body, so subclass fields are still
        // unassigned while it runs.
        super(context, fields, blocks, new TemplateViewFactoryImpl(), defaultValues);
        init();
    }

    protected AbstractTemplateModel(final Context context,
                                    final List<TemplateBlock> blocks,
                                    final List<TemplateField> fields,
                                    final TemplateViewFactory viewFactory,
                                    final Bundle defaultValues) {
        // Same as above, but with a caller-supplied view factory instead of
        // TemplateViewFactoryImpl.
        super(context, fields, blocks, viewFactory, defaultValues);
        init();
    }

    @Override
    protected ViewGroup createRootView(final Context context) {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // SHOW_DIVIDER_MIDDLE draws the 8dp divider only between children, not before the first
        // child or after the last.
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divider_8dp_v));
        // Animates the layout when child views are added, removed or change visibility.
        layout.setLayoutTransition(new LayoutTransition());
        return layout;
    }

    /**
     * The name "amount" must match the key that Builder.putDefaultValues(Payment) writes and the
     * name getExcludedInfoFields skips.
     */
    @Override
    protected TemplateField createAmountField(final Context context) {
        final TemplateField field = new TemplateField();
        field.name  = "amount";
        field.label = context.getString(R.string.payments_amount);
        field.control = new TemplateControl();
        field.control.type = "edit";
        return field;
    }

    /**
     * An "acc_combo" control named "payer.account". AccountTransferModel casts the view for this
     * name to AssetPicker and binds its source assets to it.
     */
    @Override
    protected TemplateField createPayerField(final Context context) {
        final TemplateField field = new TemplateField();
        field.name  = "payer.account";
        field.label = context.getString(R.string.payments_payer);
        field.control = new TemplateControl();
        field.control.type = "acc_combo";
        return field;
    }

    public Collection<String> getInfoFieldsNames() {
        // Works on a copy of the key set, so removing entries here leaves mFieldsByName untouched.
        // With fields amount, payer.account and purpose all visible, the result is [purpose].
        final Collection<String> fieldNames = new ArrayList<>(mFieldsByName.keySet());

        final Iterator<String> iterator = fieldNames.iterator();
        final Set<String> excludedFields = getExcludedInfoFields();
        while (iterator.hasNext()) {
            if (excludedFields.contains(iterator.next())) {
                iterator.remove();
            }
        }
        return fieldNames;
    }

    /**
     * Rebuilt on every call, so hidden fields follow the views' current visibility rather than the
     * state at creation.
     */
    protected Set<String> getExcludedInfoFields() {
        final Set<String> excluded = new HashSet<>();
        excluded.add("amount");
        excluded.add("payer.account");
        for (TemplateView templateView : mViews.values()) {
            if (!templateView.isViewVisible()) {
                excluded.add(templateView.getField().name);
            }
        }

        return excluded;
    }

    /**
     * Определить TemplateView по его системному имени.
     *
     * @param code Системное имя поля, от которого пришла ошибка.
     */
    public TemplateView getFieldByErrorCode(final String code) {
        // The server's error code is taken to be the field's system name and is looked up directly
        // as a view name.
        return getViewByFieldName(code);
    }
    
    protected String getCurrentDate() {
        // Uses the device clock at the time of the call, formatted by Format.toServerDate.
        return Format.toServerDate(new Date());
    }

    protected String getPaymentId() {
        // Returns null when there is no defaults bundle or the bundle lacks ARG_PAYMENT_ID. Only
        // putDefaultValues(Payment) stores that key.
        return (mDefaultValues == null) ? null : mDefaultValues.getString(ARG_PAYMENT_ID);
    }

    /**
     * Сообщить контроллеру UI, что на стороне сервера произошли внешние ошибки его выполнения.
     */
    public void onCreatePaymentExternalErrors() {
        // Ничего не делать.
    }

    @Override
    protected Map<String, DataBinder> getDataBinders() {
        // Returns the live map itself, so entries a subclass adds later are seen too.
        return dataBinders;
    }

    public static boolean isPhysical(final String account) {
        // Null and "" return false before the regex runs.
        return !TextUtils.isEmpty(account)
                && PATTERN_ACCOUNT_PHYSICAL.matcher(account).matches();
    }

    protected static TemplateField.ValidationRule ruleNotEmpty(final String errorMsg) {
        // (?s) lets . match line breaks, so a value made only of newlines still counts as
        // non-empty.
        return new TemplateField.ValidationRule("(?s).+", errorMsg);
    }

    protected static TemplateField.ValidationRule ruleOnlyNumbers(final String errorMsg) {
        // The * quantifier also accepts "", so pair this with ruleNotEmpty when a value is
        // required.
        return new TemplateField.ValidationRule("^[0-9]*$", errorMsg);
    }

    protected static TemplateField.ValidationRule ruleMaxLength(final int maxCount, final String errorMsg) {
        // The lower bound is 0, so an empty value passes.
        return ruleLength(0, maxCount, errorMsg);
    }

    protected static TemplateField.ValidationRule ruleLength(final int minCount, final int maxCount,
                                                             final String errorMsg) {
        // For example, ruleLength(9, 10, msg) gives "(?s).{9,10}".
        return new TemplateField.ValidationRule("(?s).{" + minCount + "," + maxCount + "}", errorMsg);
    }

    /**
     * A fluent list of rules: each instance method appends one rule, with a message taken from the
     * context's string resources, and returns this. For example,
     * Rules.with(ctx).notEmpty().maxLength(20) holds two rules.
     */
    public static class Rules extends ArrayList<TemplateField.ValidationRule> {
        private final Context context;

        public static Rules with(final Context context) {
            return new Rules(context);
        }

        public static Rules notEmpty(final Context context) {
            return new Rules(context).notEmpty();
        }

        /**
         * Returns an immutable list that is not a Rules, so nothing can be chained onto it or
         * added to it.
         */
        public static List<TemplateField.ValidationRule> empty() {
            return Collections.emptyList();
        }

        private Rules(final Context context) {
            this.context = context;
        }

        /**
         * Валидация на точное количество символов.
         *
         * @param exactCount требуемое количество символов
         * @return <code>this</code>
         */
        public Rules exactLength(final int exactCount) {
            // exactLength(10) yields "(?s).{10}". The message resource receives the count as its
            // format argument.
            final TemplateField.ValidationRule rule = new TemplateField.ValidationRule("(?s).{" + exactCount + '}',
                    context.getString(R.string.payments_error_length, exactCount));
            add(rule);
            return this;
        }

        /**
         * Валидация на предел количества символов.
         *
         * @param maxCount максимальное количество символов
         * @return <code>this</code>
         */
        public Rules maxLength(final int maxCount) {
            // maxLength(20) yields "(?s).{0,20}", which also accepts an empty value.
            final TemplateField.ValidationRule rule = new TemplateField.ValidationRule("(?s).{0," + maxCount + '}',
                    context.getString(R.string.payments_error_length_max, maxCount));
            add(rule);
            return this;
        }

        /**
         * Валидация на предел количества символов.
         *
         * @param minCount минимальное количество символов
         * @param maxCount максимальное количество символов
         * @return <code>this</code>
         */
        public Rules length(final int minCount, final int maxCount) {
            // length(3, 5) yields "(?s).{3,5}". Both bounds are passed to the message in that
            // order.
            final TemplateField.ValidationRule rule = new TemplateField.ValidationRule(
                    "(?s).{" + minCount + ',' + maxCount + '}',
                    context.getString(R.string.payments_error_length_min_max, minCount, maxCount));
            add(rule);
            return this;
        }

        /**
         * Валидация на ненулевое количество символов (предел — нуль).
         *
         * @return <code>this</code>
         */
        public Rules notEmpty() {
            // Same regex as ruleNotEmpty, but with the standard empty-value message.
            final TemplateField.ValidationRule rule = new TemplateField.ValidationRule("(?s).+",
                    context.getString(R.string.payments_error_empty));
            add(rule);
            return this;
        }

        /**
         * Валидация на вхождение в список длин строк.
         *
         * @param allowedLengths допустимые длины
         * @return <code>this</code>
         */
        public Rules lengthOf(final int... allowedLengths) {
            // lengthOf(10, 12) builds "(?s).{10}|.{12}". The leading (?s) applies to every later
            // alternative too. A null or empty argument adds no rule at all. One generic message
            // covers every allowed length.
            final StringBuilder pattern = new StringBuilder();
            if (allowedLengths != null && allowedLengths.length != 0) {
                pattern.append("(?s).{").append(allowedLengths[0]).append('}');
                for (int i = 1, count = allowedLengths.length; i < count; ++i) {
                    pattern.append('|').append(".{").append(allowedLengths[i]).append('}');
                }
                add(new TemplateField.ValidationRule(pattern.toString(),
                        context.getString(R.string.payments_error_length_of)));
            }
            return this;
        }

        public Rules pattern(final String pattern, final String errorMsg) {
            add(new TemplateField.ValidationRule(pattern, errorMsg));
            return this;
        }

        public Rules pattern(final String pattern, final int msgIds) {
            // msgIds is a string resource id, resolved through the builder's context.
            return pattern(pattern, context.getString(msgIds));
        }
    }


    /**
     * Получить готовый шаблон, по которому можно отредактировать платёж или превратить
     * его в один из шаблонов платежа.
     * <p/>
     * Не все виды платежей могут превращаться в шаблоны, в этом случае метод должен вернуть null.
     *
     * @return null, если превращение шаблона невозможно.
     */
    public abstract EditPaymentTemplateRequest.Template getEditPaymentTemplate();

    /**
     * @return Код заявки, который будет использован при создании кастомной заявки. В противном случае вернется пустое значение
     * @see (AbstractCustomPetitionModel)
     */
    public String getPetitionCode() {
        // The default is an empty code. A model that builds a custom petition sends this value as
        // the document type, so such models return their own code here.
        return "";
    }

    /**
     * Collects the constructor inputs through setters. Only context is required; the others stay
     * null unless set. Each subclass implements build and decides which inputs it uses.
     */
    protected abstract static class Builder<T extends AbstractTemplateModel> {
        protected final Context context;
        protected List<TemplateBlock>       blocks;
        protected List<TemplateField>       fields;
        protected Bundle                    defaultValues;
        protected Template                  template;
        protected IsFrontApi isFrontApi;

        public Builder(final Context context) {
            // Rejected at once, because resources and views later depend on this context.
            if (context == null) {
                throw new IllegalArgumentException("Параметр context не должен быть null");
            }
            this.context = context;
        }

        public void setIsFrontApi(final IsFrontApi isFrontApi) {
            this.isFrontApi = isFrontApi;
        }

        public void setFields(final List<TemplateField> fields) {
            this.fields = fields;
        }

        public void setBlocks(final List<TemplateBlock> blocks) {
            this.blocks = blocks;
        }

        public void putDefaultValues(final Bundle defaultValues) {
            // The bundle is created on the first call even when the argument is null, so
            // defaultValues is non-null afterwards.
            if (this.defaultValues == null) {
                this.defaultValues = new Bundle();
            }
            if (defaultValues != null) {
                // Merges into the existing bundle; a later call overwrites keys with the same
                // name.
                this.defaultValues.putAll(defaultValues);
            }
        }

        public void putDefaultValues(final Payment defaultPayment) {
            if (defaultValues == null) {
                defaultValues = new Bundle();
            }
            // defaultPayment, its payer and payer.account must be non-null, since they are
            // dereferenced without checks.
            for (final Field field : defaultPayment.paymentFields) {
                defaultValues.putString(field.name, field.text);
            }
            // Written after the payment fields, so these three keys replace any payment field of
            // the same name.
            defaultValues.putString(ARG_PAYMENT_ID, defaultPayment.id);
            defaultValues.putString("payer.account", defaultPayment.payer.account.number);
            // Format.amount produces the text form of the amount that the "amount" field is
            // prefilled with.
            defaultValues.putString("amount", Format.amount(defaultPayment.amount));
        }

        public void setTemplate(final Template template) {
            this.template = template;
        }

        public abstract T build();
    }
}
