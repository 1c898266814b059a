package com.pelvoro.cli.handler;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * External Process Handler Interface
 */
public interface WhoisCLIProcess {

    /**
     * Run Process
     *
     * Function:
     * 1. Process Run
     * 2. Collect and Logging Standard Output Stream
     * 3. Collect and Logging Error Output Stream
     * 4. Receive Process's exit code
     *
     * @param command External Process Command
     * @return Process run result
     */
    Result run(String... command);

    /**
     * exitCode stays -1 until a process exits. The lists have no setters, so handlers fill them in
     * place through their getters.
     */
    @Getter
    class Result {
        @Setter
        private int exitCode = -1;
        private final List<String> normal = new ArrayList<>();
        private final List<String> error = new ArrayList<>();
    }
}
