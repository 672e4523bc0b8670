/*
 * Holds one map point of interest as public fields with matching getters and setters, plus static
 * helpers for polygon shapes. createPoi fills a new instance through the setters.
 * stringToDoubleArrayX and stringToDoubleArrayY split an alternating x,y string list into two
 * double arrays. Their unused tail slots stay 0.0, and calculatePolygonCentroid treats a (0,0)
 * vertex as the end of the vertex list, so that padding ends the polygon.
 */
package com.velbevex.api.model;

import com.velbevex.api.map.MapObject;

import java.util.Date;

public class Poi extends MapObject{
	

	private static final long serialVersionUID = 4462900025064009613L;
	

	public int id=0;
	public String name=null;
	public int code=0;
	public String image=null;
	public double centerX=0;
	public double centerY=0;
	public int radius=0;
	public GeoPoint polyPoints=null;
	public String createdBy=null;
	public Date dateCreated=null;
	public int imageWidth=0;
	public int imageHeigth=0;
	public String address=null;
	
	public Poi(){
		
	}
	
	/**
	 * Copies every argument as given through the setters, with no checks, so null strings, a null
	 * date or a null polyPoints are stored unchanged.
	 */
	public static Poi createPoi(int id, String name, int code, String image, double centerX, double centerY, int radius,
			GeoPoint polyPoints,String createdBy ,Date dateCreated ,int imageWidth , int imageHeigth,String address)
	{
		Poi poi = new Poi();
		
		poi.setId(id);
		poi.setName(name);
		poi.setCode(code);
		poi.setImage(image);
		poi.setCenterX(centerX);
		poi.setCenterY(centerY);
		poi.setRadius(radius);
		poi.setPolyPoints(polyPoints);
		poi.setCreatedBy(createdBy);
		poi.setDateCreated(dateCreated);
		poi.setImageWidth(imageWidth);
		poi.setImageHeigth(imageHeigth);
		poi.setAddress(address);
		return poi;

	}
	 /**
	  * Reads the even indexes as x values; the result has the full input length, so for
	  * ["1.5","2.0","3.0","4.0"] it returns [1.5, 3.0, 0.0, 0.0]. A non-numeric entry throws
	  * NumberFormatException.
	  */
	 public static double[] stringToDoubleArrayX(String coordinates[])
		{
			double result[] = new double[coordinates.length];
			int count = 0;
			for(int i=0;i<coordinates.length;i=i+2)
				result[count++] = Double.parseDouble(coordinates[i]);
			return result;
		}
		/**
		 * Reads the odd indexes as y values; the same input gives [2.0, 4.0, 0.0, 0.0], again
		 * padded with zeros to the input length.
		 */
		public static  double[] stringToDoubleArrayY(String coordinates[])
		{
			double result[] = new double[coordinates.length];
			int count = 0;
			for(int i=1;i<coordinates.length;i=i+2)
				result[count++] = Double.parseDouble(coordinates[i]);
			return result;
		}
	

		/**
		 * Calculation of the polygon's centroid
		 * @param numPoints total number of vertices
		 * @param polyX vertices x values
		 * @param polyY vertices y values
		 * @return centroid
		 */
		public static GeoPoint calculatePolygonCentroid(double center_x, double center_y, int numPoints, double[] polyX, double[] polyY)
		{
			// There are 21 slots: up to 20 vertices plus one extra slot for a copy of the first
			// vertex, which closes the ring.
			double tempX[] = new double[21];
			double tempY[] = new double[21];
			int count = 0;
			double x = 0;
			double y = 0;
			// More than 20 vertices gives null rather than a point, so callers must handle both
			// null and (0,0) results.
			if(numPoints > 20) 
				return null;
			for(int i=0;i<numPoints;i++)
			{
				// a (0,0) vertex ends the polygon
				if((polyX[i] == 0.0) && (polyY[i] == 0.0))
					break;
				
				tempX[count] = polyX[i];
				tempY[count] = polyY[i];
				count ++;

			}
			// Fewer than three real vertices cannot enclose an area, so the result is (0,0)
			// instead of a centroid.
			if(count < 3)
				return new GeoPoint(0.0 , 0.0);
			
			
			// Repeats the first vertex after the last, so tempX[i+1] is valid when i is the last
			// index in the loops below.
			tempX[count] = polyX[0];
			tempY[count] = polyY[0];
			
			double area = 0;
			
			// Shoelace sum: for the square (1,1),(3,1),(3,3),(1,3) the terms are -2, 6, 6 and -2,
			// which total 8, so the area is 4.
			for(int i=0;i<count;i++)
				area += (tempX[i] * tempY[i+1]) - (tempX[i+1] * tempY[i]); 
					
			// The area keeps its sign, positive for counterclockwise order. Collinear points give
			// 0, and the divisions below then yield NaN or Infinity.
			area /= 2;
			
			
			for(int i=0;i<count;i++)
				x += (tempX[i] + tempX[i+1]) * ((tempX[i] * tempY[i+1]) - (tempX[i+1] * tempY[i]));
			// The sign of the area cancels out, so either winding order gives the same point; for
			// the square above, x is 48 / 24 = 2.
			x /= (6 * area);
			
			for(int i=0;i<count;i++)
				y += (tempY[i] + tempY[i+1]) * ((tempX[i] * tempY[i+1]) - (tempX[i+1] * tempY[i]));
			// For the same square, y is also 48 / 24 = 2, so the centroid is (2,2).
			y /= (6 * area);
			
			return new GeoPoint(x, y);

		}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}

	public double getCenterX() {
		return centerX;
	}
	public void setCenterX(double centerX) {
		this.centerX = centerX;
	}

	public double getCenterY() {
		return centerY;
	}
	public void setCenterY(double centerY) {
		this.centerY = centerY;
	}

	public int getRadius() {
		return radius;
	}
	public void setRadius(int radius) {
		this.radius = radius;
	}

	public GeoPoint getPolyPoints() {
		return polyPoints;
	}
	public void setPolyPoints(GeoPoint polyPoints) {
		this.polyPoints = polyPoints;
	}

	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public int getImageWidth() {
		return imageWidth;
	}
	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeigth() {
		return imageHeigth;
	}
	public void setImageHeigth(int imageHeigth) {
		this.imageHeigth = imageHeigth;
	}
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
