// Stand-in for ProtocolLib, which can't run without a real Minecraft server: only what the
// plug-in calls.
package com.comphenix.protocol;

public final class ProtocolLibrary {

    private static final ProtocolManager protocolManager = new ProtocolManager();

    public static ProtocolManager getProtocolManager() {
        return protocolManager;
    }

}
