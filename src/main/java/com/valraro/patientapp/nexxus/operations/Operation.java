/*
 * Names an operation; ResultFactory picks a Result singleton by comparing this name.
 */
package com.valraro.patientapp.nexxus.operations;

public interface Operation {
    String getName();
}
