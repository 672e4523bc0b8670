/*
 * Rebuilds the shared static poiList from a POI list packet. Field 1 gives the header length,
 * which is also the index of the first item, and field 2 gives how many fields each item spans.
 * Items are read one after another until the packet ends or the terminator field appears. Each
 * item becomes a Poi, with a centroid computed when its area string holds a polygon.
 */
package com.velbevex.api.client.parser.poi;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.model.GeoPoint;
import com.velbevex.api.model.Poi;

import java.util.Date;
import java.util.Vector;

public class PoiListPacketProcessor extends PacketProcessor
{
	public static Vector<Poi> poiList = new Vector<Poi>();
	private static final int INDEX_NUMBER_OF_HEADER_FIELDS = 1;
	private static final int INDEX_NUMBER_OF_ITEM_FIELDS = 2;
	
	public PoiListPacketProcessor(VelbevexClient velbevexClient)
	{
		super(velbevexClient);
	}
	
	@Override
	public boolean isValid(String[] packet) 
	{
		if (packet.length >= 2){
			return true;
		}
		return false;	
	}

	@Override
	public void process(String[] packet) throws Exception 
	{
		if (packet.length < 3)
			return;
		
		// The list is cleared before the header counts are checked, so a packet with too few
		// header or item fields leaves it empty.
		poiList.removeAllElements();
		
		int numberOfHeaders = extractInt(packet, INDEX_NUMBER_OF_HEADER_FIELDS);
		int numberOfPoiItemFields = extractInt(packet, INDEX_NUMBER_OF_ITEM_FIELDS);
		
		if (numberOfHeaders >= 3 && numberOfPoiItemFields >= 13)
		{
			int fileIndex = numberOfHeaders;
			
			// items follow the header until the packet terminator
			while(fileIndex < packet.length && !"C609".equals(packet[fileIndex]))
			{
 				int poiId = extractInt(packet, fileIndex + 0);
 				String poiName = extractString(packet, fileIndex + 1);
 				int poiMapObjectId = extractInt(packet, fileIndex + 2);
 				String poiAddress = extractString(packet, fileIndex + 3);
 				
 				double poiPointX = extractFloat(packet, fileIndex + 4);
 				double poiPointY = extractFloat(packet, fileIndex + 5);
 				
 				int poiRadius = extractInt(packet, fileIndex + 6);
 				
 				String poiArea = packet[fileIndex + 7];
 				// The area is a semicolon-separated coordinate list, and half its length is passed
 				// as the point count, so six entries give three vertices. A single entry leaves
 				// the centroid as a default GeoPoint.
 				String[] polygonList = poiArea.split(";");
 				GeoPoint poiCentroid = new GeoPoint();
 				if (polygonList.length >1)
 				{
	 				double[] polygonX = Poi.stringToDoubleArrayX(polygonList);
	 				double[] polygonY = Poi.stringToDoubleArrayY(polygonList);
	 				
	 				poiCentroid = Poi.calculatePolygonCentroid(poiPointX, poiPointY, polygonList.length/2, polygonX, polygonY);
 				}
 				
 				String poiNote = extractString(packet, fileIndex + 8);
 				
 				String poiDate = packet[fileIndex + 9];
 				Date poiDefinitionDate = ApiData.formatDate(poiDate);
 				
 				int poiType = extractInt(packet, fileIndex + 10);
 				int poiIcon = extractInt(packet, fileIndex + 11);
 				
 				String status = extractString(packet, fileIndex + 12);
 				
 				Poi poi = Poi.createPoi(poiId, poiName, poiMapObjectId, status, poiPointX, poiPointY, poiRadius, poiCentroid, poiNote, poiDefinitionDate, poiType, poiIcon, poiAddress);
 				poiList.add(poi);
 				
				// Stepping by the announced field count rather than by 13 skips any extra fields
				// at the end of each item. For example, with a count of 15 the next item starts
				// two fields past offset 12.
				fileIndex += numberOfPoiItemFields;
			}
		}
	}
}
