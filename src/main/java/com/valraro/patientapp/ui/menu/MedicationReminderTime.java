/*
 * Holds a reminder time string and an on/off flag, and reads the hour and minute out of the
 * string.
 */
package com.valraro.patientapp.ui.menu;

public class MedicationReminderTime {
	private String time;
	private boolean toggle;

    public MedicationReminderTime(String time) {
        this.time = time;
    }

    public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isToggle() {
		return toggle;
	}

	public void setToggle(boolean toggle) {
		this.toggle = toggle;
	}

	/**
	 * Takes characters 0 and 1 as the hour and shifts it to 24-hour time: "07:45 pm" gives 19,
	 * "12:10 am" gives 0, and with no am or pm suffix the hour stays as parsed.
	 */
	public int getHour() {
		int hour = Integer.parseInt(time.substring(0, 2));
		if (time.endsWith("pm")) {
			// PM hour is 12 + hour unless its 12pm
			if (hour != 12) {
				hour += 12;
			}
		} else if (time.endsWith("am")) {
			if (hour == 12) {
				hour = 0;
			}
		}
		return hour;
	}

	public int getMinute() {
		// Characters 3 and 4 hold the minutes, so "07:45 pm" gives 45.
		return Integer.parseInt(time.substring(3, 5));
	}
}
