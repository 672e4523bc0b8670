/*
 * Gson-mapped location record with a name, coordinates, radius, region, address, a station flag,
 * an order value and ids. Coordinates and the station flag are primitives, while the rest are
 * boxed. An absent key therefore gives 0.0 or false for the primitives and null for the boxed
 * fields.
 */
package com.velbevex.servicetracking.dto;

import com.google.gson.annotations.SerializedName;

public class PointDTO {
	
	@SerializedName("TourismCompanyId")
	private Integer TourismCompanyId;
	
	@SerializedName("Name")
	private String Name;
	
	/**
	 * Stored as a primitive double but exposed as Double, so a missing key reads back as 0.0, not
	 * null.
	 */
	@SerializedName("Latitude")
	private double Latitude;
	
	@SerializedName("Longitude")
	private double Longitude;
	
	/**
	 * Radius is a boxed Integer with no unit or range check; it is null when absent.
	 */
	@SerializedName("Radius")
	private Integer Radius;
	
	@SerializedName("RegionId")
	private Integer RegionId;
	
	@SerializedName("Address")
	private String Address;
	
	@SerializedName("IsStation")
	private boolean IsStation;
	
	@SerializedName("Id")
	private Integer Id;

	@SerializedName("R")
	private Integer R;
	
	/**
	 * Order is only stored; nothing in this class sorts by it.
	 */
	@SerializedName("Order")
	private Integer Order;
	
	@SerializedName("PointId")
	private Integer PointId;


	//getter/setter
	public Integer getTourismCompanyId() {
		return TourismCompanyId;
	}

	public void setTourismCompanyId(Integer tourismCompanyId) {
		TourismCompanyId = tourismCompanyId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public Double getLatitude() {
		return Latitude;
	}

	/**
	 * Unboxes its argument, so passing null throws NullPointerException instead of clearing the
	 * value; the same holds for setLongitude.
	 */
	public void setLatitude(Double latitude) {
		Latitude = latitude;
	}

	public Double getLongitude() {
		return Longitude;
	}

	public void setLongitude(Double longitude) {
		Longitude = longitude;
	}

	public Integer getRadius() {
		return Radius;
	}

	public void setRadius(Integer radius) {
		Radius = radius;
	}

	public Integer getRegionId() {
		return RegionId;
	}

	public void setRegionId(Integer regionId) {
		RegionId = regionId;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public boolean getIsStation() {
		return IsStation;
	}

	public void setIsStation(boolean isStation) {
		IsStation = isStation;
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


	public void setOrder(Integer order) {
		Order = order;
	}

	public Integer getOrder() {
		return Order;
	}


	public Integer getPointId() {
		return PointId;
	}

	public void setPointId(Integer pointId) {
		PointId = pointId;
	}
	
	
	
	
	
	


	

}
