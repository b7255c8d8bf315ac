/*
 * Robolectric tests of ANViewImage started through its static entry points. start lets an entry
 * point launch from a throwaway host Activity, then builds ANViewImage from the Intent that was
 * sent. shownWidth reads the displayed bitmap's width, which tells a loaded image from the
 * placeholder. waitFor sleeps and advances the main looper's clock until a condition holds, giving
 * Picasso and the page loader time to finish. The cases cover no extras, a local file, invoices
 * read from disk or from TestApiServer, no network, and benefit receipts with their progress
 * dialog.
 */
package com.ixvalio.antecipadosdk.Activity;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.ixvalio.antecipadosdk.Enums.EnumDocumentStatus;
import com.ixvalio.antecipadosdk.Enums.EnumInputTypes;
import com.ixvalio.antecipadosdk.Model.API.BenefitPrint;
import com.ixvalio.antecipadosdk.Model.InvoiceData;
import com.ixvalio.antecipadosdk.R;
import com.ixvalio.antecipadosdk.Services.CampaignService;
import com.ixvalio.antecipadosdk.TestApiServer;
import com.ixvalio.antecipadosdk.Utils.BitmapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ANViewImageTest {

    /** A 8x8 PNG; antecipado_no_invoice is 96x96. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mNQxAEYhpYEAKxPGMF3Qm4sAAAAAElFTkSuQmCC";
    /**
     * Width of the placeholder image. The 8-pixel PNG written here and the 16-pixel images the
     * test API serves differ from it, so width alone shows which image is displayed.
     */
    private static final int NO_INVOICE = 96;

    private final Application context = RuntimeEnvironment.getApplication();

    /** Starts the screen with the Intent that the given static entry point sends from a screen. */
    private static ANViewImage start(Consumer<Activity> entryPoint) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        entryPoint.accept(host);
        return Robolectric.buildActivity(ANViewImage.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static int shownWidth(ANViewImage activity) {
        ImageView imageView = activity.findViewById(R.id.imageview_view);
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 100 rounds of about 50 ms each, roughly 5 s, without failing itself; the
        // assertion after each call reports a condition that never held.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            // A real sleep lets the background threads progress, because idling the looper only
            // runs work already posted.
            Thread.sleep(50);
            // Picasso posts its results after a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static File writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        return file;
    }

    @Test
    public void startedWithNothingShowsToastAndFinishes() {
        ANViewImage activity = Robolectric.buildActivity(ANViewImage.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals("Nada para carregar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showImageShowsTheFileOrNoInvoice() throws Exception {
        final File file = writePng(new File(context.getCacheDir(), "imagem.png"));
        // A readable file is shown at its own width of 8.
        assertEquals(8, shownWidth(start(host -> ANViewImage.showImage(host, file.getAbsolutePath()))));

        // A path with no file behind it falls back to the 96-pixel placeholder.
        assertEquals(NO_INVOICE, shownWidth(start(host -> ANViewImage.showImage(host, file.getAbsolutePath() + ".x"))));
    }

    @Test
    public void showInvoiceViewOpensOtherFromFileAndTheRestFromTheApi() throws Exception {
        // Starts the local API server that the remote cases below load from.
        TestApiServer.start();
        // A relative name is resolved into the SDK folder by BitmapHelper, which is where the
        // OTHER invoice is expected to be read from.
        writePng(BitmapHelper.getFullPath("nota-local.png"));
        final InvoiceData local = new InvoiceData();
        local.setDocumentStatus(EnumDocumentStatus.OTHER);
        local.setFilename("nota-local.png");
        assertEquals(8, shownWidth(start(host -> ANViewImage.showInvoiceView(host, local))));

        final InvoiceData sent = new InvoiceData();
        sent.setDocumentStatus(EnumDocumentStatus.VERIFIED);
        sent.setDocumentType(EnumInputTypes.NFE);
        sent.setFilename("nfe-1001.png");
        final ANViewImage remote = start(host -> ANViewImage.showInvoiceView(host, sent));
        // Remote images arrive through Picasso, so the test waits until the placeholder is
        // replaced; the served image is 16 wide.
        waitFor(() -> shownWidth(remote) != NO_INVOICE);
        assertEquals(16, shownWidth(remote));
        // For an NFE invoice the screen is also expected to toast that electronic invoice images
        // are unavailable, even with the image shown.
        assertEquals("Imagem de Notas Eletrônicas não disponível.", ShadowToast.getTextOfLatestToast());

        // A name the server has no image for should end in the service error toast with the
        // placeholder left in place.
        sent.setFilename("nenhuma.png");
        final ANViewImage missing = start(host -> ANViewImage.showInvoiceView(host, sent));
        String serviceError = "Não foi possível se comunicar com o servidor. Tente novamente mais tarde.";
        waitFor(() -> serviceError.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(serviceError, ShadowToast.getTextOfLatestToast());
        assertEquals(NO_INVOICE, shownWidth(missing));

        // With no active network, even the OTHER invoice whose file exists locally is expected to
        // show the placeholder.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(NO_INVOICE, shownWidth(start(host -> ANViewImage.showInvoiceView(host, local))));
    }

    @Test
    public void showBenefitPrintShowsTheFirstPageAndCancelCloses() throws Exception {
        TestApiServer.start();
        // Fetches the receipt synchronously from the test API. execute returns on this thread and
        // does not go through the main-thread executor.
        final BenefitPrint print = CampaignService.getCampaignApi(context, "yyyy-MM-dd HH:mm").getBenefitPrint(1, 2001).execute().body();

        final ANViewImage activity = start(host -> ANViewImage.showBenefitPrint(host, print, "Camiseta"));
        // The first dialog shown in this test is the progress dialog whose bar the page loader
        // moves.
        final ProgressDialog dialog = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        waitFor(() -> !dialog.isShowing());

        assertEquals("Camiseta", activity.getTitle().toString());
        // The loader's last progress value is 100 for any page count.
        assertEquals(100, dialog.getProgress());
        assertEquals(16, shownWidth(activity));
        assertEquals("Apresente este comprovante no local de troca", ShadowToast.getTextOfLatestToast());
        // the second page's file stays, the first one shown is deleted
        assertEquals(1, context.getCacheDir().listFiles((dir, name) -> name.startsWith("benefitprint")).length);

        // Remembers how many dialogs were already shown, so the second launch's progress dialog is
        // picked below rather than the first one.
        int shown = ShadowDialog.getShownDialogs().size();
        ANViewImage cancelled = start(host -> ANViewImage.showBenefitPrint(host, print, null));
        // Cancelling the second screen's progress dialog is expected to finish that screen only,
        // while the first screen stays open.
        ShadowDialog.getShownDialogs().get(shown).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertFalse(activity.isFinishing());
    }
}
