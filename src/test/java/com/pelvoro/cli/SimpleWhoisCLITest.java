/*
 * Drives SimpleWhoisCLI through the system whois command and greps for netname and country. One
 * test stands in as the whois server on loopback port 4344: it captures the query line and writes
 * a canned reply. Another relies on nothing listening on that port, so the command fails. The last
 * only checks the version output.
 */
package com.pelvoro.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvoro.cli.handler.SimpleProcessHandler;
import com.pelvoro.cli.response.WordGrepResponseProcess;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/**
 * Runs the real whois command, which WHOIS_OPTIONS (set in the pom) points at port 4344.
 */
class SimpleWhoisCLITest {

    private final SimpleWhoisCLI cli = new SimpleWhoisCLI(new SimpleProcessHandler(),
            new WordGrepResponseProcess(new String[]{"netname", "country"}));

    @Test
    void extractKeyValuePicksLinesHoldingTheWords() throws Exception {
        try (ServerSocket server = new ServerSocket(4344, 1, InetAddress.getLoopbackAddress())) {
            // The fake server accepts on a pool thread, so this thread is free to run the whois
            // process, which blocks until the reply ends.
            CompletableFuture<String> query = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = server.accept()) {
                    String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    OutputStream out = socket.getOutputStream();
                    // Both % comment lines hold a grep word yet must be skipped. The netname value
                    // keeps its second colon, and orgName is not asked for, as the expected map
                    // below shows.
                    out.write(("% comment\n% netname and country lines follow\n"
                            + "netname:   A: B\norgName: Example\n\ncountry: KR\n")
                            .getBytes(StandardCharsets.UTF_8));
                    // Closing the socket on return ends the reply, which lets whois finish.
                    return line;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });

            Map<String, String> information = cli.extractKeyValue("192.0.2.1");

            assertEquals("192.0.2.1", query.get());
            assertEquals(Map.of("netname", "A: B", "country", "KR"), information);
        }
    }

    @Test
    void extractKeyValueThrowsWithTheErrorLinesOnNonZeroExit() {
        // With nothing on the port, whois exits non-zero and its error lines end up in the
        // exception message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> cli.extractKeyValue("192.0.2.1"));
        assertTrue(e.getMessage().contains("Connection refused"), e.getMessage());
    }

    @Test
    void checkVersionGivesTheVersionLine() {
        assertTrue(cli.checkVersion().startsWith("Version"));
    }
}
