/*
 * Builds the Activity record that DataEntity serialises for a contact's registration. The patient
 * flag passed to the constructor sets the name and subtype, while the type, status and notes are
 * always the same constant strings.
 */
package com.valraro.patientapp.nexxus.entities;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines an Activity.
 */
public class ActivityDataEntity extends DataEntity {

    private final String contactId;

    private final String name;

    private final String activitySubType;

    /**
     * Contructor to define an Activity.
     *
     * @param contactId identifier of a contact
     * @param patient <code>true</code> if the contact is a patient,
     *                <code>false</code> if it is a prospect
     */
    public ActivityDataEntity(String contactId, boolean patient) {
        // Sent as the type field in the JSON built by DataEntity.
        super("Activity");
        this.contactId = contactId;

        if (patient) {
            this.name = "GValraro App Patient Registration";
            this.activitySubType = "Patient Signup";
        } else {
            this.name = "GValraro App Prospect Registration";
            this.activitySubType = "Prospect Signup";
        }

    }

    @Override
    protected Map<String, String> getData() {
        // A new map is built on each call, so getJson always sees the fields as they stand now. A
        // null contactId is put into the map unchanged.
        Map<String, String> result = new HashMap<>();
        result.put("ContactId", contactId);
        result.put("Name", name);
        result.put("ActivityType", "GValraro App Patient API");
        result.put("ActivitySubType", activitySubType);
        result.put("Status", "Complete");
        result.put("Notes", "Nexxus API");

        return result;
    }

    @Override
    public String toString() {
        return "ActivityDataEntity{" +
                "contactId='" + contactId + '\'' +
                ", name='" + name + '\'' +
                ", activitySubType='" + activitySubType + '\'' +
                '}';
    }
}
