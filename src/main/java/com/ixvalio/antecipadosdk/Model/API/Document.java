/*
 * Fiscal document model passed to the camera delegate's onSend and onDocument, with Gson fields
 * and Parcelable support so that a Document, its DocumentCampaign and that block's DocumentItem
 * list can travel in an Intent or Bundle. Each of the three classes writes its fields to the
 * Parcel in a fixed order and reads them back in that order, so a new field must be added at the
 * same position in both the writer and the reading constructor. A new Document starts with an
 * empty DocumentCampaign holding an empty item list, so callers can fill campaign fields straight
 * away.
 */
package com.ixvalio.antecipadosdk.Model.API;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvalio.antecipadosdk.Enums.EnumInputTypes;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Documento fiscal enviado a uma campanha: o tipo, a chave de acesso (documentNFE), o arquivo da
 * foto e o bloco da campanha com os dados lidos da nota.
 */
public class Document implements Parcelable {

    @Expose
    private EnumInputTypes type;

    @Expose
    private String documentNFE;

    @Expose
    private String file;

    /**
     * It starts non-null, but setCampaign can store null; writeParcelable then writes a null
     * marker, and readParcelable turns that marker back into null rather than into an empty block.
     */
    @Expose
    private DocumentCampaign campaign = new DocumentCampaign();

    public Document() {
    }

    /**
     * Reads in the order writeToParcel writes: type, documentNFE, file, campaign.
     */
    private Document(Parcel in) {
        // The enum comes back by name through ParcelableEnumCreator, and the class loader lets
        // readParcelable find EnumInputTypes from the class name written before it.
        type = in.readParcelable(EnumInputTypes.class.getClassLoader());
        documentNFE = in.readString();
        file = in.readString();
        campaign = in.readParcelable(DocumentCampaign.class.getClassLoader());
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    public EnumInputTypes getType() {
        return type;
    }

    public void setType(EnumInputTypes type) {
        this.type = type;
    }

    public String getDocumentNFE() {
        return documentNFE;
    }

    public void setDocumentNFE(String documentNFE) {
        this.documentNFE = documentNFE;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public DocumentCampaign getCampaign() {
        return campaign;
    }

    public void setCampaign(DocumentCampaign campaign) {
        this.campaign = campaign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If this order changes without the Parcel constructor changing too, every later read is
        // shifted and returns the wrong field.
        dest.writeParcelable(type, flags);
        dest.writeString(documentNFE);
        dest.writeString(file);
        dest.writeParcelable(campaign, flags);
    }

    /**
     * Dados da nota para a campanha: data, número, documento e nome da loja, valor, vendedor e
     * itens.
     */
    public static class DocumentCampaign implements Parcelable {

        /**
         * Every field, date and value included, is kept as text, so this model does no date or
         * number parsing.
         */
        @Expose
        private String date;

        @Expose
        private String number;

        @Expose
        private String storeDocument;

        @Expose
        private String storeName;

        @Expose
        private String value;

        @Expose
        private String seller;

        /**
         * It starts as an empty list, so a new block can be filled through getItems or replaced
         * through setItems.
         */
        @Expose
        private List<DocumentItem> items = new ArrayList<>();

        public DocumentCampaign() {
        }

        /**
         * Reads the six strings and then the item list, in the same order writeToParcel writes
         * them.
         */
        private DocumentCampaign(Parcel in) {
            date = in.readString();
            number = in.readString();
            storeDocument = in.readString();
            storeName = in.readString();
            value = in.readString();
            seller = in.readString();
            // When a null list was written, createTypedArrayList returns null, so after
            // setItems(null) the items come back null.
            items = in.createTypedArrayList(DocumentItem.CREATOR);
        }

        public static final Creator<DocumentCampaign> CREATOR = new Creator<DocumentCampaign>() {
            @Override
            public DocumentCampaign createFromParcel(Parcel in) {
                return new DocumentCampaign(in);
            }

            @Override
            public DocumentCampaign[] newArray(int size) {
                return new DocumentCampaign[size];
            }
        };

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getStoreDocument() {
            return storeDocument;
        }

        public void setStoreDocument(String storeDocument) {
            this.storeDocument = storeDocument;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setSeller(String seller) {
            this.seller = seller;
        }

        /**
         * Returns the stored list itself, so adding to it changes this block.
         */
        public List<DocumentItem> getItems() {
            return items;
        }

        /**
         * The given list is stored without a copy, so later changes the caller makes to it show up
         * here.
         */
        public void setItems(List<DocumentItem> items) {
            this.items = items;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date);
            dest.writeString(number);
            dest.writeString(storeDocument);
            dest.writeString(storeName);
            dest.writeString(value);
            dest.writeString(seller);
            // writeTypedList writes the count and then each item through
            // DocumentItem.writeToParcel, which DocumentItem.CREATOR undoes; a null list is
            // written as a count of -1.
            dest.writeTypedList(items);
        }
    }

    /**
     * Um item da nota: descrição, quantidade e valor, como vêm no JSON da nota.
     */
    public static class DocumentItem implements Parcelable {

        @Expose
        private String description;

        @Expose
        private String quantity;

        @Expose
        private String value;

        /**
         * Quantity and value stay as text, taken straight from the invoice JSON by
         * DocumentItemsMapper.
         */
        public DocumentItem(String description, String quantity, String value) {
            this.description = description;
            this.quantity = quantity;
            this.value = value;
        }

        /**
         * Reads description, quantity and value in the same order writeToParcel writes them.
         */
        private DocumentItem(Parcel in) {
            description = in.readString();
            quantity = in.readString();
            value = in.readString();
        }

        public static final Creator<DocumentItem> CREATOR = new Creator<DocumentItem>() {
            @Override
            public DocumentItem createFromParcel(Parcel in) {
                return new DocumentItem(in);
            }

            @Override
            public DocumentItem[] newArray(int size) {
                return new DocumentItem[size];
            }
        };

        public String getDescription() {
            return description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(description);
            dest.writeString(quantity);
            dest.writeString(value);
        }
    }
}
