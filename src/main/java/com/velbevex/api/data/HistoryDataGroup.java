/*
 * Wraps a vector of HistoryData as a MapObjectGroup, so map code can count the points and step
 * through them in the order they were added. Each enumerate call returns a new cursor over the
 * live vector, not a copy.
 */
package com.velbevex.api.data;

import com.velbevex.api.map.MapObject;
import com.velbevex.api.map.MapObjectGroup;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class HistoryDataGroup implements MapObjectGroup {
	public final Vector<HistoryData> historyDataList;
	
	
	public HistoryDataGroup() {
		historyDataList = new Vector<HistoryData>();
	}
	
	

	
	public void addHistoryData(HistoryData HistoryData) {
		historyDataList.addElement(HistoryData);
	}
	
	
	@Override
	public Enumeration<MapObject> enumerate() {
		return new HistoryDataEnumeration();
	}

	
	@Override
	public int getCount() {
		return historyDataList.size();
	}

	
	public class HistoryDataEnumeration implements Enumeration<MapObject> {
		private int currentIndex = 0;
		
		
		@Override
		public boolean hasMoreElements() {
			// The size is checked on every call, so elements added during iteration are still
			// visited.
			return (currentIndex < historyDataList.size());
		}

		
		@Override
		public MapObject nextElement() {
			// If there are three entries, the fourth call throws NoSuchElementException.
			if(currentIndex == historyDataList.size()) {
				throw new NoSuchElementException();
			}
			else {
				return historyDataList.elementAt(currentIndex++);
			}
		}
	}
}
