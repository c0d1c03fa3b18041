/*
 * Callbacks from the play list panel; SkyListMenuView calls enter with the chosen entry's data
 * index.
 */
package com.elraro.framework.player.listener;

/**
 * Events of the play list view.
 */
public interface SkyPlayerUIListener {
    void update(int page);

    void enter(int index);
}
