/*
 * Declares an empty class with no fields or methods.
 */
package com.valraro.patientapp.util;

public class CustomTrust {
}
