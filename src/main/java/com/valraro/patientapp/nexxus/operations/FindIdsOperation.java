/*
 * Lazily created singleton operation whose name, "FindIds", is the key ResultFactory switches on
 * to return the matching FindIdsResult.
 */
package com.valraro.patientapp.nexxus.operations;

public class FindIdsOperation implements Operation {
    public static final String NAME = "FindIds";

    private static Operation instance;

    private FindIdsOperation() {
    }

    public static Operation getInstance() {
        if (instance == null) {
            instance = new FindIdsOperation();
        }

        return instance;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
