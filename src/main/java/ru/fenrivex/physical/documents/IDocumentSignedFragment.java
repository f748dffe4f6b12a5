package ru.fenrivex.physical.documents;

/**
 * The result screen (step 2) of a document. DocumentActivity requires it to be a
 * SignedDocumentFragment.
 */
public interface IDocumentSignedFragment {
}
