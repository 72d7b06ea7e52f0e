/*
 * Builds the payload for a search: a JSON object with a type and a criteria string that holds an
 * XML find query. Subclasses supply field-value pairs, and each pair becomes one equals element on
 * the Contact type. The query asks for at most MAX_RESULTS matches, and values are escaped for an
 * XML attribute before they are inserted.
 */
package com.valraro.patientapp.nexxus.entities;

import java.util.Map;

/**
 * Criteria used in a search.
 */
public abstract class CriteriaEntity implements Entity {

    private static final int MAX_RESULTS = 2;

    private final String type;

    public CriteriaEntity() {
        this.type = "Contact";
    }

    @Override
    public String getJson() {
        // The JSON is joined by string concatenation, so the criteria string may hold no double
        // quotes; encodeXml turns each " into '.
        return "{" +
                "\"type\":\"" + this.type + "\"," +
                "\"criteria\":\"" + encodeXml(criteriasToXml(getCriterias())) + "\"" +
                "}";
    }

    private String criteriasToXml(Map<String, String> criterias) {
        String result = "<find maximumResults=\"" + MAX_RESULTS + "\">";
        // The order of the elements follows the key set of the subclass's map, which for a HashMap
        // is not defined.
        for (String key : criterias.keySet()) {
            String value = escapeAttribute(criterias.get(key));
            result += "<criteria><equals type=\"" + this.type + "\" field=\"" + key + "\" value=\"" + value + "\"/></criteria>";
        }
        result += "</find>";

        return result;
    }

    // Escapes a value placed inside an XML attribute (quoted with either ' or ").
    private String escapeAttribute(String value) {
        // A null value passes through and is then joined in as the text null.
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private String encodeXml(String xml) {
        return xml.replaceAll("<", "<").replace(">", ">").replace("\"", "'");
    }

    protected abstract Map<String, String> getCriterias();
}
