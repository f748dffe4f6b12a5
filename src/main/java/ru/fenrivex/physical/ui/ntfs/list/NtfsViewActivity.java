/*
 * Shows one notification message and lets the user delete it. onCreate attaches the presenter and
 * starts loading the message whose id came in the start intent. onReceiveMessage fills the text
 * views and replaces the progress state with the content. The delete menu item opens a
 * confirmation dialog, and the presenter reports the outcome through onDeleteMessageSuccess or
 * onDeleteMessageError.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

import spike.views.Singletoast;

public class NtfsViewActivity extends ToolbarActivity {

    private static final String EXTRA_MESSAGE_ID = "message_id";

    @Inject
    NtfsViewPresenter presenter;

    @BindView(R.id.lce)
    PmLceLayout lce;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_message)
    TextView textMessage;
    @BindView(R.id.text_code)
    TextView textCode;

    /**
     * Read once in onCreate and reused when a delete is confirmed.
     */
    private long messageId;

    private final NtfsViewActivityRouter router = new NtfsViewActivityRouter(this);

    public static Intent getStartIntent(Context context, long messageId) {
        Intent intent = new Intent(context, NtfsViewActivity.class);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
        presenter.attach(this);
        setContentView(R.layout.activity_ntfs_view);
        ButterKnife.bind(this);
        // The result stays RESULT_CANCELED unless a later step sets another value.
        setResult(RESULT_CANCELED);
        // An intent without the extra gives -1, which is still passed to the presenter.
        messageId = getIntent().getLongExtra(EXTRA_MESSAGE_ID, -1);
        lce.showProgress();
        addSubscription(presenter.loadMessage(messageId));
    }

    @Override
    protected boolean isSessionAware() {
        return App.core().getSession().isActive();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ntfs_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the delete item as handled. Other items go to the toolbar activity.
        if (item.getItemId() == R.id.action_delete_message) {
            showDeleteMessageDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDeleteMessageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog);
        builder.setTitle(R.string.ntfs_view_dialog_delete_title);
        builder.setMessage(R.string.ntfs_view_dialog_delete_message);
        builder.setNegativeButton(R.string.cancel, null);
        // Only the positive button deletes. Cancel has no listener and just closes the dialog.
        builder.setPositiveButton(R.string.ntfs_view_dialog_delete_button, (dlg, which) -> {
            addSubscription(presenter.deleteMessage(messageId));
        });
        showDialog(builder);
    }

    public void onReceiveMessage(ViewMessageModelView message) {
        textDate.setText(message.date);
        textTitle.setText(message.title);
        // A null code leaves textCode untouched, so its layout visibility applies.
        if (message.code != null) {
            textCode.setText(message.code);
            textCode.setVisibility(View.VISIBLE);
        }
        textMessage.setText(message.message);
        lce.showContent();
    }

    @Override
    public void onError(String message) {
        lce.showError(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    public void onDeleteMessageSuccess() {
        Singletoast.show(this, R.string.ntfs_view_toast_deleted);
        // The router is told only after a successful delete.
        router.onMessageDeleted();
    }

    public void onDeleteMessageError() {
        // On failure only a toast is shown, and the message stays on screen.
        Singletoast.show(this, R.string.ntfs_view_toast_error);
    }
}
