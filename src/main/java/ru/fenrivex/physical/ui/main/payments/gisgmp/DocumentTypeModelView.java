/*
 * Pairs a document type id with its title for a selection list. init builds the list from the
 * IdentifyDocumentType values whose select flag is set, in the enum's declared order.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import java.util.ArrayList;
import java.util.List;

public class DocumentTypeModelView {
  public final String title;
  public final String id;

  /**
   * The parameters come in the order id, then title, which is the reverse of the field order.
   */
  public DocumentTypeModelView(String id, String title) {
    this.title = title;
    this.id = id;
  }

  public static List<DocumentTypeModelView> init() {
    List<DocumentTypeModelView> value = new ArrayList<>();

    for (IdentifyDocumentType type : IdentifyDocumentType.values()) {
      if (type.select) {
        value.add(new DocumentTypeModelView(type.id, type.name));
      }
    }
    return value;
  }
}
