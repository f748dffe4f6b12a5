package ru.fenrivex.physical.ui.main.payments.gisgmp;

/**
 * Kinds of payer documents known to GIS GMP, with their codes. Those with select set are the
 * identity documents offered in the "document number" search; the others (SNILS, INN, driver
 * licence, vehicle certificate) have search tabs of their own.
 */
public enum IdentifyDocumentType {
    PASSPORT_RF("01", "Паспорт гражданина РФ", true),
    BIRTH_CERTIFICATE("02", "Свидетельство о рождении", true),
    SEAMAN_PASSPORT("03", "Паспорт моряка", true),
    MILITARY_ID("04", "Удостоверение личности военнослужащего", true),
    MILITARY_TICKET("05", "Военный билет", true),
    TEMPORARY_ID("06", "Временное удостоверение личности гражданина РФ", true),
    FOREIGN_BIRTH_CERTIFICATE("07", "Свидетельство о рождении, выданное за рубежом", true),
    FOREIGN_PASSPORT("08", "Паспорт иностранного гражданина", true),
    RESIDENCE_PERMIT("09", "Вид на жительство в РФ", true),
    TEMPORARY_RESIDENCE_PERMIT("10", "Разрешение на временное проживание в РФ", true),
    REFUGEE_ID("11", "Удостоверение беженца", true),
    MIGRATION_CARD("12", "Миграционная карта", true),
    USSR_PASSPORT("13", "Паспорт гражданина СССР", true),
    SNILS("14", "СНИЛС", false),
    INN("21", "ИНН", false),
    DRIVER_LICENSE("22", "Водительское удостоверение", false),
    VEHICLE_REGISTRATION("24", "Свидетельство о регистрации ТС", false);

    public final String id;
    public final String name;
    public final boolean select;

    IdentifyDocumentType(String id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }
}
