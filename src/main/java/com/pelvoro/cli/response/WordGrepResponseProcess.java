/*
 * Turns whois output into a map. Each line that holds a colon and any of the configured words is
 * split at its first colon into a trimmed key and value.
 */
package com.pelvoro.cli.response;

import com.pelvoro.cli.handler.WhoisCLIProcess;
import com.pelvoro.util.StringSplitter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extract Key-Value pair by Word Grep
 */
public class WordGrepResponseProcess implements ResponseProcess<Map<String, String>> {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final String[] GREP_WORDINGS;

    public WordGrepResponseProcess(String[] grepWordings) {
        this.GREP_WORDINGS = grepWordings;
    }

    @Override
    public Map<String, String> getInformation(WhoisCLIProcess.Result result) {
        List<String> normal = result.getNormal();

        // Returns an empty map when no key-value line contains any word; lines with no colon are skipped.
        Map<String, String> grepResult = new HashMap<>();
        for (String line : normal) {
            // A word matches as a substring anywhere in the line, in the key or the value.
            for (String grep : GREP_WORDINGS) {
                if (line.contains(grep) && line.contains(":")) {
                    logger.debug("Check word [" + grep + "], Line : " + line);

                    // For example, "descr:  a:b" gives key "descr" and value "a:b". A repeated key
                    // keeps the value from the last matching line.
                    String[] keyValue = StringSplitter.splitByFirstOccurrence(":", line);
                    grepResult.put(keyValue[0].trim(), keyValue[1].trim());
                }
            }
        }

        return grepResult;
    }
}
