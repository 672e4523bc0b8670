/*
 * Detailed passenger profile parsed by Gson, combining contact and confirmation fields with a
 * nested PointDTO, an OrganizationDTO and a list of RouteDTO entries. Gson writes every annotated
 * field, but only the name, routes, point, organization, ids, current date-time and comms session
 * id have getters, so the other values stay inside the object.
 */
package com.velbevex.servicetracking.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PassengerInfoDetailDTO {

	@SerializedName("WatcherName")
	private  String WatcherName;
	
	@SerializedName("Gender")
	private  Integer Gender;
	
	/**
	 * Primitive booleans default to false when their key is absent.
	 */
	@SerializedName("IsEmailConfirmed")
	private  boolean IsEmailConfirmed;
	
	@SerializedName("IsPhoneConfirmed")
	private  boolean IsPhoneConfirmed;
	
	@SerializedName("Email")
	private  String    Email;

	@SerializedName("Phone")
	private  String    Phone;

	@SerializedName("Job")
	private  String    Job;

	@SerializedName("GsmOperatorId")
	private  Integer GsmOperatorId;

	@SerializedName("CitizenshipNumber")
	private  String    CitizenshipNumber;

	/**
	 * Object-typed fields take whatever JSON shape the server sends, so callers must check the
	 * runtime type.
	 */
	@SerializedName("Address")
	private  Object     Address;
	
	@SerializedName("EmailConfirmationCode")
	private  String EmailConfirmationCode;
	
	@SerializedName("PhoneConfirmationCode")
	private  Object PhoneConfirmationCode;

	@SerializedName("EmailConfirmationSendTime")
	private  Object EmailConfirmationSendTime;

	@SerializedName("PhoneConfirmationSendTime")
	private Object PhoneConfirmationSendTime;
	
	@SerializedName("Name")
	private  String    Name;
	
	@SerializedName("Username")
	private  String    Username;

	@SerializedName("Password")
	private  String    Password;
	
	@SerializedName("Point")
	private PointDTO   Point;
	
	@SerializedName("Code")
	private  String    Code;

	@SerializedName("Id")
	private  Integer Id;

	@SerializedName("R")
	private Integer R;
	
	/**
	 * Gson replaces the constructor's empty list when the key is present, and an explicit JSON
	 * null sets it to null.
	 */
	@SerializedName("Routes")
	private List<RouteDTO>   Routes;
	
	@SerializedName("Organization")
	private OrganizationDTO   Organization;

	/**
	 * Kept as the raw string from the server; nothing here parses it.
	 */
	@SerializedName("CurrentDateTime")
	private  String    CurrentDateTime;
	
	@SerializedName("CommsSessionId")
	private  String    CommsSessionId;


	//getter/setter
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}

	public List<RouteDTO> getRoutes() {
		return Routes;
	}

	public PointDTO getPoint() {
		return Point;
	}

	public OrganizationDTO getOrganization() {
		return Organization;
	}

	public Integer getId() {
		return Id;
	}
	public void setId(Integer id) {
		Id = id;
	}

	public Integer getR() {
		return R;
	}
	public void setR(Integer r) {
		R = r;
	}

	public String getCurrentDateTime() {
		return CurrentDateTime;
	}

	public String getCommsSessionId() {
		return CommsSessionId;
	}

	/**
	 * Gson runs this no-arg constructor before filling fields, so a reply without Routes still
	 * gives an empty list.
	 */
	public PassengerInfoDetailDTO() {
		Routes = new ArrayList<RouteDTO>();
	}

	
	
	
}
