/*
 * Search criteria that match contacts whose Email field equals the given address.
 */
package com.valraro.patientapp.nexxus.entities;

import java.util.HashMap;
import java.util.Map;

/**
 * Criteria that uses an email as criteria.
 */
public class EmailCriteriaEntity extends CriteriaEntity {

    private final String email;

    /**
     * Constructor.
     *
     * @param email email
     */
    public EmailCriteriaEntity(String email) {
        this.email = email;
    }

    @Override
    protected Map<String, String> getCriterias() {
        Map<String, String> result = new HashMap<>();
        // A null email gets through as the value null in the query, because escapeAttribute
        // returns null.
        result.put("Email", this.email);
        return result;
    }

    @Override
    public String toString() {
        return "EmailCriteriaEntity{" +
                "email='" + email + '\'' +
                '}';
    }
}
