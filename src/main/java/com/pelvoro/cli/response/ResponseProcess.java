package com.pelvoro.cli.response;

import com.pelvoro.cli.handler.WhoisCLIProcess;

/**
 * Get Information from Response Data
 *
 * @see com.pelvoro.cli.handler.WhoisCLIProcess.Result
 */
public interface ResponseProcess<T> {


    /**
     * Extract Information from Normal Output Stream
     * @param result Result Class Object
     */
    T getInformation(WhoisCLIProcess.Result result);

}
