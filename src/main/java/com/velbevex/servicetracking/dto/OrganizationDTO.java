/*
 * Gson-mapped organization record with a name, a nested PointDTO location and numeric ids, each
 * reachable through getters and setters.
 */
package com.velbevex.servicetracking.dto;

import com.google.gson.annotations.SerializedName;

public class OrganizationDTO {
	
	/**
	 * Boxed ids are null when their key is absent.
	 */
	@SerializedName("TourismCompanyId")
	private Integer TourismCompanyId;

	@SerializedName("Name")
	private String Name;
	
	/**
	 * Nested object that Gson parses with PointDTO's own key mappings; it is null when the key is
	 * absent.
	 */
	@SerializedName("Point")
	private PointDTO Point;
	
	@SerializedName("Id")
	private Integer Id;

	@SerializedName("R")
	private Integer R;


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
}
