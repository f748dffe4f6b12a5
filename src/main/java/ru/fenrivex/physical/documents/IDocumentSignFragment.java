package ru.fenrivex.physical.documents;

import java.util.List;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.isfront.api.model.TemplateControl;

/**
 * The signing screen (step 1) of a document: what the sign presenters report back to it.
 */
public interface IDocumentSignFragment {

    /**
     * @param fee        fee controls to show, may be null
     * @param codeNumber number of the one-time code sent, null when no code was requested
     */
    void onPreSignComplete(List<TemplateControl> fee, String codeNumber);

    void onPreSignError(String errorMessage);

    void onSubstituteCode(AuthCodeManager.Code code);

    void onSignComplete();

    void onSignError(String errorMessage);

    void onSignFatalError(String errorMessage);
}
