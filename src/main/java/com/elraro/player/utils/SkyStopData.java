/*
 * Carries the three exit flags that a STOP message passes to the player's exitPlayer call.
 */
package com.elraro.player.utils;

public class SkyStopData {
	public boolean initiative = false;// 是否主动调用
	public boolean completed = false;
	public boolean error = false;
	public SkyStopData(boolean initiative, boolean completed, boolean error) {
		super();
		this.initiative = initiative;
		this.completed = completed;
		this.error = error;
	}
	
}
