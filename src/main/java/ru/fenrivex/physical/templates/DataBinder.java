package ru.fenrivex.physical.templates;

/**
 * Fills a field view with data the template itself does not carry (for example the list of
 * accounts of an asset picker). Models register binders by field name; each binder runs once, when
 * the layout is built, before the view takes its initial value.
 */
public interface DataBinder {

	void bind(TemplateModel model, TemplateView view);
}
