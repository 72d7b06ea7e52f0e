/*
 * Holds a contact's details, which setters fill, and turns them into the key-value map that
 * DataEntity serialises. Several setters take no argument and store a fixed constant, for the
 * indication or the lead source. setIdName writes the inherited idName, so the JSON gains an
 * idname field. The prescribed flag is kept as "Y" or "N" and becomes two output fields only when
 * getData runs.
 */
package com.valraro.patientapp.nexxus.entities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Data of a contact.
 */
public class ContactDataEntity extends DataEntity {

    private static final String TYPE = "Contact";

    private static final String LEAD_SOURCE = "GValraro App";

    private static final String INDICATION_PSA = "PsA";

    private static final String INDICATION_PSO = "PsO";

    private static final String INDICATION_BOTH = "Both PsA & PsO";

    /**
     * setIdName gives this value to the idname JSON field.
     */
    private static final String ID_NAME = "ID";

    private String id;

    private String firstName;

    private String lastName;

    private String zip;

    private String email;

    private String leadSource;

    private String indication;

    /**
     * Sent as a yyyy-MM-dd string when it is set.
     */
    private Date titrationStartDate;

    /**
     * Stays null until setPrescribed is called, then holds "Y" or "N".
     */
    private String prescribed;

    public ContactDataEntity() {
        super(TYPE);
    }

    /**
     * Optional fields are sent only when set, so an unset field is left out rather than sent as
     * null. ContactType and GValraroAppUser are always present.
     */
    @Override
    public Map<String, String> getData() {
        Map<String, String> result = new HashMap<>();
        result.put("ContactType", "Contact");

        result.put("GValraroAppUser", "Yes");

        if (this.id != null) {
            result.put("Id", this.id);
        }

        if (this.firstName != null) {
            result.put("FirstName", this.firstName);
        }

        if (this.lastName != null) {
            result.put("LastName", this.lastName);
        }

        if (this.zip != null) {
            result.put("Zip", this.zip);
        }

        if (this.email != null) {
            result.put("Email", this.email);
        }

        if (this.indication != null) {
            result.put("Indication", this.indication);
        }

        if (this.leadSource != null) {
            result.put("LeadSource", this.leadSource);
        }

        // setPrescribed(true) stores "Y", which gives Company "Yes" and PatientProspect "Patient".
        // false stores "N", which gives "No" and "Prospect". If setPrescribed is never called,
        // neither key is sent.
        if (this.prescribed != null) {
            if (this.prescribed.equals("Y")) {
                result.put("Company", "Yes");
                result.put("PatientProspect", "Patient");
            } else {
                result.put("Company", "No");
                result.put("PatientProspect", "Prospect");
            }
        }

        if (this.titrationStartDate != null) {
            // Uses the device's default time zone, so the day written is the calendar day there.
            // Locale.US keeps the digits ASCII.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            result.put("TitrationStartDate", df.format(this.titrationStartDate));
        }

        return result;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * All three indication setters write the same field, so the last one called wins.
     */
    public void setIndicationPsa() {
        this.indication = INDICATION_PSA;
    }

    public void setIndicationPsO() {
        this.indication = INDICATION_PSO;
    }

    public void setIndicationBoth() {
        this.indication = INDICATION_BOTH;
    }

    public void setTitrationStartDate(Date titrationStartDate) {
        this.titrationStartDate = titrationStartDate;
    }

    /**
     * Always stores the same fixed constant; no other lead source can be set.
     */
    public void setLeadSource() {
        this.leadSource = LEAD_SOURCE;
    }

    public void setPrescribed(boolean prescribed) {
        if (prescribed) {
            this.prescribed = "Y";
        } else {
            this.prescribed = "N";
        }
    }

    /**
     * Sets the package-private field of DataEntity, and getJson then adds idname to the JSON.
     */
    public void setIdName() {
        super.idName = ID_NAME;
    }

    @Override
    public String toString() {
        return "ContactDataEntity{" +
                "id='" + id + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", zip='" + zip + '\'' +
                ", email='" + email + '\'' +
                ", leadSource='" + leadSource + '\'' +
                ", indication='" + indication + '\'' +
                ", titrationStartDate='" + titrationStartDate + '\'' +
                ", prescribed='" + prescribed + '\'' +
                '}';
    }
}
