/*
 * Declares the lookup contract, plus a shared check that implementations call after running the
 * command and before parsing its output.
 */
package com.pelvoro.cli;

import com.pelvoro.cli.handler.WhoisCLIProcess;
import com.pelvoro.cli.response.ResponseProcess;

import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Linux Whois Command Handler
 */
public interface WhoisCLI {

    /**
     * Extract Key-Value Pair
     *
     * @param ip request IP
     * @return Key-Value Pair
     */
    Map<String, String> extractKeyValue(String ip);

    default void printErrorLog(WhoisCLIProcess.Result result) {
        Logger logger = LoggerFactory.getLogger(ResponseProcess.class);

        // A nonzero exit logs each stderr line separately, then throws with the lines joined by
        // newlines. Exit 0 returns silently.
        if (result.getExitCode() != 0) {
            String errorMessage = result.getError().stream().collect(Collectors.joining("\n"));
            result.getError().forEach(logger::error);
            throw new RuntimeException(errorMessage);
        }
    }
}
