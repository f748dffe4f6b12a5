/*
 * Extends BaseInjector with a family of void inject overloads, one per target class, each taking a
 * single object and returning nothing. The interface keeps no state and sets no order between
 * calls; what happens to a target is left to the implementing class. The targets come from the
 * templates, ui.common, ui.info, ui.main, ui.nagnews, ui.ntfs and ui.sbp packages imported above,
 * and all of them share the one method name.
 */
package ru.fenrivex.physical.deps.components;

import ru.fenrivex.physical.templates.models.BankTemplateModel;
import ru.fenrivex.physical.templates.models.DepositOpeningPetitionModel;
import ru.fenrivex.physical.templates.models.InternalTransferModelLegacy;
import ru.fenrivex.physical.templates.models.SbpTransferModel;
import ru.fenrivex.physical.templates.views.TAmount;
import ru.fenrivex.physical.templates.views.TBicEdit;
import ru.fenrivex.physical.ui.common.aboutbank.AboutBankActivity;
import ru.fenrivex.physical.ui.common.banknotes.BanknotesActivity;
import ru.fenrivex.physical.ui.common.cardsave.SaveForeignCardDialog;
import ru.fenrivex.physical.ui.common.invite.InviteFriendDialog;
import ru.fenrivex.physical.ui.common.rates.CurrencyRatesFragment;
import ru.fenrivex.physical.ui.common.signing.RegistrationSigningDialog;
import ru.fenrivex.physical.ui.info.register.auto.AutoRegistrationActivity;
import ru.fenrivex.physical.ui.info.register.foreign.ForeignUserRegistrationStepOneFragment;
import ru.fenrivex.physical.ui.info.register.foreign.ForeignUserRegistrationStepTwoFragment;
import ru.fenrivex.physical.ui.main.history.details.HistoryDetailsActivity;
import ru.fenrivex.physical.ui.main.payments.PaymentListFragment;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.p2p.P2pTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CardIssuePetitionFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.ChangeCredentialsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CloseCardPetitionFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CloseDepositPetitionFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CustomerDetailsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CustomerNotificationsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.DepositOpeningPetitionFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.LoanAdvancedRepaymentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.LoanChangeLimitPetitionFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.LoanOpeningPetitionFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.ServicesDetailsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.UserNotificationsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpQrTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.templates.BankTemplateFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.templates.LombardTemplateFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.AccountTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.BudgetTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.CurrencyExchangeFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.ExternalTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.InternalTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.InternalTransferFragmentLegacy;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.MetalExchangeFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.TransferByCardFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.TransferByPhoneFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.DefaultDocumentSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.DefaultJsonDocumentSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.EcommerceDocumentSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.SbpQrTransferSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.SbpTransferSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.verify.ChangeCredentialsSignedDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.verify.SignedDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpChargeListActivity;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpDataActivity;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpRequestListFragment;
import ru.fenrivex.physical.ui.main.payments.gisgmp.UinQrScanActivity;
import ru.fenrivex.physical.ui.main.payments.lombard.LombardLoanListActivity;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskActivity;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskPaymentActivity;
import ru.fenrivex.physical.ui.main.payments.photodesk.history.PhotodeskHistoryActivity;
import ru.fenrivex.physical.ui.main.payments.photodesk.history.PhotodeskHistoryAdapter;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentActivity;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentsListActivity;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateCategoryActivity;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateCategoryAdapter;
import ru.fenrivex.physical.ui.main.payments.search.customer.CustomerTemplatesActivity;
import ru.fenrivex.physical.ui.main.payments.search.customer.CustomerTemplatesAdapter;
import ru.fenrivex.physical.ui.main.payments.views.RecentPaymentsView;
import ru.fenrivex.physical.ui.main.products.accounts.actions.AccountRenameAction;
import ru.fenrivex.physical.ui.main.products.accounts.actions.SaveAccountRequisitesAction;
import ru.fenrivex.physical.ui.main.products.banner.BannerListAdapter;
import ru.fenrivex.physical.ui.main.products.banner.BannerListView;
import ru.fenrivex.physical.ui.main.products.cards.actions.CardRemoveAction;
import ru.fenrivex.physical.ui.main.products.cards.actions.CardRenameAction;
import ru.fenrivex.physical.ui.main.products.cards.actions.SaveCardRequisitesAction;
import ru.fenrivex.physical.ui.main.products.deposits.actions.SaveDepositRequisitesAction;
import ru.fenrivex.physical.ui.main.products.deposits.opening.DepositSettingsActivity;
import ru.fenrivex.physical.ui.main.products.deposits.opening.helper.OpenDepositDialog;
import ru.fenrivex.physical.ui.main.products.loans.calc.LoanCalcActivity;
import ru.fenrivex.physical.ui.main.products.loans.petitions.LoanPetitionsActivity;
import ru.fenrivex.physical.ui.main.questionnaires.QuestionaryListActivity;
import ru.fenrivex.physical.ui.main.settings.SbpOpenAgreementsActivity;
import ru.fenrivex.physical.ui.main.settings.sbp.SbpQrStarterActivity;
import ru.fenrivex.physical.ui.nagnews.NagReaderActivity;
import ru.fenrivex.physical.ui.ntfs.register.NtfsRegistrationActivity;
import ru.fenrivex.physical.ui.sbp.SbpBankSettingsFragment;
import ru.fenrivex.physical.ui.sbp.SbpC2CVerifyFragment;
import ru.fenrivex.physical.ui.sbp.SbpDefaultBankDialog;
import ru.fenrivex.physical.ui.sbp.SbpDefaultBankFragment;
import ru.fenrivex.physical.ui.sbp.SbpQrVerifyFragment;
import ru.fenrivex.physical.ui.sbp.SbpVerifyFragment;
import ru.fenrivex.physical.ui.sbp.SbpaySettingsVerifyFragment;

/**
 * As an interface with only abstract methods it cannot be instantiated. Any concrete
 * implementation must supply a body for every overload declared here and for those inherited from
 * BaseInjector, so each target class added or removed here changes every implementing class too.
 */
public interface CoreInjector extends BaseInjector {

    /**
     * The first six overloads take classes from the templates.models and templates.views packages.
     * Java picks an overload from the argument's declared type at compile time, not from its
     * run-time class. So a BankTemplateModel held in an Object variable matches no overload, and
     * the call fails to compile.
     */
    void inject(BankTemplateModel target);

    void inject(DepositOpeningPetitionModel target);

    void inject(InternalTransferModelLegacy target);

    void inject(SbpTransferModel target);

    /**
     * A bare null literal matches every overload of this interface, so inject(null) compiles only
     * if one parameter type is a subtype of all the others. Writing a cast such as (TAmount) null
     * selects this overload explicitly.
     */
    void inject(TAmount target);

    void inject(TBicEdit target);

    void inject(AboutBankActivity target);

    void inject(BanknotesActivity target);

    void inject(SaveForeignCardDialog target);

    void inject(InviteFriendDialog target);

    void inject(CurrencyRatesFragment target);

    void inject(RegistrationSigningDialog target);

    /**
     * AutoRegistrationActivity and the two foreign-registration fragments below are separate
     * parameter types. A call made with the step-one fragment never reaches the step-two overload,
     * even if the implementation handles them alike.
     */
    void inject(AutoRegistrationActivity target);

    void inject(ForeignUserRegistrationStepOneFragment target);

    void inject(ForeignUserRegistrationStepTwoFragment target);

    void inject(HistoryDetailsActivity target);

    void inject(PaymentListFragment target);

    void inject(DocumentActivity target);

    void inject(P2pTransferFragment target);

    void inject(CardIssuePetitionFragment target);

    void inject(ChangeCredentialsFragment target);

    void inject(CloseCardPetitionFragment target);

    void inject(CloseDepositPetitionFragment target);

    void inject(CustomerDetailsFragment target);

    void inject(CustomerNotificationsFragment target);

    void inject(DepositOpeningPetitionFragment target);

    void inject(LoanAdvancedRepaymentFragment target);

    void inject(LoanChangeLimitPetitionFragment target);

    void inject(LoanOpeningPetitionFragment target);

    void inject(ServicesDetailsFragment target);

    void inject(UserNotificationsFragment target);

    void inject(SbpQrTransferFragment target);

    void inject(SbpTransferFragment target);

    void inject(BankTemplateFragment target);

    void inject(LombardTemplateFragment target);

    void inject(AccountTransferFragment target);

    void inject(BudgetTransferFragment target);

    void inject(CurrencyExchangeFragment target);

    void inject(ExternalTransferFragment target);

    /**
     * InternalTransferFragment and InternalTransferFragmentLegacy each have their own overload.
     * Each class reaches the method for its own declared type, so dropping either class means
     * deleting its overload here and its body in every implementation.
     */
    void inject(InternalTransferFragment target);

    void inject(InternalTransferFragmentLegacy target);

    void inject(MetalExchangeFragment target);

    void inject(TransferByCardFragment target);

    void inject(TransferByPhoneFragment target);

    /**
     * Each sign fragment below has its own overload rather than sharing one through a common
     * parameter type. A new sign fragment compiles against an existing overload only if it
     * subclasses that overload's parameter type, and the implementation then receives it under
     * that parameter type.
     */
    void inject(DefaultDocumentSignFragment target);

    void inject(DefaultJsonDocumentSignFragment target);

    void inject(EcommerceDocumentSignFragment target);

    void inject(SbpQrTransferSignFragment target);

    void inject(SbpTransferSignFragment target);

    void inject(ChangeCredentialsSignedDocumentFragment target);

    void inject(SignedDocumentFragment target);

    void inject(GisgmpChargeListActivity target);

    void inject(GisgmpDataActivity target);

    void inject(GisgmpRequestListFragment target);

    void inject(UinQrScanActivity target);

    void inject(LombardLoanListActivity target);

    void inject(PhotodeskActivity target);

    void inject(PhotodeskPaymentActivity target);

    void inject(PhotodeskHistoryActivity target);

    /**
     * PhotodeskHistoryAdapter has an overload separate from PhotodeskHistoryActivity, so either
     * can be passed in on its own. Nothing declared here makes one call depend on the other having
     * been made first.
     */
    void inject(PhotodeskHistoryAdapter target);

    void inject(QrPaymentActivity target);

    void inject(QrPaymentsListActivity target);

    void inject(BankTemplateCategoryActivity target);

    void inject(BankTemplateCategoryAdapter target);

    void inject(CustomerTemplatesActivity target);

    void inject(CustomerTemplatesAdapter target);

    void inject(RecentPaymentsView target);

    void inject(AccountRenameAction target);

    void inject(SaveAccountRequisitesAction target);

    void inject(BannerListAdapter target);

    @Override
    void inject(BannerListView target);

    void inject(CardRemoveAction target);

    void inject(CardRenameAction target);

    void inject(SaveCardRequisitesAction target);

    void inject(SaveDepositRequisitesAction target);

    void inject(DepositSettingsActivity target);

    void inject(OpenDepositDialog target);

    void inject(LoanCalcActivity target);

    void inject(LoanPetitionsActivity target);

    void inject(QuestionaryListActivity target);

    void inject(SbpOpenAgreementsActivity target);

    void inject(SbpQrStarterActivity target);

    void inject(NagReaderActivity target);

    void inject(NtfsRegistrationActivity target);

    void inject(SbpBankSettingsFragment target);

    void inject(SbpC2CVerifyFragment target);

    void inject(SbpDefaultBankDialog target);

    void inject(SbpDefaultBankFragment target);

    void inject(SbpQrVerifyFragment target);

    /**
     * A subclass of SbpVerifyFragment passed in resolves here unless a more specific overload
     * exists for it. SbpQrVerifyFragment and SbpC2CVerifyFragment have their own overloads, so
     * calls typed as them go to those methods whatever their relation to this class.
     */
    void inject(SbpVerifyFragment target);

    /**
     * The list ends here. A class with no overload of its own and no listed supertype cannot be
     * passed to inject at all, so a new target class needs a new overload here or in BaseInjector.
     */
    void inject(SbpaySettingsVerifyFragment target);
}
