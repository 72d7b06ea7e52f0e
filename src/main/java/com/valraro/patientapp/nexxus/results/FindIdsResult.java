/*
 * Lazily created singleton Result whose operation name is "FindIds"; ResultFactory hands out this
 * one shared instance, so every caller sees the same code, details and responses.
 */
package com.valraro.patientapp.nexxus.results;

import com.valraro.patientapp.nexxus.operations.FindIdsOperation;

public class FindIdsResult extends Result {
    private static Result instance;

    private FindIdsResult() {

    }

    public static Result getInstance() {
        if (instance == null) {
            instance = new FindIdsResult();
        }

        return instance;
    }

    @Override
    protected String getOperationName() {
        return FindIdsOperation.NAME;
    }
}
