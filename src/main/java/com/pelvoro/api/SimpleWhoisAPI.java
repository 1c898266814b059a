/*
 * Performs an HTTP GET with Apache HttpClient and maps the JSON body onto the requested class with
 * Jackson. It returns the mapped object together with the status code. Each call opens and closes
 * its own default client.
 */
package com.pelvoro.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;

import java.io.IOException;
import java.net.URISyntaxException;

import lombok.Data;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.message.StatusLine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleWhoisAPI<T> {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Unknown JSON properties reach the caller as the checked UnrecognizedPropertyException, while
     * other I/O and URI errors come back wrapped in RuntimeException.
     */
    public Result<T> requestGET(String fullUrl, Class<T> clazz) throws UnrecognizedPropertyException {
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
            HttpGet httpGet = new HttpGet(fullUrl);
            // getUri parses the URL, which is where URISyntaxException can arise.
            logger.info("Executing request " + httpGet.getMethod() + " " + httpGet.getUri());
            Result<T> result = httpClient.execute(httpGet,
                    response -> {
                        logger.info("result status: " + new StatusLine(response));
                        // With no entity, both body and content stay null, so readValue is never
                        // handed a null string.
                        String body = response.getEntity() != null ? EntityUtils.toString(response.getEntity()) : null;
                        return new Result<T>(response.getCode(),
                                response.getEntity() != null ? objectMapper.readValue(body, clazz) : null);
                    });
            logger.info("Result: " + result);
            return result;
        } catch (UnrecognizedPropertyException e) {
            throw e;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lombok generates the getters and the toString that the result log prints.
     */
    @Data
    public static class Result<T> {
        private final int status;
        private final T content;

        Result(int status, T content) {
            this.status = status;
            this.content = content;
        }
    }

}
