package com.valraro.patientapp.nexxus.entities;

/**
 * Data entity used in requests.
 */
public interface Entity {

    /**
     * Get the entity JSON representation.
     *
     * @return JSON
     */
    public String getJson() throws Exception;
}
