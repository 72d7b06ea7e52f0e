/*
 * Lazily created singleton Result whose operation name is "Upsert"; ResultFactory hands out this
 * one shared instance, so every caller sees the same code, details and responses.
 */
package com.valraro.patientapp.nexxus.results;

import com.valraro.patientapp.nexxus.operations.UpsertOperation;

public class UpsertResult extends Result {
    private static Result instance;

    private UpsertResult() {

    }

    public static Result getInstance() {
        if (instance == null) {
            instance = new UpsertResult();
        }

        return instance;
    }

    @Override
    protected String getOperationName() {
        return UpsertOperation.NAME;
    }
}
