/*
 * Callback contract through which the seek bar reports seek positions and key presses.
 */
package com.elraro.player.ui.view.listener;

public interface SeekBarSeekListener {
	public void setToPosition(int newPosition);
	public void onSeekBarKeyDown(int keyCode);
}
