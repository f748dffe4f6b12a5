package ru.fenrivex.physical.documents;

import android.content.Context;

import java.io.Serializable;

/**
 * One document flow: the form of step 0, the signing screen of step 1 and the result of step 2.
 * It travels in an Intent, so it is Serializable.
 */
public interface IDocument extends Serializable {

    IDocumentSpec getDocumentSpec();

    String getTitle(Context context);

    String getSignTitle(Context context);

    int getActionTitle();

    int getTemplateIcon();

    IDocumentFragment createDocumentFragment();

    IDocumentSignFragment createStepTwoFragment(DocumentDraft draft);

    IDocumentSignedFragment createStepResultFragment(DocumentDraft draft);
}
