/*
 * Lazily created singleton operation whose name, "Upsert", is the key ResultFactory switches on to
 * return the matching UpsertResult.
 */
package com.valraro.patientapp.nexxus.operations;

public class UpsertOperation implements Operation {
    public static final String NAME = "Upsert";

    private static Operation instance;

    private UpsertOperation() {
    }

    public static Operation getInstance() {
        if (instance == null) {
            instance = new UpsertOperation();
        }

        return instance;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
