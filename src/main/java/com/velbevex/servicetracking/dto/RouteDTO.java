/*
 * Gson-mapped route record holding a name, a single PointDTO, driver and vehicle contact details,
 * a traceable time window, a direction flag and a list of PointDTO entries. Gson fills the fields
 * from the annotated keys, and getters and setters expose each of them. toString returns the name.
 */
package com.velbevex.servicetracking.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteDTO {
	
	@SerializedName("Name")
	private String Name;
	
	/**
	 * This single nested point is separate from Points and is parsed independently of that list.
	 */
	@SerializedName("Point")
	private PointDTO Point;
	
	@SerializedName("Id")
	private Integer Id;

	@SerializedName("R")
	private Integer R;
	
	@SerializedName("DriverName")
	private String DriverName;
	
	/**
	 * The JSON key is spelled Driverphone with a lowercase p. Gson matches keys case-sensitively,
	 * so a reply using DriverPhone would leave this field null.
	 */
	@SerializedName("Driverphone")
	private String DriverPhone;
	
	/**
	 * The device node is kept as a string and only passed through.
	 */
	@SerializedName("VehicleDeviceNode")
	private String VehicleDeviceNode;
	
	@SerializedName("VehicleLicensePlate")
	private String VehicleLicensePlate;
	
	@SerializedName("VehiclePhone")
	private String VehiclePhone;
	
	@SerializedName("RoutePhone")
	private String RoutePhone;
	
	/**
	 * Start and end times are raw strings; no parsing or comparison of the window happens here.
	 */
	@SerializedName("TraceableStartTime")
	private String TraceableStartTime;
	
	@SerializedName("TraceableEndTime")
	private String TraceableEndTime;
	
	@SerializedName("OrganizationRegion")
	private String OrganizationRegion;
	
	/**
	 * Primitive, so a missing key reads as false; its getter is named isIsToOrganization.
	 */
	@SerializedName("IsToOrganization")
	private boolean IsToOrganization;

	/**
	 * Has no default list, so it is null when the reply omits Points; callers must check it before
	 * iterating.
	 */
	@SerializedName("Points")
	private List<PointDTO> Points;
	

	//getter/setter
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}

	public PointDTO getPoint() {
		return Point;
	}

	public void setPoint(PointDTO point) {
		Point = point;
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

	public void setDriverName(String driverName) {
		DriverName = driverName;
	}
	
	

	public String getDriverName() {
		return DriverName;
	}

	

	public void setDriverPhone(String driverPhone) {
		DriverPhone = driverPhone;
	}

	public String getDriverPhone() {
		return DriverPhone;
	}

	public void setVehicleDeviceNode(String vehicleDeviceNode) {
		VehicleDeviceNode = vehicleDeviceNode;
	}

	public String getVehicleDeviceNode() {
		return VehicleDeviceNode;
	}

	public void setVehicleLicensePlate(String vehicleLicensePlate) {
		VehicleLicensePlate = vehicleLicensePlate;
	}

	public String getVehicleLicensePlate() {
		return VehicleLicensePlate;
	}

	public void setVehiclePhone(String vehiclePhone) {
		VehiclePhone = vehiclePhone;
	}

	public String getVehiclePhone() {
		return VehiclePhone;
	}

	public void setRoutePhone(String routePhone) {
		RoutePhone = routePhone;
	}

	public String getRoutePhone() {
		return RoutePhone;
	}

	public void setTraceableStartTime(String traceableStartTime) {
		TraceableStartTime = traceableStartTime;
	}

	public String getTraceableStartTime() {
		return TraceableStartTime;
	}

	public void setTraceableEndTime(String traceableEndTime) {
		TraceableEndTime = traceableEndTime;
	}

	public String getTraceableEndTime() {
		return TraceableEndTime;
	}

	public void setOrganizationRegion(String organizationRegion) {
		OrganizationRegion = organizationRegion;
	}

	public String getOrganizationRegion() {
		return OrganizationRegion;
	}

	public void setIsToOrganization(boolean isToOrganization) {
		IsToOrganization = isToOrganization;
	}

	public boolean isIsToOrganization() {
		return IsToOrganization;
	}
	
	public void setPoints(List<PointDTO> points) {
		Points = points;
	}
	
	public List<PointDTO> getPoints() {
		return Points;
	}
	
	/**
	 * The text form is the route name, or null if it is unset.
	 */
	@Override
	public String toString() {
		return Name;
	}
}
