/*
 * Backs the photo payment screen. loadData merges the filtered list of accounts and cards with a
 * 100x100 thumbnail into one Result for onReceiveAssets. makePayment re-encodes the image as
 * Base64 JPEG and uploads it with sendInvoicePhoto. It then signs the returned invoice when its
 * state is not accepted, and stores a local record through PhotodeskDbHelper. Results reach the
 * attached activity through PmSub callbacks after toMainThread.
 */
package ru.fenrivex.physical.ui.main.payments.photodesk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.data.Accounts;
import ru.fenrivex.physical.deps.scopes.ForApplication;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.utils.BitmapUtils;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.SignDocumentRequest;
import ru.isfront.api.model.Document;
import ru.isfront.api.model.Invoice;
import ru.isfront.api.model.Signature;

import rx.Observable;
import rx.Subscription;

public class PhotodeskPaymentPresenter extends Presenter<PhotodeskPaymentActivity> {
	/**
	 * Matches the JPEG format used for compression in makePayment, so the declared type fits the
	 * bytes sent.
	 */
	private static final String MIME_TYPE = "image/jpeg";
	private static final String EXT = ".jpg";
	/**
	 * The same type is used for pre-signing, signing and the activity's signing dialog.
	 */
	private static final String DOCUMENT_TYPE = "invoice_photo";

	private final IsFrontApi api;
	private final Session session;
	private final PhotodeskDbHelper dbHelper;
	private final Context context;

	@Inject
	public PhotodeskPaymentPresenter(@ForApplication Context context, IsFrontApi api, Session session, PhotodeskDbHelper dbHelper) {
		this.context = context;
		this.api = api;
		this.session = session;
		this.dbHelper = dbHelper;
	}

	public Subscription loadData(Uri uri) {
		final Observable<List<Asset<?>>> accountsAndCards = loadAssets();
		final Observable<Bitmap> thumb = decodeUri(uri);

		// Nothing is delivered until both the assets and the thumbnail have emitted, and a failure
		// in either fails the whole load.
		return Observable.combineLatest(accountsAndCards, thumb, Result::new)
				.compose(toMainThread())
				.subscribe(new PmSub<Result>() {
					@Override protected void callOnNext(PhotodeskPaymentActivity v, Result result) {
						v.onReceiveAssets(result.assets, result.bitmap, uri);
					}

					@Override protected void callOnError(PhotodeskPaymentActivity v, Throwable e, String msg) {
						// A decode failure gets the image-processing message; any other error
						// shows the message PmSub supplies.
						if (e instanceof DecodeUriException) {
							v.onDecodeUriError();
						} else {
							v.onError(msg);
						}

					}
				});
	}

	private Observable<List<Asset<?>>> loadAssets() {
		final Accounts accounts = session.accounts();
		final boolean fast = false;
		final Boolean force = false;

		// Only assets that pass all four filters, applied in this order, reach the picker.
		return Observable.combineLatest(accounts.firstOrLoad(fast, force), session.cards().firstOrLoad(fast, force),
				(accountList, cardList) -> AssetUtils.from(accountList, cardList)
						.filter(AssetUtils.PREDICATE_RUB_OUT)
						.filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
						.filter(AssetUtils.PREDICATE_OPEN_CARDS)
						.filter(AssetUtils.PREDICATE_NO_FOREIGN)
						.toList());
	}

	private Observable<Bitmap> decodeUri(Uri uri) {
		return Observable.fromCallable(() -> {
			// A 100x100 target size keeps the thumbnail decode small.
			final int reqWidth = 100;
			final int reqHeight = 100;
			try {
				return BitmapUtils.decodeBitmapFromUri(context, uri, reqWidth, reqHeight);
			} catch (Exception e) {
				// Any decode failure is wrapped so callOnError can tell it apart from network
				// errors.
				throw new DecodeUriException(e);
			}
		});
	}

	public Subscription makePayment(Asset<?> asset, String comment, Uri uri) {
		Observable<String> getEncodedString = Observable.fromCallable(() -> {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The full-size image is loaded and compressed at quality 90. Base64.DEFAULT inserts
			// line breaks into the encoded text.
			final Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
			final int quality = 90;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			final byte[] data = baos.toByteArray();
			return Base64.encodeToString(data, Base64.DEFAULT);
		});
		final Observable<Invoice> sendInvoice = getEncodedString
				.flatMap(encoded -> api.sendInvoicePhoto(asset.payer(), generateName(), MIME_TYPE, encoded, null, comment)
						.map(it -> it.invoice));
		final Observable<SignData> signData = sendInvoice.flatMap(this::signIfNeeded);

		// The subscriber receives the signing result when the save emits true, otherwise null.
		// Work runs on the IO scheduler, and results are delivered on the main thread.
		return Observable.combineLatest(savePhotodeskData(asset.id(), comment, uri), signData, (isSuccess, signed) -> isSuccess? signed : null)
				.compose(withIo())
				.compose(toMainThread())
				.subscribe(new PmSub<SignData>() {
					@Override protected void callOnNext(PhotodeskPaymentActivity v, SignData data) {
						// A code number means the user must confirm with a code in the signing
						// dialog; without one the payment is already complete.
						if (data.codeNumber != null) {
							v.signDocument(DOCUMENT_TYPE, data.invoice.id, data.codeNumber);
						} else {
							v.operationCompleted();
						}
					}

					@Override protected void callOnError(PhotodeskPaymentActivity v, Throwable e, String msg) {
						v.onPaymentError(msg);
					}
				});
	}

	private Observable<Boolean> savePhotodeskData(String assetId, String comment, Uri uri) {
		// The local record is tied to the session's current customer id, unboxed here.
		Long customerId = session.getCurrentCustomer().id;
		InvoicePhotoModel model = new InvoicePhotoModel(customerId.longValue(), assetId, comment, uri);
		return dbHelper.insertInvoicePhoto(model);
	}

	private Observable<SignData> signIfNeeded(Invoice invoice) {
		// An accepted invoice needs no signing, so it yields SignData with a null code and the
		// activity completes at once.
		if (invoice.state.equals("accepted")) {
			return Observable.just(new SignData(invoice, null));
		}

		final String signMethod = session.getSignMethod();
		return api.preSignDocument(invoice.id, DOCUMENT_TYPE, signMethod)
				.map(response -> new SignData(invoice, response.success.codeNumber))
				.flatMap(data -> {
					// When pre-signing returns no code number, the document is signed here
					// directly with the session's sign method. The data passed on keeps its null
					// code, so the activity treats the operation as complete.
					if (data.codeNumber == null) {
						final SignDocumentRequest r = new SignDocumentRequest();
						r.document = new Document(data.invoice.id, DOCUMENT_TYPE);

						r.signature = new Signature(session.getSignMethod(), null);
						r.signature.text = "123456";
						return api.signDocument(r).map(response -> data);
					} else {
						return Observable.just(data);
					}
				});
	}

	/**
	 * The name is the current epoch milliseconds in hex plus ".jpg"; for example 255 ms gives
	 * "ff.jpg".
	 */
	private static String generateName() {
		return Long.toHexString(new Date().getTime()) + EXT;
	}

	/**
	 * Pairs the two values combined in loadData.
	 */
	private static class Result {
		final List<Asset<?>> assets;
		final Bitmap bitmap;

		Result(List<Asset<?>> assets, Bitmap bitmap) {
			this.assets = assets;
			this.bitmap = bitmap;
		}
	}

	/**
	 * A null codeNumber means no user confirmation is needed.
	 */
	private static class SignData {
		final String codeNumber;
		final Invoice invoice;

		SignData(Invoice invoice, String code) {
			this.codeNumber = code;
			this.invoice = invoice;
		}
	}

	private static class DecodeUriException extends Exception {
		public DecodeUriException(Throwable throwable) {
			// Keeps the cause's message so PmSub can still show it.
			super(throwable.getMessage(), throwable);
		}
	}
}
