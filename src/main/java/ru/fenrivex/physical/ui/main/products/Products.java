/*
 * Defines the row models for the products list: integer tags for section headers and item kinds, a
 * Header node per section, and BaseItem subclasses that wrap a bank model and precompute display
 * strings from it. Each node passes its tag to TagNode. BaseItem takes its hashCode from the
 * wrapped model, and Header takes its hashCode from getTag(). Formatting happens once in each
 * constructor, and only CardItem offers update to recompute its fields from the same Card.
 */
package ru.fenrivex.physical.ui.main.products;

import android.text.TextUtils;

import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.data.MetalAccount;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.ui.main.products.banner.BannerListView;
import ru.fenrivex.physical.utils.CardUtils;
import ru.fenrivex.physical.utils.Drawables;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Deposit;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanCard;

import spike.utils.expandablelist.TagNode;

class Products {

    /**
     * Negative, so all of its bits are set and it differs from every header and item tag below.
     */
    public static final int ITEM_EMPTY = -1;

    // Headers
    public static final int HEADER_MY_FINANCE = 1;
    /**
     * Header tags are single bits, from 1 (bit 0) to 64 (bit 6).
     */
    public static final int HEADER_CARDS = 2;
    public static final int HEADER_ACCOUNTS = 4;
    public static final int HEADER_DEPOSITS = 8;
    public static final int HEADER_METALS = 16;
    public static final int HEADER_LOANS = 32;
    public static final int HEADER_LOAN_CARDS = 64;

    // Items
    public static final int ITEM_MY_FINANCE =  HEADER_MY_FINANCE << 16;
    /**
     * Item tags start at bit 16, above every header bit. For example, ITEM_MY_FINANCE is 1 << 16 =
     * 65536 (bit 16) and ITEM_CARD is 2 << 16 = 131072 (bit 17).
     */
    public static final int ITEM_CARD =        HEADER_CARDS << 16;
    public static final int ITEM_ACCOUNT =     HEADER_ACCOUNTS << 16;
    public static final int ITEM_METAL =       HEADER_METALS << 16;
    public static final int ITEM_DEPOSIT =     HEADER_DEPOSITS << 16;
    public static final int ITEM_LOAN =        HEADER_LOANS << 16;
    /**
     * The later kinds use other shifts but still take one distinct bit each: ITEM_LOAN_CARD is 64
     * << 17 (bit 23), ITEM_LOAN_INFO is 32 << 17 (bit 22), ITEM_DEPOSIT_INFO is 8 << 21 (bit 24),
     * ITEM_LINK is bit 25, ITEM_BANNER is bit 26 and ITEM_DEPOSIT_PETITION_LIST is 8 << 24 (bit
     * 27).
     */
    public static final int ITEM_LOAN_CARD =   HEADER_LOAN_CARDS << 17;
    public static final int ITEM_LOAN_INFO =   HEADER_LOANS << 17;
    static final int ITEM_DEPOSIT_INFO =       HEADER_DEPOSITS << 21;
    static final int ITEM_DEPOSIT_PETITION_LIST = HEADER_DEPOSITS << 24;
    public static final int ITEM_BANNER = 1 << 26;
    public static final int ITEM_LINK = HEADER_MY_FINANCE << 25;

    /**
     * Marker node that carries only a tag, with no model or text.
     */
    static class DepositInfoItem extends TagNode<Integer> {
        DepositInfoItem() {
            super(ITEM_DEPOSIT_INFO);
        }
    }

    static class DepositPetitionListItem extends TagNode<Integer> {
        DepositPetitionListItem() {
            super(ITEM_DEPOSIT_PETITION_LIST);
        }
    }

    static class LoanInfoItem extends TagNode<Integer> {
        LoanInfoItem() {
            super(ITEM_LOAN_INFO);
        }
    }

    public static class EmptyItem extends TagNode<Integer> {
        public String text;

        public EmptyItem(String text) {
            super(ITEM_EMPTY);
            this.text = text;
        }
    }

    public static class Header extends TagNode<Integer> {
        /**
         * Left null by the constructor and set by the caller.
         */
        public CharSequence title;

        public Header(int id) {
            super(id);
        }

        /**
         * Hash is the value of getTag() instead of object identity.
         */
        @Override
        public int hashCode() {
            return getTag();
        }
    }

    public static Header newMyFinanceHeader(){
        return new Header(HEADER_MY_FINANCE);
    }

    public static Header newCardsHeader(){
        return new Header(HEADER_CARDS);
    }

    public static Header newAccountsHeader(){
        return new Header(HEADER_ACCOUNTS);
    }

    public static Header newDepositsHeader(){
        return new Header(HEADER_DEPOSITS);
    }

    public static Header newLoansHeader(){
        return new Header(HEADER_LOANS);
    }

    public static Header newLoanCardsHeader(){
        return new Header(HEADER_LOAN_CARDS);
    }

    public static Header newMetalHeader(){
        return new Header(HEADER_METALS);
    }

    /**
     * The Data is kept both as model, which drives hashing, and in the public data field that
     * MyFinanceViewHolder.bind reads.
     */
    public static class MyFinanceItem extends BaseItem<MyFinanceView.Data> {
        public MyFinanceView.Data data;

        public MyFinanceItem(MyFinanceView.Data data) {
            super(data, ITEM_MY_FINANCE);
            this.data = data;
        }
    }

    public static class CardItem extends BaseItem<Card> {
        public String title;
        public String balance;
        public boolean manageable;
        public boolean active;
        public boolean blocked;
        public String state;
        public String pan;
        public boolean foreign;

        public int icon;

        public CardItem(Card card) {
            super(card, ITEM_CARD);
            // These three flags are reset here and recomputed by update. foreign must be set
            // before update because manageable depends on it.
            this.manageable = false;
            this.active = false;
            this.blocked = false;
            this.pan = Format.cardPan(card);
            this.foreign = card.foreignCard;

            update();

            // The icon is chosen once here from the first computed state, and later update calls
            // leave it unchanged.
            if (blocked) {
                icon = R.drawable.ic_card_blocked;
            } else {
                icon = Drawables.getCardTypeIconSmall(card.type);
            }
        }

        /**
         * Recomputes text and flags from model, the Card given to the constructor. State "Open"
         * gives active true, blocked false, and manageable true unless the card is foreign. A
         * non-Open state that CardUtils.isUnlockable accepts gives blocked false and manageable
         * true for a non-foreign card. Any other state gives blocked true and manageable false.
         */
        public void update() {
            balance = Format.availableBalance(model);
            title = Format.cardName(model);

            active = "Open".equals(model.state);
            state = model.stateDescription;
            boolean unlockable = CardUtils.isUnlockable(model.state);

            blocked = !active && !unlockable;
            manageable = !foreign && (active || unlockable);
        }
    }

    public static class AccountItem extends BaseItem<Account> {
        public String title;
        public String balance;
        public String number;

        public AccountItem(Account account) {
            super(account, ITEM_ACCOUNT);
            this.title = account.name;
            this.balance = Format.availableBalance(account);
            this.number = Format.accountNumber(account);
        }
    }

    public static class MetalItem extends BaseItem<MetalAccount> {
        public String title;
        public String number;
        public String balance;

        public MetalItem(MetalAccount metalAccount) {
            super(metalAccount, ITEM_METAL);
            this.title = metalAccount.account.name;
            this.number = Format.accountNumber(metalAccount.account);
            this.balance = Format.availableBalance(metalAccount.account);
        }
    }

    public static class DepositItem extends BaseItem<Deposit> {
        public String title;
        public String balance;
        public String rate;
        public String date;

        public DepositItem(Deposit deposit) {
            super(deposit, ITEM_DEPOSIT);
            this.title = deposit.name;
            this.balance = Format.balance(deposit);
            // An empty or null endDate shows the fixed open-ended label; otherwise the formatted
            // end date is shown after a prefix.
            if (TextUtils.isEmpty(deposit.endDate)) {
                this.date = "Бессрочный";
            } else {
                this.date = "до " + Format.toHumanDate(deposit.endDate);
            }
            this.rate = Format.percent(deposit.rate);
        }
    }

    public static class LoanItem extends BaseItem<Loan> {
        public String title;
        public String restAmount;
        /**
         * Both stay null unless the loan has a partialPayment.
         */
        public String nextPaymentDate = null;
        public String nextPaymentAmount = null;

        public LoanItem(Loan loan) {
            super(loan, ITEM_LOAN);
            this.title = loan.name;
            this.restAmount = Format.restAmount(loan);
            if (loan.partialPayment != null) {
                this.nextPaymentDate = Format.toHumanDate(loan.partialPayment.date);
                this.nextPaymentAmount = Format.amount(loan.partialPayment.amount, loan.partialPayment.currency);
            }
        }
    }

    public static class LoanCardItem extends BaseItem<LoanCard> {
        public String title;
        public String restLimit;
        public String partialPaymentDate;
        public String partialPaymentAmount;

        public LoanCardItem(LoanCard loanCard) {
            super(loanCard, ITEM_LOAN_CARD);
            // All values are read from loanCard.loan, and the amounts are shown in that loan's
            // currency.
            this.title = loanCard.loan.name;
            this.restLimit = Format.amount(loanCard.loan.restLimit, loanCard.loan.currency);
            this.partialPaymentDate = Format.toHumanDate(loanCard.loan.partialDatePayment);
            this.partialPaymentAmount = Format.amount(loanCard.loan.partialPayment, loanCard.loan.currency);
        }
    }

    public static class LinkItem extends BaseItem<LinkView.Data>{
        public Integer titleId;
        public IDocumentSpec spec;
        public int image;
        public String impossibleToOpen;

        public LinkItem(LinkView.Data data) {
            super(data, ITEM_LINK);
            // Sets the inherited ingnorable flag, as BannerList does, then copies the link's
            // fields out of Data.
            this.ingnorable = true;
            this.titleId = data.titleId;
            this.image = data.imageLinkId;
            this.spec = data.spec;
            this.impossibleToOpen = data.impossibleToOpen;
        }
    }

    public static class BannerList extends BaseItem<List<BannerListView.Item>> {
        public BannerList(List<BannerListView.Item> items) {
            super(items, ITEM_BANNER);
            this.ingnorable = true;
        }
    }

    /**
     * Common base that stores the wrapped model with the row tag and makes hashing follow the
     * model.
     */
    public static abstract class BaseItem<T> extends TagNode<Integer> {
        protected final T model;

        public BaseItem(T model, int tag) {
            super(tag);
            this.model = model;
        }

        /**
         * Hash delegates to the model, so two items whose models hash alike get the same hash
         * whatever their tag.
         */
        @Override
        public int hashCode() {
            return model.hashCode();
        }
    }
}
