/*
 * Gathers first name, last name and zip through setters and hands them to the CriteriaEntity base
 * as a name-to-value map under the keys FirstName, LastName and Zip.
 */
package com.valraro.patientapp.nexxus.entities;

import java.util.HashMap;
import java.util.Map;

/**
 * Criteria that uses the name and zip code as criteria.
 */
public class AddressCriteriaEntity extends CriteriaEntity {

    private String firstName;

    private String lastName;

    private String zip;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * Builds a fresh map on each call. Unset fields go in as null values, which HashMap accepts.
     */
    @Override
    protected Map<String, String> getCriterias() {
        Map<String, String> result = new HashMap<>();
        result.put("FirstName", this.firstName);
        result.put("LastName", this.lastName);
        result.put("Zip", this.zip);
        return result;
    }

    @Override
    public String toString() {
        return "AddressCriteriaEntity{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", zip='" + zip + '\'' +
                '}';
    }
}
