/*
 * Checks the byte frames end to end. frame produces real wire bytes by sending through a
 * RemoteConnection over a loopback socket pair, and the test feeds those bytes to
 * RemoteConnection.parseBuffer, which delivers decoded messages to ConnectManager's listeners.
 * Each parseBuffer call returns the buffer holding any leftover partial data. That buffer must be
 * passed into the next call in order, or a split frame is lost.
 */
package com.huawei.gamesdk.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The frames every exchange with the box rests on: written by RemoteConnection with Serializer, read by parseBuffer. */
public class FramingTest {

    /**
     * Filled in delivery order; the assertions read it by index, so frame n must be the n-th
     * entry.
     */
    private final List<Object[]> received = new ArrayList<Object[]>();

    private final ConnectListener listener = new ConnectListener() {
        @Override
        public boolean receiverData(String sender, int groupId, int objId, Object[] params) {
            received.add(new Object[] {sender, groupId, objId, params});
            return true;
        }

        @Override
        public boolean error(String receiver, int groupId, int objId, int errorCode) {
            return false;
        }
    };

    /** The bytes RemoteConnection.send puts on the wire. */
    private static byte[] frame(int module, int command, Object... args) throws Exception {
        // An ephemeral loopback port with a backlog of 1 is enough for the one client; all three
        // sockets close once the frame is read.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
                Socket peer = server.accept()) {
            new RemoteConnection(client, ConnectManager.getInstance()).send((byte) module, (byte) command, args);
            InputStream in = peer.getInputStream();
            // The header is six bytes: module, command, then a big-endian int length that counts
            // its own four bytes and the body but not the first two bytes.
            byte[] head = in.readNBytes(6);
            int length = ByteBuffer.wrap(head, 2, 4).getInt();
            // For example, a length field of 30 means 26 body bytes follow the six-byte header, 32
            // bytes in all.
            byte[] rest = in.readNBytes(length - 4);
            ByteBuffer whole = ByteBuffer.allocate(6 + rest.length).put(head).put(rest);
            return whole.array();
        }
    }

    @Test
    public void aFrameReachesTheListenersWholeOrSplitAndAShortOneIsDropped() throws Exception {
        ConnectManager manager = ConnectManager.getInstance();
        manager.addListener(listener);
        // Module 1, command 8 with a non-ASCII string, an int, a long, an int array and a boolean,
        // so each encoded type makes a round trip.
        byte[] bytes = frame(1, 8, "游戏", 2, 7L, new int[] {1, 4}, true);

        ByteBuffer buffer = RemoteConnection.parseBuffer("127.0.0.2", bytes, bytes.length,
                ByteBuffer.allocate(8192), manager);
        assertEquals(1, received.size());
        Object[] got = received.get(0);
        assertEquals("127.0.0.2", got[0]);
        assertEquals(1, got[1]);
        assertEquals(8, got[2]);
        Object[] args = (Object[]) got[3];
        assertEquals(Arrays.asList("游戏", 2, 7L), Arrays.asList(args).subList(0, 3));
        assertArrayEquals(new int[] {1, 4}, (int[]) args[3]);
        assertEquals(true, args[4]);

        // the same frame in two reads: nothing until the second part comes
        int cut = 9;
        // Nine bytes get past the six-byte header but fall short of the body, so the returned
        // buffer must hold them and nothing is delivered yet.
        buffer = RemoteConnection.parseBuffer("127.0.0.2", bytes, cut, buffer, manager);
        assertEquals(1, received.size());
        byte[] tail = Arrays.copyOfRange(bytes, cut, bytes.length);
        buffer = RemoteConnection.parseBuffer("127.0.0.2", tail, tail.length, buffer, manager);
        assertEquals(2, received.size());
        assertEquals("游戏", ((Object[]) received.get(1)[3])[0]);

        // a length below its own size is dropped, and the next frame still comes through
        byte[] bad = {1, 8, 0, 0, 0, 2, 0};
        // Its length field is 2, fewer than the four bytes the field itself takes. parseBuffer
        // must discard the frame rather than wait for more, and the full frame that follows proves
        // the buffer was left clean.
        buffer = RemoteConnection.parseBuffer("127.0.0.2", bad, bad.length, buffer, manager);
        assertEquals(2, received.size());
        RemoteConnection.parseBuffer("127.0.0.2", bytes, bytes.length, buffer, manager);
        assertEquals(3, received.size());
        assertTrue(((Object[]) received.get(2)[3]).length == 5);
    }
}
