/*
 * Builds an opt-in record for a target contact, which DataEntity serialises under the type Optin.
 * Status, channel and topic are set through setters that take no argument. A field left unset is
 * put into the map as null.
 */
package com.valraro.patientapp.nexxus.entities;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines an Opt In.
 */
public class OptInDataEntity extends DataEntity {

    private final String targetId;

    private String topicId; // id of the topic (PsO or PsA)

    private String status;

    private String channel;

    public OptInDataEntity(String targetId) {
        super("Optin");
        this.targetId = targetId;
    }

    public void setStatusIn() {
        this.status = "In";
    }

    public void setChannelEmail() {
        channel = "Email";
    }

    /**
     * Stores "2"; setTopicIdPso stores "3". Each call overwrites the other.
     */
    public void setTopicIdPsa() {
        topicId = "2";
    }

    public void setTopicIdPso() {
        topicId = "3";
    }

    @Override
    protected Map<String, String> getData() {
        // TargetName is always Contact, so targetId must be a contact's identifier. Notes is a
        // fixed constant.
        Map<String, String> result = new HashMap<>();
        result.put("TargetName", "Contact");
        result.put("TargetId", this.targetId);
        result.put("TopicId", this.topicId);
        result.put("Status", this.status);
        result.put("Channel", this.channel);
        result.put("Notes", "GValraro App Patient API");

        return result;
    }


    @Override
    public String toString() {
        return "OptInDataEntity{" +
                "channel='" + channel + '\'' +
                ", status='" + status + '\'' +
                ", targetId='" + targetId + '\'' +
                ", topicId='" + topicId + '\'' +
                '}';
    }
}
