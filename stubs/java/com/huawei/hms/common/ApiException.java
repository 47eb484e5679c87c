// Stand-in for Huawei HMS ApiException (not served).
package com.huawei.hms.common;

public class ApiException extends Exception {
    /**
     * The HMS class is built from a Status and also has getStatusCode.
     */
    public ApiException(String message) {
        super(message);
    }
}
