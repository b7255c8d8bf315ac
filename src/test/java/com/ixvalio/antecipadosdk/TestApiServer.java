/*
 * Used by tests that need the HTTP API: start probes the port and returns at once if something
 * already listens. Otherwise it launches the Python server, then polls the port until it accepts a
 * connection, the process exits, or the wait runs out.
 */
package com.ixvalio.antecipadosdk;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the API stand-in (stubs/api_server.py with stubs/api_data.json) on 127.0.0.1:8089 unless
 * something already answers there; the server ends with the JVM.
 */
public class TestApiServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8089;

    /**
     * Synchronized, so concurrent callers cannot launch two servers; together with the early
     * return, repeated calls are cheap.
     */
    public static synchronized void start() {
        if (answers()) {
            return;
        }
        try {
            // The script and data paths are relative to the working directory. Output and errors
            // are merged and appended to a log file in the temp directory, so a failed start can
            // be looked into.
            final Process process = new ProcessBuilder("python3", "stubs/api_server.py", "stubs/api_data.json", "--port", String.valueOf(PORT))
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(System.getProperty("java.io.tmpdir"), "antecipado_api_server.log")))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    process.destroy();
                }
            });
            // Up to 100 polls 100 ms apart, about ten seconds plus up to 500 ms of connect timeout
            // per poll.
            for (int i = 0; i < 100 && !answers(); i++) {
                // A process that has already exited is reported with its exit code instead of
                // waiting out the loop.
                if (!process.isAlive()) {
                    throw new IllegalStateException("api_server.py stopped: exit " + process.exitValue());
                }
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // Covers a failed launch, such as python3 not being found, and an interrupted wait.
            throw new IllegalStateException("api_server.py did not start", e);
        }
        // The loop can end by count alone, so a last probe decides.
        if (!answers()) {
            throw new IllegalStateException("api_server.py does not answer on " + HOST + ":" + PORT);
        }
    }

    /**
     * True if a TCP connection to the port is made within 500 ms; a refusal or a timeout gives
     * false, and the socket is closed either way.
     */
    private static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(HOST, PORT), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
