// Stand-in for the TV system service's command definitions: the system broadcasts the app handles.
package com.elraro.system.command;

public class TCSystemDefs {
    public enum TCSystemBroadcast {
        TC_SYSTEM_BROADCAST_MEDIA_REMOVED
    }
}
