/*
 * Holds a calendar date with month 1-12 and prints it as zero-padded yyyy-MM-dd. The no-argument
 * constructor takes today's date from the default Calendar. The fields are public and unchecked,
 * so any numbers given are kept as they are.
 */
package com.tortanix.calendar;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 日历中的日期: month runs 1-12.
 */
public class CustomDate implements Serializable {
	private static final long serialVersionUID = 1L;
	public int year;
	public int month;
	public int day;

	/**
	 * 今天
	 */
	public CustomDate() {
		Calendar c = Calendar.getInstance();
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH) + 1;
		this.day = c.get(Calendar.DAY_OF_MONTH);
	}

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * "yyyy-MM-dd", zero-padded, so SQLite can compare it as text
	 */
	public String toDateString() {
		return String.format("%04d-%02d-%02d", year, month, day);
	}

	@Override
	public String toString() {
		return toDateString();
	}
}
