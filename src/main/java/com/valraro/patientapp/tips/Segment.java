/*
 * Contract for producing the tips a user is due, each with its scheduled date.
 */
package com.valraro.patientapp.tips;

import java.util.List;

public interface Segment {
    List<TipSchedule> getAvailableTips();
}
