package ru.fenrivex.physical.ui.main.products.cards.tabs;

/**
 * An entry of the card statement list: the period selector, a day header or a transaction.
 */
interface ICardTransactionItem {
}
