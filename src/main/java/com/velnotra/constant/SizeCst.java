/*
 * Binary byte-size units as long constants, each 1024 times the one before.
 */
package com.velnotra.constant;

public class SizeCst {
	public static final long KB = 1024;
	
	public static final long MB = 1024 * KB;
	
	public static final long GB = 1024 * MB;
	
	private SizeCst(){
		
	}
}
