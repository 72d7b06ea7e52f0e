/*
 * Lazily created singleton operation whose name, "Update", is the key ResultFactory switches on to
 * return the matching UpdateResult.
 */
package com.valraro.patientapp.nexxus.operations;

public class UpdateOperation implements Operation {
    public static final String NAME = "Update";

    private static Operation instance;

    private UpdateOperation() {
    }

    public static Operation getInstance() {
        if (instance == null) {
            instance = new UpdateOperation();
        }

        return instance;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
