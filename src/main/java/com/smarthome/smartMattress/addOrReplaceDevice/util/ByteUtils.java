package com.smarthome.smartMattress.addOrReplaceDevice.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteUtils{

	/**
	 * Single static buffer shared by every call; it is emptied after each successful merge.
	 */
	static ByteArrayOutputStream _mergeBaos=new ByteArrayOutputStream();
	
	/**
	 * Concatenates the given arrays into one, using the shared buffer _mergeBaos.
	 * Returns null when no arrays are given.
	 */
	public static byte[] getMergeBytes(byte[]... bytes){
		byte[] data=null;
		int len=bytes.length;
		try {
			// With no arguments this is skipped and null is returned, not an empty array.
			if(len>0){
				for(byte[] aByte:bytes){
					_mergeBaos.write(aByte);
				}
				// Copy the bytes out before reset, because reset drops the buffer's contents.
				data=_mergeBaos.toByteArray();
				_mergeBaos.reset();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
}
