/*
 * Gson-mapped record for one announcement. Each field binds to the JSON key named in its
 * annotation and is read and written through a plain getter and setter pair.
 */
package com.velbevex.servicetracking.dto;

import com.google.gson.annotations.SerializedName;

public class AnnouncementsDetailDTO {

	/**
	 * Boxed Integer fields stay null when the reply omits their key.
	 */
	@SerializedName("TourismCompanyId")
	private Integer TourismCompanyId;

	/**
	 * Typed as Object, so Gson fills it with whatever JSON shape arrives, such as a number,
	 * string, map or null. Callers must check its runtime type before casting.
	 */
	@SerializedName("OrganizationId")
	private Object OrganizationId;

	@SerializedName("Subject")
	private String Subject;

	@SerializedName("Message")
	private String Message;

	/**
	 * Publish and expiration dates are kept as raw strings, and nothing here parses or checks
	 * their format.
	 */
	@SerializedName("PublishDate")
	private String PublishDate;

	@SerializedName("ExpirationDate")
	private String ExpirationDate;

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

	public Object getOrganizationId() {
		return OrganizationId;
	}

	public void setOrganizationId(Object organizationId) {
		OrganizationId = organizationId;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getPublishDate() {
		return PublishDate;
	}

	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}

	public String getExpirationDate() {
		return ExpirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		ExpirationDate = expirationDate;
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
