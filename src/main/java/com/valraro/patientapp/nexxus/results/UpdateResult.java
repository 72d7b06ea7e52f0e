/*
 * Lazily created singleton Result whose operation name is "Update"; ResultFactory hands out this
 * one shared instance, so every caller sees the same code, details and responses.
 */
package com.valraro.patientapp.nexxus.results;

import com.valraro.patientapp.nexxus.operations.UpdateOperation;

public class UpdateResult extends Result {
    private static Result instance;

    private UpdateResult() {

    }

    public static Result getInstance() {
        if (instance == null) {
            instance = new UpdateResult();
        }

        return instance;
    }

    @Override
    protected String getOperationName() {
        return UpdateOperation.NAME;
    }
}
