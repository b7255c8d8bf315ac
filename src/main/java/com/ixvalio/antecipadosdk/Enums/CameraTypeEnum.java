package com.ixvalio.antecipadosdk.Enums;

/**
 * Câmera usada pela campanha: a foto do cupom ou a leitura da nota eletrônica.
 */
public enum CameraTypeEnum implements ParcelableEnum {
    CLIENT,
    ELECTRONIC;

    public static final Creator<CameraTypeEnum> CREATOR = new ParcelableEnumCreator<>(CameraTypeEnum.class);
}
