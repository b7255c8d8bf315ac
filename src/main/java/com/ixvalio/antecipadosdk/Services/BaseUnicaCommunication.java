package com.ixvalio.antecipadosdk.Services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvalio.antecipadosdk.AntecipadoConfig;
import com.ixvalio.antecipadosdk.Utils.ANLog;
import com.ixvalio.baseunica.buInterfaceHandler.BUResponseClientHandlerInterface;
import com.ixvalio.baseunica.types.BUTypeDocument;

import org.json.JSONObject;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the invoice validation service (GET {apiUrl}baseunica/invoices/{key}?type={type}) about an
 * access key. The handler is answered on the main thread.
 */
public class BaseUnicaCommunication {
    private static final String       TAG     = "BaseUnicaCommunication";
    private static final OkHttpClient client  = new OkHttpClient();
    private static final Pattern      ACCESS_KEY = Pattern.compile("[0-9]{44}");

    /**
     * The key may be the whole content read from the code (a QR holds an address with the key
     * among its parameters): the first 44 digits in a row are the access key asked about.
     */
    public static void invoiceValidate(String key, BUTypeDocument type, final BUResponseClientHandlerInterface handler) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Matcher matcher = ACCESS_KEY.matcher(key);
        HttpUrl url = HttpUrl.get(AntecipadoConfig.getApiUrl(getContext())).newBuilder()
                .addPathSegments("baseunica/invoices")
                .addPathSegment(matcher.find() ? matcher.group() : key)
                .addQueryParameter("type", type.name())
                .build();

        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(0, null, e.getMessage(), e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int     code = response.code();
                final boolean ok   = response.isSuccessful();
                final byte[]  body = response.body().bytes();
                final String  info = ok ? response.message() : getErrorMessage(body, response.message());
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            handler.onSuccess(body, info);
                        } else {
                            handler.onFailure(code, body, info, new IOException("HTTP " + code + " " + info));
                        }
                    }
                });
            }
        });
    }

    /**
     * The service's "message" when the error body holds one, else the status text.
     */
    private static String getErrorMessage(byte[] body, String statusText) {
        try {
            return new JSONObject(new String(body, "UTF-8")).getString("message");
        } catch (Exception e) {
            return statusText;
        }
    }

    /**
     * The call is given no Context: the application's own is used to read the API address.
     */
    private static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            ANLog.createLog(ANLog.LogType.ERROR, TAG, "getContext", e);
            throw new IllegalStateException("Aplicativo indisponível", e);
        }
    }
}
