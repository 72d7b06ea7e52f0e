/*
 * Holds the code, details and responses reported for one operation, while subclasses supply only
 * the operation name that toString prints. Callers set the three fields, then test isSuccessAndOK
 * or read getFirstResponse.
 */
package com.valraro.patientapp.nexxus.results;

import java.util.Arrays;

public abstract class Result {
    private static final String OK = "OK";
    private static final String SUCCESS = "Success";

    private String code;
    private String details;
    private String[] responses;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String[] getResponses() {
        return responses;
    }

    public void setResponses(String[] responses) {
        this.responses = responses;
    }

    /**
     * True only when code is exactly "Success" and details exactly "OK"; the match is
     * case-sensitive, and a null in either field gives false.
     */
    public boolean isSuccessAndOK() {
        return code != null && code.equals(SUCCESS) && details != null && details.equals(OK);
    }

    private boolean hasSingleResponse() {
        return responses != null && responses.length == 1;
    }

    /**
     * Returns null both when responses is null and when it does not hold exactly one entry; for
     * example, a length of 0 or 2 gives null.
     */
    public String getFirstResponse() {
        return hasSingleResponse() ? getResponses()[0] : null;
    }

    @Override
    public String toString() {
        return "Result{" +
                "operation=" + getOperationName() + "', " +
                "code='" + code + '\'' +
                ", details='" + details + '\'' +
                ", responses=" + Arrays.toString(responses) +
                '}';
    }

    protected abstract String getOperationName();
}
