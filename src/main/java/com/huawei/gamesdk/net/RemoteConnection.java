/*
 * Runs one TCP peer on its own thread. The constructor starts the thread, which reads socket bytes
 * into a carry-over buffer and hands them to parseBuffer. parseBuffer cuts out whole frames,
 * deserializes their arguments and passes each frame to every listener the ConnectManager holds.
 * send builds one frame and writes it to the socket. A frame is an op byte, a seq byte, a
 * four-byte length, an argument-count byte, then the serialized arguments.
 */
package com.huawei.gamesdk.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * TCP connection thread that reads and sends framed packets.
 *
 */
public final class RemoteConnection extends Thread {

    private Socket socket;

    private InputStream input;

    private OutputStream output;

    /**
     * Reused for every outgoing frame and cleared at the start of each send.
     */
    private ByteBuffer sendBuffer;

    private boolean running;

    private String address;

    private ConnectManager manager;

    /** op, seq, length field and argument count. */
    private static final int HEADER_SIZE = 7;

    /** the length field counts itself and the argument count byte. */
    private static final int MIN_PACKET_LENGTH = 5;

    /**
     * The peer address is captured once and is the key for every removeConnection and listener
     * call. start() comes last so that run begins only after both streams are assigned.
     */
    public RemoteConnection(final Socket s, final ConnectManager manager)
            throws IOException {
        this.sendBuffer = ByteBuffer.allocate(20480);
        running = true;
        this.manager = manager;
        socket = s;
        this.address = s.getInetAddress().getHostAddress();
        input = socket.getInputStream();
        output = socket.getOutputStream();
        start();
    }

    /**
     * The length slot is first written as zero and then patched with the byte count from the
     * length field to the end. Example: two arguments serializing to 3 and 8 bytes give 4 + 1 + 11
     * = 16, so the whole frame is 18 bytes. A null data array sends a count of zero.
     */
    public final void send(final byte op, final byte seq, final Object... data) {
        sendBuffer.clear();
        sendBuffer.put(op);
        sendBuffer.put(seq);
        int pos = sendBuffer.position();
        sendBuffer.putInt(0); // reserve length

        if (data != null) {
            // The count is a single byte and parseBuffer reads it unsigned, so it spans 0 to 255.
            sendBuffer.put((byte) data.length);
            for (Object d : data) {
                // The field takes whatever buffer serialize returns, so the later puts and the
                // length patch go to that buffer.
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
        // After flip the position is 0 and the limit is the frame size, so the write sends exactly
        // one frame.
        sendBuffer.flip();

        try {
            output.write(
                    sendBuffer.array(), sendBuffer.position(),
                    sendBuffer.limit()
                    );
            output.flush();
        } catch (IOException e) {
            // Closing a socket's output stream closes the socket, so the read blocked in run fails
            // and that loop ends as well.
            try {
                output.close();
                manager.removeConnection(address, this);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        // bytes holds one raw read, and buffer keeps unparsed tail bytes between reads; buffer is
        // replaced by whatever parseBuffer returns.
        byte[] bytes = new byte[8192];
        int length = -1;
        ByteBuffer buffer = ByteBuffer.allocate(8192);

        // wait for new packet
        while (running) {
            try {
                length = input.read(bytes);
                if (length < 0) {
                    // end of stream, the peer closed the connection
                    break;
                }
                if (length > 0) {
                    buffer = parseBuffer(address, bytes, length, buffer, manager);
                }
                Thread.sleep(1);
            } catch (IOException e) {
                e.printStackTrace();
                break;
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

        // connection is breaking
        try {
            // Every way out of the loop reaches this step, which unregisters the connection and
            // closes the socket if nothing has closed it yet.
            manager.removeConnection(address, this);
            if (!socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        sendBuffer.clear();
        manager.removeConnection(address, this);
    }

    /**
     * Appends count bytes to bf and dispatches each complete frame. bf must be in write mode, as
     * returned by the previous call. The result is also in write mode: either cleared or holding
     * one incomplete frame at its start. It must be passed back in on the next call.
     */
    protected static ByteBuffer parseBuffer(final String address,
            final byte[] bytes, final int count, final ByteBuffer bf,
            final ConnectManager manager) {
        ByteBuffer buffer = bf;
        // grow buffer when the new data does not fit
        if (count > buffer.remaining()) {
            // The new size is the old limit plus count, so both fit. flip exposes the stored bytes
            // so they can be copied over.
            ByteBuffer newbuf = ByteBuffer.allocate(buffer.limit() + count);
            buffer.flip();
            newbuf.put(buffer);
            buffer = newbuf;
        }
        if (count >= 0) {
            buffer.put(bytes, 0, count);
        }

        // process packets in buffer
        ByteBuffer result = buffer;
        buffer.flip();
        while (buffer.hasRemaining()) {
            // Fewer than 7 bytes cannot hold op, seq, length and count. Example: 4 leftover bytes
            // move to the start of a buffer twice the old limit.
            if (buffer.remaining() < HEADER_SIZE) {
                // incomplete header: keep the rest for the next read
                result = ByteBuffer.allocate(buffer.limit() * 2);
                result.put(buffer);
                break;
            }
            int op = buffer.get() & 0xff;
            int seq = buffer.get() & 0xff;
            int position = buffer.position();
            int length = buffer.getInt();
            int argCount = buffer.get() & 0xff;

            // A length below 5 cannot cover the length field and the count byte. Once that happens
            // the frame boundaries are lost, so all buffered bytes are dropped.
            if (length < MIN_PACKET_LENGTH) {
                // malformed packet: drop the buffered data
                buffer.position(buffer.limit());
                result = buffer;
                break;
            }

            // Example: with position 2 and length 16, the limit must be at least 18 for the frame
            // to be complete.
            if (length > buffer.limit() - position) {
                // incomplete packet: keep the rest for the next read
                result = ByteBuffer.allocate(buffer.limit() * 2);
                // Steps back over op and seq so that the saved bytes begin with a full header.
                buffer.position(position - 2);
                result.put(buffer);
                break;
            } else {
                // parse arguments
                Object[] args = new Object[argCount];
                for (int j = 0; j < args.length; j++) {
                    args[j] = Serializer.deserialize(buffer);
                }

                // dispatch listeners
                Vector<ConnectListener> listeners = manager.getListeners();
                // Listeners are called newest first. Each call is guarded, so one throwing
                // listener does not stop the others or the parse.
                for (int i = listeners.size(); i > 0; --i) {
                    ConnectListener listener = listeners.get(i - 1);
                    try {
                        listener.receiverData(address, op, seq, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The next frame is found from the length field, not from how many bytes
                // deserialize read.
                buffer.position(position + length);
            }

        }

        // A fully consumed buffer is cleared so that the next call writes from index 0.
        if (!result.hasRemaining()) {
            result.clear();
        }
        return result;
    }
}
