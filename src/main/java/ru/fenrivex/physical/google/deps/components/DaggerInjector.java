/*
 * Wires dependencies into screens, dialogs, views, adapters, actions, models and a push listener
 * service by implementing the Injector interface on top of one CoreComponent. A caller gets an
 * instance through builder().coreComponent(core).build() and then calls inject(target) with an
 * object it has already created; each inject overload forwards to a private injectX method that
 * writes fields through the matching X_MembersInjector helper. Every dependency is read from a
 * CoreComponent getter at injection time and passed through
 * Preconditions.checkNotNullFromComponent, so a null from the core component surfaces as a
 * NullPointerException during injection rather than later inside the target. Presenters come from
 * private builder methods, using either a constructor or a Presenter_Factory.newInstance call.
 * Nothing is cached in this class: each injection calls the getters and presenter methods again,
 * and the CoreComponent reference, fixed at construction, is its only state.
 */
package ru.fenrivex.physical.google.deps.components;

import dagger.internal.Preconditions;

import ru.fenrivex.physical.deps.components.CoreComponent;
import ru.fenrivex.physical.google.gcm.PmGcmListenerService;
import ru.fenrivex.physical.google.gcm.PmGcmListenerService_MembersInjector;
import ru.fenrivex.physical.google.ui.common.atms.AtmsFragment;
import ru.fenrivex.physical.google.ui.common.atms.AtmsFragment_MembersInjector;
import ru.fenrivex.physical.google.ui.common.atms.AtmsPresenter;
import ru.fenrivex.physical.templates.models.BankTemplateModel;
import ru.fenrivex.physical.templates.models.BankTemplateModelPresenter_Factory;
import ru.fenrivex.physical.templates.models.BankTemplateModel_MembersInjector;
import ru.fenrivex.physical.templates.models.DepositOpeningPetitionModel;
import ru.fenrivex.physical.templates.models.DepositOpeningPetitionModelPresenter_Factory;
import ru.fenrivex.physical.templates.models.DepositOpeningPetitionModel_MembersInjector;
import ru.fenrivex.physical.templates.models.InternalTransferModelLegacy;
import ru.fenrivex.physical.templates.models.InternalTransferModelLegacyPresenter;
import ru.fenrivex.physical.templates.models.InternalTransferModelLegacy_MembersInjector;
import ru.fenrivex.physical.templates.models.SbpTransferModel;
import ru.fenrivex.physical.templates.models.SbpTransferModelPresenter_Factory;
import ru.fenrivex.physical.templates.models.SbpTransferModel_MembersInjector;
import ru.fenrivex.physical.templates.views.TAmount;
import ru.fenrivex.physical.templates.views.TAmount_MembersInjector;
import ru.fenrivex.physical.templates.views.TBicEdit;
import ru.fenrivex.physical.templates.views.TBicEditPresenter;
import ru.fenrivex.physical.templates.views.TBicEdit_MembersInjector;
import ru.fenrivex.physical.ui.common.aboutbank.AboutBankActivity;
import ru.fenrivex.physical.ui.common.aboutbank.AboutBankActivity_MembersInjector;
import ru.fenrivex.physical.ui.common.aboutbank.AboutBankPresenter;
import ru.fenrivex.physical.ui.common.banknotes.BanknotesActivity;
import ru.fenrivex.physical.ui.common.banknotes.BanknotesActivity_MembersInjector;
import ru.fenrivex.physical.ui.common.banknotes.BanknotesPresenter;
import ru.fenrivex.physical.ui.common.cardsave.SaveForeignCardDialog;
import ru.fenrivex.physical.ui.common.cardsave.SaveForeignCardDialogPresenter;
import ru.fenrivex.physical.ui.common.cardsave.SaveForeignCardDialog_MembersInjector;
import ru.fenrivex.physical.ui.common.invite.InviteFriendDialog;
import ru.fenrivex.physical.ui.common.invite.InviteFriendDialogPresenter;
import ru.fenrivex.physical.ui.common.invite.InviteFriendDialog_MembersInjector;
import ru.fenrivex.physical.ui.common.news.NewsItemActivity;
import ru.fenrivex.physical.ui.common.news.NewsItemActivity_MembersInjector;
import ru.fenrivex.physical.ui.common.news.NewsItemPresenter;
import ru.fenrivex.physical.ui.common.news.NewsListFragment;
import ru.fenrivex.physical.ui.common.news.NewsListFragment_MembersInjector;
import ru.fenrivex.physical.ui.common.news.NewsListPresenter;
import ru.fenrivex.physical.ui.common.rates.CurrencyRatesFragment;
import ru.fenrivex.physical.ui.common.rates.CurrencyRatesFragment_MembersInjector;
import ru.fenrivex.physical.ui.common.rates.CurrencyRatesPresenter;
import ru.fenrivex.physical.ui.common.signing.AuthDialog;
import ru.fenrivex.physical.ui.common.signing.AuthDialog_MembersInjector;
import ru.fenrivex.physical.ui.common.signing.AuthPresenter;
import ru.fenrivex.physical.ui.common.signing.DocumentSigningDialog;
import ru.fenrivex.physical.ui.common.signing.DocumentSigningDialog_MembersInjector;
import ru.fenrivex.physical.ui.common.signing.DocumentSigningPresenter;
import ru.fenrivex.physical.ui.common.signing.PreIsFrontLoginSigningDialog;
import ru.fenrivex.physical.ui.common.signing.PreIsFrontLoginSigningDialog_MembersInjector;
import ru.fenrivex.physical.ui.common.signing.PreIsFrontLoginSigningPresenter;
import ru.fenrivex.physical.ui.common.signing.RegistrationSigningDialog;
import ru.fenrivex.physical.ui.common.signing.RegistrationSigningDialog_MembersInjector;
import ru.fenrivex.physical.ui.common.signing.RegistrationSigningPresenter;
import ru.fenrivex.physical.ui.info.InfoActivity;
import ru.fenrivex.physical.ui.info.InfoActivity_MembersInjector;
import ru.fenrivex.physical.ui.info.InfoPresenter;
import ru.fenrivex.physical.ui.info.InfoPresenter_Factory;
import ru.fenrivex.physical.ui.info.recovery.PasswordRecoveryActivity;
import ru.fenrivex.physical.ui.info.recovery.PasswordRecoveryActivity_MembersInjector;
import ru.fenrivex.physical.ui.info.recovery.PasswordRecoveryPresenter;
import ru.fenrivex.physical.ui.info.register.auto.AutoRegistrationActivity;
import ru.fenrivex.physical.ui.info.register.auto.AutoRegistrationActivity_MembersInjector;
import ru.fenrivex.physical.ui.info.register.auto.AutoRegistrationPresenter;
import ru.fenrivex.physical.ui.info.register.auto.AutoRegistrationPresenter_Factory;
import ru.fenrivex.physical.ui.info.register.foreign.ForeignUserRegistrationStepOneFragment;
import ru.fenrivex.physical.ui.info.register.foreign.ForeignUserRegistrationStepOneFragment_MembersInjector;
import ru.fenrivex.physical.ui.info.register.foreign.ForeignUserRegistrationStepOnePresenter;
import ru.fenrivex.physical.ui.info.register.foreign.ForeignUserRegistrationStepTwoFragment;
import ru.fenrivex.physical.ui.info.register.foreign.ForeignUserRegistrationStepTwoFragment_MembersInjector;
import ru.fenrivex.physical.ui.info.register.foreign.ForeignUserRegistrationStepTwoPresenter;
import ru.fenrivex.physical.ui.login.LoginHolderFragment;
import ru.fenrivex.physical.ui.login.LoginHolderFragment_MembersInjector;
import ru.fenrivex.physical.ui.login.chooser.LoginMethodChooserActivity;
import ru.fenrivex.physical.ui.login.chooser.LoginMethodChooserActivity_MembersInjector;
import ru.fenrivex.physical.ui.login.fp.FingerprintActivity;
import ru.fenrivex.physical.ui.login.fp.FingerprintActivity_MembersInjector;
import ru.fenrivex.physical.ui.login.fp.FingerprintPresenter;
import ru.fenrivex.physical.ui.login.isfront.IsFrontLoginFragment;
import ru.fenrivex.physical.ui.login.isfront.IsFrontLoginFragment_MembersInjector;
import ru.fenrivex.physical.ui.login.isfront.IsFrontLoginPresenter;
import ru.fenrivex.physical.ui.login.passwd.ChangePasswordDialog;
import ru.fenrivex.physical.ui.login.passwd.ChangePasswordDialogPresenter;
import ru.fenrivex.physical.ui.login.passwd.ChangePasswordDialog_MembersInjector;
import ru.fenrivex.physical.ui.login.pin.PinEnrollActivity;
import ru.fenrivex.physical.ui.login.pin.PinEnrollActivity_MembersInjector;
import ru.fenrivex.physical.ui.login.pin.PinEnrollFragment;
import ru.fenrivex.physical.ui.login.pin.PinEnrollFragment_MembersInjector;
import ru.fenrivex.physical.ui.login.pin.PinEnrollPresenter;
import ru.fenrivex.physical.ui.login.pin.PinLoginFragment;
import ru.fenrivex.physical.ui.login.pin.PinLoginFragment_MembersInjector;
import ru.fenrivex.physical.ui.login.pin.PinLoginPresenter;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.MainActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.MainPresenter;
import ru.fenrivex.physical.ui.main.currencyExchange.CurrencyExchangeListActivity;
import ru.fenrivex.physical.ui.main.currencyExchange.CurrencyExchangeListActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.currencyExchange.CurrencyExchangeListPresenter;
import ru.fenrivex.physical.ui.main.currencyExchange.CurrencyExchangeViewActivity;
import ru.fenrivex.physical.ui.main.history.HistoryFragment;
import ru.fenrivex.physical.ui.main.history.HistoryFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.history.HistoryPresenter;
import ru.fenrivex.physical.ui.main.history.details.HistoryDetailsActivity;
import ru.fenrivex.physical.ui.main.history.details.HistoryDetailsActivityPresenter;
import ru.fenrivex.physical.ui.main.history.details.HistoryDetailsActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.messaging.AbstractMessageActivity;
import ru.fenrivex.physical.ui.main.messaging.AbstractMessageActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.messaging.bank.BankMessageActivity;
import ru.fenrivex.physical.ui.main.messaging.bank.BankMessageActivityPresenter;
import ru.fenrivex.physical.ui.main.messaging.bank.BankMessageActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.messaging.bank.BankMessageListFragment;
import ru.fenrivex.physical.ui.main.messaging.bank.BankMessageListFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.messaging.bank.BankMessageListPresenter;
import ru.fenrivex.physical.ui.main.messaging.create.CreateMessageActivity;
import ru.fenrivex.physical.ui.main.messaging.create.CreateMessageActivityPresenter;
import ru.fenrivex.physical.ui.main.messaging.create.CreateMessageActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.messaging.customer.CustomerMessageActivity;
import ru.fenrivex.physical.ui.main.messaging.customer.CustomerMessageActivityPresenter;
import ru.fenrivex.physical.ui.main.messaging.customer.CustomerMessageActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.messaging.customer.CustomerMessageListFragment;
import ru.fenrivex.physical.ui.main.messaging.customer.CustomerMessageListFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.messaging.customer.CustomerMessageListPresenter;
import ru.fenrivex.physical.ui.main.payments.PaymentListFragment;
import ru.fenrivex.physical.ui.main.payments.PaymentListFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.PaymentListPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.p2p.P2pTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.p2p.P2pTransferFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.p2p.P2pTransferPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CardIssuePetitionFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CardIssuePetitionFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CardIssuePetitionPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.ChangeCredentialsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.ChangeCredentialsFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.ChangeCredentialsPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CloseCardPetitionFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CloseCardPetitionFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CloseCardPetitionPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CloseDepositPetitionFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CloseDepositPetitionFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CloseDepositPetitionPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CustomerDetailsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CustomerDetailsFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CustomerDetailsPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CustomerNotificationsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CustomerNotificationsFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CustomerNotificationsPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.DepositOpeningPetitionFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.DepositOpeningPetitionFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.DepositOpeningPetitionPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.LoanAdvancedRepaymentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.LoanAdvancedRepaymentFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.LoanAdvancedRepaymentPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.LoanChangeLimitPetitionFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.LoanChangeLimitPetitionFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.LoanChangeLimitPetitionPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.LoanOpeningPetitionFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.LoanOpeningPetitionFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.LoanOpeningPetitionPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.ServicesDetailsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.ServicesDetailsFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.ServicesDetailsPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.UserNotificationsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.UserNotificationsFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.UserNotificationsPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpQrTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpQrTransferFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpQrTransferPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpTransferFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpTransferPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpTransferPresenter_Factory;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpaySettingsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpaySettingsFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpaySettingsPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.templates.BankTemplateFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.templates.BankTemplateFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.templates.BankTemplatePresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.templates.LombardTemplateFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.templates.LombardTemplateFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.templates.LombardTemplatePresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.AccountTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.AccountTransferFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.AccountTransferPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.BudgetTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.BudgetTransferFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.BudgetTransferPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.CurrencyExchangeFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.CurrencyExchangeFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.CurrencyExchangePresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.ExternalTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.ExternalTransferFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.ExternalTransferPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.InternalTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.InternalTransferFragmentLegacy;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.InternalTransferFragmentLegacy_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.InternalTransferFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.InternalTransferPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.InternalTransferPresenterLegacy;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.MetalExchangeFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.MetalExchangeFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.MetalExchangePresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.TransferByCardFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.TransferByCardFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.TransferByCardPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.TransferByPhoneFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.TransferByPhoneFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.TransferByPhonePresenter;
import ru.fenrivex.physical.ui.main.payments.docs.sign.AbstractDocumentSignFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.sign.DefaultDocumentSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.DefaultDocumentSignFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.sign.DefaultDocumentSignPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.sign.DefaultJsonDocumentSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.DefaultJsonDocumentSignFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.sign.DefaultJsonSignPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.sign.EcommerceDocumentSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.EcommerceDocumentSignFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.sign.EcommerceDocumentSignPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.sign.SbpQrTransferSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.SbpQrTransferSignFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.sign.SbpQrTransferSignPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.sign.SbpTransferSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.SbpTransferSignFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.sign.SbpTransferSignPresenter;
import ru.fenrivex.physical.ui.main.payments.docs.verify.ChangeCredentialsSignedDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.verify.ChangeCredentialsSignedDocumentFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.verify.SignedDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.verify.SignedDocumentFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.docs.verify.SignedDocumentPresenter;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpChargeListActivity;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpChargeListActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpChargeListPresenter;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpDataActivity;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpDataActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpDataPresenter;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpRequestListFragment;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpRequestListFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpRequestListPresenter;
import ru.fenrivex.physical.ui.main.payments.gisgmp.UinQrScanActivity;
import ru.fenrivex.physical.ui.main.payments.lombard.LombardLoanListActivity;
import ru.fenrivex.physical.ui.main.payments.lombard.LombardLoanListActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.lombard.LombardLoanListPresenter;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskActivity;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskPaymentActivity;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskPaymentActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskPaymentPresenter;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskPresenter;
import ru.fenrivex.physical.ui.main.payments.photodesk.history.PhotodeskHistoryActivity;
import ru.fenrivex.physical.ui.main.payments.photodesk.history.PhotodeskHistoryActivityPresenter_Factory;
import ru.fenrivex.physical.ui.main.payments.photodesk.history.PhotodeskHistoryActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.photodesk.history.PhotodeskHistoryAdapter;
import ru.fenrivex.physical.ui.main.payments.photodesk.history.PhotodeskHistoryAdapter_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.qr.AbstractQrScanActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentActivity;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentPresenter;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentsListActivity;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentsListActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentsListPresenter_Factory;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateCategoryActivity;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateCategoryActivityPresenter;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateCategoryActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateCategoryAdapter;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateCategoryAdapter_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.search.customer.CustomerTemplatesActivity;
import ru.fenrivex.physical.ui.main.payments.search.customer.CustomerTemplatesActivityPresenter;
import ru.fenrivex.physical.ui.main.payments.search.customer.CustomerTemplatesActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.search.customer.CustomerTemplatesAdapter;
import ru.fenrivex.physical.ui.main.payments.search.customer.CustomerTemplatesAdapter_MembersInjector;
import ru.fenrivex.physical.ui.main.payments.views.RecentPaymentsView;
import ru.fenrivex.physical.ui.main.payments.views.RecentPaymentsView_MembersInjector;
import ru.fenrivex.physical.ui.main.products.BaseProductsFragment;
import ru.fenrivex.physical.ui.main.products.BaseProductsFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.products.BaseProductsPresenter;
import ru.fenrivex.physical.ui.main.products.accounts.AccountPagerActivity;
import ru.fenrivex.physical.ui.main.products.accounts.AccountPagerActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.products.accounts.actions.AccountRenameAction;
import ru.fenrivex.physical.ui.main.products.accounts.actions.AccountRenameAction_MembersInjector;
import ru.fenrivex.physical.ui.main.products.accounts.actions.SaveAccountRequisitesAction;
import ru.fenrivex.physical.ui.main.products.accounts.actions.SaveAccountRequisitesAction_MembersInjector;
import ru.fenrivex.physical.ui.main.products.accounts.actions.SaveAccountRequisitesPresenter;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountRequisitesPresenter;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountRequisitesTab;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountRequisitesTab_MembersInjector;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountStatementPresenter;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountStatementTab;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountStatementTab_MembersInjector;
import ru.fenrivex.physical.ui.main.products.banner.BannerListAdapter;
import ru.fenrivex.physical.ui.main.products.banner.BannerListAdapter_MembersInjector;
import ru.fenrivex.physical.ui.main.products.banner.BannerListView;
import ru.fenrivex.physical.ui.main.products.banner.BannerListView_MembersInjector;
import ru.fenrivex.physical.ui.main.products.cards.BaseCardFragment;
import ru.fenrivex.physical.ui.main.products.cards.BaseCardFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.products.cards.BaseCardPresenter;
import ru.fenrivex.physical.ui.main.products.cards.CardPagerActivity;
import ru.fenrivex.physical.ui.main.products.cards.CardPagerActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.products.cards.actions.CardRemoveAction;
import ru.fenrivex.physical.ui.main.products.cards.actions.CardRemoveAction_MembersInjector;
import ru.fenrivex.physical.ui.main.products.cards.actions.CardRenameAction;
import ru.fenrivex.physical.ui.main.products.cards.actions.CardRenameAction_MembersInjector;
import ru.fenrivex.physical.ui.main.products.cards.actions.SaveCardRequisitesAction;
import ru.fenrivex.physical.ui.main.products.cards.actions.SaveCardRequisitesAction_MembersInjector;
import ru.fenrivex.physical.ui.main.products.cards.actions.SaveCardRequisitesPresenter;
import ru.fenrivex.physical.ui.main.products.cards.tabs.CardStatementPresenter;
import ru.fenrivex.physical.ui.main.products.cards.tabs.CardStatementTab;
import ru.fenrivex.physical.ui.main.products.cards.tabs.CardStatementTab_MembersInjector;
import ru.fenrivex.physical.ui.main.products.deposits.DepositPagerActivity;
import ru.fenrivex.physical.ui.main.products.deposits.DepositPagerActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.products.deposits.actions.SaveDepositRequisitesAction;
import ru.fenrivex.physical.ui.main.products.deposits.actions.SaveDepositRequisitesAction_MembersInjector;
import ru.fenrivex.physical.ui.main.products.deposits.opening.DepositSettingsActivity;
import ru.fenrivex.physical.ui.main.products.deposits.opening.DepositSettingsActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.products.deposits.opening.DepositSettingsPresenter;
import ru.fenrivex.physical.ui.main.products.deposits.opening.helper.OpenDepositDialog;
import ru.fenrivex.physical.ui.main.products.deposits.opening.helper.OpenDepositDialogPresenter;
import ru.fenrivex.physical.ui.main.products.deposits.opening.helper.OpenDepositDialog_MembersInjector;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.CloseDepositViewActivity;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.CloseDepositViewActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.CloseDepositViewPresenter;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.DepositPetitionListActivity;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.DepositPetitionListActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.DepositPetitionListPresenter;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.OpenDepositViewActivity;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.OpenDepositViewActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.OpenDepositViewPresenter;
import ru.fenrivex.physical.ui.main.products.loancards.LoanCardPagerActivity;
import ru.fenrivex.physical.ui.main.products.loancards.LoanCardPagerActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.products.loancards.tabs.LoanCardPropertiesTab;
import ru.fenrivex.physical.ui.main.products.loancards.tabs.LoanCardPropertiesTabPresenter;
import ru.fenrivex.physical.ui.main.products.loancards.tabs.LoanCardPropertiesTab_MembersInjector;
import ru.fenrivex.physical.ui.main.products.loans.LoanPagerActivity;
import ru.fenrivex.physical.ui.main.products.loans.LoanPagerActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.products.loans.calc.LoanCalcActivity;
import ru.fenrivex.physical.ui.main.products.loans.calc.LoanCalcActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.products.loans.calc.LoanCalcPresenter;
import ru.fenrivex.physical.ui.main.products.loans.payments.LoanPaymentsActivity;
import ru.fenrivex.physical.ui.main.products.loans.payments.LoanPaymentsActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.products.loans.payments.LoanPaymentsPresenter;
import ru.fenrivex.physical.ui.main.products.loans.petitions.LoanPetitionsActivity;
import ru.fenrivex.physical.ui.main.products.loans.petitions.LoanPetitionsActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.products.loans.petitions.LoanPetitionsPresenter;
import ru.fenrivex.physical.ui.main.questionnaires.QuestionaryListActivity;
import ru.fenrivex.physical.ui.main.questionnaires.QuestionaryListActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.questionnaires.QuestionaryListPresenter;
import ru.fenrivex.physical.ui.main.settings.SbpOpenAgreementsActivity;
import ru.fenrivex.physical.ui.main.settings.SbpOpenAgreementsActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.settings.SettingsActivity;
import ru.fenrivex.physical.ui.main.settings.SettingsActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.settings.SettingsPresenter;
import ru.fenrivex.physical.ui.main.settings.sbp.SbpQrStarterActivity;
import ru.fenrivex.physical.ui.main.settings.sbp.SbpQrStarterActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.settings.sbp.SbpayAccountsFragment;
import ru.fenrivex.physical.ui.main.settings.sbp.SbpayAccountsFragment_MembersInjector;
import ru.fenrivex.physical.ui.main.settings.sbp.SbpayAccountsPresenter;
import ru.fenrivex.physical.ui.main.settings.sbp.SbpaySettingStarterActivity;
import ru.fenrivex.physical.ui.main.settings.sbp.SbpaySettingStarterActivity_MembersInjector;
import ru.fenrivex.physical.ui.main.settings.tariffs.TariffsHelperDialog;
import ru.fenrivex.physical.ui.main.settings.tariffs.TariffsHelperDialogPresenter;
import ru.fenrivex.physical.ui.main.settings.tariffs.TariffsHelperDialog_MembersInjector;
import ru.fenrivex.physical.ui.nagnews.NagReaderActivity;
import ru.fenrivex.physical.ui.nagnews.NagReaderActivity_MembersInjector;
import ru.fenrivex.physical.ui.nagnews.NagReaderPresenter;
import ru.fenrivex.physical.ui.nagnews.NagReaderPresenter_Factory;
import ru.fenrivex.physical.ui.ntfs.list.NotificationsListFragment;
import ru.fenrivex.physical.ui.ntfs.list.NotificationsListFragment_MembersInjector;
import ru.fenrivex.physical.ui.ntfs.list.NotificationsListPresenter;
import ru.fenrivex.physical.ui.ntfs.list.NtfsListActivity;
import ru.fenrivex.physical.ui.ntfs.list.NtfsListActivity_MembersInjector;
import ru.fenrivex.physical.ui.ntfs.list.NtfsListPresenter;
import ru.fenrivex.physical.ui.ntfs.list.NtfsViewActivity;
import ru.fenrivex.physical.ui.ntfs.list.NtfsViewActivity_MembersInjector;
import ru.fenrivex.physical.ui.ntfs.list.NtfsViewPresenter;
import ru.fenrivex.physical.ui.ntfs.register.NtfsRegistrationActivity;
import ru.fenrivex.physical.ui.ntfs.register.NtfsRegistrationActivity_MembersInjector;
import ru.fenrivex.physical.ui.ntfs.register.NtfsRegistrationPresenter;
import ru.fenrivex.physical.ui.sbp.SbpBankSettingsFragment;
import ru.fenrivex.physical.ui.sbp.SbpBankSettingsFragment_MembersInjector;
import ru.fenrivex.physical.ui.sbp.SbpBankSettingsPresenter_Factory;
import ru.fenrivex.physical.ui.sbp.SbpC2CVerifyFragment;
import ru.fenrivex.physical.ui.sbp.SbpC2CVerifyFragment_MembersInjector;
import ru.fenrivex.physical.ui.sbp.SbpC2CVerifyPresenter;
import ru.fenrivex.physical.ui.sbp.SbpDefaultBankDialog;
import ru.fenrivex.physical.ui.sbp.SbpDefaultBankDialogPresenter;
import ru.fenrivex.physical.ui.sbp.SbpDefaultBankDialog_MembersInjector;
import ru.fenrivex.physical.ui.sbp.SbpDefaultBankFragment;
import ru.fenrivex.physical.ui.sbp.SbpDefaultBankFragment_MembersInjector;
import ru.fenrivex.physical.ui.sbp.SbpDefaultBankPresenter;
import ru.fenrivex.physical.ui.sbp.SbpQrVerifyFragment;
import ru.fenrivex.physical.ui.sbp.SbpQrVerifyFragment_MembersInjector;
import ru.fenrivex.physical.ui.sbp.SbpQrVerifyPresenter;
import ru.fenrivex.physical.ui.sbp.SbpVerifyFragment;
import ru.fenrivex.physical.ui.sbp.SbpVerifyFragment_MembersInjector;
import ru.fenrivex.physical.ui.sbp.SbpVerifyPresenter;
import ru.fenrivex.physical.ui.sbp.SbpaySettingsVerifyFragment;
import ru.fenrivex.physical.ui.sbp.SbpaySettingsVerifyFragment_MembersInjector;
import ru.fenrivex.physical.ui.sbp.SbpaySettingsVerifyPresenter;
import ru.fenrivex.physical.ui.splash.SplashActivity;
import ru.fenrivex.physical.ui.splash.SplashActivity_MembersInjector;
import ru.fenrivex.physical.ui.splash.SplashPresenter;

/**
 * Final, with a private constructor, so Builder.build() is the one way to obtain an instance, and
 * build() has already rejected a missing core. The class holds no per-target state: injecting the
 * same object twice simply runs the member injectors again and overwrites the fields with freshly
 * obtained values and freshly built presenters.
 */
public final class DaggerInjector implements Injector {
  /**
   * Sole source of every injected value. It is read on each injection instead of being copied into
   * local fields at construction, so if the core component starts returning a different object
   * from one of its getters, the next inject call picks up that new object while targets injected
   * earlier keep the old one.
   */
  private final CoreComponent coreComponent;

  /**
   * Private so instances come only from Builder.build(). The constructor performs no null check of
   * its own; it relies on build() having called checkBuilderRequirement, and on
   * Builder.coreComponent having refused null, before it is reached.
   */
  private DaggerInjector(CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
  }

  /**
   * Returns a new, empty Builder on every call, so two callers configuring injectors at the same
   * time never see each other's core component; the returned builder must be given a core before
   * build() succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Passes six core values in the constructor's order: IsFrontApi, Config, Store, Session,
   * PushTopicService, IsFrontParams. Java evaluates arguments left to right, so if getStore()
   * returns null the NullPointerException is thrown after getIsFrontApi() and getConfig() have
   * run, getSession() and the later getters are never called, and no presenter is created.
   */
  private SplashPresenter splashPresenter() {
    return new SplashPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getConfig()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getPushTopicService()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * Hands construction to InfoPresenter_Factory.newInstance instead of calling a constructor here.
   * The factory receives IsFrontParams first and IsFrontApi second, the reverse of
   * changePasswordDialogPresenter, which passes the same two values API first; keep that order in
   * step with the factory's signature when either changes.
   */
  private InfoPresenter infoPresenter() {
    return InfoPresenter_Factory.newInstance(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * Needs both API clients, IsFrontApi followed by JsonApi. A null from either getter aborts
   * construction before the presenter exists, so NewsItemActivity is left with no presenter at all
   * rather than one holding a null client.
   */
  private NewsItemPresenter newsItemPresenter() {
    return new NewsItemPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * The widest constructor in this class, with ten positional arguments: Context, IsFrontApi,
   * Session, SessionController, Store, LocationManager, JsonApi, Flavor, PushApiClient,
   * NotificationsDbHelper. Swapping two getter calls compiles only if their declared types happen
   * to match the swapped parameters, so edits here must follow the MainPresenter constructor
   * exactly. LocationManager is read in one other place, atmsPresenter.
   */
  private MainPresenter mainPresenter() {
    return new MainPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getContext()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getSessionController()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()), Preconditions.checkNotNullFromComponent(coreComponent.getLocationManager()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getFlavor()), Preconditions.checkNotNullFromComponent(coreComponent.getPushApiClient()), Preconditions.checkNotNullFromComponent(coreComponent.getNotificationsDbHelper()));
  }

  /**
   * Reads IsFrontApi and nothing else, so injecting LoanPaymentsActivity can fail on that one
   * getter only; a new presenter is created on every call.
   */
  private LoanPaymentsPresenter loanPaymentsPresenter() {
    return new LoanPaymentsPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * Takes IsFrontApi alone. Because it uses new, an activity that is injected twice ends up
   * holding the second presenter, and the first one is simply dropped by this class.
   */
  private PasswordRecoveryPresenter passwordRecoveryPresenter() {
    return new PasswordRecoveryPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * Six arguments, starting with Store and ending with IsFrontApi: Store, Session,
   * SessionController, NtfsStore, JsonApi, IsFrontApi. Store and NtfsStore come from two separate
   * getters, so the presenter receives them as distinct values as far as this class is concerned.
   */
  private SettingsPresenter settingsPresenter() {
    return new SettingsPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getStore()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getSessionController()), Preconditions.checkNotNullFromComponent(coreComponent.getNtfsStore()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * Built from IsFrontParams only, so neither API getter is called when a notifications list
   * activity is injected.
   */
  private NtfsListPresenter ntfsListPresenter() {
    return new NtfsListPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * Needs NotificationsDbHelper only. The same getter also feeds mainPresenter,
   * notificationsListPresenter, ntfsRegistrationPresenter and the dbHelper field of
   * PmGcmListenerService; whether they share one helper object depends on what the core component
   * returns.
   */
  private NtfsViewPresenter ntfsViewPresenter() {
    return new NtfsViewPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getNotificationsDbHelper()));
  }

  /**
   * Context, IsFrontApi and Store, in that order. The activity also receives Session and Config
   * through its abstract base before this presenter is built, so those two are checked first.
   */
  private BankMessageActivityPresenter bankMessageActivityPresenter() {
    return new BankMessageActivityPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getContext()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
  }

  /**
   * Mirrors bankMessageActivityPresenter exactly, reading Context, IsFrontApi and Store in the
   * same order; the two methods differ only in the presenter class they construct.
   */
  private CustomerMessageActivityPresenter customerMessageActivityPresenter() {
    return new CustomerMessageActivityPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getContext()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
  }

  /**
   * IsFrontApi only; unlike the bank and customer message presenters it takes no Context or Store,
   * and the create-message activity gets no abstract base members here either.
   */
  private CreateMessageActivityPresenter createMessageActivityPresenter() {
    return new CreateMessageActivityPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * Nine arguments in the order IsFrontApi, Store, GcmClient, Session, Config, SessionController,
   * IsFrontParams, JsonApi, PushApiClient. isFrontLoginPresenter uses exactly this order, while
   * pinLoginPresenter puts Session second and GcmClient fourth, so a call copied between these
   * three must be reordered to match the target constructor.
   */
  private FingerprintPresenter fingerprintPresenter() {
    return new FingerprintPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()), Preconditions.checkNotNullFromComponent(coreComponent.getGcmClient()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getConfig()), Preconditions.checkNotNullFromComponent(coreComponent.getSessionController()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getPushApiClient()));
  }

  /**
   * JsonApi followed by Session; no IsFrontApi is read for this list. gisgmpChargeListPresenter
   * passes the same pair in the same order.
   */
  private CurrencyExchangeListPresenter currencyExchangeListPresenter() {
    return new CurrencyExchangeListPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * Reads JsonApi only. openDepositViewPresenter and closeDepositViewPresenter just below take the
   * same single argument, so a null JsonApi stops injection of all three deposit petition screens.
   */
  private DepositPetitionListPresenter depositPetitionListPresenter(
      ) {
    return new DepositPetitionListPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * Another presenter built from JsonApi alone; each call constructs a separate instance for the
   * activity being injected.
   */
  private OpenDepositViewPresenter openDepositViewPresenter() {
    return new OpenDepositViewPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * Same single JsonApi argument as openDepositViewPresenter, and likewise a new object per call.
   */
  private CloseDepositViewPresenter closeDepositViewPresenter() {
    return new CloseDepositViewPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * IsFrontApi and Flavor. Flavor is also read for mainPresenter, the products, history,
   * statement, currency rates and exchange presenters, and as a direct field of InfoActivity.
   */
  private NewsListPresenter newsListPresenter() {
    return new NewsListPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getFlavor()));
  }

  /**
   * IsFrontApi, Session, IsFrontParams. lombardTemplatePresenter, bankTemplatePresenter,
   * internalTransferPresenter and depositOpeningPetitionPresenter read the same three getters in
   * the same order.
   */
  private BaseCardPresenter baseCardPresenter() {
    return new BaseCardPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * Same nine getters, in the same order, as fingerprintPresenter. IsFrontLoginFragment also
   * receives Store directly after this presenter is built, so getStore() runs twice per injection;
   * the presenter and the fragment hold the same Store only if the core component returns the same
   * object both times.
   */
  private IsFrontLoginPresenter isFrontLoginPresenter() {
    return new IsFrontLoginPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()), Preconditions.checkNotNullFromComponent(coreComponent.getGcmClient()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getConfig()), Preconditions.checkNotNullFromComponent(coreComponent.getSessionController()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getPushApiClient()));
  }

  /**
   * Nine arguments like the other login presenters, but ordered IsFrontApi, Session, Store,
   * GcmClient, Config, SessionController, IsFrontParams, JsonApi, PushApiClient. With
   * fingerprintPresenter, Store is second and Session fourth; here Session is second and Store
   * third.
   */
  private PinLoginPresenter pinLoginPresenter() {
    return new PinLoginPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()), Preconditions.checkNotNullFromComponent(coreComponent.getGcmClient()), Preconditions.checkNotNullFromComponent(coreComponent.getConfig()), Preconditions.checkNotNullFromComponent(coreComponent.getSessionController()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getPushApiClient()));
  }

  /**
   * IsFrontApi and Store only. PinEnrollActivity itself is given Store and Session directly
   * instead of a presenter; this presenter goes to PinEnrollFragment.
   */
  private PinEnrollPresenter pinEnrollPresenter() {
    return new PinEnrollPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
  }

  /**
   * Five arguments: IsFrontApi, Session, Store, IsFrontParams, Flavor. A null at any position
   * prevents BaseProductsFragment from receiving a presenter.
   */
  private BaseProductsPresenter baseProductsPresenter() {
    return new BaseProductsPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getFlavor()));
  }

  /**
   * IsFrontApi, Session, Flavor. cardStatementPresenter and accountStatementPresenter take this
   * same triple in this order.
   */
  private HistoryPresenter historyPresenter() {
    return new HistoryPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getFlavor()));
  }

  /**
   * IsFrontApi, Session, JsonApi; the customer-side list presenter below takes IsFrontApi alone.
   */
  private BankMessageListPresenter bankMessageListPresenter() {
    return new BankMessageListPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * Single IsFrontApi argument, compared with three for bankMessageListPresenter; each call yields
   * a new instance.
   */
  private CustomerMessageListPresenter customerMessageListPresenter() {
    return new CustomerMessageListPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * Four arguments: IsFrontApi, Session, JsonApi, IsFrontParams. sbpBankSettingsPresenter passes
   * the same four, in the same order, to its factory.
   */
  private SbpaySettingsPresenter sbpaySettingsPresenter() {
    return new SbpaySettingsPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * Built from NotificationsDbHelper only, the same single dependency as ntfsViewPresenter.
   */
  private NotificationsListPresenter notificationsListPresenter() {
    return new NotificationsListPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getNotificationsDbHelper()));
  }

  /**
   * IsFrontApi, Session, Flavor, the same argument list as historyPresenter.
   */
  private CardStatementPresenter cardStatementPresenter() {
    return new CardStatementPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getFlavor()));
  }

  /**
   * Identical argument list to cardStatementPresenter; only the constructed class differs.
   */
  private AccountStatementPresenter accountStatementPresenter() {
    return new AccountStatementPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getFlavor()));
  }

  /**
   * IsFrontApi only; the statement tab for accounts needs Session and Flavor as well, the
   * requisites tab does not.
   */
  private AccountRequisitesPresenter accountRequisitesPresenter() {
    return new AccountRequisitesPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * IsFrontParams only; no API client or Session is read for the loan card properties tab.
   */
  private LoanCardPropertiesTabPresenter loanCardPropertiesTabPresenter() {
    return new LoanCardPropertiesTabPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * IsFrontApi, Session, AuthCodeManager. documentSigningPresenter reads the same three getters in
   * the same order.
   */
  private AuthPresenter authPresenter() {
    return new AuthPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()));
  }

  /**
   * Same triple as authPresenter, in the same order; each dialog injection builds its own
   * instance.
   */
  private DocumentSigningPresenter documentSigningPresenter() {
    return new DocumentSigningPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()));
  }

  /**
   * IsFrontApi and AuthCodeManager without Session, unlike authPresenter and
   * documentSigningPresenter, which place Session between these two.
   */
  private PreIsFrontLoginSigningPresenter preIsFrontLoginSigningPresenter() {
    return new PreIsFrontLoginSigningPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()));
  }

  /**
   * IsFrontParams, Session, Config. No API client is passed to this presenter.
   */
  private TariffsHelperDialogPresenter tariffsHelperDialogPresenter() {
    return new TariffsHelperDialogPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getConfig()));
  }

  /**
   * IsFrontApi then IsFrontParams; infoPresenter passes these same two values the other way round,
   * so the order matters per constructor.
   */
  private ChangePasswordDialogPresenter changePasswordDialogPresenter() {
    return new ChangePasswordDialogPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * IsFrontApi, Session, JsonApi. Injecting SbpayAccountsFragment reads exactly these three
   * getters and no others.
   */
  private SbpayAccountsPresenter sbpayAccountsPresenter() {
    return new SbpayAccountsPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * JsonApi first, then IsFrontApi and Session. qrPaymentPresenter takes the same three values but
   * starts with IsFrontApi, so these lists are not interchangeable.
   */
  private HistoryDetailsActivityPresenter historyDetailsActivityPresenter() {
    return new HistoryDetailsActivityPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * Goes through NagReaderPresenter_Factory.newInstance with JsonApi as the one argument. The null
   * check runs before the factory is reached, so the factory is never handed a null JsonApi from
   * here.
   */
  private NagReaderPresenter nagReaderPresenter() {
    return NagReaderPresenter_Factory.newInstance(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * IsFrontApi only; banknotesPresenter below takes the same single value.
   */
  private AboutBankPresenter aboutBankPresenter() {
    return new AboutBankPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * Same single IsFrontApi argument as aboutBankPresenter, a new presenter on each call.
   */
  private BanknotesPresenter banknotesPresenter() {
    return new BanknotesPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * IsFrontApi, JsonApi, Session. QrPaymentActivity receives the QR camera widget through its
   * abstract base before this presenter is built.
   */
  private QrPaymentPresenter qrPaymentPresenter() {
    return new QrPaymentPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * Session and IsFrontParams; neither API getter is called for the bank template category screen.
   */
  private BankTemplateCategoryActivityPresenter bankTemplateCategoryActivityPresenter() {
    return new BankTemplateCategoryActivityPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * IsFrontApi, Session, JsonApi, the same order used by customerDetailsPresenter and the services
   * and notifications presenters.
   */
  private CustomerTemplatesActivityPresenter customerTemplatesActivityPresenter() {
    return new CustomerTemplatesActivityPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * JsonApi only; gisgmpRequestListPresenter is built from the same single value.
   */
  private GisgmpDataPresenter gisgmpDataPresenter() {
    return new GisgmpDataPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * IsFrontApi and Session. The petition presenters further down, from closeCardPetitionPresenter
   * to loanAdvancedRepaymentPresenter, take this same pair.
   */
  private LombardLoanListPresenter lombardLoanListPresenter() {
    return new LombardLoanListPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * JsonApi then Session, the same order as currencyExchangeListPresenter.
   */
  private GisgmpChargeListPresenter gisgmpChargeListPresenter() {
    return new GisgmpChargeListPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * Context and Store; no API client is passed to this presenter.
   */
  private PhotodeskPresenter photodeskPresenter() {
    return new PhotodeskPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getContext()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
  }

  /**
   * Context, IsFrontApi, Session, PhotodeskDbHelper. The same PhotodeskDbHelper getter also feeds
   * the photodesk history presenter.
   */
  private PhotodeskPaymentPresenter photodeskPaymentPresenter() {
    return new PhotodeskPaymentPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getContext()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getPhotodeskDbHelper()));
  }

  /**
   * Declared as Object, so the value goes from
   * PhotodeskHistoryActivityPresenter_Factory.newInstance straight into the members injector
   * without this class naming its type. The factory receives Session, Store and PhotodeskDbHelper
   * in that order.
   */
  private Object photodeskHistoryActivityPresenter() {
    return PhotodeskHistoryActivityPresenter_Factory.newInstance(Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()), Preconditions.checkNotNullFromComponent(coreComponent.getPhotodeskDbHelper()));
  }

  /**
   * IsFrontApi and Session; each injection of LoanPetitionsActivity builds one instance.
   */
  private LoanPetitionsPresenter loanPetitionsPresenter() {
    return new LoanPetitionsPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * Factory call with JsonApi then IsFrontParams; no IsFrontApi is read for auto registration.
   */
  private AutoRegistrationPresenter autoRegistrationPresenter() {
    return AutoRegistrationPresenter_Factory.newInstance(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * IsFrontApi then IsFrontParams, the same pair and order as openDepositDialogPresenter.
   */
  private DepositSettingsPresenter depositSettingsPresenter() {
    return new DepositSettingsPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * Session only; no API client, Store or parameters are read for the questionnaire list.
   */
  private QuestionaryListPresenter questionaryListPresenter() {
    return new QuestionaryListPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi only; a new calculator presenter per injection.
   */
  private LoanCalcPresenter loanCalcPresenter() {
    return new LoanCalcPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * Typed as Object like photodeskHistoryActivityPresenter. QrPaymentsListPresenter_Factory
   * receives Session first and IsFrontApi second.
   */
  private Object qrPaymentsListPresenter() {
    return QrPaymentsListPresenter_Factory.newInstance(Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * Five arguments: Context, IsFrontApi, Session, IsFrontParams, Flavor. Context is read for this
   * presenter and for the main, message and photodesk presenters.
   */
  private CurrencyRatesPresenter currencyRatesPresenter() {
    return new CurrencyRatesPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getContext()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getFlavor()));
  }

  /**
   * IsFrontApi, Store, Config; the step two presenter needs IsFrontApi alone.
   */
  private ForeignUserRegistrationStepOnePresenter foreignUserRegistrationStepOnePresenter() {
    return new ForeignUserRegistrationStepOnePresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()), Preconditions.checkNotNullFromComponent(coreComponent.getConfig()));
  }

  /**
   * IsFrontApi alone, a single-argument constructor.
   */
  private ForeignUserRegistrationStepTwoPresenter foreignUserRegistrationStepTwoPresenter() {
    return new ForeignUserRegistrationStepTwoPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * Session, Store, IsFrontParams, JsonApi; no IsFrontApi is read for the payment list.
   */
  private PaymentListPresenter paymentListPresenter() {
    return new PaymentListPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * IsFrontApi, Session, IsFrontParams, the same triple as baseCardPresenter.
   */
  private LombardTemplatePresenter lombardTemplatePresenter() {
    return new LombardTemplatePresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * IsFrontApi, JsonApi, IsFrontParams, Session. transferByCardPresenter drops IsFrontParams but
   * keeps the other three in the same relative order.
   */
  private TransferByPhonePresenter transferByPhonePresenter() {
    return new TransferByPhonePresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi, JsonApi, Session in that order.
   */
  private TransferByCardPresenter transferByCardPresenter() {
    return new TransferByCardPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi, Session, JsonApi. servicesDetailsPresenter, userNotificationsPresenter and
   * customerNotificationsPresenter repeat this exact list.
   */
  private CustomerDetailsPresenter customerDetailsPresenter() {
    return new CustomerDetailsPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * The same three as customerDetailsPresenter plus IsFrontParams as a fourth, trailing argument.
   */
  private ChangeCredentialsPresenter changeCredentialsPresenter() {
    return new ChangeCredentialsPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * IsFrontApi, Session, JsonApi, identical to customerDetailsPresenter.
   */
  private ServicesDetailsPresenter servicesDetailsPresenter() {
    return new ServicesDetailsPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * IsFrontApi, Session, JsonApi, identical to customerDetailsPresenter.
   */
  private UserNotificationsPresenter userNotificationsPresenter() {
    return new UserNotificationsPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * IsFrontApi, Session, JsonApi, identical to customerDetailsPresenter.
   */
  private CustomerNotificationsPresenter customerNotificationsPresenter() {
    return new CustomerNotificationsPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * Five arguments: IsFrontApi, Session, AuthCodeManager, Store, JsonApi.
   * defaultDocumentSignPresenter takes the first four in the same order, and
   * ecommerceDocumentSignPresenter replaces JsonApi with IsFrontParams.
   */
  private DefaultJsonSignPresenter defaultJsonSignPresenter() {
    return new DefaultJsonSignPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * IsFrontApi, Session, IsFrontParams; a new presenter per deposit opening fragment injection.
   */
  private DepositOpeningPetitionPresenter depositOpeningPetitionPresenter() {
    return new DepositOpeningPetitionPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * IsFrontApi, Session, AuthCodeManager, Store, the first four arguments of
   * defaultJsonSignPresenter.
   */
  private DefaultDocumentSignPresenter defaultDocumentSignPresenter() {
    return new DefaultDocumentSignPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
  }

  /**
   * IsFrontApi, Session, IsFrontParams, the same order as baseCardPresenter.
   */
  private BankTemplatePresenter bankTemplatePresenter() {
    return new BankTemplatePresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * IsFrontApi and Session only.
   */
  private AccountTransferPresenter accountTransferPresenter() {
    return new AccountTransferPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi, Session, IsFrontParams; internalTransferPresenterLegacy below takes just the first
   * two.
   */
  private InternalTransferPresenter internalTransferPresenter() {
    return new InternalTransferPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * IsFrontApi and Session, the first two arguments of internalTransferPresenter.
   */
  private InternalTransferPresenterLegacy internalTransferPresenterLegacy() {
    return new InternalTransferPresenterLegacy(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi and Session only.
   */
  private ExternalTransferPresenter externalTransferPresenter() {
    return new ExternalTransferPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi and Session only.
   */
  private BudgetTransferPresenter budgetTransferPresenter() {
    return new BudgetTransferPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi, Session, IsFrontParams, Flavor; metalExchangePresenter is built from the identical
   * list.
   */
  private CurrencyExchangePresenter currencyExchangePresenter() {
    return new CurrencyExchangePresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getFlavor()));
  }

  /**
   * Same four arguments, in the same order, as currencyExchangePresenter.
   */
  private MetalExchangePresenter metalExchangePresenter() {
    return new MetalExchangePresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getFlavor()));
  }

  /**
   * IsFrontApi, IsFrontParams, Session: IsFrontParams comes before Session here, whereas
   * internalTransferPresenter passes Session second.
   */
  private P2pTransferPresenter p2pTransferPresenter() {
    return new P2pTransferPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi and Session. Called from both injectSignedDocumentFragment and
   * injectChangeCredentialsSignedDocumentFragment, and each call creates its own
   * SignedDocumentPresenter.
   */
  private SignedDocumentPresenter signedDocumentPresenter() {
    return new SignedDocumentPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi and Session, the pair shared by the petition presenters down to
   * loanAdvancedRepaymentPresenter.
   */
  private CloseCardPetitionPresenter closeCardPetitionPresenter() {
    return new CloseCardPetitionPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi and Session only.
   */
  private CloseDepositPetitionPresenter closeDepositPetitionPresenter() {
    return new CloseDepositPetitionPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi and Session only.
   */
  private LoanOpeningPetitionPresenter loanOpeningPetitionPresenter() {
    return new LoanOpeningPetitionPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi and Session only.
   */
  private CardIssuePetitionPresenter cardIssuePetitionPresenter() {
    return new CardIssuePetitionPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi and Session only.
   */
  private LoanChangeLimitPetitionPresenter loanChangeLimitPetitionPresenter() {
    return new LoanChangeLimitPetitionPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi and Session only; the last of the petition presenters built from this pair.
   */
  private LoanAdvancedRepaymentPresenter loanAdvancedRepaymentPresenter() {
    return new LoanAdvancedRepaymentPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * Five arguments: IsFrontApi, Session, AuthCodeManager, Store, IsFrontParams. It shares its
   * first four with defaultDocumentSignPresenter and adds IsFrontParams at the end.
   */
  private EcommerceDocumentSignPresenter ecommerceDocumentSignPresenter(
      ) {
    return new EcommerceDocumentSignPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * Seven arguments: IsFrontApi, JsonApi, GcmClient, NotificationsDbHelper, NtfsStore,
   * PushApiClient, PushTopicService. PushTopicService is read in one other place, splashPresenter;
   * its activity also receives NtfsStore directly after this presenter is built, so getNtfsStore()
   * runs twice per injection.
   */
  private NtfsRegistrationPresenter ntfsRegistrationPresenter() {
    return new NtfsRegistrationPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getGcmClient()), Preconditions.checkNotNullFromComponent(coreComponent.getNotificationsDbHelper()), Preconditions.checkNotNullFromComponent(coreComponent.getNtfsStore()), Preconditions.checkNotNullFromComponent(coreComponent.getPushApiClient()), Preconditions.checkNotNullFromComponent(coreComponent.getPushTopicService()));
  }

  /**
   * IsFrontApi then IsFrontParams, the same order as depositSettingsPresenter.
   */
  private OpenDepositDialogPresenter openDepositDialogPresenter() {
    return new OpenDepositDialogPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * IsFrontApi only.
   */
  private InviteFriendDialogPresenter inviteFriendDialogPresenter() {
    return new InviteFriendDialogPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * IsFrontApi and Session.
   */
  private SaveForeignCardDialogPresenter saveForeignCardDialogPresenter() {
    return new SaveForeignCardDialogPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
  }

  /**
   * IsFrontApi only; feeds the TBicEdit view rather than a screen.
   */
  private TBicEditPresenter tBicEditPresenter() {
    return new TBicEditPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * JsonApi only.
   */
  private SaveCardRequisitesPresenter saveCardRequisitesPresenter() {
    return new SaveCardRequisitesPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * JsonApi only; each call builds a separate presenter instance.
   */
  private SaveAccountRequisitesPresenter saveAccountRequisitesPresenter() {
    return new SaveAccountRequisitesPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * Typed as Object; BankTemplateModelPresenter_Factory.newInstance receives JsonApi as its one
   * argument.
   */
  private Object bankTemplateModelPresenter() {
    return BankTemplateModelPresenter_Factory.newInstance(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * Typed as Object; DepositOpeningPetitionModelPresenter_Factory.newInstance receives JsonApi as
   * its one argument.
   */
  private Object depositOpeningPetitionModelPresenter(
      ) {
    return DepositOpeningPetitionModelPresenter_Factory.newInstance(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * IsFrontApi only, for the legacy internal transfer model.
   */
  private InternalTransferModelLegacyPresenter internalTransferModelLegacyPresenter() {
    return new InternalTransferModelLegacyPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * JsonApi only, the same single dependency as gisgmpDataPresenter.
   */
  private GisgmpRequestListPresenter gisgmpRequestListPresenter() {
    return new GisgmpRequestListPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * JsonApi and AuthCodeManager; no IsFrontApi or Session is read for registration signing.
   */
  private RegistrationSigningPresenter registrationSigningPresenter() {
    return new RegistrationSigningPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()));
  }

  /**
   * Typed as Object; SbpTransferModelPresenter_Factory.newInstance receives JsonApi alone.
   */
  private Object sbpTransferModelPresenter() {
    return SbpTransferModelPresenter_Factory.newInstance(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()));
  }

  /**
   * Typed as Object; its factory receives IsFrontApi, Session, JsonApi, IsFrontParams, the same
   * four in the same order as sbpaySettingsPresenter.
   */
  private Object sbpBankSettingsPresenter() {
    return SbpBankSettingsPresenter_Factory.newInstance(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * Five arguments: IsFrontApi, JsonApi, Session, AuthCodeManager, Store. sbpVerifyPresenter,
   * sbpC2CVerifyPresenter, sbpaySettingsVerifyPresenter and sbpQrVerifyPresenter read these same
   * getters in this same order.
   */
  private SbpDefaultBankPresenter sbpDefaultBankPresenter() {
    return new SbpDefaultBankPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
  }

  /**
   * Same five arguments, in the same order, as sbpDefaultBankPresenter.
   */
  private SbpVerifyPresenter sbpVerifyPresenter() {
    return new SbpVerifyPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
  }

  /**
   * JsonApi and AuthCodeManager, the same pair and order as registrationSigningPresenter.
   */
  private SbpDefaultBankDialogPresenter sbpDefaultBankDialogPresenter() {
    return new SbpDefaultBankDialogPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()));
  }

  /**
   * Factory call with JsonApi, IsFrontParams, Session, IsFrontApi; IsFrontApi comes last here,
   * unlike the SBP sign presenters, which start with it.
   */
  private SbpTransferPresenter sbpTransferPresenter() {
    return SbpTransferPresenter_Factory.newInstance(Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
  }

  /**
   * Six arguments: IsFrontApi, JsonApi, IsFrontParams, Session, AuthCodeManager, Store.
   * sbpQrTransferSignPresenter reads the identical list.
   */
  private SbpTransferSignPresenter sbpTransferSignPresenter() {
    return new SbpTransferSignPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
  }

  /**
   * Same five arguments as sbpDefaultBankPresenter, in the same order.
   */
  private SbpC2CVerifyPresenter sbpC2CVerifyPresenter() {
    return new SbpC2CVerifyPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
  }

  /**
   * Same five arguments as sbpDefaultBankPresenter, in the same order.
   */
  private SbpaySettingsVerifyPresenter sbpaySettingsVerifyPresenter() {
    return new SbpaySettingsVerifyPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
  }

  /**
   * Same five arguments as sbpDefaultBankPresenter, in the same order.
   */
  private SbpQrVerifyPresenter sbpQrVerifyPresenter() {
    return new SbpQrVerifyPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
  }

  /**
   * Same six arguments, in the same order, as sbpTransferSignPresenter.
   */
  private SbpQrTransferSignPresenter sbpQrTransferSignPresenter() {
    return new SbpQrTransferSignPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()), Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()), Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
  }

  /**
   * Session, IsFrontApi, JsonApi, IsFrontParams: Session leads here, while the SBP transfer
   * presenter's factory puts JsonApi first.
   */
  private SbpQrTransferPresenter sbpQrTransferPresenter() {
    return new SbpQrTransferPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getSession()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getJsonApi()), Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontParams()));
  }

  /**
   * IsFrontApi, LocationManager, GcmClient. LocationManager is read here and in mainPresenter
   * only.
   */
  private AtmsPresenter atmsPresenter() {
    return new AtmsPresenter(Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()), Preconditions.checkNotNullFromComponent(coreComponent.getLocationManager()), Preconditions.checkNotNullFromComponent(coreComponent.getGcmClient()));
  }

  /**
   * Each inject overload takes an instance the caller already created and forwards to its private
   * injectX method, discarding the returned reference; the fields are written into the caller's
   * object in place. Java picks the overload from the argument's static type at compile time.
   */
  @Override
  public void inject(SplashActivity splashActivityParam) {
    injectSplashActivity(splashActivityParam);
  }

  @Override
  public void inject(InfoActivity infoActivityParam) {
    injectInfoActivity(infoActivityParam);
  }

  @Override
  public void inject(NewsItemActivity newsItemActivityParam) {
    injectNewsItemActivity(newsItemActivityParam);
  }

  @Override
  public void inject(MainActivity mainActivityParam) {
    injectMainActivity(mainActivityParam);
  }

  @Override
  public void inject(AccountPagerActivity accountPagerActivityParam) {
    injectAccountPagerActivity(accountPagerActivityParam);
  }

  @Override
  public void inject(CardPagerActivity cardPagerActivityParam) {
    injectCardPagerActivity(cardPagerActivityParam);
  }

  @Override
  public void inject(DepositPagerActivity depositPagerActivityParam) {
    injectDepositPagerActivity(depositPagerActivityParam);
  }

  @Override
  public void inject(LoanPagerActivity loanPagerActivityParam) {
    injectLoanPagerActivity(loanPagerActivityParam);
  }

  @Override
  public void inject(LoanPaymentsActivity loanPaymentsActivityParam) {
    injectLoanPaymentsActivity(loanPaymentsActivityParam);
  }

  @Override
  public void inject(LoanCardPagerActivity loanCardPagerActivityParam) {
    injectLoanCardPagerActivity(loanCardPagerActivityParam);
  }

  @Override
  public void inject(PasswordRecoveryActivity passwordRecoveryActivityParam) {
    injectPasswordRecoveryActivity(passwordRecoveryActivityParam);
  }

  @Override
  public void inject(SettingsActivity settingsActivityParam) {
    injectSettingsActivity(settingsActivityParam);
  }

  @Override
  public void inject(NtfsListActivity ntfsListActivityParam) {
    injectNtfsListActivity(ntfsListActivityParam);
  }

  @Override
  public void inject(NtfsViewActivity ntfsViewActivityParam) {
    injectNtfsViewActivity(ntfsViewActivityParam);
  }

  @Override
  public void inject(BankMessageActivity bankMessageActivityParam) {
    injectBankMessageActivity(bankMessageActivityParam);
  }

  @Override
  public void inject(CustomerMessageActivity customerMessageActivityParam) {
    injectCustomerMessageActivity(customerMessageActivityParam);
  }

  @Override
  public void inject(CreateMessageActivity createMessageActivityParam) {
    injectCreateMessageActivity(createMessageActivityParam);
  }

  @Override
  public void inject(PinEnrollActivity pinEnrollActivityParam) {
    injectPinEnrollActivity(pinEnrollActivityParam);
  }

  @Override
  public void inject(FingerprintActivity fingerprintActivityParam) {
    injectFingerprintActivity(fingerprintActivityParam);
  }

  /**
   * Chosen when the argument's static type is AbstractMessageActivity. It sets Session and Config
   * only, so a bank or customer message activity passed through a variable of this base type gets
   * no presenter; the subclass overloads set the base members and the presenter.
   */
  @Override
  public void inject(AbstractMessageActivity abstractMessageActivityParam) {
    injectAbstractMessageActivity(abstractMessageActivityParam);
  }

  @Override
  public void inject(LoginMethodChooserActivity loginMethodChooserActivityParam) {
    injectLoginMethodChooserActivity(loginMethodChooserActivityParam);
  }

  @Override
  public void inject(CurrencyExchangeViewActivity currencyExchangeViewActivityParam) {
  }

  @Override
  public void inject(CurrencyExchangeListActivity currencyExchangeListActivityParam) {
    injectCurrencyExchangeListActivity(currencyExchangeListActivityParam);
  }

  @Override
  public void inject(DepositPetitionListActivity depositPetitionListActivityParam) {
    injectDepositPetitionListActivity(depositPetitionListActivityParam);
  }

  @Override
  public void inject(OpenDepositViewActivity openDepositViewActivityParam) {
    injectOpenDepositViewActivity(openDepositViewActivityParam);
  }

  @Override
  public void inject(CloseDepositViewActivity closeDepositViewActivityParam) {
    injectCloseDepositViewActivity(closeDepositViewActivityParam);
  }

  @Override
  public void inject(NewsListFragment newsListFragmentParam) {
    injectNewsListFragment(newsListFragmentParam);
  }

  @Override
  public void inject(BaseCardFragment baseCardFragmentParam) {
    injectBaseCardFragment(baseCardFragmentParam);
  }

  @Override
  public void inject(IsFrontLoginFragment isFrontLoginFragmentParam) {
    injectIsFrontLoginFragment(isFrontLoginFragmentParam);
  }

  @Override
  public void inject(PinLoginFragment pinLoginFragmentParam) {
    injectPinLoginFragment(pinLoginFragmentParam);
  }

  @Override
  public void inject(PinEnrollFragment pinEnrollFragmentParam) {
    injectPinEnrollFragment(pinEnrollFragmentParam);
  }

  @Override
  public void inject(BaseProductsFragment baseProductsFragmentParam) {
    injectBaseProductsFragment(baseProductsFragmentParam);
  }

  @Override
  public void inject(LoginHolderFragment loginHolderFragmentParam) {
    injectLoginHolderFragment(loginHolderFragmentParam);
  }

  @Override
  public void inject(HistoryFragment historyFragmentParam) {
    injectHistoryFragment(historyFragmentParam);
  }

  @Override
  public void inject(BankMessageListFragment bankMessageListFragmentParam) {
    injectBankMessageListFragment(bankMessageListFragmentParam);
  }

  @Override
  public void inject(CustomerMessageListFragment customerMessageListFragmentParam) {
    injectCustomerMessageListFragment(customerMessageListFragmentParam);
  }

  @Override
  public void inject(SbpaySettingsFragment sbpaySettingsFragmentParam) {
    injectSbpaySettingsFragment(sbpaySettingsFragmentParam);
  }

  @Override
  public void inject(NotificationsListFragment notificationsListFragmentParam) {
    injectNotificationsListFragment(notificationsListFragmentParam);
  }

  @Override
  public void inject(CardStatementTab cardStatementTabParam) {
    injectCardStatementTab(cardStatementTabParam);
  }

  @Override
  public void inject(AccountStatementTab accountStatementTabParam) {
    injectAccountStatementTab(accountStatementTabParam);
  }

  @Override
  public void inject(AccountRequisitesTab accountRequisitesTabParam) {
    injectAccountRequisitesTab(accountRequisitesTabParam);
  }

  @Override
  public void inject(LoanCardPropertiesTab loanCardPropertiesTabParam) {
    injectLoanCardPropertiesTab(loanCardPropertiesTabParam);
  }

  @Override
  public void inject(AuthDialog authDialogParam) {
    injectAuthDialog(authDialogParam);
  }

  @Override
  public void inject(DocumentSigningDialog documentSigningDialogParam) {
    injectDocumentSigningDialog(documentSigningDialogParam);
  }

  @Override
  public void inject(PreIsFrontLoginSigningDialog preIsFrontLoginSigningDialogParam) {
    injectPreIsFrontLoginSigningDialog(preIsFrontLoginSigningDialogParam);
  }

  @Override
  public void inject(TariffsHelperDialog tariffsHelperDialogParam) {
    injectTariffsHelperDialog(tariffsHelperDialogParam);
  }

  @Override
  public void inject(ChangePasswordDialog changePasswordDialogParam) {
    injectChangePasswordDialog(changePasswordDialogParam);
  }

  @Override
  public void inject(SbpayAccountsFragment sbpayAccountsFragmentParam) {
    injectSbpayAccountsFragment(sbpayAccountsFragmentParam);
  }

  @Override
  public void inject(SbpaySettingStarterActivity sbpaySettingStarterActivityParam) {
    injectSbpaySettingStarterActivity(sbpaySettingStarterActivityParam);
  }

  @Override
  public void inject(HistoryDetailsActivity historyDetailsActivityParam) {
    injectHistoryDetailsActivity(historyDetailsActivityParam);
  }

  @Override
  public void inject(NagReaderActivity nagReaderActivityParam) {
    injectNagReaderActivity(nagReaderActivityParam);
  }

  @Override
  public void inject(AboutBankActivity aboutBankActivityParam) {
    injectAboutBankActivity(aboutBankActivityParam);
  }

  @Override
  public void inject(BanknotesActivity banknotesActivityParam) {
    injectBanknotesActivity(banknotesActivityParam);
  }

  @Override
  public void inject(QrPaymentActivity qrPaymentActivityParam) {
    injectQrPaymentActivity(qrPaymentActivityParam);
  }

  @Override
  public void inject(BankTemplateCategoryActivity bankTemplateCategoryActivityParam) {
    injectBankTemplateCategoryActivity(bankTemplateCategoryActivityParam);
  }

  @Override
  public void inject(CustomerTemplatesActivity customerTemplatesActivityParam) {
    injectCustomerTemplatesActivity(customerTemplatesActivityParam);
  }

  @Override
  public void inject(GisgmpDataActivity gisgmpDataActivityParam) {
    injectGisgmpDataActivity(gisgmpDataActivityParam);
  }

  @Override
  public void inject(LombardLoanListActivity lombardLoanListActivityParam) {
    injectLombardLoanListActivity(lombardLoanListActivityParam);
  }

  @Override
  public void inject(GisgmpChargeListActivity gisgmpChargeListActivityParam) {
    injectGisgmpChargeListActivity(gisgmpChargeListActivityParam);
  }

  @Override
  public void inject(PhotodeskActivity photodeskActivityParam) {
    injectPhotodeskActivity(photodeskActivityParam);
  }

  @Override
  public void inject(PhotodeskPaymentActivity photodeskPaymentActivityParam) {
    injectPhotodeskPaymentActivity(photodeskPaymentActivityParam);
  }

  @Override
  public void inject(PhotodeskHistoryActivity photodeskHistoryActivityParam) {
    injectPhotodeskHistoryActivity(photodeskHistoryActivityParam);
  }

  @Override
  public void inject(LoanPetitionsActivity loanPetitionsActivityParam) {
    injectLoanPetitionsActivity(loanPetitionsActivityParam);
  }

  @Override
  public void inject(AutoRegistrationActivity autoRegistrationActivityParam) {
    injectAutoRegistrationActivity(autoRegistrationActivityParam);
  }

  @Override
  public void inject(DepositSettingsActivity depositSettingsActivityParam) {
    injectDepositSettingsActivity(depositSettingsActivityParam);
  }

  @Override
  public void inject(DocumentActivity documentActivityParam) {
    injectDocumentActivity(documentActivityParam);
  }

  @Override
  public void inject(QuestionaryListActivity questionaryListActivityParam) {
    injectQuestionaryListActivity(questionaryListActivityParam);
  }

  @Override
  public void inject(LoanCalcActivity loanCalcActivityParam) {
    injectLoanCalcActivity(loanCalcActivityParam);
  }

  @Override
  public void inject(QrPaymentsListActivity qrPaymentsListActivityParam) {
    injectQrPaymentsListActivity(qrPaymentsListActivityParam);
  }

  @Override
  public void inject(CurrencyRatesFragment currencyRatesFragmentParam) {
    injectCurrencyRatesFragment(currencyRatesFragmentParam);
  }

  @Override
  public void inject(ForeignUserRegistrationStepOneFragment foreignUserRegistrationStepOneFragmentParam) {
    injectForeignUserRegistrationStepOneFragment(foreignUserRegistrationStepOneFragmentParam);
  }

  @Override
  public void inject(ForeignUserRegistrationStepTwoFragment foreignUserRegistrationStepTwoFragmentParam) {
    injectForeignUserRegistrationStepTwoFragment(foreignUserRegistrationStepTwoFragmentParam);
  }

  @Override
  public void inject(PaymentListFragment paymentListFragmentParam) {
    injectPaymentListFragment(paymentListFragmentParam);
  }

  @Override
  public void inject(LombardTemplateFragment lombardTemplateFragmentParam) {
    injectLombardTemplateFragment(lombardTemplateFragmentParam);
  }

  @Override
  public void inject(TransferByPhoneFragment transferByPhoneFragmentParam) {
    injectTransferByPhoneFragment(transferByPhoneFragmentParam);
  }

  @Override
  public void inject(TransferByCardFragment transferByCardFragmentParam) {
    injectTransferByCardFragment(transferByCardFragmentParam);
  }

  @Override
  public void inject(CustomerDetailsFragment customerDetailsFragmentParam) {
    injectCustomerDetailsFragment(customerDetailsFragmentParam);
  }

  @Override
  public void inject(ChangeCredentialsFragment changeCredentialsFragmentParam) {
    injectChangeCredentialsFragment(changeCredentialsFragmentParam);
  }

  @Override
  public void inject(ServicesDetailsFragment servicesDetailsFragmentParam) {
    injectServicesDetailsFragment(servicesDetailsFragmentParam);
  }

  @Override
  public void inject(UserNotificationsFragment userNotificationsFragmentParam) {
    injectUserNotificationsFragment(userNotificationsFragmentParam);
  }

  @Override
  public void inject(CustomerNotificationsFragment customerNotificationsFragmentParam) {
    injectCustomerNotificationsFragment(customerNotificationsFragmentParam);
  }

  @Override
  public void inject(DefaultJsonDocumentSignFragment defaultJsonDocumentSignFragmentParam) {
    injectDefaultJsonDocumentSignFragment(defaultJsonDocumentSignFragmentParam);
  }

  @Override
  public void inject(DepositOpeningPetitionFragment depositOpeningPetitionFragmentParam) {
    injectDepositOpeningPetitionFragment(depositOpeningPetitionFragmentParam);
  }

  @Override
  public void inject(DefaultDocumentSignFragment defaultDocumentSignFragmentParam) {
    injectDefaultDocumentSignFragment(defaultDocumentSignFragmentParam);
  }

  @Override
  public void inject(BankTemplateFragment bankTemplateFragmentParam) {
    injectBankTemplateFragment(bankTemplateFragmentParam);
  }

  @Override
  public void inject(AccountTransferFragment accountTransferFragmentParam) {
    injectAccountTransferFragment(accountTransferFragmentParam);
  }

  @Override
  public void inject(InternalTransferFragment internalTransferFragmentParam) {
    injectInternalTransferFragment(internalTransferFragmentParam);
  }

  @Override
  public void inject(InternalTransferFragmentLegacy internalTransferFragmentLegacyParam) {
    injectInternalTransferFragmentLegacy(internalTransferFragmentLegacyParam);
  }

  @Override
  public void inject(ExternalTransferFragment externalTransferFragmentParam) {
    injectExternalTransferFragment(externalTransferFragmentParam);
  }

  @Override
  public void inject(BudgetTransferFragment budgetTransferFragmentParam) {
    injectBudgetTransferFragment(budgetTransferFragmentParam);
  }

  @Override
  public void inject(CurrencyExchangeFragment currencyExchangeFragmentParam) {
    injectCurrencyExchangeFragment(currencyExchangeFragmentParam);
  }

  @Override
  public void inject(MetalExchangeFragment metalExchangeFragmentParam) {
    injectMetalExchangeFragment(metalExchangeFragmentParam);
  }

  @Override
  public void inject(P2pTransferFragment p2pTransferFragmentParam) {
    injectP2pTransferFragment(p2pTransferFragmentParam);
  }

  /**
   * With a variable typed as SignedDocumentFragment, a ChangeCredentialsSignedDocumentFragment
   * lands here and receives presenter and Picasso but not the Store that its own overload adds.
   */
  @Override
  public void inject(SignedDocumentFragment signedDocumentFragmentParam) {
    injectSignedDocumentFragment(signedDocumentFragmentParam);
  }

  @Override
  public void inject(ChangeCredentialsSignedDocumentFragment changeCredentialsSignedDocumentFragmentParam) {
    injectChangeCredentialsSignedDocumentFragment(changeCredentialsSignedDocumentFragmentParam);
  }

  @Override
  public void inject(CloseCardPetitionFragment closeCardPetitionFragmentParam) {
    injectCloseCardPetitionFragment(closeCardPetitionFragmentParam);
  }

  @Override
  public void inject(CloseDepositPetitionFragment closeDepositPetitionFragmentParam) {
    injectCloseDepositPetitionFragment(closeDepositPetitionFragmentParam);
  }

  @Override
  public void inject(LoanOpeningPetitionFragment loanOpeningPetitionFragmentParam) {
    injectLoanOpeningPetitionFragment(loanOpeningPetitionFragmentParam);
  }

  @Override
  public void inject(CardIssuePetitionFragment cardIssuePetitionFragmentParam) {
    injectCardIssuePetitionFragment(cardIssuePetitionFragmentParam);
  }

  @Override
  public void inject(LoanChangeLimitPetitionFragment loanChangeLimitPetitionFragmentParam) {
    injectLoanChangeLimitPetitionFragment(loanChangeLimitPetitionFragmentParam);
  }

  @Override
  public void inject(LoanAdvancedRepaymentFragment loanAdvancedRepaymentFragmentParam) {
    injectLoanAdvancedRepaymentFragment(loanAdvancedRepaymentFragmentParam);
  }

  @Override
  public void inject(EcommerceDocumentSignFragment ecommerceDocumentSignFragmentParam) {
    injectEcommerceDocumentSignFragment(ecommerceDocumentSignFragmentParam);
  }

  @Override
  public void inject(NtfsRegistrationActivity ntfsRegistrationActivityParam) {
    injectNtfsRegistrationActivity(ntfsRegistrationActivityParam);
  }

  /**
   * The UIN scan activity receives only the QR camera widget from its abstract base; no presenter
   * is set for it here.
   */
  @Override
  public void inject(UinQrScanActivity uinQrScanActivityParam) {
    injectUinQrScanActivity(uinQrScanActivityParam);
  }

  @Override
  public void inject(OpenDepositDialog openDepositDialogParam) {
    injectOpenDepositDialog(openDepositDialogParam);
  }

  @Override
  public void inject(InviteFriendDialog inviteFriendDialogParam) {
    injectInviteFriendDialog(inviteFriendDialogParam);
  }

  @Override
  public void inject(SaveForeignCardDialog saveForeignCardDialogParam) {
    injectSaveForeignCardDialog(saveForeignCardDialogParam);
  }

  @Override
  public void inject(BankTemplateCategoryAdapter bankTemplateCategoryAdapterParam) {
    injectBankTemplateCategoryAdapter(bankTemplateCategoryAdapterParam);
  }

  @Override
  public void inject(CustomerTemplatesAdapter customerTemplatesAdapterParam) {
    injectCustomerTemplatesAdapter(customerTemplatesAdapterParam);
  }

  @Override
  public void inject(PhotodeskHistoryAdapter photodeskHistoryAdapterParam) {
    injectPhotodeskHistoryAdapter(photodeskHistoryAdapterParam);
  }

  @Override
  public void inject(BannerListAdapter bannerListAdapterParam) {
    injectBannerListAdapter(bannerListAdapterParam);
  }

  @Override
  public void inject(TBicEdit tBicEditParam) {
    injectTBicEdit(tBicEditParam);
  }

  @Override
  public void inject(TAmount tAmountParam) {
    injectTAmount(tAmountParam);
  }

  @Override
  public void inject(BannerListView bannerListViewParam) {
    injectBannerListView(bannerListViewParam);
  }

  @Override
  public void inject(RecentPaymentsView recentPaymentsViewParam) {
    injectRecentPaymentsView(recentPaymentsViewParam);
  }

  @Override
  public void inject(CardRenameAction cardRenameActionParam) {
    injectCardRenameAction(cardRenameActionParam);
  }

  @Override
  public void inject(SaveCardRequisitesAction saveCardRequisitesActionParam) {
    injectSaveCardRequisitesAction(saveCardRequisitesActionParam);
  }

  @Override
  public void inject(SaveAccountRequisitesAction saveAccountRequisitesActionParam) {
    injectSaveAccountRequisitesAction(saveAccountRequisitesActionParam);
  }

  @Override
  public void inject(SaveDepositRequisitesAction saveDepositRequisitesActionParam) {
    injectSaveDepositRequisitesAction(saveDepositRequisitesActionParam);
  }

  @Override
  public void inject(AccountRenameAction accountRenameActionParam) {
    injectAccountRenameAction(accountRenameActionParam);
  }

  @Override
  public void inject(CardRemoveAction cardRemoveActionParam) {
    injectCardRemoveAction(cardRemoveActionParam);
  }

  @Override
  public void inject(BankTemplateModel bankTemplateModelParam) {
    injectBankTemplateModel(bankTemplateModelParam);
  }

  @Override
  public void inject(DepositOpeningPetitionModel depositOpeningPetitionModelParam) {
    injectDepositOpeningPetitionModel(depositOpeningPetitionModelParam);
  }

  @Override
  public void inject(InternalTransferModelLegacy internalTransferModelLegacyParam) {
    injectInternalTransferModelLegacy(internalTransferModelLegacyParam);
  }

  @Override
  public void inject(GisgmpRequestListFragment gisgmpRequestListFragmentParam) {
    injectGisgmpRequestListFragment(gisgmpRequestListFragmentParam);
  }

  @Override
  public void inject(RegistrationSigningDialog registrationSigningDialogParam) {
    injectRegistrationSigningDialog(registrationSigningDialogParam);
  }

  @Override
  public void inject(SbpTransferModel sbpTransferModelParam) {
    injectSbpTransferModel(sbpTransferModelParam);
  }

  @Override
  public void inject(SbpBankSettingsFragment sbpBankSettingsFragmentParam) {
    injectSbpBankSettingsFragment(sbpBankSettingsFragmentParam);
  }

  @Override
  public void inject(SbpDefaultBankFragment sbpDefaultBankFragmentParam) {
    injectSbpDefaultBankFragment(sbpDefaultBankFragmentParam);
  }

  @Override
  public void inject(SbpVerifyFragment sbpVerifyFragmentParam) {
    injectSbpVerifyFragment(sbpVerifyFragmentParam);
  }

  @Override
  public void inject(SbpDefaultBankDialog sbpDefaultBankDialogParam) {
    injectSbpDefaultBankDialog(sbpDefaultBankDialogParam);
  }

  @Override
  public void inject(SbpTransferFragment sbpTransferFragmentParam) {
    injectSbpTransferFragment(sbpTransferFragmentParam);
  }

  @Override
  public void inject(SbpTransferSignFragment sbpTransferSignFragmentParam) {
    injectSbpTransferSignFragment(sbpTransferSignFragmentParam);
  }

  @Override
  public void inject(SbpOpenAgreementsActivity sbpOpenAgreementsActivityParam) {
    injectSbpOpenAgreementsActivity(sbpOpenAgreementsActivityParam);
  }

  @Override
  public void inject(SbpC2CVerifyFragment sbpC2CVerifyFragmentParam) {
    injectSbpC2CVerifyFragment(sbpC2CVerifyFragmentParam);
  }

  @Override
  public void inject(SbpaySettingsVerifyFragment sbpaySettingsVerifyFragmentParam) {
    injectSbpaySettingsVerifyFragment(sbpaySettingsVerifyFragmentParam);
  }

  @Override
  public void inject(SbpQrVerifyFragment sbpQrVerifyFragmentParam) {
    injectSbpQrVerifyFragment(sbpQrVerifyFragmentParam);
  }

  @Override
  public void inject(SbpQrTransferSignFragment sbpQrTransferSignFragmentParam) {
    injectSbpQrTransferSignFragment(sbpQrTransferSignFragmentParam);
  }

  @Override
  public void inject(SbpQrTransferFragment sbpQrTransferFragmentParam) {
    injectSbpQrTransferFragment(sbpQrTransferFragmentParam);
  }

  @Override
  public void inject(SbpQrStarterActivity sbpQrStarterActivityParam) {
    injectSbpQrStarterActivity(sbpQrStarterActivityParam);
  }

  @Override
  public void inject(AtmsFragment atmsFragmentParam) {
    injectAtmsFragment(atmsFragmentParam);
  }

  /**
   * Entry point for the push listener service; it receives six direct fields and no presenter.
   */
  @Override
  public void inject(PmGcmListenerService pmGcmListenerServiceParam) {
    injectPmGcmListenerService(pmGcmListenerServiceParam);
  }

  /**
   * Sets the presenter only. A null from any of splashPresenter's six getters throws before the
   * field is written, so the activity keeps whatever presenter value it had before.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectPresenter(instance, splashPresenter());
    return instance;
  }

  /**
   * Writes five fields in order: Config, Store, Flavor, presenter, NtfsStore. Injection stops at
   * the first null, leaving earlier fields set; for example, if getFlavor() returns null, Config
   * and Store are already written, infoPresenter() never runs and NtfsStore stays unset.
   */
  private InfoActivity injectInfoActivity(InfoActivity instance) {
    InfoActivity_MembersInjector.injectConfig(instance, Preconditions.checkNotNullFromComponent(coreComponent.getConfig()));
    InfoActivity_MembersInjector.injectStore(instance, Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
    InfoActivity_MembersInjector.injectFlavor(instance, Preconditions.checkNotNullFromComponent(coreComponent.getFlavor()));
    InfoActivity_MembersInjector.injectPresenter(instance, infoPresenter());
    InfoActivity_MembersInjector.injectNtfsStore(instance, Preconditions.checkNotNullFromComponent(coreComponent.getNtfsStore()));
    return instance;
  }

  /**
   * Sets the presenter only, built from IsFrontApi and JsonApi.
   */
  private NewsItemActivity injectNewsItemActivity(NewsItemActivity instance) {
    NewsItemActivity_MembersInjector.injectPresenter(instance, newsItemPresenter());
    return instance;
  }

  /**
   * Builds the ten-argument presenter first, then sets NtfsStore and Session. getSession() is
   * called twice, once inside mainPresenter() and once for the field, so the activity and its
   * presenter share a Session only if the core component returns the same object each time.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectPresenter(instance, mainPresenter());
    MainActivity_MembersInjector.injectNtfsStore(instance, Preconditions.checkNotNullFromComponent(coreComponent.getNtfsStore()));
    MainActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Sets Session and nothing else; the card, deposit, loan and loan card pager activities below
   * receive the same single field.
   */
  private AccountPagerActivity injectAccountPagerActivity(AccountPagerActivity instance) {
    AccountPagerActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Session only, as for the account pager activity.
   */
  private CardPagerActivity injectCardPagerActivity(CardPagerActivity instance) {
    CardPagerActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Session only, as for the account pager activity.
   */
  private DepositPagerActivity injectDepositPagerActivity(DepositPagerActivity instance) {
    DepositPagerActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Session only, as for the account pager activity.
   */
  private LoanPagerActivity injectLoanPagerActivity(LoanPagerActivity instance) {
    LoanPagerActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Sets the presenter only, built from IsFrontApi.
   */
  private LoanPaymentsActivity injectLoanPaymentsActivity(LoanPaymentsActivity instance) {
    LoanPaymentsActivity_MembersInjector.injectPresenter(instance, loanPaymentsPresenter());
    return instance;
  }

  /**
   * Session only, as for the other pager activities.
   */
  private LoanCardPagerActivity injectLoanCardPagerActivity(LoanCardPagerActivity instance) {
    LoanCardPagerActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Sets the presenter only, built from IsFrontApi.
   */
  private PasswordRecoveryActivity injectPasswordRecoveryActivity(PasswordRecoveryActivity instance) {
    PasswordRecoveryActivity_MembersInjector.injectPresenter(instance, passwordRecoveryPresenter());
    return instance;
  }

  /**
   * Sets the presenter only; the six getters behind settingsPresenter() all run before the field
   * is written.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    SettingsActivity_MembersInjector.injectPresenter(instance, settingsPresenter());
    return instance;
  }

  /**
   * Sets the presenter only, built from IsFrontParams.
   */
  private NtfsListActivity injectNtfsListActivity(NtfsListActivity instance) {
    NtfsListActivity_MembersInjector.injectPresenter(instance, ntfsListPresenter());
    return instance;
  }

  /**
   * Sets the presenter only, built from NotificationsDbHelper.
   */
  private NtfsViewActivity injectNtfsViewActivity(NtfsViewActivity instance) {
    NtfsViewActivity_MembersInjector.injectPresenter(instance, ntfsViewPresenter());
    return instance;
  }

  /**
   * Fills the abstract base members Session and Config before the subclass presenter. If
   * getConfig() returns null, Session is already written and the presenter is neither built nor
   * set.
   */
  private BankMessageActivity injectBankMessageActivity(BankMessageActivity instance) {
    AbstractMessageActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    AbstractMessageActivity_MembersInjector.injectConfig(instance, Preconditions.checkNotNullFromComponent(coreComponent.getConfig()));
    BankMessageActivity_MembersInjector.injectPresenter(instance, bankMessageActivityPresenter());
    return instance;
  }

  /**
   * Same three-step order as injectBankMessageActivity: base Session, base Config, then the
   * customer presenter built from Context, IsFrontApi and Store.
   */
  private CustomerMessageActivity injectCustomerMessageActivity(CustomerMessageActivity instance) {
    AbstractMessageActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    AbstractMessageActivity_MembersInjector.injectConfig(instance, Preconditions.checkNotNullFromComponent(coreComponent.getConfig()));
    CustomerMessageActivity_MembersInjector.injectPresenter(instance, customerMessageActivityPresenter());
    return instance;
  }

  /**
   * Sets the presenter only; no abstract message base members are written here.
   */
  private CreateMessageActivity injectCreateMessageActivity(CreateMessageActivity instance) {
    CreateMessageActivity_MembersInjector.injectPresenter(instance, createMessageActivityPresenter());
    return instance;
  }

  /**
   * Writes Store then Session directly; no presenter is involved, and a null Store leaves Session
   * unwritten.
   */
  private PinEnrollActivity injectPinEnrollActivity(PinEnrollActivity instance) {
    PinEnrollActivity_MembersInjector.injectStore(instance, Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
    PinEnrollActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Sets the presenter, which alone pulls nine getters from the core component.
   */
  private FingerprintActivity injectFingerprintActivity(FingerprintActivity instance) {
    FingerprintActivity_MembersInjector.injectPresenter(instance, fingerprintPresenter());
    return instance;
  }

  /**
   * Base members only: Session then Config, the same two steps that begin the bank and customer
   * message injections.
   */
  private AbstractMessageActivity injectAbstractMessageActivity(AbstractMessageActivity instance) {
    AbstractMessageActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    AbstractMessageActivity_MembersInjector.injectConfig(instance, Preconditions.checkNotNullFromComponent(coreComponent.getConfig()));
    return instance;
  }

  /**
   * Store then Session, the same pair and order as PinEnrollActivity.
   */
  private LoginMethodChooserActivity injectLoginMethodChooserActivity(
      LoginMethodChooserActivity instance) {
    LoginMethodChooserActivity_MembersInjector.injectStore(instance, Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
    LoginMethodChooserActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private CurrencyExchangeListActivity injectCurrencyExchangeListActivity(
      CurrencyExchangeListActivity instance) {
    CurrencyExchangeListActivity_MembersInjector.injectPresenter(instance, currencyExchangeListPresenter());
    return instance;
  }

  /**
   * Sets the presenter only, built from JsonApi.
   */
  private DepositPetitionListActivity injectDepositPetitionListActivity(
      DepositPetitionListActivity instance) {
    DepositPetitionListActivity_MembersInjector.injectPresenter(instance, depositPetitionListPresenter());
    return instance;
  }

  /**
   * Sets the presenter only, built from JsonApi.
   */
  private OpenDepositViewActivity injectOpenDepositViewActivity(OpenDepositViewActivity instance) {
    OpenDepositViewActivity_MembersInjector.injectPresenter(instance, openDepositViewPresenter());
    return instance;
  }

  /**
   * Sets the presenter only, built from JsonApi.
   */
  private CloseDepositViewActivity injectCloseDepositViewActivity(
      CloseDepositViewActivity instance) {
    CloseDepositViewActivity_MembersInjector.injectPresenter(instance, closeDepositViewPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private NewsListFragment injectNewsListFragment(NewsListFragment instance) {
    NewsListFragment_MembersInjector.injectPresenter(instance, newsListPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private BaseCardFragment injectBaseCardFragment(BaseCardFragment instance) {
    BaseCardFragment_MembersInjector.injectPresenter(instance, baseCardPresenter());
    return instance;
  }

  /**
   * Presenter first, then Store. A null from any of the nine presenter getters throws before Store
   * is set; a null Store arrives only after the presenter has already been written.
   */
  private IsFrontLoginFragment injectIsFrontLoginFragment(IsFrontLoginFragment instance) {
    IsFrontLoginFragment_MembersInjector.injectPresenter(instance, isFrontLoginPresenter());
    IsFrontLoginFragment_MembersInjector.injectStore(instance, Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private PinLoginFragment injectPinLoginFragment(PinLoginFragment instance) {
    PinLoginFragment_MembersInjector.injectPresenter(instance, pinLoginPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private PinEnrollFragment injectPinEnrollFragment(PinEnrollFragment instance) {
    PinEnrollFragment_MembersInjector.injectPresenter(instance, pinEnrollPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private BaseProductsFragment injectBaseProductsFragment(BaseProductsFragment instance) {
    BaseProductsFragment_MembersInjector.injectPresenter(instance, baseProductsPresenter());
    return instance;
  }

  /**
   * Store is the one field set; no presenter is built for the login holder.
   */
  private LoginHolderFragment injectLoginHolderFragment(LoginHolderFragment instance) {
    LoginHolderFragment_MembersInjector.injectStore(instance, Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
    return instance;
  }

  /**
   * Presenter, then the InputMethodManager, which is also given to TAmount as its imm field.
   */
  private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
    HistoryFragment_MembersInjector.injectPresenter(instance, historyPresenter());
    HistoryFragment_MembersInjector.injectInputMethodManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getInputMethodManager()));
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private BankMessageListFragment injectBankMessageListFragment(
      BankMessageListFragment instance) {
    BankMessageListFragment_MembersInjector.injectPresenter(instance, bankMessageListPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private CustomerMessageListFragment injectCustomerMessageListFragment(
      CustomerMessageListFragment instance) {
    CustomerMessageListFragment_MembersInjector.injectPresenter(instance, customerMessageListPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private SbpaySettingsFragment injectSbpaySettingsFragment(SbpaySettingsFragment instance) {
    SbpaySettingsFragment_MembersInjector.injectPresenter(instance, sbpaySettingsPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private NotificationsListFragment injectNotificationsListFragment(
      NotificationsListFragment instance) {
    NotificationsListFragment_MembersInjector.injectPresenter(instance, notificationsListPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private CardStatementTab injectCardStatementTab(CardStatementTab instance) {
    CardStatementTab_MembersInjector.injectPresenter(instance, cardStatementPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private AccountStatementTab injectAccountStatementTab(AccountStatementTab instance) {
    AccountStatementTab_MembersInjector.injectPresenter(instance, accountStatementPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private AccountRequisitesTab injectAccountRequisitesTab(AccountRequisitesTab instance) {
    AccountRequisitesTab_MembersInjector.injectPresenter(instance, accountRequisitesPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private LoanCardPropertiesTab injectLoanCardPropertiesTab(LoanCardPropertiesTab instance) {
    LoanCardPropertiesTab_MembersInjector.injectPresenter(instance, loanCardPropertiesTabPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private AuthDialog injectAuthDialog(AuthDialog instance) {
    AuthDialog_MembersInjector.injectPresenter(instance, authPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private DocumentSigningDialog injectDocumentSigningDialog(DocumentSigningDialog instance) {
    DocumentSigningDialog_MembersInjector.injectPresenter(instance, documentSigningPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private PreIsFrontLoginSigningDialog injectPreIsFrontLoginSigningDialog(
      PreIsFrontLoginSigningDialog instance) {
    PreIsFrontLoginSigningDialog_MembersInjector.injectPresenter(instance, preIsFrontLoginSigningPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private TariffsHelperDialog injectTariffsHelperDialog(TariffsHelperDialog instance) {
    TariffsHelperDialog_MembersInjector.injectPresenter(instance, tariffsHelperDialogPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private ChangePasswordDialog injectChangePasswordDialog(ChangePasswordDialog instance) {
    ChangePasswordDialog_MembersInjector.injectPresenter(instance, changePasswordDialogPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private SbpayAccountsFragment injectSbpayAccountsFragment(SbpayAccountsFragment instance) {
    SbpayAccountsFragment_MembersInjector.injectPresenter(instance, sbpayAccountsPresenter());
    return instance;
  }

  /**
   * Session is the one field set.
   */
  private SbpaySettingStarterActivity injectSbpaySettingStarterActivity(
      SbpaySettingStarterActivity instance) {
    SbpaySettingStarterActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private HistoryDetailsActivity injectHistoryDetailsActivity(HistoryDetailsActivity instance) {
    HistoryDetailsActivity_MembersInjector.injectPresenter(instance, historyDetailsActivityPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private NagReaderActivity injectNagReaderActivity(NagReaderActivity instance) {
    NagReaderActivity_MembersInjector.injectPresenter(instance, nagReaderPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private AboutBankActivity injectAboutBankActivity(AboutBankActivity instance) {
    AboutBankActivity_MembersInjector.injectPresenter(instance, aboutBankPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private BanknotesActivity injectBanknotesActivity(BanknotesActivity instance) {
    BanknotesActivity_MembersInjector.injectPresenter(instance, banknotesPresenter());
    return instance;
  }

  /**
   * The abstract scan base's QR camera widget is set before the presenter, so a null widget stops
   * injection before qrPaymentPresenter() runs.
   */
  private QrPaymentActivity injectQrPaymentActivity(QrPaymentActivity instance) {
    AbstractQrScanActivity_MembersInjector.injectQrCameraWidget(instance, Preconditions.checkNotNullFromComponent(coreComponent.getQrCameraWidget()));
    QrPaymentActivity_MembersInjector.injectPresenter(instance, qrPaymentPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private BankTemplateCategoryActivity injectBankTemplateCategoryActivity(
      BankTemplateCategoryActivity instance) {
    BankTemplateCategoryActivity_MembersInjector.injectPresenter(instance, bankTemplateCategoryActivityPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private CustomerTemplatesActivity injectCustomerTemplatesActivity(
      CustomerTemplatesActivity instance) {
    CustomerTemplatesActivity_MembersInjector.injectPresenter(instance, customerTemplatesActivityPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private GisgmpDataActivity injectGisgmpDataActivity(GisgmpDataActivity instance) {
    GisgmpDataActivity_MembersInjector.injectPresenter(instance, gisgmpDataPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private LombardLoanListActivity injectLombardLoanListActivity(LombardLoanListActivity instance) {
    LombardLoanListActivity_MembersInjector.injectPresenter(instance, lombardLoanListPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private GisgmpChargeListActivity injectGisgmpChargeListActivity(
      GisgmpChargeListActivity instance) {
    GisgmpChargeListActivity_MembersInjector.injectPresenter(instance, gisgmpChargeListPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private PhotodeskActivity injectPhotodeskActivity(PhotodeskActivity instance) {
    PhotodeskActivity_MembersInjector.injectPresenter(instance, photodeskPresenter());
    return instance;
  }

  /**
   * Presenter first, then Picasso; a null Picasso leaves the presenter already written.
   */
  private PhotodeskPaymentActivity injectPhotodeskPaymentActivity(
      PhotodeskPaymentActivity instance) {
    PhotodeskPaymentActivity_MembersInjector.injectPresenter(instance, photodeskPaymentPresenter());
    PhotodeskPaymentActivity_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    return instance;
  }

  /**
   * The presenter argument is the Object returned by photodeskHistoryActivityPresenter(), handed
   * to the members injector as is.
   */
  private PhotodeskHistoryActivity injectPhotodeskHistoryActivity(
      PhotodeskHistoryActivity instance) {
    PhotodeskHistoryActivity_MembersInjector.injectPresenter(instance, photodeskHistoryActivityPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private LoanPetitionsActivity injectLoanPetitionsActivity(LoanPetitionsActivity instance) {
    LoanPetitionsActivity_MembersInjector.injectPresenter(instance, loanPetitionsPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private AutoRegistrationActivity injectAutoRegistrationActivity(
      AutoRegistrationActivity instance) {
    AutoRegistrationActivity_MembersInjector.injectPresenter(instance, autoRegistrationPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private DepositSettingsActivity injectDepositSettingsActivity(DepositSettingsActivity instance) {
    DepositSettingsActivity_MembersInjector.injectPresenter(instance, depositSettingsPresenter());
    return instance;
  }

  /**
   * Session is the one field set; no presenter is built for the document activity.
   */
  private DocumentActivity injectDocumentActivity(DocumentActivity instance) {
    DocumentActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private QuestionaryListActivity injectQuestionaryListActivity(QuestionaryListActivity instance) {
    QuestionaryListActivity_MembersInjector.injectPresenter(instance, questionaryListPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private LoanCalcActivity injectLoanCalcActivity(LoanCalcActivity instance) {
    LoanCalcActivity_MembersInjector.injectPresenter(instance, loanCalcPresenter());
    return instance;
  }

  /**
   * The presenter argument is the Object returned by qrPaymentsListPresenter().
   */
  private QrPaymentsListActivity injectQrPaymentsListActivity(QrPaymentsListActivity instance) {
    QrPaymentsListActivity_MembersInjector.injectPresenter(instance, qrPaymentsListPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private CurrencyRatesFragment injectCurrencyRatesFragment(CurrencyRatesFragment instance) {
    CurrencyRatesFragment_MembersInjector.injectPresenter(instance, currencyRatesPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private ForeignUserRegistrationStepOneFragment injectForeignUserRegistrationStepOneFragment(
      ForeignUserRegistrationStepOneFragment instance) {
    ForeignUserRegistrationStepOneFragment_MembersInjector.injectPresenter(instance, foreignUserRegistrationStepOnePresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private ForeignUserRegistrationStepTwoFragment injectForeignUserRegistrationStepTwoFragment(
      ForeignUserRegistrationStepTwoFragment instance) {
    ForeignUserRegistrationStepTwoFragment_MembersInjector.injectPresenter(instance, foreignUserRegistrationStepTwoPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private PaymentListFragment injectPaymentListFragment(PaymentListFragment instance) {
    PaymentListFragment_MembersInjector.injectPresenter(instance, paymentListPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private LombardTemplateFragment injectLombardTemplateFragment(LombardTemplateFragment instance) {
    LombardTemplateFragment_MembersInjector.injectPresenter(instance, lombardTemplatePresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private TransferByPhoneFragment injectTransferByPhoneFragment(TransferByPhoneFragment instance) {
    TransferByPhoneFragment_MembersInjector.injectPresenter(instance, transferByPhonePresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private TransferByCardFragment injectTransferByCardFragment(TransferByCardFragment instance) {
    TransferByCardFragment_MembersInjector.injectPresenter(instance, transferByCardPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private CustomerDetailsFragment injectCustomerDetailsFragment(CustomerDetailsFragment instance) {
    CustomerDetailsFragment_MembersInjector.injectPresenter(instance, customerDetailsPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private ChangeCredentialsFragment injectChangeCredentialsFragment(
      ChangeCredentialsFragment instance) {
    ChangeCredentialsFragment_MembersInjector.injectPresenter(instance, changeCredentialsPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private ServicesDetailsFragment injectServicesDetailsFragment(ServicesDetailsFragment instance) {
    ServicesDetailsFragment_MembersInjector.injectPresenter(instance, servicesDetailsPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private UserNotificationsFragment injectUserNotificationsFragment(
      UserNotificationsFragment instance) {
    UserNotificationsFragment_MembersInjector.injectPresenter(instance, userNotificationsPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private CustomerNotificationsFragment injectCustomerNotificationsFragment(
      CustomerNotificationsFragment instance) {
    CustomerNotificationsFragment_MembersInjector.injectPresenter(instance, customerNotificationsPresenter());
    return instance;
  }

  /**
   * Picasso and SmsRetrieverStarter go in through the abstract document sign base before the
   * subclass presenter. Ten sign and verify fragments in this class begin with these same two base
   * steps, so a null from either getter stops all of them before their presenters are built.
   */
  private DefaultJsonDocumentSignFragment injectDefaultJsonDocumentSignFragment(
      DefaultJsonDocumentSignFragment instance) {
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSmsRetrieverStarter()));
    DefaultJsonDocumentSignFragment_MembersInjector.injectPresenter(instance, defaultJsonSignPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private DepositOpeningPetitionFragment injectDepositOpeningPetitionFragment(
      DepositOpeningPetitionFragment instance) {
    DepositOpeningPetitionFragment_MembersInjector.injectPresenter(instance, depositOpeningPetitionPresenter());
    return instance;
  }

  /**
   * Same base prefix, Picasso then SmsRetrieverStarter, followed by the four-argument presenter.
   */
  private DefaultDocumentSignFragment injectDefaultDocumentSignFragment(
      DefaultDocumentSignFragment instance) {
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSmsRetrieverStarter()));
    DefaultDocumentSignFragment_MembersInjector.injectPresenter(instance, defaultDocumentSignPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private BankTemplateFragment injectBankTemplateFragment(BankTemplateFragment instance) {
    BankTemplateFragment_MembersInjector.injectPresenter(instance, bankTemplatePresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private AccountTransferFragment injectAccountTransferFragment(AccountTransferFragment instance) {
    AccountTransferFragment_MembersInjector.injectPresenter(instance, accountTransferPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private InternalTransferFragment injectInternalTransferFragment(
      InternalTransferFragment instance) {
    InternalTransferFragment_MembersInjector.injectPresenter(instance, internalTransferPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private InternalTransferFragmentLegacy injectInternalTransferFragmentLegacy(
      InternalTransferFragmentLegacy instance) {
    InternalTransferFragmentLegacy_MembersInjector.injectPresenter(instance, internalTransferPresenterLegacy());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private ExternalTransferFragment injectExternalTransferFragment(
      ExternalTransferFragment instance) {
    ExternalTransferFragment_MembersInjector.injectPresenter(instance, externalTransferPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private BudgetTransferFragment injectBudgetTransferFragment(BudgetTransferFragment instance) {
    BudgetTransferFragment_MembersInjector.injectPresenter(instance, budgetTransferPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private CurrencyExchangeFragment injectCurrencyExchangeFragment(
      CurrencyExchangeFragment instance) {
    CurrencyExchangeFragment_MembersInjector.injectPresenter(instance, currencyExchangePresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private MetalExchangeFragment injectMetalExchangeFragment(MetalExchangeFragment instance) {
    MetalExchangeFragment_MembersInjector.injectPresenter(instance, metalExchangePresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private P2pTransferFragment injectP2pTransferFragment(P2pTransferFragment instance) {
    P2pTransferFragment_MembersInjector.injectPresenter(instance, p2pTransferPresenter());
    return instance;
  }

  /**
   * Presenter, then Picasso; the change credentials variant below repeats these two steps and then
   * adds Store.
   */
  private SignedDocumentFragment injectSignedDocumentFragment(SignedDocumentFragment instance) {
    SignedDocumentFragment_MembersInjector.injectPresenter(instance, signedDocumentPresenter());
    SignedDocumentFragment_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    return instance;
  }

  /**
   * Uses SignedDocumentFragment's members injector for presenter and Picasso, then its own
   * injector for Store. signedDocumentPresenter() is called again, so this fragment never shares a
   * presenter with a separately injected SignedDocumentFragment.
   */
  private ChangeCredentialsSignedDocumentFragment injectChangeCredentialsSignedDocumentFragment(
      ChangeCredentialsSignedDocumentFragment instance) {
    SignedDocumentFragment_MembersInjector.injectPresenter(instance, signedDocumentPresenter());
    SignedDocumentFragment_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    ChangeCredentialsSignedDocumentFragment_MembersInjector.injectStore(instance, Preconditions.checkNotNullFromComponent(coreComponent.getStore()));
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private CloseCardPetitionFragment injectCloseCardPetitionFragment(
      CloseCardPetitionFragment instance) {
    CloseCardPetitionFragment_MembersInjector.injectPresenter(instance, closeCardPetitionPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private CloseDepositPetitionFragment injectCloseDepositPetitionFragment(
      CloseDepositPetitionFragment instance) {
    CloseDepositPetitionFragment_MembersInjector.injectPresenter(instance, closeDepositPetitionPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private LoanOpeningPetitionFragment injectLoanOpeningPetitionFragment(
      LoanOpeningPetitionFragment instance) {
    LoanOpeningPetitionFragment_MembersInjector.injectPresenter(instance, loanOpeningPetitionPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private CardIssuePetitionFragment injectCardIssuePetitionFragment(
      CardIssuePetitionFragment instance) {
    CardIssuePetitionFragment_MembersInjector.injectPresenter(instance, cardIssuePetitionPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private LoanChangeLimitPetitionFragment injectLoanChangeLimitPetitionFragment(
      LoanChangeLimitPetitionFragment instance) {
    LoanChangeLimitPetitionFragment_MembersInjector.injectPresenter(instance, loanChangeLimitPetitionPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private LoanAdvancedRepaymentFragment injectLoanAdvancedRepaymentFragment(
      LoanAdvancedRepaymentFragment instance) {
    LoanAdvancedRepaymentFragment_MembersInjector.injectPresenter(instance, loanAdvancedRepaymentPresenter());
    return instance;
  }

  /**
   * Same base prefix as the default sign fragments, then the five-argument ecommerce presenter.
   */
  private EcommerceDocumentSignFragment injectEcommerceDocumentSignFragment(
      EcommerceDocumentSignFragment instance) {
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSmsRetrieverStarter()));
    EcommerceDocumentSignFragment_MembersInjector.injectPresenter(instance, ecommerceDocumentSignPresenter());
    return instance;
  }

  /**
   * Presenter first, then the field injected as store, which receives getNtfsStore() rather than
   * getStore(); the same NtfsStore getter already ran inside ntfsRegistrationPresenter().
   */
  private NtfsRegistrationActivity injectNtfsRegistrationActivity(
      NtfsRegistrationActivity instance) {
    NtfsRegistrationActivity_MembersInjector.injectPresenter(instance, ntfsRegistrationPresenter());
    NtfsRegistrationActivity_MembersInjector.injectStore(instance, Preconditions.checkNotNullFromComponent(coreComponent.getNtfsStore()));
    return instance;
  }

  /**
   * The QR camera widget is the one member set, through the abstract scan base shared with
   * QrPaymentActivity.
   */
  private UinQrScanActivity injectUinQrScanActivity(UinQrScanActivity instance) {
    AbstractQrScanActivity_MembersInjector.injectQrCameraWidget(instance, Preconditions.checkNotNullFromComponent(coreComponent.getQrCameraWidget()));
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private OpenDepositDialog injectOpenDepositDialog(OpenDepositDialog instance) {
    OpenDepositDialog_MembersInjector.injectPresenter(instance, openDepositDialogPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private InviteFriendDialog injectInviteFriendDialog(InviteFriendDialog instance) {
    InviteFriendDialog_MembersInjector.injectPresenter(instance, inviteFriendDialogPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private SaveForeignCardDialog injectSaveForeignCardDialog(SaveForeignCardDialog instance) {
    SaveForeignCardDialog_MembersInjector.injectPresenter(instance, saveForeignCardDialogPresenter());
    return instance;
  }

  /**
   * Picasso is the one member set; the customer templates, photodesk history and banner adapters
   * below get the same single field.
   */
  private BankTemplateCategoryAdapter injectBankTemplateCategoryAdapter(
      BankTemplateCategoryAdapter instance) {
    BankTemplateCategoryAdapter_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    return instance;
  }

  /**
   * Picasso only, as for the bank template category adapter.
   */
  private CustomerTemplatesAdapter injectCustomerTemplatesAdapter(
      CustomerTemplatesAdapter instance) {
    CustomerTemplatesAdapter_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    return instance;
  }

  /**
   * Picasso only, as for the bank template category adapter.
   */
  private PhotodeskHistoryAdapter injectPhotodeskHistoryAdapter(
      PhotodeskHistoryAdapter instance) {
    PhotodeskHistoryAdapter_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    return instance;
  }

  /**
   * Picasso only, as for the bank template category adapter.
   */
  private BannerListAdapter injectBannerListAdapter(BannerListAdapter instance) {
    BannerListAdapter_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    return instance;
  }

  /**
   * Sets the presenter only, built from IsFrontApi.
   */
  private TBicEdit injectTBicEdit(TBicEdit instance) {
    TBicEdit_MembersInjector.injectPresenter(instance, tBicEditPresenter());
    return instance;
  }

  /**
   * The field named imm receives the InputMethodManager, the same getter HistoryFragment uses.
   */
  private TAmount injectTAmount(TAmount instance) {
    TAmount_MembersInjector.injectImm(instance, Preconditions.checkNotNullFromComponent(coreComponent.getInputMethodManager()));
    return instance;
  }

  /**
   * Session then Config; a null Config leaves Session already written.
   */
  private BannerListView injectBannerListView(BannerListView instance) {
    BannerListView_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    BannerListView_MembersInjector.injectConfig(instance, Preconditions.checkNotNullFromComponent(coreComponent.getConfig()));
    return instance;
  }

  /**
   * Picasso is the one member set.
   */
  private RecentPaymentsView injectRecentPaymentsView(RecentPaymentsView instance) {
    RecentPaymentsView_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    return instance;
  }

  /**
   * The field named api receives IsFrontApi, then Session; AccountRenameAction is injected with
   * the same pair in the same order.
   */
  private CardRenameAction injectCardRenameAction(CardRenameAction instance) {
    CardRenameAction_MembersInjector.injectApi(instance, Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
    CardRenameAction_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Sets the presenter only, built from JsonApi.
   */
  private SaveCardRequisitesAction injectSaveCardRequisitesAction(
      SaveCardRequisitesAction instance) {
    SaveCardRequisitesAction_MembersInjector.injectPresenter(instance, saveCardRequisitesPresenter());
    return instance;
  }

  private SaveAccountRequisitesAction injectSaveAccountRequisitesAction(
      SaveAccountRequisitesAction instance) {
    SaveAccountRequisitesAction_MembersInjector.injectPresenter(instance, saveAccountRequisitesPresenter());
    return instance;
  }

  private SaveDepositRequisitesAction injectSaveDepositRequisitesAction(
      SaveDepositRequisitesAction instance) {
    SaveDepositRequisitesAction_MembersInjector.injectPresenter(instance, saveAccountRequisitesPresenter());
    return instance;
  }

  /**
   * IsFrontApi into the api field, then Session, matching injectCardRenameAction.
   */
  private AccountRenameAction injectAccountRenameAction(AccountRenameAction instance) {
    AccountRenameAction_MembersInjector.injectApi(instance, Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
    AccountRenameAction_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Like the rename actions, but with SessionController as a third field after IsFrontApi and
   * Session.
   */
  private CardRemoveAction injectCardRemoveAction(CardRemoveAction instance) {
    CardRemoveAction_MembersInjector.injectApi(instance, Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
    CardRemoveAction_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    CardRemoveAction_MembersInjector.injectSessionController(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSessionController()));
    return instance;
  }

  /**
   * The presenter argument is the Object from bankTemplateModelPresenter().
   */
  private BankTemplateModel injectBankTemplateModel(BankTemplateModel instance) {
    BankTemplateModel_MembersInjector.injectPresenter(instance, bankTemplateModelPresenter());
    return instance;
  }

  /**
   * Presenter first, then Session and Config; a null Session leaves the presenter set and Config
   * unset.
   */
  private DepositOpeningPetitionModel injectDepositOpeningPetitionModel(
      DepositOpeningPetitionModel instance) {
    DepositOpeningPetitionModel_MembersInjector.injectPresenter(instance, depositOpeningPetitionModelPresenter());
    DepositOpeningPetitionModel_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    DepositOpeningPetitionModel_MembersInjector.injectConfig(instance, Preconditions.checkNotNullFromComponent(coreComponent.getConfig()));
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private InternalTransferModelLegacy injectInternalTransferModelLegacy(
      InternalTransferModelLegacy instance) {
    InternalTransferModelLegacy_MembersInjector.injectPresenter(instance, internalTransferModelLegacyPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private GisgmpRequestListFragment injectGisgmpRequestListFragment(
      GisgmpRequestListFragment instance) {
    GisgmpRequestListFragment_MembersInjector.injectPresenter(instance, gisgmpRequestListPresenter());
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private RegistrationSigningDialog injectRegistrationSigningDialog(
      RegistrationSigningDialog instance) {
    RegistrationSigningDialog_MembersInjector.injectPresenter(instance, registrationSigningPresenter());
    return instance;
  }

  /**
   * The presenter argument is the Object from sbpTransferModelPresenter().
   */
  private SbpTransferModel injectSbpTransferModel(SbpTransferModel instance) {
    SbpTransferModel_MembersInjector.injectPresenter(instance, sbpTransferModelPresenter());
    return instance;
  }

  /**
   * The presenter argument is the Object from sbpBankSettingsPresenter().
   */
  private SbpBankSettingsFragment injectSbpBankSettingsFragment(SbpBankSettingsFragment instance) {
    SbpBankSettingsFragment_MembersInjector.injectPresenter(instance, sbpBankSettingsPresenter());
    return instance;
  }

  /**
   * Takes the abstract document sign base members, Picasso then SmsRetrieverStarter, before its
   * own presenter, like the other SBP verify and sign fragments.
   */
  private SbpDefaultBankFragment injectSbpDefaultBankFragment(SbpDefaultBankFragment instance) {
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSmsRetrieverStarter()));
    SbpDefaultBankFragment_MembersInjector.injectPresenter(instance, sbpDefaultBankPresenter());
    return instance;
  }

  /**
   * Base Picasso and SmsRetrieverStarter, then the five-argument verify presenter.
   */
  private SbpVerifyFragment injectSbpVerifyFragment(SbpVerifyFragment instance) {
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSmsRetrieverStarter()));
    SbpVerifyFragment_MembersInjector.injectPresenter(instance, sbpVerifyPresenter());
    return instance;
  }

  /**
   * Sets the presenter only; unlike the SBP fragments, this dialog gets no document sign base
   * members.
   */
  private SbpDefaultBankDialog injectSbpDefaultBankDialog(SbpDefaultBankDialog instance) {
    SbpDefaultBankDialog_MembersInjector.injectPresenter(instance, sbpDefaultBankDialogPresenter());
    return instance;
  }

  /**
   * Sets the presenter only; no document sign base members are written for the transfer form
   * itself.
   */
  private SbpTransferFragment injectSbpTransferFragment(SbpTransferFragment instance) {
    SbpTransferFragment_MembersInjector.injectPresenter(instance, sbpTransferPresenter());
    return instance;
  }

  /**
   * Base Picasso and SmsRetrieverStarter, then the six-argument sign presenter.
   */
  private SbpTransferSignFragment injectSbpTransferSignFragment(SbpTransferSignFragment instance) {
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSmsRetrieverStarter()));
    SbpTransferSignFragment_MembersInjector.injectPresenter(instance, sbpTransferSignPresenter());
    return instance;
  }

  /**
   * Session is the one field set.
   */
  private SbpOpenAgreementsActivity injectSbpOpenAgreementsActivity(
      SbpOpenAgreementsActivity instance) {
    SbpOpenAgreementsActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Base Picasso and SmsRetrieverStarter, then the five-argument presenter.
   */
  private SbpC2CVerifyFragment injectSbpC2CVerifyFragment(SbpC2CVerifyFragment instance) {
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSmsRetrieverStarter()));
    SbpC2CVerifyFragment_MembersInjector.injectPresenter(instance, sbpC2CVerifyPresenter());
    return instance;
  }

  /**
   * Base Picasso and SmsRetrieverStarter, then the five-argument presenter.
   */
  private SbpaySettingsVerifyFragment injectSbpaySettingsVerifyFragment(
      SbpaySettingsVerifyFragment instance) {
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSmsRetrieverStarter()));
    SbpaySettingsVerifyFragment_MembersInjector.injectPresenter(instance, sbpaySettingsVerifyPresenter());
    return instance;
  }

  /**
   * Base Picasso and SmsRetrieverStarter, then the five-argument presenter.
   */
  private SbpQrVerifyFragment injectSbpQrVerifyFragment(SbpQrVerifyFragment instance) {
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSmsRetrieverStarter()));
    SbpQrVerifyFragment_MembersInjector.injectPresenter(instance, sbpQrVerifyPresenter());
    return instance;
  }

  /**
   * Base Picasso and SmsRetrieverStarter, then the six-argument presenter shared in shape with
   * sbpTransferSignPresenter.
   */
  private SbpQrTransferSignFragment injectSbpQrTransferSignFragment(
      SbpQrTransferSignFragment instance) {
    AbstractDocumentSignFragment_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPicasso()));
    AbstractDocumentSignFragment_MembersInjector.injectSmsRetrieverStarter(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSmsRetrieverStarter()));
    SbpQrTransferSignFragment_MembersInjector.injectPresenter(instance, sbpQrTransferSignPresenter());
    return instance;
  }

  /**
   * Sets the presenter only, with no document sign base members.
   */
  private SbpQrTransferFragment injectSbpQrTransferFragment(SbpQrTransferFragment instance) {
    SbpQrTransferFragment_MembersInjector.injectPresenter(instance, sbpQrTransferPresenter());
    return instance;
  }

  /**
   * Session is the one field set.
   */
  private SbpQrStarterActivity injectSbpQrStarterActivity(SbpQrStarterActivity instance) {
    SbpQrStarterActivity_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.getSession()));
    return instance;
  }

  /**
   * Sets the presenter only.
   */
  private AtmsFragment injectAtmsFragment(AtmsFragment instance) {
    AtmsFragment_MembersInjector.injectPresenter(instance, atmsPresenter());
    return instance;
  }

  /**
   * Sets six fields directly, more than any other target here: PushApiClient, IsFrontApi as api,
   * NotificationsDbHelper as dbHelper, NotificationManager, NtfsStore as store, and
   * AuthCodeManager. getNotificationManager() is read nowhere else in this class, and a null at
   * any step leaves the later fields unset.
   */
  private PmGcmListenerService injectPmGcmListenerService(PmGcmListenerService instance) {
    PmGcmListenerService_MembersInjector.injectPushApiClient(instance, Preconditions.checkNotNullFromComponent(coreComponent.getPushApiClient()));
    PmGcmListenerService_MembersInjector.injectApi(instance, Preconditions.checkNotNullFromComponent(coreComponent.getIsFrontApi()));
    PmGcmListenerService_MembersInjector.injectDbHelper(instance, Preconditions.checkNotNullFromComponent(coreComponent.getNotificationsDbHelper()));
    PmGcmListenerService_MembersInjector.injectNotificationManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getNotificationManager()));
    PmGcmListenerService_MembersInjector.injectStore(instance, Preconditions.checkNotNullFromComponent(coreComponent.getNtfsStore()));
    PmGcmListenerService_MembersInjector.injectAuthCodeManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.getAuthCodeManager()));
    return instance;
  }

  /**
   * Collects the one required input, a CoreComponent, before an injector can be created; it holds
   * no other configuration.
   */
  public static final class Builder {
    /**
     * Null until coreComponent(...) is called; build() checks this field.
     */
    private CoreComponent coreComponent;

    /**
     * Private so builders come only from DaggerInjector.builder().
     */
    private Builder() {
    }

    /**
     * Rejects null at once through checkNotNull, so the mistake surfaces at the call site rather
     * than in build(). Calling it twice keeps the last core, and it returns this for chaining.
     */
    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * Throws IllegalStateException when no core was set. It may be called more than once; each
     * call yields a separate DaggerInjector holding the same CoreComponent reference.
     */
    public Injector build() {
      // Guards the constructor, which does no check of its own, so an injector never holds a null
      // core.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerInjector(coreComponent);
    }
  }
}
