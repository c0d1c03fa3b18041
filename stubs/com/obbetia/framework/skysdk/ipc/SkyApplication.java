// Stand-in for the TV platform SDK's application-side command connector. There are no other apps
// here, so a broadcast is only logged with its decoded body.
package com.obbetia.framework.skysdk.ipc;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyData;

public class SkyApplication {
    private static final SkyApplication application = new SkyApplication();

    public static SkyApplication getApplication() {
        return application;
    }

    /** Logs what other apps would receive: the URI and the body decoded as SkyData. */
    public void broadcastCmd(SkyCmdConnectorListener listener, SkyCmdURI uri, byte[] body) {
        SkyLogger.d("SkyApplication", "broadcast " + uri + " " + new SkyData(body));
    }

    /** What an activity implements to send and receive commands. */
    public interface SkyCmdConnectorListener {
        String getCmdClassName();

        void onCmdConnectorInit();

        void onResult(String from, String cmd, byte[] body);

        byte[] onHandler(String from, String cmd, byte[] body);

        byte[] requestPause(String from, String cmd, byte[] body);

        byte[] requestRelease(String from, String cmd, byte[] body);

        byte[] requestResume(String from, String cmd, byte[] body);

        byte[] requestStartToForground(String from, String cmd, byte[] body);

        byte[] requestStartToVisible(String from, String cmd, byte[] body);
    }
}
