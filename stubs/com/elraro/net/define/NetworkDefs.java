// Stand-in for the TV network service's definitions: the network states the app tells apart.
package com.elraro.net.define;

public class NetworkDefs {
    public enum NetworkState {
        DISCONNECT,
        DISCONNECTING,
        CONNECT_WAN
    }
}
