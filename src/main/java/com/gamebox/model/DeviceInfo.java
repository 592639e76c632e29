/*
 * Holds one network device's identity and addresses as plain fields that the constructor sets
 * once. Only lastSeen changes afterwards: setLastSeen sets it directly and refresh stamps it with
 * the current time. toString renders every field except lastSeen as semicolon-separated Key=value
 * pairs, for example Type=...;Name=...;Id=...;Ip=...;TcpPort=...;UdpPort=..., so a device heard
 * again can be rebuilt from those six values alone.
 */
package com.gamebox.model;

/**
 * A device on the network: the phone itself, or a TV box found by discovery.
 */
public final class DeviceInfo {
    private String type;
    private String name;
    private String id;
    private String ip;
    private int tcpPort;
    private int udpPort;
    /**
     * Milliseconds since the epoch; it stays 0 until setLastSeen or refresh is called, because the
     * constructor never sets it.
     */
    private long lastSeen;

    public DeviceInfo(String type, String name, String id, String ip, int tcpPort, int udpPort) {
        this.type = type;
        this.name = name;
        this.id = id;
        this.ip = ip;
        this.tcpPort = tcpPort;
        this.udpPort = udpPort;
    }

    public final String getType() {
        return type;
    }

    public final String getName() {
        return name;
    }

    public final String getId() {
        return id;
    }

    public final String getIp() {
        return ip;
    }

    public final int getTcpPort() {
        return tcpPort;
    }

    public final int getUdpPort() {
        return udpPort;
    }

    public final long getLastSeen() {
        return lastSeen;
    }

    public final void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public final void refresh() {
        lastSeen = System.currentTimeMillis();
    }

    /**
     * The body of a NOTIFY or BYEBYE message: DeviceManager splits it on ':', '=' and ';'.
     */
    @Override
    public final String toString() {
        return "Type=" + type + ";Name=" + name + ";Id=" + id + ";Ip=" + ip
                + ";TcpPort=" + tcpPort + ";UdpPort=" + udpPort;
    }
}
