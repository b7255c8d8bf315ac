/*
 * Robolectric tests of the electronic invoice camera flow, with the delegate replaced by a dynamic
 * proxy that records each call's arguments by method name. Barcodes are fed to the presenter
 * through ANBarcodeTrackerFactory trackers, as the detector would deliver them; valid keys go to
 * the test API server, or to a per-test HttpServer through ShadowAntecipadoConfig. The tests then
 * wait for onHideLoader and check onDocument, onMessage or the error dialog. Other tests cover
 * permission requests, taking pictures, turning the reader off, the invoice dialog's buttons in
 * ANCameraElectronicController, and how DocumentMapper reads both JSON layouts.
 */
package com.ixvalio.antecipadosdk.Features.CameraClient.Electronic;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvalio.antecipadosdk.Activity.Benefits.ANCouponsActivityTest.ShadowAntecipadoConfig;
import com.ixvalio.antecipadosdk.Activity.Camera.ANGraphicOverlay;
import com.ixvalio.antecipadosdk.Activity.Camera.barcode.ANBarcodeTrackerFactory;
import com.ixvalio.antecipadosdk.Enums.EnumInputTypes;
import com.ixvalio.antecipadosdk.Features.CameraClient.Base.ANCameraClientInterface;
import com.ixvalio.antecipadosdk.Model.API.Document;
import com.ixvalio.antecipadosdk.Model.DocumentMapper;
import com.ixvalio.antecipadosdk.Model.Entity.Campaign;
import com.ixvalio.antecipadosdk.R;
import com.ixvalio.antecipadosdk.TestApiServer;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ANCameraElectronicTest {

    /**
     * Two document keys: NFE_KEY is read as a CODE_128 barcode, and NFCE_KEY is placed inside a QR
     * code URL.
     */
    private static final String NFE_KEY  = "35210312345678000190550010000012341000012345";
    private static final String NFCE_KEY = "35210398765432000110650010000056781000056781";

    /** The caller's screen: an activity showing the SDK's camera layout. */
    public static class CameraActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.antecipado_activity_camera);
        }
    }

    /** The delegate's calls by method name, with their arguments. */
    private final Map<String, Object[]> calls = new HashMap<>();
    private AppCompatActivity           activity;
    private ANCameraClientInterface     delegate;
    private ANCameraElectronicPresenter presenter;
    private ANBarcodeTrackerFactory     factory;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The proxy answers TRUE for boolean methods and null for all others, and records the call
        // first.
        delegate = (ANCameraClientInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ANCameraClientInterface.class}, (proxy, method, args) -> {
                    calls.put(method.getName(), args);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        // The camera source is created before the tracker factory is given the presenter and the
        // overlay.
        presenter = new ANCameraElectronicPresenter(activity, delegate, activity.getResources());
        presenter.createCameraSource();
        factory = new ANBarcodeTrackerFactory(activity.findViewById(R.id.framelayout_overlay), presenter);
    }

    /** What Play services does when the detector first tracks a code. */
    private void read(int format, String rawValue) {
        // The public format and rawValue fields are set directly; no detector is involved.
        Barcode barcode = new Barcode();
        barcode.format = format;
        barcode.rawValue = rawValue;
        // Creates a tracker for the code and reports it as a new item with id 1, which is how a
        // read reaches the presenter.
        factory.create(barcode).onNewItem(1, barcode);
    }

    /** Idles the main looper until the validation's answer hid the loader. */
    private void awaitAnswer() throws InterruptedException {
        // Up to 500 rounds of 20 ms while the validation request runs off the main thread.
        for (int i = 0; i < 500 && !calls.containsKey("onHideLoader"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(calls.containsKey("onHideLoader"));
    }

    private JSONObject readDocument(int format, String rawValue, EnumInputTypes type) throws Exception {
        // Clearing first keeps a previous read's onHideLoader or onDocument from satisfying this
        // one.
        calls.clear();
        read(format, rawValue);
        // The loader message is the second argument of onShowLoader.
        assertEquals("Verificando sua nota", calls.get("onShowLoader")[1]);
        awaitAnswer();
        Object[] args = calls.get("onDocument");
        assertEquals(type, args[0]);
        assertEquals(type, ((Document) args[2]).getType());
        assertEquals(rawValue, ((Document) args[2]).getDocumentNFE());
        // The JSON that onDocument receives is the service's answer for the key.
        return (JSONObject) args[1];
    }

    @Test
    public void qrAndCode128ReachOnDocumentWithTheServiceAnswer() throws Exception {
        // Starts the test API server that answers both keys.
        TestApiServer.start();

        // The key sits in the p parameter of the QR URL, followed by extra pipe-separated fields;
        // the Document's NFE value must still equal the whole raw value.
        JSONObject nfce = readDocument(Barcode.QR_CODE,
                "https://www.nfce.fazenda.sp.gov.br/qrcode?p=" + NFCE_KEY + "|2|1|1|A1B2", EnumInputTypes.NFCE);
        assertEquals("Mercado Exemplo", nfce.getJSONObject("emissor").getString("name"));

        JSONObject nfe = readDocument(Barcode.CODE_128, NFE_KEY, EnumInputTypes.NFE);
        assertEquals("1234", nfe.getJSONObject("DadosdaNFe").getString("Numero"));
    }

    @Test
    public void invalidCodesAreNotSent() {
        // A CODE_128 value that is too short is rejected locally with onMessage.
        read(Barcode.CODE_128, "1234567890");
        assertEquals("Código inválido", calls.get("onMessage")[0]);

        calls.clear();
        // A QR URL without a valid key is rejected the same way, and no loader shows, so no
        // request is sent.
        read(Barcode.QR_CODE, "https://exemplo.com.br/?p=123");
        assertEquals("Código inválido", calls.get("onMessage")[0]);
        assertFalse(calls.containsKey("onShowLoader"));
    }

    /** A back camera, the permission, and the preview's surface, as a device gives them. */
    private void startCamera() {
        // Only the camera permission is granted here; storage stays denied, which
        // permissionsPictureAndReaderToggle relies on.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera at index 0 with the Camera shadow.
        ShadowCamera.addCameraInfo(0, info);
        SurfaceView surface = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.framelayout_preview)).getChildAt(0);
        // The fake surface holder does not create a surface by itself, so each registered callback
        // gets surfaceCreated, as on a device.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        presenter.startCameraSource();
        assertTrue(presenter.isStarted());
    }

    /** Reads the key with the camera running: no document, and the error dialog's button restarts the camera. */
    private void readShowsTheErrorDialogThatRestartsTheCamera(String key) throws Exception {
        startCamera();

        read(Barcode.CODE_128, key);
        // The camera is stopped as soon as a code is read, before the answer arrives.
        assertFalse(presenter.isStarted());
        awaitAnswer();
        assertNull(calls.get("onDocument"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Não foi possível verificar sua nota", shadowOf(dialog).getTitle().toString());
        // The negative button is the one that restarts the camera; the idle runs the work it
        // posts.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(presenter.isStarted());
    }

    @Test
    public void refusedKeyShowsTheErrorDialogThatRestartsTheCamera() throws Exception {
        TestApiServer.start();
        // A key that the test API server refuses.
        readShowsTheErrorDialogThatRestartsTheCamera("11111111111111111111111111111111111111111111");
    }

    @Test
    @Config(shadows = ShadowAntecipadoConfig.class)
    public void anAnswerThatIsNotJsonShowsTheErrorDialogThatRestartsTheCamera() throws Exception {
        // Answers 200 with an HTML page, so the request succeeds but the body cannot be read as
        // JSON.
        HttpServer server = HttpServer.create(new InetSocketAddress(TestApiServer.HOST, 0), 0);
        server.createContext("/baseunica/invoices/", exchange -> {
            byte[] page = "<html>Em manutenção</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        // Sets the same shared static url that the coupons test uses, so this test's server is
        // reached through getApiUrl.
        ShadowAntecipadoConfig.url = "http://" + TestApiServer.HOST + ":" + server.getAddress().getPort() + "/";
        try {
            readShowsTheErrorDialogThatRestartsTheCamera(NFE_KEY);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void permissionsPictureAndReaderToggle() {
        assertFalse(presenter.checkCameraPermissions(false));
        // Without any grant, two permissions are requested.
        assertEquals(2, ((String[]) calls.get("onRequestPermissions")[0]).length);

        startCamera();
        calls.clear();
        assertFalse(presenter.checkCameraPermissions(false));
        // Once the camera is granted, only storage is requested, and the check still returns
        // false.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, (String[]) calls.get("onRequestPermissions")[0]);

        List<Object> taken = new ArrayList<>();
        // The shutter callback adds one entry and the picture callback adds its data, so a size of
        // 2 means both fired.
        presenter.takePicture(() -> taken.add("shutter"), taken::add);
        assertEquals(2, taken.size());

        // with the reader off, a read is dropped without a word
        assertFalse(presenter.toggleBarcodeReader());
        calls.clear();
        // This value gives onMessage when the reader is on, so its absence shows the read was
        // dropped.
        read(Barcode.CODE_128, "1234567890");
        assertFalse(calls.containsKey("onMessage"));
    }

    private TextView showInvoice(String campaignJson) throws Exception {
        // Builds an NFC-e document through DocumentMapper so the dialog shows the mapped total.
        Document document = DocumentMapper.domainToModel(new JSONObject(
                "{\"nfce_detail\":{\"number\":\"5678\",\"created\":\"2021-03-05T18:30:00\"},\"total\":\"42,90\"}"));
        document.setType(EnumInputTypes.NFCE);
        calls.clear();
        // The campaign comes from JSON through Gson, so each test can turn the seller incentive on
        // or off with one field.
        ANCameraElectronicController.showInvoice(activity, document, delegate, new Gson().fromJson(campaignJson, Campaign.class));
        return ShadowDialog.getLatestDialog().findViewById(R.id.textview_dialog_invoicevalue);
    }

    private void click(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        // Each button also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void controllerSendsOrAsksTheSellerOrRetakes() throws Exception {
        // With seller incentive set to ALL, sending asks for the seller through showSellerOptions
        // and does not call onSend.
        assertEquals("R$ 42,90", showInvoice("{\"hasSellerIncentive\":\"ALL\"}").getText().toString());
        click(R.id.button_dialog_electronicsend);
        assertEquals("5678", ((Document) calls.get("showSellerOptions")[0]).getCampaign().getNumber());
        assertFalse(calls.containsKey("onSend"));

        // Without the incentive, sending goes straight to onSend.
        showInvoice("{}");
        click(R.id.button_dialog_electronicsend);
        assertTrue(calls.containsKey("onSend"));
        assertFalse(calls.containsKey("showSellerOptions"));

        showInvoice("{}");
        click(R.id.button_dialog_electronicretake);
        // calls was cleared in showInvoice, so a size of 1 means retake called onRetake and
        // nothing else.
        assertEquals(1, calls.size());
        assertTrue(calls.containsKey("onRetake"));
    }

    @Test
    public void documentMapperReadsBothLayouts() throws Exception {
        // The NF-e layout reads its blocks from DadosdaNFe and DadosdoEmitente, with an items
        // list.
        Document.DocumentCampaign nfe = DocumentMapper.domainToModel(new JSONObject("{"
                + "\"DadosdaNFe\":{\"Numero\":\"1234\",\"DatadeEmissao\":\"2021-03-05 10:15:00\",\"ValornTotalndanNotanFiscalnn\":\"150,00\"},"
                + "\"DadosdoEmitente\":{\"NomeRazaoSocial\":\"Loja Exemplo\",\"CNPJ\":\"12345678000190\"},"
                + "\"items\":[{\"description\":\"Camiseta\",\"quantity\":\"2\",\"value\":\"75,00\"}]}")).getCampaign();
        // The date keeps only day/month/year and drops the time of day.
        assertEquals("1234|05/03/2021|150,00|Loja Exemplo|12345678000190", nfe.getNumber() + "|" + nfe.getDate() + "|"
                + nfe.getValue() + "|" + nfe.getStoreName() + "|" + nfe.getStoreDocument());
        assertEquals("Camiseta", nfe.getItems().get(0).getDescription());

        // The NFC-e layout reads nfce_detail and emissor, with the total at the top level, and its
        // ISO date-time is reduced to the same day/month/year form.
        Document.DocumentCampaign nfce = DocumentMapper.domainToModel(new JSONObject("{"
                + "\"nfce_detail\":{\"number\":\"5678\",\"created\":\"2021-03-05T18:30:00\"},\"total\":\"42,90\","
                + "\"emissor\":{\"name\":\"Mercado\",\"cnpj\":\"98765432000110\"}}")).getCampaign();
        assertEquals("5678|05/03/2021|42,90|Mercado|98765432000110", nfce.getNumber() + "|" + nfce.getDate() + "|"
                + nfce.getValue() + "|" + nfce.getStoreName() + "|" + nfce.getStoreDocument());

        // Blocks that are absent give "--"; a key missing inside a block leaves every field unset.
        assertEquals("--", DocumentMapper.domainToModel(new JSONObject("{}")).getCampaign().getStoreName());
        assertNull(DocumentMapper.domainToModel(new JSONObject("{\"emissor\":{\"name\":\"Mercado\"}}")).getCampaign().getStoreName());
    }
}
