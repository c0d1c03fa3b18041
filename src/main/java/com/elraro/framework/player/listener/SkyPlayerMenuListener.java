/*
 * Receives settings menu commands; the two-argument form also carries the chosen entry's position.
 */
package com.elraro.framework.player.listener;

/**
 * Events of the settings menu: a first-level entry opened, a second-level entry chosen.
 */
public interface SkyPlayerMenuListener {
    void callBack(String cmd);

    void callBack(String cmd, int index);
}
