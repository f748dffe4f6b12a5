/*
 * Constants naming the kinds of side drawer entries, with no fields or methods, so any use of
 * ordinals depends on the declaration order below.
 */
package ru.fenrivex.physical.ui.main.drawer;

/**
 * Типы элементов боковой панели
 */
public enum DrawerItemType {
    ID_ALL_SERVICES,
    ID_REQUISITES,
    ID_SERVICES,
    ID_QUESTIONAIRES,
    ID_TEMPLATES,
    ID_NOTIFICATIONS,
    ID_BANK_MESSAGING,
    ID_PERSONAL_MANAGER,
    ID_FOREIGN_USER_PETITIONS,
    ID_INVITE_FRIEND,
    ID_OFFERS,
    ID_SETTINGS,
    ID_ABOUT_BANK,

    ID_BANKNOTES,

    ID_LOGOUT
}
