/*
 * Looks up an IP with the whois command. extractKeyValue builds the argument list and runs it
 * through the injected WhoisCLIProcess. It then lets printErrorLog throw on a nonzero exit code,
 * and passes the collected output to the injected ResponseProcess to build the map. Both
 * collaborators are required at construction and are shared by every call.
 */
package com.pelvoro.cli;

import com.pelvoro.cli.handler.WhoisCLIProcess;
import com.pelvoro.cli.response.ResponseProcess;

import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Whois command line interface class
 */
public class SimpleWhoisCLI implements WhoisCLI {

    private final Logger logger = LoggerFactory.getLogger(SimpleWhoisCLI.class);
    private final String WHOIS_COMMAND = "whois";

    private final WhoisCLIProcess processHandler;

    private final ResponseProcess<Map<String, String>> responseProcess;

    /**
     * A null handler or parser is rejected here, so later calls use them without checks.
     */
    public SimpleWhoisCLI(WhoisCLIProcess processHandler, ResponseProcess responseProcess) {
        this.processHandler = processHandler;
        if (this.processHandler == null) {
            throw new NullPointerException("processHandler is null");
        }

        this.responseProcess = responseProcess;
        if (this.responseProcess == null) {
            throw new NullPointerException("responseProcess is null");
        }
    }

    /**
     * whois command valid check
     * @return Checked version String
     */
    @Deprecated
    public String checkVersion() {
        String[] versionCheckCommand = new String[]{WHOIS_COMMAND, "--version"};
        WhoisCLIProcess.Result result = processHandler.run(versionCheckCommand);

        logger.info("WhoisCLI version check result: " + result.getExitCode());
        // Exit code 0 returns the first kept stdout line, and a run with no nonblank output makes
        // get(0) throw. Any other code throws with the stderr lines joined by newlines.
        if (result.getExitCode() == 0) {
            return result.getNormal().get(0);
        } else {
            String errorMessage = result.getError().stream().collect(Collectors.joining("\n"));
            logger.error(errorMessage);
            throw new RuntimeException(errorMessage);
        }
    }

    @Override
    public Map<String, String> extractKeyValue(String ip) {
        // The "--" marker ends option parsing, so an ip beginning with a dash is passed as the
        // query.
        String[] command = new String[]{WHOIS_COMMAND, "--", ip};
        WhoisCLIProcess.Result result = processHandler.run(command);
        printErrorLog(result);

        Map<String, String> information = responseProcess.getInformation(result);
        logger.info("request: " + ip + ", response information: " + information);

        return information;
    }
}
