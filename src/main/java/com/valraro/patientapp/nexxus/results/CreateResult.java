/*
 * Lazily created singleton Result whose operation name is "Create"; ResultFactory hands out this
 * one shared instance, so every caller sees the same code, details and responses.
 */
package com.valraro.patientapp.nexxus.results;

import com.valraro.patientapp.nexxus.operations.CreateOperation;

public class CreateResult extends Result {
    private static Result instance;

    private CreateResult() {

    }

    public static Result getInstance() {
        if (instance == null) {
            instance = new CreateResult();
        }

        return instance;
    }

    @Override
    protected String getOperationName() {
        return CreateOperation.NAME;
    }
}
