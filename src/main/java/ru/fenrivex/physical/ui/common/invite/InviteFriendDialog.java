/*
 * Runs the invite-a-friend flow. Showing the dialog first secures READ_CONTACTS, then opens the
 * system contact picker and reads the chosen phone number. Only after that does it show the
 * progress dialog, while the presenter checks whether that number already uses the app. The host
 * BaseActivity routes permission and activity results back through the two listener interfaces,
 * matched by request code. The presenter answers through onInviteFriendCheck or onError, and both
 * dismiss the dialog; Rx subscriptions are held in one composite and cleared, with the presenter
 * detached, when the window goes away.
 */
package ru.fenrivex.physical.ui.common.invite;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.views.Singletoast;

public class InviteFriendDialog extends PmProgressDialog implements PresenterView, BaseActivity.OnRequestPermissionResultListener, BaseActivity.OnActivityResultListener {

    /**
     * Request codes let onActivityResult and onRequestPermissionsResult ignore results meant for
     * other callers of the same activity.
     */
    private static final int REQUEST_CODE_PICK_CONTACT = 31;
    private static final int REQUEST_PERMISSION_READ_CONTACTS = 89;

    @Inject
    InviteFriendDialogPresenter presenter;

    private final BaseActivity activity;
    private final CompositeSubscription subs = new CompositeSubscription();

    /**
     * Injection must run before attach, since presenter stays null until the injector fills it.
     */
    public InviteFriendDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing subscriptions before detaching stops a pending check from calling back into a
        // dialog that is no longer shown.
        super.onDetachedFromWindow();
        clearSubscriptions();
        presenter.detach();
    }

    @Override
    public void show() {
        // Check whether the permission is already granted or not.
        int hasPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            launchContactPicker();
        } else {
            requestReadContactsPermission();
        }
    }

    private void requestReadContactsPermission() {
        activity.requestPermissions(REQUEST_PERMISSION_READ_CONTACTS, new String[]{Manifest.permission.READ_CONTACTS}, this);
    }

    private void launchContactPicker() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setDataAndType(ContactsContract.Contacts.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        try {
            // Passing this registers the dialog to receive the picker result through BaseActivity.
            activity.startActivityForResult(i, REQUEST_CODE_PICK_CONTACT, this);
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the pick intent, the flow ends here with a toast.
            Toast.makeText(activity, R.string.err_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            // A cancelled pick or an empty result ends the flow silently.
            if (data == null || data.getData() == null) return;

            // Get the URI and query the content provider for the phone number
            Uri contactUri = data.getData();
            // A null projection returns every column of the picked row, so the number column has
            // to be looked up by name.
            Cursor cursor = activity.getContentResolver().query(contactUri, null, null, null, null);
            // If the cursor returned is valid, get the phone number
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    // getColumnIndex returns -1 when the row has no number column, and then
                    // nothing is shown.
                    if (numberIndex != -1) {
                        String number = cursor.getString(numberIndex);
                        // Calls the parent show directly, because this class's own show would
                        // restart the permission flow.
                        super.show();
                        addSubscription(presenter.checkAppInstall(number));
                    }
                }
                cursor.close();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, boolean grantResult) {
        switch (requestCode) {
            case REQUEST_PERMISSION_READ_CONTACTS:
                if (grantResult) {
                    // Once granted, the picker opens straight away, just as when the permission
                    // was already held.
                    launchContactPicker();
                } else {
                    // Permission request was denied.
                    Singletoast.show(activity, R.string.contacts_read_permission_required);
                }
                break;
        }
    }


    /*
        Presenter callbacks
     */

    void onInviteFriendCheck(boolean hasApp, String number) {
        // Dismissed before either outcome so the progress dialog never stays over the toast or the
        // messaging app.
        dismiss();
        if (hasApp) {
            Singletoast.show(activity, R.string.invite_friend_installed);
        } else {
            // The smsto scheme opens a message addressed to the number, with the invite text
            // prefilled as its body.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            intent.putExtra("sms_body", activity.getString(R.string.invite_friend_text));
            Activities.safeStart(activity, intent);
        }
    }

    /*
        PresenterView
     */

    @Override
    public void addSubscription(Subscription subscription) {
        subs.add(subscription);
    }

    @Override
    public void removeSubscription(Subscription subscription) {
        subs.remove(subscription);
    }

    @Override
    public void clearSubscriptions() {
        subs.clear();
    }

    @Override
    public void onError(String message) {
        dismiss();
        Singletoast.show(activity, message);
    }
}
