/*
 * Serializable holder for one snapshot of playback status: current, total and buffered time,
 * title, player type, resolution text and the Dolby flag. Numbers start at 0 and strings start
 * empty, while playerType stays null until set. The setters store whatever they are given,
 * including null or negative values.
 */
package com.elraro.player.ui.view.playerseekbar.basic;

import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.io.Serializable;

public class PlayStatusData implements Serializable {
	/**
	 * Fixed so serialized instances keep matching this class as long as its fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -8260379140816481383L;
	/** 当前时间 */
	private int currentTime = 0;
	/** 总时间 */
	private int totalTime = 0;
	/** 标题 */
	private String title = "";
	/** 播放器类型 */
	private SkyPlayerUtils.SkyPlayerType playerType;
	/** 当前缓存时间 */
	private int bufferTime = 0;
	/** 当前播放分辨率 */
	private String resolution = "";
	/** 是否为杜比音 */
	private boolean isDolbySound;



	public int getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public SkyPlayerUtils.SkyPlayerType getPlayerType() {
		return playerType;
	}

	public void setPlayerType(SkyPlayerUtils.SkyPlayerType playerType) {
		this.playerType = playerType;
	}

	public int getBufferTime() {
		return bufferTime;
	}

	public void setBufferTime(int bufferTime) {
		this.bufferTime = bufferTime;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public boolean isDolbySound() {
		return isDolbySound;
	}

	public void setDolbySound(boolean isDolbySound) {
		this.isDolbySound = isDolbySound;
	}
}
