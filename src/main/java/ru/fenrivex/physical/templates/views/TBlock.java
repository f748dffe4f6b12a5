/*
 * Vertical container for one template block: an optional header with the block name, followed by
 * the views of its fields, with dividers between them. It keeps its own list of TemplateViews in
 * step with its Android children. Its visibility is what field views combine with their own, and
 * its enabled state is passed down to all descendants.
 */
package ru.fenrivex.physical.templates.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.utils.ViewUtils;
import ru.isfront.api.model.TemplateBlock;

/**
 * Элемент, который представляет собой группу других компонентов, которые отображаются вместе (логически связаны)
 */
@SuppressLint("ViewConstructor")
public class TBlock extends LinearLayout implements TemplateViewBlock {
	protected final @NotNull TemplateModel model;
	protected final @NotNull TemplateBlock block;

	/**
	 * Holds only TemplateViews; the header is a child view but isn't in this list.
	 */
	protected final List<TemplateView> views = new ArrayList<>(0);

	public TBlock(Context context, @NonNull TemplateModel model, @NonNull TemplateBlock block) {
		super(context);
		this.model = model;
		this.block = block;
		setOrientation(LinearLayout.VERTICAL);
		// Dividers go only between children, so one also separates the header from the first
		// field.
		setShowDividers(SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divider_16dp_v));
		// верхняя часть блока
		if (!TextUtils.isEmpty(block.name)) {
			BlockHeaderView headerView = new BlockHeaderView(context);
			headerView.setTitle(block.name);
			addView(headerView);
		}
	}

	@Override
	public final @NotNull TemplateModel getModel() {
		return model;
	}

	@Override
	public final @NotNull TemplateBlock getBlock() {
		return block;
	}

	@Override
	public void addView(TemplateView view) {
		// Both the list and the layout are updated so that getViews matches the fields on screen,
		// in the order they were added.
		views.add(view);
		addView(view.getView());
	}

	@Override
	public void removeView(TemplateView view) {
		views.remove(view);
		removeView(view.getView());
	}

	@Override
	public List<TemplateView> getViews() {
		// Returns the live list. Changes made to it don't update the view tree the way addView
		// does.
		return this.views;
	}

	@Override
	public void setBlockVisible(boolean visible) {
		// Hiding uses GONE, so a hidden block takes no space.
		if (isBlockVisible() != visible) {
			setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean isBlockVisible() {
		// Reflects only this block's own flag; hidden ancestors aren't considered.
		return getVisibility() == View.VISIBLE;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Passes the flag on to descendants as well, so disabling the block disables its fields.
		ViewUtils.enableDescendants(this, enabled);
	}

	@Override
	public void setUserInteractionEnabled(boolean enable) {
		setEnabled(enable);
	}

	@Override
	public boolean isUserInteractionEnabled() {
		return isEnabled();
	}

	@Override
	public final View getView() {
		return this;
	}
}
