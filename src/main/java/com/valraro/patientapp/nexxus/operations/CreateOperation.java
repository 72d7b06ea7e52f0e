/*
 * Lazily created singleton operation whose name, "Create", is the key ResultFactory switches on to
 * return the matching CreateResult.
 */
package com.valraro.patientapp.nexxus.operations;

public class CreateOperation implements Operation {
    public static final String NAME = "Create";

    private static Operation instance;

    private CreateOperation() {
    }

    public static Operation getInstance() {
        if (instance == null) {
            instance = new CreateOperation();
        }

        return instance;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
