/*
 * Wraps one SimpleDateFormat to turn Dates or epoch milliseconds into text and back. The constants
 * are SimpleDateFormat pattern letters, so year + "-" + month + "-" + day builds "yyyy-MM-dd".
 */
package com.velbevex.api.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat {
	
	public static final String year = "yyyy";
	public static final String month = "MM";
	public static final String day = "dd";
	public static final String hour = "HH";
	public static final String miliseconds = "SSS";
	public static final String minute = "mm"; 
	public static final String second = "ss";
	
	private SimpleDateFormat formatter; 

	public DateFormat(){
		// With no pattern, SimpleDateFormat uses the default pattern and symbols of the default
		// locale.
		formatter = new SimpleDateFormat();
	}
	
	public DateFormat(String format){
		formatter = new SimpleDateFormat(format);
	}
	
	public String dateToString(Date date){
		return formatter.format(date);
	}
	
	public String longToString(long millisecond){
		Date date = new Date(millisecond);
		return dateToString(date);
	}
	
	public Date stringToDate(String date) throws Exception {
		// Text the pattern cannot parse throws ParseException.
		return formatter.parse(date);
	}
	
	public long stringToLong(String date) throws Exception {
		return stringToDate(date).getTime();
	}
}
