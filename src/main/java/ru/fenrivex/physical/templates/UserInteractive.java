package ru.fenrivex.physical.templates;

/**
 * Something the user can work with (a model, a block or a single field view) that can be locked
 * and unlocked as a whole.
 */
public interface UserInteractive {

	void setUserInteractionEnabled(boolean enabled);

	boolean isUserInteractionEnabled();
}
