/*
 * Stand-in for the TV game box (the game's server) and the billing service behind it, for runs and
 * tests, on loopback addresses only. It rebuilds neither: it plays one game, answers discovery on UDP
 * 19100 of its own loopback ip, speaks the framed protocol of shared/protocol.md over TCP and UDP,
 * serves a placeholder icon, captcha and plugin, and answers every payment UNPAID unless a test itself
 * calls setPaid(true). Every frame it gets is logged (frames(), awaitFrame()). Run as a program it
 * prints each frame and reads commands from stdin, one a line (see command()).
 */
package tvbox;

import com.huawei.gamesdk.net.Serializer;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public final class TvBox {
    /** The one game the box plays, as it tells it in 1,8 (its state goes in 1,3). */
    public record Game(String name, int ctrlType, int masterCtrlType, int[] sensorTypes, long heartbeatMs,
            String packageName, String versionName, int versionCode, int state) {
    }

    /** A frame the box got: sender ip, module, command, args. */
    public record Frame(String from, int module, int command, Object[] args) {
        @Override
        public String toString() {
            return from + " " + module + "," + command + " " + Arrays.deepToString(args);
        }
    }

    public static final int DISCOVERY_PORT = 19100;
    /** Where a phone on this machine hears the box's NOTIFY and BYEBYE (its wildcard socket on 19100). */
    public static final String PHONE_LOOPBACK = "127.0.0.1";
    /** The state code of failed results and of a captcha refusal. */
    public static final int UNPAID_STATE = 1;
    /** The state codes of a password refusal and of a policy-5 refusal, as the phone's screens name them. */
    public static final int WRONG_PASSWORD = 17, UNKNOWN_REASON = 14;
    private static final int MAX_FRAMES = 10000;
    private static final int MAX_CONNECTIONS = 16;

    private final String ip;
    private final String id;
    private int tcpPort;
    private int udpPort;
    private volatile Game game;
    private final byte[] icon = png(16, Color.ORANGE);
    private final byte[] captcha = png(60, Color.WHITE);
    private final byte[] plugin = new byte[4096];
    private final List<Frame> frames = new ArrayList<Frame>();
    private final Set<Frame> taken = Collections.newSetFromMap(new IdentityHashMap<Frame, Boolean>());
    /** Known phones: ip -> {tcp port, udp port} (0 while unknown). */
    private final Map<String, int[]> phones = new LinkedHashMap<String, int[]>();
    /** One open TCP connection per phone ip: the phone's own, or one the box opened to it. */
    private final Map<String, Socket> connections = new LinkedHashMap<String, Socket>();
    private final Set<Closeable> closeables = Collections.synchronizedSet(new HashSet<Closeable>());
    private final AtomicInteger counter = new AtomicInteger();
    private final AtomicInteger searches = new AtomicInteger();
    private DatagramSocket discovery;
    private DatagramSocket udp;
    private ServerSocket tcp;
    private HttpServer http;
    private volatile boolean running;
    private volatile boolean silent;
    private volatile boolean paid;
    private volatile boolean noMaster;
    private volatile boolean print;
    private String masterIp;
    private volatile String lastPayId;
    private volatile CountDownLatch pluginHold = new CountDownLatch(0);

    public TvBox() {
        this("127.0.0.2", 8043, 9043, defaultGame());
    }

    /** ip: the box's loopback address; a port 0 takes any free port. */
    public TvBox(String ip, int tcpPort, int udpPort, Game game) {
        this.ip = ip;
        this.id = "tvbox-" + ip.replace('.', '-');
        this.tcpPort = tcpPort;
        this.udpPort = udpPort;
        this.game = game;
        for (int i = 0; i < plugin.length; i++) plugin[i] = (byte) (i * 31 + 7);
    }

    /** Main pad (1) for everyone and the master, no sensors, 5 s heartbeat, ready (0). */
    public static Game defaultGame() {
        return new Game("TestGame", 1, 1, new int[0], 5000L, "com.example.testgame", "1.0", 1, 0);
    }

    public synchronized void start() throws IOException {
        InetAddress addr = InetAddress.getByName(ip);
        if (!addr.isLoopbackAddress()) throw new IOException("loopback only: " + ip);
        discovery = new DatagramSocket(null);
        discovery.setReuseAddress(true); // the phone's own sockets hold the wildcard 19100 with reuse too
        discovery.bind(new InetSocketAddress(addr, DISCOVERY_PORT));
        udp = new DatagramSocket(new InetSocketAddress(addr, udpPort));
        tcp = new ServerSocket(tcpPort, MAX_CONNECTIONS, addr);
        closeables.addAll(List.of(discovery, udp, tcp));
        udpPort = udp.getLocalPort();
        tcpPort = tcp.getLocalPort();
        http = HttpServer.create(new InetSocketAddress(addr, 0), 4);
        http.createContext("/captcha", exchange -> {
            exchange.getResponseHeaders().add("SessionID", "session-" + counter.incrementAndGet());
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, captcha.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(captcha);
            }
        });
        running = true;
        try {
            daemon(http::start).join(); // its dispatcher thread inherits daemon
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        loop("discovery", this::discoveryStep);
        loop("udp", this::udpStep);
        loop("accept", () -> connected(tcp.accept()));
        announce("NOTIFY:");
    }

    /** Says BYEBYE and closes every socket. */
    public synchronized void stop() {
        if (running) {
            announce("BYEBYE:");
            running = false;
            http.stop(0);
            synchronized (closeables) {
                closeables.forEach(TvBox::close);
            }
        }
    }

    public String getIp() { return ip; }
    public String getId() { return id; }
    public int getTcpPort() { return tcpPort; }
    public int getUdpPort() { return udpPort; }
    public Game getGame() { return game; }
    public void setGame(Game game) { this.game = game; }
    public byte[] iconBytes() { return icon.clone(); }
    public byte[] pluginBytes() { return plugin.clone(); }
    public String lastPayId() { return lastPayId; }
    /** Holds the plugin's bytes, as a slow network would, until releasePlugin(). */
    public void holdPlugin() { pluginHold = new CountDownLatch(1); }
    public void releasePlugin() { pluginHold.countDown(); }
    /** How many SEARCHes for a GameServer the box has heard. */
    public int searches() { return searches.get(); }
    public String captchaUrl() { return "http://" + ip + ":" + http.getAddress().getPort() + "/captcha"; }

    /** DeviceInfo.toString()'s shape: split on ':', '=' or ';' after "NOTIFY:" gives type 2, name 4, id 6, ip 8, tcp 10, udp 12. */
    public String deviceString() {
        return "Type=GameServer;Name=TVBox;Id=" + id + ";Ip=" + ip + ";TcpPort=" + tcpPort + ";UdpPort=" + udpPort;
    }

    /** The text of the box's QR code, as RemoteUserManager.connectTv splits it. */
    public String qrText() {
        return "gamebox://connect?type=GameServer&name=TVBox&id=" + id + "&ip=" + ip + "&tcp=" + tcpPort + "&udp=" + udpPort;
    }

    /** Ips of the phones the box knows (from their NOTIFY, phone info or connection). */
    public List<String> phones() {
        synchronized (phones) {
            return new ArrayList<String>(phones.keySet());
        }
    }

    public List<Frame> frames() {
        synchronized (frames) {
            return new ArrayList<Frame>(frames);
        }
    }

    public void clearFrames() {
        synchronized (frames) {
            frames.clear();
            taken.clear();
        }
    }

    /** Waits for the first frame module,command that no call here returned yet; its args, null on timeout. */
    public Object[] awaitFrame(int module, int command, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (frames) {
            while (true) {
                for (Frame f : frames) {
                    if (f.module() == module && f.command() == command && taken.add(f)) return f.args();
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                frames.wait(left);
            }
        }
    }

    // ---- commands, each sent to every known phone ----

    public void invite(String inviterName) { send(1, 2, inviterName); }
    /** A null reason sends 1,4 without args. */
    public void refuse(String reason) { send(1, 4, reason == null ? new Object[0] : new Object[] {reason}); }
    public void kick() { send(1, 5); }
    public void master(boolean master) { send(1, 7, master); }
    public void vibrate(long[] pattern, int repeat) { send(1, 11, pattern, repeat); }
    public void showCtrl(boolean main) { send(1, 12, main); }
    public void askInfo() { send(1, 1); }
    public void askState() { send(1, 6); }
    /** While silent the box still logs 1,21 and 1,25 but answers neither, so the phone's heartbeat times out. */
    public void setSilent(boolean silent) { this.silent = silent; }
    /** For tests only: makes billing answer paid. */
    public void setPaid(boolean paid) { this.paid = paid; }
    /** While set the box answers every join as not master. */
    public void setNoMaster(boolean noMaster) { this.noMaster = noMaster; }
    public void balance(String payId, String balance) { send(4, 14, payId, balance); }
    public void askDevice() { send(4, 16); }
    /** A plugin game's data (5,1). */
    public void data(byte[] bytes) { send(5, 1, (Object) bytes); }

    /** Sets the game's state (answered in 1,3 from now on) and sends 1,10. */
    public void state(int state) {
        Game g = game;
        game = new Game(g.name(), g.ctrlType(), g.masterCtrlType(), g.sensorTypes(), g.heartbeatMs(), g.packageName(),
                g.versionName(), g.versionCode(), state);
        send(1, 10, state);
    }

    /** Sends the billing request 4,4 of a policy 1..5; returns its pay id. */
    public String pay(int policy) {
        String payId = "pay" + counter.incrementAndGet();
        lastPayId = payId;
        send(4, 4, policy, payId, "player", policy == 3 ? captchaUrl() : "", "购买道具", "游戏道具一个", "100", "道具",
                "游戏道具一个", "4000000000");
        return payId;
    }

    /** Asks the phone to send a 0-RMB SMS (4,0); returns the sms id. */
    public String sms(String number, String text) {
        String smsId = "sms" + counter.incrementAndGet();
        send(4, 0, smsId, number, text, id);
        return smsId;
    }

    /** Billing accepted with a pay SMS (4,6 state 1); returns the sms id. */
    public String paySms(String payId, String number, String text) {
        String smsId = "sms" + counter.incrementAndGet();
        send(4, 6, 1, payId, smsId, number, text, id);
        return smsId;
    }

    public void send(int module, int command, Object... args) {
        for (String phone : phones()) sendTo(phone, module, command, args);
    }

    /** Sends on the phone's open connection, else on a new one to its TCP port; false when that fails. */
    public boolean sendTo(String phoneIp, int module, int command, Object... args) {
        Socket s;
        synchronized (connections) {
            s = connections.get(phoneIp);
        }
        try {
            if (s == null) {
                int[] ports;
                synchronized (phones) {
                    ports = phones.get(phoneIp);
                }
                if (ports == null || ports[0] <= 0) return false;
                s = new Socket();
                s.bind(new InetSocketAddress(ip, 0)); // so the phone sees the box's ip
                s.connect(new InetSocketAddress(phoneIp, ports[0]), 3000);
                connected(s);
            }
        } catch (IOException e) {
            close(s);
            System.err.println("tvbox: connect " + phoneIp + ": " + e);
            return false;
        }
        return write(s, module, command, args);
    }

    /** Runs one stdin line; false when it is no command. */
    public boolean command(String line) {
        String[] w = line.trim().split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        String first = rest.split("\\s+")[0];
        String text = rest.substring(first.length()).trim();
        switch (w[0]) {
            case "invite": invite(rest.isEmpty() ? "TV" : rest); break;
            case "refuse": refuse(rest.isEmpty() ? null : rest); break;
            case "kick": kick(); break;
            case "master": master(Boolean.parseBoolean(rest)); break;
            case "state": state(Integer.parseInt(rest)); break;
            case "vibrate": vibrate(Arrays.stream(first.split(",")).mapToLong(Long::parseLong).toArray(),
                    text.isEmpty() ? -1 : Integer.parseInt(text)); break;
            case "showctrl": showCtrl(Boolean.parseBoolean(rest)); break;
            case "silent": setSilent(!rest.equals("off")); break;
            case "askinfo": askInfo(); break;
            case "askstate": askState(); break;
            case "pay": System.out.println("payId " + pay(Integer.parseInt(rest))); break;
            case "balance": balance(lastPayId, rest.isEmpty() ? "10.00" : rest); break;
            case "sms": sms(first, text); break;
            case "paysms": paySms(lastPayId, first, text); break;
            case "askdevice": askDevice(); break;
            case "data": data(rest.getBytes(StandardCharsets.UTF_8)); break;
            case "frames": frames().forEach(System.out::println); break;
            default: return false;
        }
        return true;
    }

    // ---- what the box gets ----

    /** conn: the TCP connection the frame came on, null for a datagram (answered by TCP then). */
    private void received(String from, int module, int command, Object[] args, Socket conn) {
        Frame frame = new Frame(from, module, command, args);
        if (print) System.out.println("<- " + frame);
        synchronized (frames) {
            if (frames.size() >= MAX_FRAMES) taken.remove(frames.remove(0));
            frames.add(frame);
            frames.notifyAll();
        }
        try {
            answer(from, module, command, args, conn);
        } catch (RuntimeException e) { // a frame with other args than the phone's code sends
            System.err.println("tvbox: bad frame " + frame + ": " + e);
        }
    }

    private void answer(String from, int module, int command, Object[] args, Socket conn) {
        if (module == 1 && (command == 22 || command == 27) && args.length >= 10) {
            addPhone(from, (Integer) args[8], (Integer) args[9]);
        }
        switch (module * 100 + command) {
            case 121: // heartbeat
            case 125: // game info asked
                if (!silent) {
                    Game g = game;
                    reply(conn, from, 1, 8, g.name(), g.ctrlType(), 1, 4, g.packageName(), g.versionName(), g.ctrlType(),
                            tcpPort, g.versionCode(), g.sensorTypes(), g.masterCtrlType(), g.heartbeatMs());
                    reply(conn, from, 1, 9, (Object) icon);
                }
                break;
            case 127: // join: the first phone is master
                boolean master;
                synchronized (this) {
                    masterIp = masterIp == null ? from : masterIp;
                    master = from.equals(masterIp);
                }
                reply(conn, from, 1, 3, master && !noMaster, game.state());
                break;
            case 129: // disconnect
                synchronized (this) {
                    masterIp = from.equals(masterIp) ? null : masterIp;
                }
                break;
            case 201:
                servePlugin(conn, from);
                break;
            case 405: // confirm: policy, operation, pay id, input, session id
                if ((Integer) args[0] == 5 && (Integer) args[1] == 0 && args[3] != null) {
                    reply(conn, from, 4, 6, 8, args[2], 5); // a phone number: on to the SMS code step
                } else {
                    billingResult(conn, from, (Integer) args[0], (String) args[2]);
                }
                break;
            case 409: // SMS code: policy, pay id, code
                billingResult(conn, from, (Integer) args[0], (String) args[1]);
                break;
            default:
                break;
        }
    }

    private void billingResult(Socket conn, String from, int policy, String payId) {
        if (paid) {
            reply(conn, from, 4, 10, payId, 0);
            return;
        }
        if (policy >= 3 && policy <= 5) {
            int state = policy == 4 ? WRONG_PASSWORD : policy == 5 ? UNKNOWN_REASON : UNPAID_STATE;
            reply(conn, from, 4, 7, policy, state, payId, policy); // fail code 3 captcha, 4 password, 5 policy 5
        }
        reply(conn, from, 4, 10, payId, 1, UNPAID_STATE);
    }

    private void reply(Socket conn, String from, int module, int command, Object... args) {
        if (conn == null) {
            sendTo(from, module, command, args);
        } else {
            write(conn, module, command, args);
        }
    }

    /** Answers 2,1 with a port and the size, then writes the bytes to the first connection there and closes it. */
    private void servePlugin(Socket conn, String from) {
        try {
            ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(ip));
            server.setSoTimeout(30000);
            closeables.add(server);
            daemon(() -> {
                try (ServerSocket ss = server; Socket s = ss.accept()) {
                    pluginHold.await();
                    s.getOutputStream().write(plugin);
                } catch (IOException | InterruptedException e) {
                    System.err.println("tvbox: plugin: " + e);
                } finally {
                    closeables.remove(server);
                }
            });
            reply(conn, from, 2, 1, server.getLocalPort(), (long) plugin.length);
        } catch (IOException e) {
            reply(conn, from, 2, 1, -1, -1L);
        }
    }

    /** Discovery: answers SEARCH for a GameServer, keeps phones from their NOTIFY and BYEBYE. */
    private void discoveryStep() throws IOException {
        DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
        discovery.receive(p);
        String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
        String from = p.getAddress().getHostAddress();
        if (print) System.out.println("<- " + from + " " + msg);
        String[] f = msg.split(":|=|;");
        if (f[0].equalsIgnoreCase("SEARCH") && f.length >= 3 && f[2].equalsIgnoreCase("GameServer")) {
            searches.incrementAndGet();
            unicast("NOTIFY:" + deviceString(), from);
        } else if (f[0].equalsIgnoreCase("NOTIFY") && f.length >= 13 && !f[2].equalsIgnoreCase("GameServer")) {
            addPhone(from, Integer.parseInt(f[10]), Integer.parseInt(f[12]));
        } else if (f[0].equalsIgnoreCase("BYEBYE")) {
            synchronized (phones) {
                phones.remove(from);
            }
        }
    }

    /** Each datagram holds whole frames. */
    private void udpStep() throws IOException {
        DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
        udp.receive(p);
        ByteBuffer b = ByteBuffer.wrap(Arrays.copyOf(p.getData(), p.getLength()));
        while (b.remaining() >= 7) {
            int module = b.get() & 0xff;
            int command = b.get() & 0xff;
            int start = b.position();
            int length = b.getInt();
            received(p.getAddress().getHostAddress(), module, command, readArgs(b), null);
            b.position(start + length);
        }
    }

    private interface Step {
        void run() throws IOException;
    }

    /** Runs a step over and over on a daemon thread until stop(). */
    private void loop(String what, Step step) {
        daemon(() -> {
            while (running) {
                try {
                    step.run();
                } catch (IOException | RuntimeException e) {
                    if (running) System.err.println("tvbox: " + what + ": " + e);
                }
            }
        });
    }

    /** Keeps the connection as its phone's and reads frames from it. */
    private void connected(Socket s) {
        String from = s.getInetAddress().getHostAddress();
        synchronized (connections) {
            if (connections.size() >= MAX_CONNECTIONS || !running) {
                close(s);
                return;
            }
            connections.put(from, s);
            closeables.add(s);
        }
        addPhone(from, 0, 0);
        daemon(() -> {
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                int module;
                while ((module = in.read()) >= 0) {
                    int command = in.readUnsignedByte();
                    int length = in.readInt(); // counts itself, the arg count and the args
                    if (length < 5 || length > (1 << 20)) break;
                    byte[] body = new byte[length - 4];
                    in.readFully(body);
                    received(from, module, command, readArgs(ByteBuffer.wrap(body)), s);
                }
            } catch (IOException | RuntimeException e) {
                if (running) System.err.println("tvbox: connection " + from + ": " + e);
            } finally {
                synchronized (connections) {
                    connections.remove(from, s);
                    closeables.remove(s);
                }
                close(s);
            }
        });
    }

    private void addPhone(String phoneIp, int tcpPort, int udpPort) {
        synchronized (phones) {
            int[] ports = phones.computeIfAbsent(phoneIp, k -> new int[2]);
            if (tcpPort > 0) {
                ports[0] = tcpPort;
                ports[1] = udpPort;
            }
        }
    }

    /** NOTIFY or BYEBYE by unicast to the phones' loopback and every known phone (never to a group). */
    private void announce(String kind) {
        Set<String> to = new LinkedHashSet<String>(phones());
        to.add(PHONE_LOOPBACK);
        for (String phone : to) unicast(kind + deviceString(), phone);
    }

    private void unicast(String message, String to) {
        try {
            byte[] data = message.getBytes(StandardCharsets.UTF_8);
            InetAddress addr = InetAddress.getByName(to);
            if (addr.isLoopbackAddress()) discovery.send(new DatagramPacket(data, data.length, addr, DISCOVERY_PORT));
        } catch (IOException e) {
            System.err.println("tvbox: discovery send to " + to + ": " + e);
        }
    }

    private static boolean write(Socket s, int module, int command, Object... args) {
        try {
            byte[] frame = encode(module, command, args);
            synchronized (s) {
                s.getOutputStream().write(frame);
                s.getOutputStream().flush();
            }
            return true;
        } catch (IOException e) {
            System.err.println("tvbox: send " + module + "," + command + ": " + e);
            return false;
        }
    }

    /** [module:1][command:1][length:int, counting itself, the arg count and the args][arg count:1][args]. */
    static byte[] encode(int module, int command, Object... args) {
        ByteBuffer b = ByteBuffer.allocate(20480);
        b.put((byte) module).put((byte) command).putInt(0).put((byte) args.length);
        for (Object arg : args) {
            if (b.remaining() < 1024) b = ByteBuffer.allocate(b.capacity() * 2).put(b.flip());
            b = Serializer.serialize(arg, b);
        }
        b.putInt(2, b.position() - 2);
        return Arrays.copyOf(b.array(), b.position());
    }

    private static Object[] readArgs(ByteBuffer b) {
        Object[] args = new Object[b.get() & 0xff];
        for (int i = 0; i < args.length; i++) args[i] = Serializer.deserialize(b);
        return args;
    }

    /** A plain square PNG with a border. */
    private static byte[] png(int size, Color color) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, size, size);
        g.setColor(Color.BLACK);
        g.drawRect(1, 1, size - 3, size - 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "tvbox");
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static void close(Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    /** args: [ip] [tcpPort] [udpPort] [ctrlType] [masterCtrlType]; then one command a stdin line, "quit" stops. */
    public static void main(String[] args) throws IOException {
        Game g = defaultGame();
        if (args.length > 3) {
            int ctrl = Integer.parseInt(args[3]);
            g = new Game(g.name(), ctrl, args.length > 4 ? Integer.parseInt(args[4]) : ctrl, g.sensorTypes(),
                    g.heartbeatMs(), g.packageName(), g.versionName(), g.versionCode(), g.state());
        }
        TvBox box = new TvBox(args.length > 0 ? args[0] : "127.0.0.2", args.length > 1 ? Integer.parseInt(args[1]) : 8043,
                args.length > 2 ? Integer.parseInt(args[2]) : 9043, g);
        box.print = true;
        box.start();
        System.out.println("tvbox " + box.deviceString());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            try {
                if (!line.isBlank() && !box.command(line)) {
                    System.out.println("commands: invite <name>, refuse [reason], kick, master <true|false>, state <n>, "
                            + "vibrate <ms,ms,..> [repeat], showctrl <true|false>, silent [off], askinfo, askstate, "
                            + "pay <1..5>, balance [amount], sms <number> <text>, paysms <number> <text>, askdevice, "
                            + "data <text>, frames, quit");
                }
            } catch (RuntimeException e) {
                System.out.println("bad command: " + e);
            }
        }
        box.stop();
    }
}
