/*
 * Keeps static per-label buffers of received protocol data and a scan progress percentage derived
 * from them. saveProtocolDataByLabel stores the first packet for a label. When a label repeats, it
 * merges the new packet into the stored one: the 4-byte length is rewritten, the new packet's
 * header and tip section come first, then the old records past its tip, then the new records.
 * Progress comes from two bytes that follow the tip section.
 */
package com.jallalor.mds.sdk.protocol;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ProtocolDataMap {
	
	public static Map<String, Vector<Byte>> protocolDataMap;
	public static Map<String, Vector<Byte>> protocolScanDataMap = new HashMap();
	public static Map<String, List<String>> mapGetProtocol;
	public static int mScanProgress = 0;
	
	public static Vector<Byte> getProtocolDataByLabel(String label) {		
		if(protocolDataMap == null) {
			return null;
		}		
		return protocolDataMap.get(label);
	}
	
	public static Vector<Byte> getProtocolScanDataByLabel(String label){
		if(protocolDataMap == null) {
			return null;
		}		
		return protocolScanDataMap.get(label);
	}
	
	public static void saveProtocolDataByLabel(String label, Vector<Byte> protocolData) {
		// An existing but empty map, as left by clear, also records the first packet's progress; a
		// null map skips that step.
		if(protocolDataMap != null && protocolDataMap.size() == 0) {
			saveFirstProgress(protocolData);
			protocolDataMap.put(label, protocolData);//put ProtocolData to Map
		} else if(protocolDataMap != null && protocolDataMap.size() > 0) {				
			if(protocolDataMap.get(label) != null) {
				Vector<Byte> newProtocolData = mergeProtocolData(protocolDataMap.get(label), protocolData);
				protocolDataMap.put(label, newProtocolData);
			} else {
				protocolDataMap.put(label, protocolData);
			}
		} else {
			// Reached when protocolDataMap is null, so the map is created before the put.
			protocolDataMap = new HashMap<String, Vector<Byte>>();
			protocolDataMap.put(label, protocolData);//put ProtocolData to Map
		}
	}
	
	private static void saveFirstProgress(Vector<Byte> protocolData){
		Vector<Byte> revData = new Vector();
		revData.addAll(protocolData);
		int nIndex = getCurrentTipDataIndex(revData);
		// Total is one byte past the tip index and current is two past. Example: total 10 and
		// current 3 give 30; a zero total divides by 1.
		if(nIndex >= 0 && revData.size() > nIndex + 2){
			byte current = revData.get(nIndex+2);
			byte total = revData.get(nIndex+1);
			mScanProgress = current*100/(total==0?1:total);
		}
	}
	
	private static Vector<Byte> mergeProtocolData(Vector<Byte> oldData, Vector<Byte> newData) {
		
		// Every guard failure returns the old data unchanged, so a malformed packet never replaces
		// what is stored.
		if(newData.size() < 9 || oldData.size() < 9) {
			return oldData;
		}
		
		int oldLen = getBodyLen(oldData);//get old body length
		int newLen = getBodyLen(newData);//get new body length
		
		if(newData.size() < newLen) {
			return oldData;
		}
		
		if(oldLen < 0 || newLen < 0 || oldData.size() < oldLen) {
			return oldData;
		}
		
		int oldIndex = getCurrentTipDataIndex(oldData);
		int newIndex = getCurrentTipDataIndex(newData);
		
		if(oldIndex < 0 || newIndex < 0) {
			return oldData;
		}
		
		// Moves past the tip byte and the total and current bytes that follow it.
		oldIndex += 3;
		newIndex += 3;
		
		if(oldIndex > oldLen || newIndex > newLen) {
			return oldData;
		}
		
		// Example: oldLen 30, oldIndex 22 and newLen 25 give 33. This equals the merged vector's
		// size: 7 header bytes, new bytes 7..newIndex, 8 old bytes and the rest of the new ones.
		int mergeLen = oldLen - oldIndex + newLen;//get merged body length
		byte[] mergeLenArray = intToBytes(mergeLen);
		
		Vector<Byte> mergeData = new Vector<Byte>();
		
		mergeData.add(0, newData.get(0));
		mergeData.add(1, newData.get(1));
		mergeData.add(2, newData.get(2));
		
		mergeData.add(3, mergeLenArray[0]);
		mergeData.add(4, mergeLenArray[1]);
		mergeData.add(5, mergeLenArray[2]);
		mergeData.add(6, mergeLenArray[3]);
		
		mergeData.addAll(newData.subList(7, newIndex));
		
		// Runs before the tails are appended, so the last two bytes are still the new packet's
		// total and current.
		saveCurrentProgress(mergeData);	
		
		mergeData.addAll(oldData.subList(oldIndex, oldLen));
		mergeData.addAll(newData.subList(newIndex, newLen));
		
		return mergeData;
	}
	
	private static void saveCurrentProgress(Vector<Byte> mergeData){
		byte lastByte = mergeData.get(mergeData.size()-1);
		byte preByte = mergeData.get(mergeData.size()-2);
		int lastInt = lastByte;
		int preInt = preByte;
		if(preInt == 0) return;
		mScanProgress = lastInt*100/preInt;
	}
	
	private static byte[] intToBytes(int value) { 
	    byte[] src = new byte[4];  
	    // Big-endian order: 33 becomes {0,0,0,33} and 300 becomes {0,0,1,44}.
	    src[0] = (byte) ((value>>24) & 0xFF);  
	    src[1] = (byte) ((value>>16) & 0xFF);  
	    src[2] = (byte) ((value>>8)  & 0xFF);    
	    src[3] = (byte) (value & 0xFF);  	    
	    return src; 
	}
	
	private static int getCurrentTipDataIndex(Vector<Byte> tipData) {
		
		int tipDataIndex = 0;
		
		// Skips 3 leading bytes and the 4-byte length field.
		int offset = 4 + 3;
		if(tipData.size() < offset + 2) {
			return -1;
		}
		// first length field, followed by a second length field for the tip data
		int firstLen = (0x0000ff00 & (tipData.get(offset) << 8)) | 
				       (0x000000ff & tipData.get(1 + offset));
		int secondOffset = offset + firstLen;
		if(tipData.size() < secondOffset + 4) {
			return -1;
		}
		int dataLen = (0x0000ff00 & (tipData.get(2 + secondOffset) << 8)) | 
				      (0x000000ff & tipData.get(3 + secondOffset));
		
		// Example: firstLen 4 gives secondOffset 11, and dataLen 5 then gives 11 + 5 + 3 = 19.
		tipDataIndex = secondOffset + (0x0000ffff & dataLen) + 3;
		
		return tipDataIndex;
	}
	
	private static int getBodyLen(Vector<Byte> protocolData) {
		
		// Reads bytes 3 to 6 as a big-endian int, with masks that drop sign extension. A top byte
		// of 0x80 or more gives a negative value, which mergeProtocolData rejects.
		int bodyLen =   (0xff000000 & (protocolData.get(0 + 3) << 24)) | 
		         		(0x00ff0000 & (protocolData.get(1 + 3) << 16)) | 
		         		(0x0000ff00 & (protocolData.get(2 + 3) << 8)) | 
		         		(0x000000ff & (protocolData.get(3 + 3)));

		return bodyLen;
	}
	
	/**
	 * Empties the map but keeps it non-null, so the next save records first progress; the scan map
	 * is not touched.
	 */
	public static void clear() {
		if(protocolDataMap != null) {
			protocolDataMap.clear();
		}
		mScanProgress = 0;
	}
	
	/**
	 * Resets only mapGetProtocol and progress; protocolDataMap and the scan map keep their
	 * contents.
	 */
	public static void clearActive() {
		if(mapGetProtocol != null) {
			mapGetProtocol.clear(); 
		}
		mScanProgress = 0;
	}
	
}
