/*
 * Exchanges the same frames as RemoteConnection over UDP. run blocks on a socket bound to the
 * given port and passes each datagram, along with the sender's IP, to
 * RemoteConnection.parseBuffer. send builds a frame and sends it from a second, unbound socket to
 * the UDP port of the device that DeviceManager finds for that IP. The constructor does not start
 * the thread.
 */
package com.huawei.gamesdk.net;

import com.gamebox.model.DeviceInfo;
import com.huawei.gamesdk.discovery.DeviceManager;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * UDP connection thread that receives and sends framed packets.
 *
 */
public final class ServerConnection extends Thread {

    private DatagramSocket receiveSocket;

    private DatagramSocket sendSocket;

    private DatagramPacket receivePacket;

    private ByteBuffer sendBuffer = ByteBuffer.allocate(20480);

    private ConnectManager manager;

    /**
     * Checked by IP before DeviceManager is asked; a hit reuses the packet's stored destination.
     */
    private HashMap<String, DatagramPacket> packetCache = new HashMap<String, DatagramPacket>();

    private boolean running = true;

    ServerConnection(final int port, final ConnectManager manager)
            throws SocketException {
        receiveSocket = new DatagramSocket(port);
        sendSocket = new DatagramSocket();
        byte[] bs = new byte[8192];

        receivePacket = new DatagramPacket(bs, bs.length);
        receivePacket.setPort(port);

        this.manager = manager;
    }

    /**
     * Returns false and sends nothing when no cached packet exists and no device is known for the
     * IP; an I/O error also returns false. After flip, position to limit covers the whole frame.
     */
    private boolean sendPacket(final String address, final ByteBuffer buffer) {
        try {
            DatagramPacket packet = packetCache.get(address);
            if (null == packet) {
                DeviceInfo device = DeviceManager.getInstance().findDeviceByIp(
                        address);
                if (null == device) {
                    return false;
                }

                packet = new DatagramPacket(new byte[8192], 8192, new InetSocketAddress(address, device.getUdpPort()));
            }
            packet.setData(buffer.array(), buffer.position(), buffer.limit());

            sendSocket.send(packet);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Synchronized because every caller shares sendBuffer. The frame layout and length rule match
     * RemoteConnection.send. The result of sendPacket is discarded.
     */
    public final synchronized void send(final String address, final byte op,
            final byte seq, final Object... data) {
        sendBuffer.clear();
        sendBuffer.put(op);
        sendBuffer.put(seq);
        int pos = sendBuffer.position();
        sendBuffer.putInt(0); // reserve length

        // arguments
        if (data != null) {
            sendBuffer.put((byte) data.length);
            for (Object d : data) {
                sendBuffer = Serializer.serialize(d, sendBuffer);
            }
        } else {
            sendBuffer.put((byte) 0);
        }

        int length = sendBuffer.position() - pos;
        if (length == 0) {
            length = -1;
        }
        sendBuffer.putInt(pos, length);
        sendBuffer.flip();

        sendPacket(address, sendBuffer);
    }

    @Override
    public final void run() {
        // A single carry-over buffer serves every sender, and datagrams are parsed in the order
        // they arrive.
        ByteBuffer buffer = ByteBuffer.allocate(10240);
        while (running) {
            try {
                receiveSocket.receive(receivePacket);
                if (receivePacket.getLength() > 0) {
                    try {
                        buffer = RemoteConnection.parseBuffer(receivePacket.getAddress()
                                .getHostAddress(), receivePacket.getData(),
                                receivePacket.getLength(), buffer, manager);

                    } catch (Exception e) {
                        // A parse failure drops any buffered partial frame, so the next datagram
                        // starts from an empty buffer.
                        buffer.clear();
                        e.printStackTrace();
                    }
                }
            } catch (SocketException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Reached only after the loop ends, so the receive socket stays open while the thread
        // runs.
        receiveSocket.close();
    }
}
