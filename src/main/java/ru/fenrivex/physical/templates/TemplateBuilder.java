/*
 * Assembles a form description as ordered blocks and fields. addBlock registers a block and
 * returns a BlockBuilder bound to its id; that builder's add methods create fields with a control
 * kind, value type, label, hint and validation rules, stamp them with the block id and put them in
 * the shared field map, and buildBlock returns to the outer builder for the next block. build()
 * then copies both maps into lists in insertion order, and getBlocks and getFields work only after
 * that. String resource ids are resolved through the stored Context when each block or field is
 * added.
 */
package ru.fenrivex.physical.templates;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;

public class TemplateBuilder {

    private final Context mContext;
    /**
     * Keyed by block id in insertion order, so blocks come out in the order addBlock was called; a
     * duplicate id is refused.
     */
    private final LinkedHashMap<Integer, TemplateBlock> mBlocks;

    /**
     * Keyed by field name across all blocks: adding a second field with an existing name replaces
     * the first, and the new field, with its own block id, keeps the old one's place in the order.
     */
    private final LinkedHashMap<String, TemplateField> mFields;

    // filled by build()
    private ArrayList<TemplateBlock> mBlocksList;

    /**
     * Like mBlocksList, this stays null until build(), and getFields relies on that to reject
     * calls made too early.
     */
    private ArrayList<TemplateField> mFieldsList;

    public TemplateBuilder(Context context) {
        mContext = context;
        mBlocks = new LinkedHashMap<>(0);
        mFields = new LinkedHashMap<>(0);
    }

    public BlockBuilder addBlock(int id, String title) {
        // After build() has run, adding a block throws; fields added later through an existing
        // BlockBuilder are not blocked, but they reach getFields only after another build().
        if (mBlocksList != null || mFieldsList != null) {
            throw new IllegalStateException();
        }
        if (mBlocks.containsKey(id)) {
            throw new IllegalArgumentException("Block with id=" + id + " already exists");
        }
        // The block is registered before its BlockBuilder is returned, so a block with no fields
        // still appears in getBlocks.
        TemplateBlock tb = new TemplateBlock(id, title);
        mBlocks.put(id, tb);
        return new BlockBuilder(id);
    }

    public BlockBuilder addBlock(int id) {
        return addBlock(id, null);
    }

    public BlockBuilder addBlock(int id, int titleResId) {
        return addBlock(id, mContext.getString(titleResId));
    }

    /**
     * Can be called more than once: each call makes new lists from the current maps, and lists
     * returned earlier keep their old contents.
     */
    public TemplateBuilder build() {
        // build list of blocks
        mBlocksList = new ArrayList<>(mBlocks.values());
        // build list of fields
        mFieldsList = new ArrayList<>(mFields.values());
        return this;
    }

    /**
     * Returns the same list object on each call until the next build().
     */
    public List<TemplateBlock> getBlocks() {
        if (mBlocksList == null) {
            throw new IllegalStateException("Method addTo() must be called before invoking getBlocks()");
        }
        return mBlocksList;
    }

    public List<TemplateField> getFields() {
        if (mFieldsList == null) {
            throw new IllegalStateException("Method addTo() must be called before invoking getFields()");
        }
        return mFieldsList;
    }


    /**
     * An inner class so it can reach the outer maps and Context; it holds only the block id, and
     * every field it creates or adds is stamped with that id.
     */
    public class BlockBuilder {

        private final TemplateBuilder mBuilder;
        private final int mId;

        private BlockBuilder(int blockId) {
            mId = blockId;
            mBuilder = TemplateBuilder.this;
        }

        private TemplateField createField(String name, String type, int labelResId, int hintResId,
                                          List<TemplateField.ValidationRule> validation, TemplateControl control) {
            // A resource id of 0 means no text and gives an empty string without a lookup; for
            // example addEdit(name, labelResId) passes hint 0 and the field gets hint "".
            String label = labelResId == 0 ? "" : mContext.getString(labelResId);
            String hint = hintResId != 0 ? mContext.getString(hintResId) : "";
            return createField(name, type, label, hint, validation, control);
        }

        /**
         * Label and hint are stored as given, so addComboNoKey and the String overload of
         * addSwitch, which pass null, leave a null hint rather than "".
         */
        private TemplateField createField(String name, String type, String label, String hint,
                                          List<TemplateField.ValidationRule> validation, TemplateControl control) {
            TemplateField field = new TemplateField();
            field.block = mId;
            field.name = name;
            field.label = label;
            field.hint = hint;
            field.type = type;
            field.validationRules = validation;
            field.control = control;
            return field;
        }

        /**
         * Also takes fields built elsewhere: their block is overwritten with this block's id, and
         * their name is the map key, so the name must be set before this call.
         */
        public BlockBuilder addField(TemplateField field) {
            field.block = mId;
            mFields.put(field.name, field);
            return this;
        }

        public BlockBuilder addCombo(String name, int labelResId, List<TemplateControl.Item> items) {
            TemplateField field = createField(name, null, labelResId, 0, null, new TemplateControl("combo", items));
            return addField(field);
        }

        public BlockBuilder addComboNoKey(String name, int labelResId, List<TemplateControl.Item> items) {
            String label = mContext.getString(labelResId);
            return addComboNoKey(name, label, items);
        }

        public BlockBuilder addComboNoKey(String name, String label, List<TemplateControl.Item> items) {
            return addField(createField(name, null, label, null, null, new TemplateControl("combo_no_key", items)));
        }

        public BlockBuilder addAccountCombo(String name, int labelResId) {
            // Unlike the other controls, the value type here is the same text as the control kind.
            TemplateField field = createField(name, "acc_combo", labelResId, 0, null, new TemplateControl("acc_combo"));
            return addField(field);
        }

        /**
         * The plain edit overloads all end here; the shorter ones default the type to "string",
         * the hint to 0 and validation to null.
         */
        public BlockBuilder addEdit(String name, String type, int labelResId, int hintResId, List<TemplateField.ValidationRule> validation) {
            TemplateField field = createField(name, type, labelResId, hintResId, validation, new TemplateControl("edit"));
            return addField(field);
        }

        public BlockBuilder addEdit(String name, String type, int labelResId, int hintResId) {
            return addEdit(name, type, labelResId, hintResId, null);
        }

        public BlockBuilder addEdit(String name, int labelResId, int hintResId, List<TemplateField.ValidationRule> validation) {
            return addEdit(name, "string", labelResId, hintResId, validation);
        }

        public BlockBuilder addEdit(String name, int labelResId, int hintResId) {
            return addEdit(name, labelResId, hintResId, null);
        }

        public BlockBuilder addEdit(String name, int labelResId) {
            return addEdit(name, labelResId, 0, null);
        }

        public BlockBuilder addEditInt(String name, int labelResId, int hintResId) {
            return addEdit(name, "integer", labelResId, hintResId, null);
        }

        public BlockBuilder addEditInt(String name, int labelResId, int hintResId, List<TemplateField.ValidationRule> validation) {
            return addEdit(name, "integer", labelResId, hintResId, validation);
        }

        public BlockBuilder addMultilineEdit(String name, String type, int labelResId, int hintResId) {
            return addMultilineEdit(name, type, labelResId, hintResId, null);
        }

        public BlockBuilder addMultilineEdit(String name, int labelResId, int hintResId) {
            return addMultilineEdit(name, "string", labelResId, hintResId);
        }

        public BlockBuilder addMultilineEdit(String name, int labelResId, int hintResId, List<TemplateField.ValidationRule> validation) {
            return addMultilineEdit(name, "string", labelResId, hintResId, validation);
        }

        /**
         * Multiline input uses the "text" control; the shorter overloads reach this one with the
         * same defaults as addEdit.
         */
        public BlockBuilder addMultilineEdit(String name, String type, int labelResId, int hintResId, List<TemplateField.ValidationRule> validation) {
            TemplateField field = createField(name, type, labelResId, hintResId, validation, new TemplateControl("text"));
            return addField(field);
        }

        public BlockBuilder addCheckbox(String name, int labelResId) {
            TemplateField field = createField(name, null, labelResId, 0, null, new TemplateControl("checkbox"));
            return addField(field);
        }

        public BlockBuilder addCheckboxTrue(String name, int labelResId) {
            final TemplateField field = createField(name, null, labelResId, 0, null, new TemplateControl("checkbox_true"));
            return addField(field);
        }

        public BlockBuilder addSwitch(String name, int labelResId) {
            TemplateField field = createField(name, null, labelResId, 0, null, new TemplateControl("switch"));
            return addField(field);
        }

        public BlockBuilder addSwitch(String name, String label) {
            TemplateField field = createField(name, null, label, null, null, new TemplateControl("switch"));
            return addField(field);
        }

        public BlockBuilder addAmountEdit(String name, int labelResId, int hintResId) {
            TemplateField field = createField(name, null, labelResId, hintResId, null, new TemplateControl("amount_edit"));
            return addField(field);
        }

        public BlockBuilder addAmountEdit(String name, String label, String hint) {
            TemplateField field = createField(name, null, label, hint, null, new TemplateControl("amount_edit"));
            return addField(field);
        }

        /**
         * The default name "amount" is the same key that TemplateArgs.putAmount writes, and the
         * hint id 0 leaves the hint empty.
         */
        public BlockBuilder addAmountEdit() {
            return addAmountEdit("amount", R.string.payments_amount, 0);
        }

        public BlockBuilder addBicEdit(String name, int labelResId, int hintResId) {
            final TemplateField field = createField(name, "integer", labelResId, hintResId, null, new TemplateControl("bank"));
            return addField(field);
        }

        public BlockBuilder addCardEdit(String name, int labelResId, List<TemplateField.ValidationRule> validation) {
            final TemplateField field = createField(name, "integer", labelResId, 0, validation, new TemplateControl("card_edit"));
            return addField(field);

        }

        public BlockBuilder addCardExpiryEdit(String name, int labelResId) {
            final TemplateField field = createField(name, "integer", labelResId, 0, null, new TemplateControl("card_expiry_edit"));
            return addField(field);
        }

        /**
         * Phone inputs reuse the plain "edit" control and differ only by the "phone" type; the
         * country variant below has its own type and control.
         */
        public BlockBuilder addPhoneEdit(String name, int labelResId) {
            final TemplateField field = createField(name, "phone", labelResId, 0, null, new TemplateControl("edit"));
            return addField(field);
        }

        public BlockBuilder addPhoneEdit(String name, int labelResId, int hintResId, List<TemplateField.ValidationRule> validation) {
            final TemplateField field = createField(name, "phone", labelResId, hintResId, validation, new TemplateControl("edit"));
            return addField(field);
        }

        public BlockBuilder addCountryPhoneEdit(String name, int labelResId, int hintResId, List<TemplateField.ValidationRule> validation) {
            final TemplateField field = createField(name, "country_phone_edit", labelResId, hintResId, validation, new TemplateControl("country_phone_edit"));
            return addField(field);
        }

        public BlockBuilder addVat(String name) {
            // The label is fixed text rather than a resource id, so it does not go through the
            // Context like the other labels.
            final TemplateField field = createField(name, "phone", "НДС", null, null, new TemplateControl("vat"));
            return addField(field);
        }

        public BlockBuilder addButton(String name, int labelResId) {
            // Buttons, dividers and info rows share the value type "void".
            final TemplateField field = createField(name, "void", labelResId, 0, null, new TemplateControl("button"));
            return addField(field);
        }

        public BlockBuilder addDate(String name, int labelResId, int hintResId) {
            TemplateField field = createField(name, null, labelResId, hintResId, null, new TemplateControl("date"));
            return addField(field);
        }

        public BlockBuilder addDiv(String name) {
            // Passing 0 for both ids gives the divider an empty label and an empty hint.
            final TemplateField field = createField(name, "void", 0, 0, null, new TemplateControl("div"));
            return addField(field);
        }

        public BlockBuilder addInfo(String name, int labelResId, int hintResId) {
            final TemplateField field = createField(name, "void", labelResId, hintResId, null, new TemplateControl("info"));
            return addField(field);
        }

        /**
         * Returns the owning builder so the chain can continue with addBlock or build; the
         * BlockBuilder has nothing of its own to finish.
         */
        public TemplateBuilder buildBlock() {
            return mBuilder;
        }
    }
}
