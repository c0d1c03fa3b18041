// Stand-in for the TV platform SDK's command URI: the address of a command sent between apps.
package com.obbetia.framework.skysdk.ipc;

public class SkyCmdURI {
    private final String uri;

    private SkyCmdURI(String uri) {
        this.uri = uri;
    }

    /** The URI under which a command is broadcast to every app that listens for it. */
    public static SkyCmdURI generalBroadcastCmdUri(String cmd) {
        return new SkyCmdURI("cmd://broadcast/" + cmd);
    }

    @Override
    public String toString() {
        return uri;
    }
}
