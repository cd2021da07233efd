// Stand-in for ProtocolLib: only the packet type the plug-in listens to.
package com.comphenix.protocol;

public class PacketType {

    public static class Play {

        public static class Server {

            public static final PacketType CHAT = new PacketType();

        }

    }

}
