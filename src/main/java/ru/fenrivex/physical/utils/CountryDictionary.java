/*
 * Holds one country's two-letter code, name and phone code for a selection list, exposing the code
 * as the Dictionable id; the icon-error flag is its only mutable state.
 */
package ru.fenrivex.physical.utils;

/**
 * {@link Dictionable} для выбора страны.
 */
public class CountryDictionary implements Dictionable {

    private final String twoLettersCode;
    private final String name;
    private final String phoneCode;

    /**
     * False until setIconErrored changes it; no constructor argument sets it.
     */
    private boolean isIconErrored = false;

    public CountryDictionary(String twoLettersCode, String name, String phoneCode) {
        this.twoLettersCode = twoLettersCode;
        this.name = name;
        this.phoneCode = phoneCode;
    }

    @Override
    public String getId() {
        return twoLettersCode;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setIconErrored(boolean iconErrored) {
        isIconErrored = iconErrored;
    }

    public boolean isIconErrored() {
        return isIconErrored;
    }
}
