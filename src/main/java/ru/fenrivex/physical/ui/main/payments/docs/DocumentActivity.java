/*
 * Runs a document as a sequence of steps inside one container. The document's own create fragment
 * comes first. When it reports a draft, the signing fragment for step two is added over it. When
 * that reports a signature, the back stack is cleared and the result fragment replaces everything.
 * The stepper's current index drives back navigation and restart. The completed flag, set after
 * signing, makes back and close leave for the main screen. skipFirstStep decides whether the
 * step-two transition is recorded on the back stack. When it is set, back navigation and restart
 * never return to the create step.
 */
package ru.fenrivex.physical.ui.main.payments.docs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.AbstractDocumentSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.verify.SignedDocumentFragment;
import ru.fenrivex.physical.ui.widgets.PmStepperView;

public class DocumentActivity extends ToolbarActivity implements
        AbstractDocumentFragment.Callbacks,
        AbstractDocumentSignFragment.Callbacks,
        SignedDocumentFragment.Callbacks,
        PmStepperView.OnStepChangedListener{

    public static final String EXTRA_DOCUMENT = "document";
    public static final String EXTRA_SKIP_FIRST_STEP = "skip_first_step";
    /**
     * Not kept in a field: onStepChanged reads it from the intent each time step 0 is entered, and
     * if set, the stepper is hidden there.
     */
    public static final String EXTRA_HIDE_FIRST_STEP_STEPPER = "hide_first_step_stepper";

    @Inject Session session;

    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.stepper) public PmStepperView stepper;

    /**
     * When true, the move to step two is not put on the back stack, so neither back nor restart()
     * returns to the create step.
     */
    private boolean skipFirstStep = false;
    /**
     * Becomes true only in onDocumentSigned. From then on, onBackPressed sends the user to the
     * main screen instead of stepping back.
     */
    protected boolean completed = false;

    protected FragmentManager fragmentManager;
    protected AbstractDocumentFragment createDocumentFragment;
    protected SignedDocumentFragment signedDocumentFragment;
    protected IDocument document;

    /**
     * Holds this activity as host and builds the step-two and result fragments from the draft's
     * document.
     */
    private final DocumentActivityRouter router = new DocumentActivityRouter(this);

    public static Intent fromDocument(Context context, IDocument document) {
        return fromDocument(context,document,false);
    }

    public static Intent fromDocument(Context context, IDocument document, boolean skipFirstStep) {
        return fromDocument(context,document,skipFirstStep,false);
    }

    /**
     * Every overload ends here, with false for each flag it omits. The document travels as a
     * Serializable extra, which is how init() reads it back.
     */
    public static Intent fromDocument(Context context, IDocument document, boolean skipFirstStep, boolean hideFirstStepStepper) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtra(EXTRA_DOCUMENT, document);
        intent.putExtra(EXTRA_SKIP_FIRST_STEP, skipFirstStep);
        intent.putExtra(EXTRA_HIDE_FIRST_STEP_STEPPER, hideFirstStepStepper);
        return intent;
    }



    /**
     * Final so that the order stays fixed: inject, then bind views, then init(). init() relies on
     * session, stepper and toolbarTitle. Subclasses customise through getLayout() and init().
     * The steps keep their draft in fields only, so they are not restored after a recreation:
     * init() starts the document from the intent again.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        App.injector().inject(this);

        setContentView(getLayout());
        ButterKnife.bind(this);

        // The toolbar's navigation icon goes through onBackPressed, so it follows the same
        // step-rollback and completed rules as the hardware back key.
        getToolbar().setNavigationOnClickListener(v -> onBackPressed());

        fragmentManager = getSupportFragmentManager();
        // Stepper moves made with nextStep, previousStep or setCurrentStep report here, so the
        // step-0 title and stepper hiding happen again on return to the first step.
        stepper.setOnStepChangedListener(this);

        init();
    }

    protected int getLayout() {
        return R.layout.activity_document;
    }

    /**
     * Subclasses may override this, but any override runs after injection and view binding. The
     * default reads the extras, shows step 0 and commits the create fragment into R.id.container.
     */
    protected void init() {
        final Intent intent = getIntent();
        document = (IDocument) intent.getSerializableExtra(EXTRA_DOCUMENT);
        skipFirstStep = intent.getBooleanExtra(EXTRA_SKIP_FIRST_STEP, false);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(null);
        }

        // Called directly, because the stepper starts at step 0 and no change has been reported
        // yet. It needs document, which is assigned just above.
        onStepChanged(0);

        toolbarTitle.setSelected(true);

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        applyAnimations(transaction);

        final IDocumentFragment fragment = document.createDocumentFragment();
        // Fails fast, because this activity keeps the fragment as an AbstractDocumentFragment,
        // hands it the document and expects its Callbacks.
        if (!(fragment instanceof AbstractDocumentFragment)) {
            throw new IllegalArgumentException(fragment + " must extend from " +
                    AbstractDocumentFragment.class.getCanonicalName());
        }

        createDocumentFragment = (AbstractDocumentFragment) fragment;
        transaction.replace(R.id.container, createDocumentFragment);
        createDocumentFragment.setDocument(document);
        // The flag is written only into an arguments bundle the fragment already has. The fragment
        // reads it in onReceiveModel to jump straight to step two.
        Bundle args = createDocumentFragment.getArguments();
        if (args != null) {
            args.putBoolean("skip_first_step", skipFirstStep);
        }

        transaction.commit();
    }

    @Override
    public void onDocumentCreated(DocumentDraft documentDraft) {
        // The stepper may have been hidden by onStepChanged(0) when EXTRA_HIDE_FIRST_STEP_STEPPER
        // is set.
        stepper.setVisibility(View.VISIBLE);
        toolbarTitle.setText(document.getSignTitle(this));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        applyAnimations(transaction);
        transaction.hide(createDocumentFragment);
        transaction.add(R.id.container, router.createStepTwoFragment(documentDraft));

        if (!skipFirstStep) {
            //if first step is not skipped we must add current transaction to back stack
            transaction.addToBackStack(null);
        }

        transaction.commit();
        stepper.nextStep();
    }

    @Override
    public void onDocumentRestored(DocumentDraft documentDraft) {
        // A restored draft takes the same path as a newly created one. With skipFirstStep set, no
        // back entry is added.
        onDocumentCreated(documentDraft);
    }

    @Override
    public void onDocumentSigned(DocumentDraft documentDraft) {
        stepper.setVisibility(View.VISIBLE);
        toolbarTitle.setText(document.getTitle(this));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        }

        // With a null name, every entry is popped, so the result screen cannot be backed into the
        // signing step.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        applyAnimations(transaction);
        // Kept in a field. The router casts, so the document must supply a SignedDocumentFragment
        // for the result step.
        signedDocumentFragment = router.createStepResultFragment(documentDraft);
        transaction.replace(R.id.container, signedDocumentFragment);
        transaction.commit();
        completed = true;
        stepper.nextStep();
    }

    @Override
    public void setTitle(CharSequence title) {
        toolbarTitle.setText(title);
    }


    @Override
    public void onBackPressed() {
        if (completed) {
            router.returnToMainActivity();
        } else if (stepper.getCurrentStep() > 0 && !skipFirstStep) {
            stepper.previousStep();
            fragmentManager.popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Pops one back-stack entry per step above stopAtCount. Example: skipFirstStep false at step 1
     * pops 1 entry and lands on step 0. skipFirstStep true at step 1 pops nothing, because that
     * transition was never recorded.
     */
    @Override public void restart() {
        int stopAtCount = skipFirstStep ? 1 : 0;
        int backStackCount = stepper.getCurrentStep();
        for (int i = backStackCount; i > stopAtCount; --i) {
            fragmentManager.popBackStackImmediate();
        }

        // Lets a create fragment that implements Reset clear its input as part of restarting.
        if (createDocumentFragment instanceof Reset) {
            ((Reset) createDocumentFragment).reset();
        }
        stepper.setCurrentStep(stopAtCount);
    }

    @Override public void onPaymentCompleteClick() {
        router.returnToMainActivity();
    }

    /**
     * The same pair of animations is used for adding and for popping back.
     */
    protected void applyAnimations(FragmentTransaction transaction) {
        transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out,
                R.anim.fragment_in, R.anim.fragment_out);
    }

    @Override public void onStepChanged(int newStep) {
        // Only step 0 needs handling: it restores the document's title, which the later steps
        // replace with the sign title.
        if (newStep == 0) {
            toolbarTitle.setText(document.getTitle(this));
            if (getIntent().getBooleanExtra(EXTRA_HIDE_FIRST_STEP_STEPPER, false)) {
                stepper.setVisibility(View.GONE);
            }
        }
    }
}
