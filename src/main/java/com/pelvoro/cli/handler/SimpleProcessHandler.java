/*
 * Runs an external command and fills a Result. Stdout lines go to normal, stderr lines go to
 * error, and the exit code is set after the process ends. Failures to start or wait are rethrown
 * unchecked, so callers only receive a Result whose exit code has been set.
 */
package com.pelvoro.cli.handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default process handler
 */
public class SimpleProcessHandler implements WhoisCLIProcess {

    private final Logger logger = LoggerFactory.getLogger(SimpleProcessHandler.class);

    @Override
    public Result run(String... command) {
        logger.info("ProcessHandler is running. command: " + Arrays.stream(command).collect(Collectors.joining(",")));

        Result result = new Result();
        try {
            // ProcessBuilder passes each element as one argument with no shell, so spaces or shell
            // characters in an ip stay inside that argument.
            ProcessBuilder processBuilder = new ProcessBuilder(command);

            Process process = processBuilder.start();
            readStream(process.getInputStream(), result.getNormal(), logger::debug);
            readStream(process.getErrorStream(), result.getError(), logger::error);

            int exitCode = process.waitFor();
            result.setExitCode(exitCode);

            logger.info("Process exited with code: " + exitCode);
        } catch (IOException | InterruptedException e) {
            logger.error(e.getMessage());
            throw new RuntimeException(e);
        } finally {
            logger.info("ProcessHandler is finished.");
        }

        return result;
    }

    /**
     * Decodes UTF-8 until end of stream, then closes the stream. Only zero-length lines are
     * dropped, so lines made only of spaces are kept.
     */
    private void readStream(InputStream inputStream, List<String> lineCollector, Consumer<String> logMethod) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0) continue;

                lineCollector.add(line);
                logMethod.accept(line);
            }
        }
    }
}
