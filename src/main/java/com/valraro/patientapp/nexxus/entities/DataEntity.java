/*
 * Serialises a record as a JSON array with one string element. That string is a JSON object with
 * type, an optional idname and data, where data is itself the subclass map encoded as a JSON
 * string. For an Optin record the array holds one string that starts with {"type":"Optin".
 */
package com.valraro.patientapp.nexxus.entities;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class that defines a single JSON node.
 */
abstract class DataEntity implements Entity {

    private final String type;

    /**
     * Package-private so that ContactDataEntity can set it; while it is null, idname is left out.
     */
    String idName;

    DataEntity(String type) {
        this.type = type;
    }

    @Override
    public String getJson() throws Exception {
        JSONArray result = new JSONArray();

        JSONObject data = new JSONObject();
        data.put("type", this.type);
        if (this.idName != null) {
            data.put("idname", this.idName);
        }

        Map<String, String> map = getData();
        JSONObject keyValue = new JSONObject(map);

        data.put("data", keyValue.toString());
        result.put(data.toString());

        return result.toString();
    }

    protected abstract Map<String, String> getData();
}
