/*
 * Maps an Operation to the shared singleton Result for its name, so repeated calls for the same
 * operation return the same mutable object.
 */
package com.valraro.patientapp.nexxus.results;

import com.valraro.patientapp.nexxus.operations.CreateOperation;
import com.valraro.patientapp.nexxus.operations.FindIdsOperation;
import com.valraro.patientapp.nexxus.operations.Operation;
import com.valraro.patientapp.nexxus.operations.UpdateOperation;
import com.valraro.patientapp.nexxus.operations.UpsertOperation;

public class ResultFactory {
    public static Result create(Operation operation) {
        Result result;
        // Matching is on the exact name text: an unlisted name such as "Delete" reaches default
        // and throws IllegalArgumentException, and a null name makes the string switch throw
        // NullPointerException.
        switch (operation.getName()) {
            case CreateOperation.NAME:
                result = CreateResult.getInstance();
                break;
            case FindIdsOperation.NAME:
                result = FindIdsResult.getInstance();
                break;
            case UpsertOperation.NAME:
                result = UpsertResult.getInstance();
                break;
            case UpdateOperation.NAME:
                result = UpdateResult.getInstance();
                break;
            default:
                throw new IllegalArgumentException("Illegal operation");
        }

        return result;
    }
}
