/*
 * Turns a list of template fields and blocks into an input form. init() indexes fields by name,
 * optionally lets a subclass add payer and amount fields, and builds a TemplateTree. getLayout()
 * then lazily creates one block view per tree block and one field view per field through the view
 * factory, attaches data binders and sets initial values. Field views report edits through
 * ValueUpdater, which calls dispatchValueChanged to pass the value to the other views and to
 * registered listeners. Validation, value lookup and defaults go through the field-to-view map
 * built at layout time, so init() must run before getLayout().
 */
package ru.fenrivex.physical.templates;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

abstract public class TemplateModel implements UserInteractive, AssetProvider {

	/**
	 * Key in the default values bundle; fromQr() treats its value as a case-insensitive "true".
	 */
	public static final String FROM_QR = "from_qr";

	private final Context mContext;
	protected TemplateViewFactory mViewFactory;
	protected TemplateTree mTemplateTree;
	protected ViewGroup mRootView;

	/**
	 * Name-to-field index filled by mapFields(); if two fields share a name, the later one wins.
	 */
	protected LinkedHashMap<String, TemplateField> mFieldsByName;
	/**
	 * Block views keyed by block id in tree order; null until requestLayout() has run.
	 */
	protected LinkedHashMap<Integer, TemplateViewBlock> mBlockViews;
	/**
	 * Field-to-view map in creation order; a field whose factory returned null has no entry, so
	 * lookups fall back to defaults or report the field as unavailable.
	 */
	protected LinkedHashMap<TemplateField, TemplateView> mViews;

	protected List<EventListener> mEventListeners = new ArrayList<>(0);

	protected List<TemplateField> mFields;
	protected List<TemplateBlock> mBlocks;
	/**
	 * Never null after construction, because a null bundle is replaced by Bundle.EMPTY.
	 */
	protected Bundle mDefaultValues;
	protected Template mTemplate;

	abstract public Object getPaymentObject();

	private boolean mInteractionEnabled = true;

	/**
	 * Set only at the end of init(); getLayout() throws until then.
	 */
	private boolean mInitialized = false;

	@SuppressWarnings("unused")
	abstract protected ViewGroup createRootView(Context context);

	/**
	 * Builds the layout on the first call and returns the same root on later calls.
	 */
	public ViewGroup getLayout() {
		if (!mInitialized) {
			throw new IllegalStateException("'init()' should be called before you can get model's view layout");
		}
		if (mRootView == null) {
			requestLayout();
		}
		return mRootView;
	}

	/**
	 * Each hook sees a finished earlier stage: views are created and attached per block,
	 * onLayoutCreated gets the filled root, binders and initial values follow, and
	 * onPostInitialized runs last. Calling this again replaces the root and both view maps.
	 */
	protected void requestLayout() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("Method requestLayout() can only be called from the main thread");
		}
		mRootView = createRootView(mContext);

		mBlockViews = new LinkedHashMap<>();
		mViews = new LinkedHashMap<>();

		// Build views by iterating through template tree
		for (TemplateTree.Block templateBlock : mTemplateTree.getBlocks()) {
			TemplateBlock block = templateBlock.get();
			TemplateViewBlock blockView = mViewFactory.createBlock(mContext, this, block);
			for (TemplateTree.Field templateField : templateBlock.getFields()) {
				TemplateField field = templateField.get();
				TemplateView view;
				// The payer account field gets its own factory method; every other field goes
				// through createView.
				if ("payer.account".equals(field.name)) {
					view = mViewFactory.createPayerView(mContext, this, blockView, field);
				} else {
					view = mViewFactory.createView(mContext, this, blockView, field);
				}

				// A null view means the factory did not render the field, so it is left out of
				// both the block and mViews.
				if (view != null) {
					blockView.addView(view);
					mViews.put(field, view);
				}

			}
			mRootView.addView(blockView.getView());
			mBlockViews.put(block.id, blockView);
		}

		onLayoutCreated(mRootView);

		Collection<TemplateView> views = mViews.values();

		// Data binders and initial field values setup
		Map<String, DataBinder> dataBinders = getDataBinders();
		for (TemplateView view : views) {
			// Binders are matched by field name, so a binder for a field without a view is never
			// used.
			DataBinder dataBinder = dataBinders.get(view.getField().name);
			if (dataBinder != null) {
				dataBinder.bind(this, view);
			}
			// Initial values are set after binding, so the binder is already attached when the
			// view gets its starting value.
			view.setupInitialValues();
		}

		onPostInitialized();

	}

	protected void onPostInitialized() {}

	public void setUserInteractionEnabled(boolean enabled) {
		mInteractionEnabled = enabled;
		for (TemplateViewBlock block : mBlockViews.values()) {
			block.setUserInteractionEnabled(enabled);
		}
	}

	public boolean isUserInteractionEnabled() {
		return mInteractionEnabled;
	}

	protected Map<String, DataBinder> getDataBinders() {
		return Collections.emptyMap();
	}

	public boolean validateFields() {
		boolean valid = true;
		boolean requestedFocus = false;
		// Every view is validated without stopping at the first failure, so all errors show at
		// once; only the first invalid view in layout order takes focus.
		for (TemplateView view : mViews.values()) {
			boolean viewValid = view.validate();
			if (!viewValid && !requestedFocus) {
				view.requestUserFocus();
				requestedFocus = true;
			}

			valid &= viewValid;
		}
		return valid;
	}

	/**
	 * Validate field
	 * @param name Field name
	 * @return true if valid or hidden, false if invalid or field not available
	 */
	public boolean validateField(String name) {
		return validateField((TemplateView) getViewByFieldName(name));
	}

	/**
	 * Validate field
	 * @param field Field to validate
	 * @return true if valid or hidden, false if invalid or field not available
	 */
	public boolean validateField(TemplateField field) {
		return validateField((TemplateView) getViewByField(field));
	}

	/**
	 * Validate field view
	 * @param view Field view to validate
	 * @return true if valid or hidden, false if invalid or view not available
	 */
	public boolean validateField(TemplateView view) {
		// A hidden view counts as valid, and a null view as invalid. A required empty value shows
		// the required message and skips the rules; otherwise the rules are tried in order. For
		// example, a required field with "" fails with the required string, and "12a" against rule
		// "\\d+" fails with that rule's message.
		boolean valid = true;

		if (view != null) {
			if (view.isViewVisible()) {
				String value = view.getValue();
				TemplateField field = view.getField();
				if (field.required && TextUtils.isEmpty(value)) {
					valid = false;
					view.showError(mContext.getString(R.string.payments_error_required));
				} else {
					if (field.validationRules != null) {
						for (TemplateField.ValidationRule rule : field.validationRules) {
							// String.matches needs the whole value to match the pattern, not just
							// a part of it.
							if (!value.matches(rule.regexp)) {
								valid = false;
								view.showError(rule.message);
								break;
							}
						}
					}
					// The error is cleared only when no check failed, so an old message goes away
					// once the value is fixed.
					if (valid) {
						view.clearError();
					}
				}
			}
		} else {
			valid = false;
		}

		return valid;
	}

	public void registerEventListener(EventListener listener) {
		mEventListeners.add(listener);
	}

	public void unregisterEventListener(EventListener listener) {
		// Removes only the first equal entry; a listener registered twice stays registered once.
		int index = mEventListeners.indexOf(listener);
		if (index != -1) {
			mEventListeners.remove(index);
		}
	}

	public String getFieldDefaultValue(TemplateField field) {

		// Sources are checked in order: a void field shown as a div gives its hint, then the
		// defaults bundle, then the field's own default value.
		if (field == null) return null;

		// Special handling for voids becoming regular divs
		if (field.type != null && field.type.equals("void") && field.control.type.equals("div")) {
			return field.hint;
		}

		// Value supplied with the default values bundle
		if (mDefaultValues.containsKey(field.name)) {
			return mDefaultValues.getString(field.name);
		}

		return field.defaultValue;
	}

	public Map<TemplateField, TemplateView> getViews() {
		// Unmodifiable view over the live map, so later layout rebuilds are not reflected; callers
		// get no write access.
		return Collections.unmodifiableMap(mViews);
	}

	@SuppressWarnings("unchecked")
	public <TV extends TemplateView>TV getViewByField(TemplateField field) {
		// Unchecked cast: a wrong target type fails with ClassCastException at the caller's
		// assignment.
		return (TV)mViews.get(field);
	}

	@SuppressWarnings("unchecked")
	public <TV extends TemplateView>TV getViewByFieldName(String fieldName) {
		TemplateField field = mFieldsByName.get(fieldName);
		// Null when the name is unknown or the field has no view.
		return field == null ? null : (TV)mViews.get(field);
	}

	public TemplateField getFieldByName(String fieldName) {
		return mFieldsByName.get(fieldName);
	}

	public String getFieldValue(TemplateField field) {
		if (field == null) {
			return null;
		}

		TemplateView view = mViews.get(field);
		// A field without a view reports its default value instead of user input.
		return view == null ? getFieldDefaultValue(field) : view.getValue();
	}

	public String getFieldValue(String fieldName) {
		return getFieldValue(mFieldsByName.get(fieldName));
	}

	public List<TemplateField> getFields() {
		return Collections.unmodifiableList(mFields);
	}

	public List<TemplateBlock> getBlocks() {
		return Collections.unmodifiableList(mBlocks);
	}

	public Template getTemplate() {
		return mTemplate;
	}

	public TemplateTree getTemplateTree() {
		return mTemplateTree;
	}

	public String getAmount() {
		return getFieldValue("amount");
	}

	public double getAmountNumeric() {
		try {
			// Unparsable or missing amounts give 0: "12.50" gives 12.5, while "abc" or null gives
			// 0.0.
			return Double.parseDouble(getAmount());
		} catch (Exception e) {
			return 0.0f;
		}
	}

	protected TemplateModel(Context context, List<TemplateField> templateFields, List<TemplateBlock> blocks,
	                        TemplateViewFactory viewFactory, Bundle defaultValues) {

		// Only the application context itself is rejected; an Activity or other local context
		// passes.
		if (context == context.getApplicationContext()) {
			throw new IllegalArgumentException("Cannot use application Context, must use local Context instead");
		}

		mContext = context;
		mViewFactory = viewFactory;
		mBlocks = blocks;
		mFields = templateFields;
		mDefaultValues = defaultValues == null ? Bundle.EMPTY : defaultValues;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Real init method
	 */
	protected final void init() {
		// mapFields may add fields, and it must leave mBlocks and mFields set; the tree is built
		// from those final lists before the model counts as initialized.
		mapFields(mBlocks, mFields);

		if (mBlocks == null || mFields == null) {
			// This should be set in mapFields()
			throw new AssertionError("mapFields() failed to call setBlocksAndFields()");
		}

		resolveTemplateTree();
		mInitialized = true;
	}

	protected void mapFields(List<TemplateBlock> templateBlocks, List<TemplateField> templateFields) {
		// The first pass indexes names and finds amount and payer.account case-insensitively. When
		// shouldAddMissingFields() is true, a missing payer field is inserted at index 0 and a
		// missing amount field is appended, both in the first block. For example, [name, amount]
		// becomes [payer.account, name, amount]. That path needs a mutable field list and at least
		// one block.
		mFieldsByName = new LinkedHashMap<>(templateFields.size());


		// Create amount field if needed, first iteration over fields
		int amountIndex = -1;
		int payerAccountIndex = -1;

		int size = templateFields.size();
		for (int i = 0; i < size; i++) {
			TemplateField field = templateFields.get(i);
			mFieldsByName.put(field.name, field);
			if ("amount".equalsIgnoreCase(field.name)) {
				amountIndex = i;
			} else if ("payer.account".equalsIgnoreCase(field.name)) {
				payerAccountIndex = i;
			}
		}

		if (shouldAddMissingFields()) {
			TemplateBlock block;

			block = templateBlocks.get(0);

			// Insert 'payer.account' on first position
			if (payerAccountIndex == -1) {
				TemplateField accountField = createPayerField(mContext);
				mFieldsByName.put(accountField.name, accountField);
				accountField.block = block.id;
				templateFields.add(0, accountField);
			}

			// Still add at the end
			if (amountIndex == -1) {
				TemplateField amountField = createAmountField(mContext);
				templateFields.add(amountField);
				mFieldsByName.put(amountField.name, amountField);
				amountField.block = block.id;
			}


		}

		// Assign actual fields after blocks are tweaked according to template structure
		mFields = templateFields;
		mBlocks = templateBlocks;

	}

	@SuppressWarnings("unused")
	protected TemplateField createPayerField(Context context) {
		return null;
	}

	/**
	 * Create amount field (override this method from subclasses as needed)
	 */
	@SuppressWarnings("unused")
	protected TemplateField createAmountField(Context context) {
		return null;
	}

	/**
	 * Create payer block (override this method from subclasses as needed)
	 */
	@SuppressWarnings("unused")
	protected TemplateBlock createPayerBlock(Context context) {
		return null;
	}

	/**
	 * Similar to above, for the amount block
	 */
	@SuppressWarnings("unused")
	protected TemplateBlock createAmountBlock(Context context) {
		return null;
	}


	protected boolean shouldAddMissingFields() {
		// With the default false, mapFields only indexes the fields.
		return false;
	}

	protected void onLayoutCreated(ViewGroup layout) {}

	protected void onTemplateTreeReady(TemplateTree tree) {}

	public void dispatchValueChanged(String fieldName, String value) {
		// The view whose own field changed is skipped, so it does not receive its own edit back;
		// all other views are told before the listeners, which follow in registration order.
		for (TemplateView view : mViews.values()) {
			if (!view.getField().name.equals(fieldName)) {
				view.onFieldValueChanged(fieldName, value);
			}
		}

		if (!mEventListeners.isEmpty()) {
			for (EventListener eventListener : mEventListeners) {
				eventListener.onFieldValueChanged(fieldName, value);
			}
		}
	}

	private void resolveTemplateTree() {
		// onTemplateTreeReady runs inside init() before mInitialized is set, so layout is not yet
		// available to it.
		TemplateTree tree = new TemplateTree(mBlocks, mFields);
		mTemplateTree = tree;
		onTemplateTreeReady(tree);
	}

	public boolean fromQr() {
		// A missing key reads as "false".
		return mDefaultValues != null
				&& "true".equalsIgnoreCase(mDefaultValues.getString(FROM_QR, "false"));
	}

	@Override
	public Asset<?> getSelectedAsset() {
		// Assumes the payer.account view implements AssetPicker; with no payer view the result is
		// null.
		AssetPicker picker = (AssetPicker) getViewByFieldName("payer.account");
		return picker == null ? null : picker.getSelectedAsset();
	}

	/**
	 * Listener for notifications of user entered values for the template.
	 * An instance of this class may receive notifications about the following
	 * model events:
	 * <ul>
	 *  <li>A field value has been changed</li>
	 * </ul>
	 *
	 * @see TemplateView
	 */
	public static abstract class EventListener {

		/**
		 * Called when the value of a field is changed.
		 */
		public void onFieldValueChanged(String fieldName, String value) {}

	}

	/**
	 * Helper class for implementing on-the-fly updates of entered field values.
	 * During the typing your field view might notify listeners many times,
	 * so value updater protects your app from too frequent calls, with a debounce
	 */
	public static class ValueUpdater {

		public final static int DEFAULT_DEBOUNCE = 500;

		private final int mDebounce;
		/**
		 * Each update() pushes a placeholder item; only its timing matters to the debounce.
		 */
		private final PublishSubject<Object> mUpdateEvents = PublishSubject.create();
		private final TemplateModel mModel;
		private final TemplateView mView;

		private boolean mEnabled = true;
		private boolean mRecycled;

		public ValueUpdater(TemplateView view) {
			this(view, DEFAULT_DEBOUNCE);
		}

		public ValueUpdater(TemplateView view, int debounceMillis) {
			mView = view;
			mModel = view.getModel();
			mDebounce = debounceMillis;

			// With a positive debounce, items are debounced on the computation scheduler and
			// dispatched on the main thread. For example, at 500 ms, five keystrokes 100 ms apart
			// give one dispatch 500 ms after the last one. Zero or negative means no subscription,
			// and update() dispatches synchronously.
			if (debounceMillis > 0) {
				mUpdateEvents.debounce(debounceMillis, TimeUnit.MILLISECONDS, Schedulers.computation())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								o -> dispatchCurrent(),
								throwable -> Timber.e(throwable, "mUpdateEvents:")
						);
			}

		}

		public void update() {
			// Calls are ignored while disabled or after recycle().
			if (mEnabled && !mRecycled) {
				if (mDebounce > 0) {
					mUpdateEvents.onNext("");
				} else {
					dispatchCurrent();
				}
			}
		}

		public void setEnabled(boolean enabled) {
			// After recycle() the enabled flag no longer changes.
			if (!mRecycled) {
				mEnabled = enabled;
			}
		}

		private void dispatchCurrent() {
			// The value is read at dispatch time, so a debounced call sends the latest text, not
			// the text from the first edit.
			mModel.dispatchValueChanged(mView.getField().name, mView.getValue());
		}

		public void recycle() {
			if (!mRecycled) {
				if (mUpdateEvents != null) {
					// Completing the subject ends the debounce subscription set up in the
					// constructor.
					mUpdateEvents.onCompleted();
				}
				mRecycled = true;
			}
		}

	}

	/**
	 * Value updater implementing TextWatcher for text-based field views,
	 * with optional custom debounce
	 */
	public static class TextWatcherUpdater extends ValueUpdater implements TextWatcher {

		public TextWatcherUpdater(TemplateView view) {
			super(view);
		}

		public TextWatcherUpdater(TemplateView view, int debounceMillis) {
			super(view, debounceMillis);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			// Only afterTextChanged triggers an update; the other two callbacks do nothing.
			update();
		}

	}

}
