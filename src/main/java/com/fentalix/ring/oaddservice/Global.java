package com.fentalix.ring.oaddservice;

/**
 * Lazily created singleton holding the target device address for the process.
 */
public class Global {
	private static Global instance = null;
	
	public static Global getInstance(){
		if(instance == null){
			instance = new Global();
		}
		return instance;
	}
	
	public String deviceAddress;
}
