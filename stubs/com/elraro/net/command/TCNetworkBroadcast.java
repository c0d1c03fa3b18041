// Stand-in for the TV network service's broadcasts: the network broadcast the app handles.
package com.elraro.net.command;

public enum TCNetworkBroadcast {
    TC_NETWORK_BROADCAST_NET_CONNECTE_STATE_CHANGED
}
