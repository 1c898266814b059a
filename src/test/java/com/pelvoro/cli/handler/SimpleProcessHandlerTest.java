/*
 * Runs a sh one-liner through SimpleProcessHandler.run and checks that stdout lines, with the
 * blank line dropped, stderr lines and exit code 3 are all collected separately.
 */
package com.pelvoro.cli.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class SimpleProcessHandlerTest {

    @Test
    void runCollectsBothStreamsWithoutBlankLinesAndTheExitCode() {
        WhoisCLIProcess.Result result = new SimpleProcessHandler()
                .run("sh", "-c", "printf 'a\\n\\nb\\n'; echo oops >&2; exit 3");

        assertEquals(3, result.getExitCode());
        assertEquals(List.of("a", "b"), result.getNormal());
        assertEquals(List.of("oops"), result.getError());
    }
}
