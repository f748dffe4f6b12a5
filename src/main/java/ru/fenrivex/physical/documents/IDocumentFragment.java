package ru.fenrivex.physical.documents;

/**
 * The form screen (step 0) of a document. DocumentActivity requires it to be an
 * AbstractDocumentFragment.
 */
public interface IDocumentFragment {
}
