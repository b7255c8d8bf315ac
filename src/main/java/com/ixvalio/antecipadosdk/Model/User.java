package com.ixvalio.antecipadosdk.Model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

/**
 * Conta da pessoa conectada, gravada no banco do SDK.
 */
public class User extends Model {

    @Column(name = "Document")
    public String document;

    /**
     * Returns the stored account, or null when nobody is signed in.
     */
    public static User getAccount() {
        return new Select().from(User.class).executeSingle();
    }

    /**
     * The document (CPF) without its mask.
     */
    public String getDocumentOnlyNumbers() {
        return document == null ? null : document.replaceAll("[^0-9]", "");
    }
}
