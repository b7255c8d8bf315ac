package com.ixvalio.antecipadosdk.Enums;

/**
 * Quando a pessoa responde a pergunta da campanha: antes ou depois de enviar o documento.
 */
public enum AnswerQuestionWhenEnum implements ParcelableEnum {
    BEFORE_SEND,
    AFTER_SEND;

    public static final Creator<AnswerQuestionWhenEnum> CREATOR = new ParcelableEnumCreator<>(AnswerQuestionWhenEnum.class);
}
