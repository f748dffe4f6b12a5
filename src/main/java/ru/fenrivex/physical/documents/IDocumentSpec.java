package ru.fenrivex.physical.documents;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

/**
 * A kind of document: its titles, icons, server document type and whether it may be scheduled.
 * createDocument starts a new document of this kind from default field values (may be null).
 */
public interface IDocumentSpec extends Serializable {

    IDocument createDocument(Bundle defaultValues);

    String getDefaultTitle(Context context);

    int getDefaultActionTitle();

    /**
     * The type the server signs the document under ("payment", "custom_petition", ...).
     */
    String getDocumentType();

    boolean allowScheduledPayment();

    int getDefaultTemplateIcon();

    int getDefaultHistoryIcon();

    int getDefaultCustomerTemplateIcon();
}
