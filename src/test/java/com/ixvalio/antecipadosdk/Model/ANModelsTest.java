/*
 * Tests for the parcelable models, Campaign equality and asset lookup, and building a
 * DocumentUploadRequest from camera images and invoices. Fixtures are parsed from JSON with Gson,
 * and the same Gson output is used to compare an object with its copy after a parcel round trip.
 * The upload tests first save a User, because the request reads its owner key from the stored
 * user.
 */
package com.ixvalio.antecipadosdk.Model;

import android.app.Application;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.ixvalio.antecipadosdk.AntecipadoConfig;
import com.ixvalio.antecipadosdk.Enums.DocumentTypeEnum;
import com.ixvalio.antecipadosdk.Enums.EnumInputTypes;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.DocumentUploadRequest;
import com.ixvalio.antecipadosdk.Model.API.CampaignParam;
import com.ixvalio.antecipadosdk.Model.API.Document;
import com.ixvalio.antecipadosdk.Model.API.UserAPI.AuthenticationLoginRequest;
import com.ixvalio.antecipadosdk.Model.Entity.CameraImage;
import com.ixvalio.antecipadosdk.Model.Entity.Campaign;
import com.ixvalio.antecipadosdk.Utils.BitmapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ANModelsTest {

    /**
     * Builds fixtures from the JSON strings and serializes objects so that two instances can be
     * compared field by field.
     */
    private static final Gson GSON = new Gson();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Every field holds a value of its own, so a read out of order shows in the JSON. */
    private static final String CAMPAIGN_PARAM = "{\"id\":7,\"inputTypes\":[\"NFCE\",\"RECEIPT\"],"
      + "\"dataProviders\":[\"sefaz\"],\"type\":[\"COUPON\",\"LOTTERY_NUMBER\"],\"sendSmsProtocol\":true,"
      + "\"onlyFromState\":\"SP\",\"recepiptManualFields\":[\"DATE\",\"VALUE\"],\"showUpdateAccountButton\":true,"
      + "\"sendReceiptsTo\":\"PARTNER\",\"answerQuestionWhen\":\"AFTER_SEND\",\"protocolEndMessage\":\"Obrigado\","
      + "\"hasSurvey\":true,\"numberAdvertising\":3,\"cameraType\":\"ELECTRONIC\",\"benefitMessages\":["
      + "{\"type\":\"LOTTERY_NUMBER\",\"message\":\"Números da sorte\"},{\"type\":\"COUPON\",\"message\":\"Cupons\"},"
      + "{\"type\":\"COUPON\",\"message\":\"Outro\"}],\"ixvalio\":{\"enabled\":true,\"url\":\"http://parceiro\"}}";

    /**
     * Asset type 1 is the banner and type 2 the seller image, and each field has a non-default
     * value, so the parcel round trip checks every one of them.
     */
    private static final String CAMPAIGN = "{\"id\":7,\"title\":\"Natal\",\"description\":\"Compre e ganhe\",\"link\":\"http://natal\","
      + "\"partner\":{\"id\":3,\"name\":\"Shopping\"},\"assets\":[{\"type\":2,\"filename\":\"vendedor.png\"},"
      + "{\"type\":1,\"filename\":\"banner.png\"}],\"inputTypes\":[\"NFCE\"],\"question\":\"Aceita?\","
      + "\"prizeGivingCampaignShow\":true,\"prizeGivingCampaign\":\"Sorteio\",\"ended\":true,\"archived\":true,"
      + "\"distance\":1.5,\"type\":[\"COUPON\"],\"participating\":true,\"questionAcceptanceWhen\":\"EVERY_DOCUMENT\","
      + "\"questionAcceptance\":\"Sim\",\"hasSellerIncentive\":\"ALL\"}";

    /**
     * Writes the value, rewinds, and reads it back through the creator. It checks that the reader
     * used exactly the bytes the writer wrote and that the copy serializes to the same JSON.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; without the rewind the creator would read past
        // the data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // A field that is skipped or read twice leaves the position away from the data size.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        // Since every field holds a distinct value, a field read into the wrong member changes the
        // JSON.
        assertEquals(GSON.toJson(value), GSON.toJson(copy));
        return copy;
    }

    private static Campaign campaign() {
        Campaign campaign = GSON.fromJson(CAMPAIGN, Campaign.class);
        // The end date is set through the setter, giving the fixed value that the end-date
        // description test expects formatted.
        campaign.setEndDate(new GregorianCalendar(2024, Calendar.DECEMBER, 25, 18, 30).getTime());
        return campaign;
    }

    /**
     * Saves a user with a punctuated document number; the request built after it is expected to
     * take its owner key from that document, keeping only the digits.
     */
    private DocumentUploadRequest uploadRequest() {
        User user = new User();
        user.document = "123.456.789-09";
        user.save();
        return new DocumentUploadRequest("7");
    }

    @Test
    public void parcelRoundTripsKeepEveryField() {
        roundTrip(GSON.fromJson(CAMPAIGN_PARAM, CampaignParam.class), CampaignParam.CREATOR);

        Campaign campaign = campaign();
        // Campaign also overrides equals, so the copy must be equal as well as serialize the same.
        assertEquals(campaign, roundTrip(campaign, Campaign.CREATOR));

        roundTrip(new AuthenticationLoginRequest("maria", "segredo"), AuthenticationLoginRequest.CREATOR);

        DocumentUploadRequest request = uploadRequest();
        request.loadFromCameraImage(Collections.singleton(
          new CameraImage(Uri.fromFile(new File("/sdcard/antecipado/nota.jpg")), new Document())));
        // The owner key survives the parcel as the digits of the saved user's document.
        assertEquals("12345678909", roundTrip(request, DocumentUploadRequest.CREATOR).getOwnerKey());
    }

    @Test
    public void benefitMessageIsTheFirstOfItsType() {
        CampaignParam param = GSON.fromJson(CAMPAIGN_PARAM, CampaignParam.class);
        // The JSON has two COUPON messages, and the first one is returned, not the later one.
        assertEquals("Cupons", param.getBenefitMessageByType(DocumentTypeEnum.COUPON));
        assertEquals("Números da sorte", param.getBenefitMessageByType(DocumentTypeEnum.LOTTERY_NUMBER));
        // A type with no message gives an empty string, not null.
        assertEquals("", param.getBenefitMessageByType(DocumentTypeEnum.PRIZE_GIVING));
    }

    @Test
    public void campaignEqualityIgnoresOnlyTheListedFields() {
        Campaign campaign = campaign();
        Campaign other = campaign();
        // Participating, archived and distance are left out of equals and hashCode, so changing
        // them keeps the two campaigns equal.
        other.setParticipating(false);
        other.setArchived(false);
        other.setDistance(9);
        assertEquals(campaign, other);
        assertEquals(campaign.hashCode(), other.hashCode());

        other.setDescription("Outra descrição");
        // The getter confirms the setter took effect, so the inequality comes from the description
        // being part of equals.
        assertEquals("Outra descrição", other.getDescription());
        assertNotEquals(campaign, other);
    }

    @Test
    public void campaignAssetsEndDateAndInputTypes() {
        Campaign campaign = campaign();
        // The banner URL comes from the type 1 asset and the seller image from the type 2 asset,
        // each built by the config helper and parsed to a Uri.
        assertEquals(Uri.parse(AntecipadoConfig.getUrlForCampaignAsset(app, "banner.png")), campaign.getUrlBanner(app));
        assertEquals(Uri.parse(AntecipadoConfig.getUrlForCampaignAsset(app, "vendedor.png")), campaign.getRequestSellerImageUrl(app));
        assertEquals("Promoção válida até 25/12/2024 18:30", campaign.getEndDateDescription());
        // An NFCE input type counts as electronic and not as a receipt.
        assertTrue(campaign.hasInputTypeEletronic() && !campaign.hasInputTypeReceipt());

        Campaign receipt = GSON.fromJson("{\"assets\":[{\"type\":1},{\"type\":1,\"filename\":\"b.png\"}],"
          + "\"inputTypes\":[\"RECEIPT\"]}", Campaign.class);
        // The first type 1 asset has no filename, and the lookup does not fall through to the
        // second, so the banner is null; no type 2 asset means no seller image either.
        assertNull(receipt.getUrlBanner(app));
        assertNull(receipt.getRequestSellerImageUrl(app));
        // Without an end date the description is empty rather than null.
        assertEquals("", receipt.getEndDateDescription());
        assertTrue(receipt.hasInputTypeReceipt() && !receipt.hasInputTypeEletronic());
    }

    @Test
    public void uploadRequestPairsEachFileWithItsDocument() {
        DocumentUploadRequest request = uploadRequest();
        Document photo = new Document();
        request.loadFromCameraImage(Collections.singleton(
          new CameraImage(Uri.fromFile(new File("/sdcard/antecipado/foto.jpg")), photo)));

        InvoiceData nfce = new InvoiceData();
        nfce.documentType = EnumInputTypes.NFCE;
        nfce.documentDate = new GregorianCalendar(2024, Calendar.MARCH, 5).getTime();
        nfce.documentNumber = "4321";
        nfce.storeName = "Loja";
        nfce.documentValue = 12.5;
        nfce.filename = "nfce.jpg";
        InvoiceData receipt = new InvoiceData();
        receipt.documentType = EnumInputTypes.RECEIPT;
        receipt.documentNumber = "99";
        receipt.filename = "/sdcard/antecipado/cupom.jpg";
        InvoiceData noFile = new InvoiceData();
        noFile.documentType = EnumInputTypes.NFE;
        // a null invoice and one without a file are skipped whole, so each file stays with its document
        request.loadFromInvoiceData(nfce, null, noFile, receipt);

        // A relative filename is resolved through BitmapHelper.getFullPath, while an absolute one
        // is kept as given; the camera image comes first because it was loaded first.
        assertEquals(Arrays.asList("/sdcard/antecipado/foto.jpg", BitmapHelper.getFullPath("nfce.jpg").getAbsolutePath(),
          "/sdcard/antecipado/cupom.jpg"), request.getFile());
        assertEquals(3, request.getDocuments().size());
        // The Document given with the camera image is used as is, not rebuilt.
        assertSame(photo, request.getDocuments().get(0));

        // For an NFCE the JSON keeps the relative filename, formats the date as day/month/year,
        // writes the value as a string and has an empty item list.
        assertEquals("{\"type\":\"NFCE\",\"file\":\"nfce.jpg\",\"campaign\":{\"date\":\"05/03/2024\","
          + "\"number\":\"4321\",\"storeName\":\"Loja\",\"value\":\"12.5\",\"items\":[]}}", GSON.toJson(request.getDocuments().get(1)));
        // A receipt writes only type and file: its number is not carried, and the empty campaign
        // block is left out because Gson skips nulls.
        assertEquals("{\"type\":\"RECEIPT\",\"file\":\"/sdcard/antecipado/cupom.jpg\"}", GSON.toJson(request.getDocuments().get(2)));
    }
}
