package com.norsadex.alram.vbu.gettersetters;

/**
 * One weekday row of the repeat screen and whether it is ticked.
 */
public class RepeatGetterSetters {
	boolean isChecked;
	String day;

	public RepeatGetterSetters(boolean isChecked, String day) {
		this.isChecked = isChecked;
		this.day = day;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getDay() {
		return day;
	}
}
