package com.valraro.patientapp.model;

import java.util.List;

/**
 * Root of the bundled tips document (res/raw/tips) as read by Gson in TipsService.
 */
public class TipsDocument {
    /**
     * Read from the document alongside the tip list.
     */
    public int mVersion;
    public List<Tips> mTips;
}
