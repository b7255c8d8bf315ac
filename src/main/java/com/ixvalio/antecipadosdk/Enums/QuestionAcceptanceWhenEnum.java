package com.ixvalio.antecipadosdk.Enums;

/**
 * Quando a pessoa deve aceitar a pergunta da campanha.
 */
public enum QuestionAcceptanceWhenEnum implements ParcelableEnum {
    FIRST_ACCESS,
    EVERY_DOCUMENT;

    public static final Creator<QuestionAcceptanceWhenEnum> CREATOR = new ParcelableEnumCreator<>(QuestionAcceptanceWhenEnum.class);
}
