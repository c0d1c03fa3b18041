/*
 * Holds the text and flags for a loading indicator. Each constructor fills the content and loading
 * text, plus either a hide interval or the speed and percent strings. Strings a constructor does
 * not take stay empty rather than null. The three flags are never set by a constructor and change
 * only through their setters.
 */
package com.elraro.player.ui.view.loadingview;

import java.io.Serializable;

public class LoadingViewData implements Serializable {
	/**
	 * Fixed serial version, so serialized instances stay compatible with this class as long as its
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -1936766390576689384L;
	private String content = "";
	private String loadingText = "";
	private String speedNumberText = "";
	private String percentNumberText = "";
	private String percentHintText = "";
	/**
	 * Set only by the three-argument constructor and read through getInterval; 0 when any other
	 * constructor is used.
	 */
	private int hide_time = 0;
	private boolean needDismiss = false;
	private boolean isStartUpLoading = false;
	/**
	 * Defaults to true, unlike the other two flags, which start false.
	 */
	private boolean isNeedShowStartUpBg = true;
	
	public LoadingViewData(String _content, String _loadingtext){
		this.content = _content;
		this.loadingText = _loadingtext;
	}
	
	public LoadingViewData(String _content, String _loadingtext, int _interval){
		this.content = _content;
		this.loadingText = _loadingtext;
		this.hide_time = _interval;
	}
	public LoadingViewData(String _content, String _loadingtext, String _speednumber, String _percenthint, String _percentnumber){
		this.content = _content;
		this.loadingText = _loadingtext;
		this.percentNumberText = _percentnumber;
		this.percentHintText = _percenthint;
		this.speedNumberText = _speednumber;
	}
	
	public String getContent(){
		return this.content;
	}
	
	public String getloadingText(){
		return this.loadingText;
	}
	public String getPercentNumber(){
		return this.percentNumberText;
	}
	public String getPercentHintText(){
		return this.percentHintText;
	}
	public String getSpeedNumber(){
		return this.speedNumberText;
	}
	
	public int getInterval(){
		return this.hide_time;
	}
	public void setNeedDismiss(boolean _dismiss){
		this.needDismiss = _dismiss;
	}
	public boolean getNeedDismiss(){
		return this.needDismiss;
	}
	public void setStartUpLoading(boolean startUpLoading){
		this.isStartUpLoading = startUpLoading;
	}
	public boolean isStartUpLoading(){
		return this.isStartUpLoading;
	}
	public boolean isNeedShowStartUpBg(){
		return this.isNeedShowStartUpBg;
	}
	public void setNeedShowStartUpBg(boolean isneedshowstartupbg){
		this.isNeedShowStartUpBg = isneedshowstartupbg;
	}
}
