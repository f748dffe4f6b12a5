package ru.fenrivex.physical.templates;

import android.view.View;

import java.util.List;

import ru.isfront.api.model.TemplateBlock;

/**
 * A group of field views shown together under the title of a template block.
 */
public interface TemplateViewBlock extends UserInteractive {

	TemplateModel getModel();

	TemplateBlock getBlock();

	/**
	 * Adds the field view at the end of the block.
	 */
	void addView(TemplateView view);

	void removeView(TemplateView view);

	/**
	 * Field views in the order they were added.
	 */
	List<TemplateView> getViews();

	void setBlockVisible(boolean visible);

	boolean isBlockVisible();

	void setEnabled(boolean enabled);

	View getView();
}
