/*
 * Stand-in for a LAN printer as TCPPort, the stario10 Lan port and TcpStarDeviceDiscoveryManager
 * use it (not a real printer): it keeps what arrives on TCP 9100 (and sends there what send() is
 * given, as a printer's replies and automatic status come back on that connection), answers the
 * configuration reads and writes that arrive there from its stored configuration, answers each
 * request on TCP 9101 with a status frame built from its state (cover, paper, drawer), answers the
 * spool job status request on TCP 9100 from the jobs its spooler keeps, keeps the logos stored in
 * its NV graphics area (ESC GS 8 L / ESC GS ( L) within a capacity and answers their reads (ESC GS
 * ) L), counts the self prints (ESC ? LF NUL) and the drawer drives per channel, and answers
 * the UDP 22222 search with its network information in the layout NicInformationParser reads.
 * Run: java -cp target/app/classes standins.PrinterStandIn [host address, default 127.0.0.1] [model name]
 */
package standins;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PrinterStandIn implements AutoCloseable {

  public static final int DATA_PORT = 9100;
  public static final int STATUS_PORT = 9101;
  public static final int SEARCH_PORT = 22222;

  public volatile boolean coverOpen;
  public volatile boolean paperEmpty;
  public volatile boolean paperNearEmpty;
  public volatile boolean drawerOpen;
  public volatile boolean paperPresent = true;
  /** The ETB counter: ESC RS 'E' 0 clears it, each ETB received adds one. */
  private volatile int etbCounter;
  private int commandTail;
  /** The factory default configuration (area '"'), JSON text as the printer keeps it. */
  public static final String DEFAULT_CONFIGURATION = "{\"title\":\"configuration\",\"version\":\"1.0\","
      + "\"configurations\":[{\"printer_control\":{\"media_type\":\"die_cut_label\"},"
      + "\"printer_sensor\":{\"near_end\":\"enabled\",\"top_search\":{\"control\":\"enabled\",\"sensor\":\"gap\"}},"
      + "\"reduced_printing\":{\"vertical_reduced_printing\":\"50%\"}}]}";
  /** The configuration in use (area '!'): a write (area '#') replaces it. */
  public volatile String configuration = DEFAULT_CONFIGURATION;

  /** A job the spooler keeps: its id, state code (1 accepted ... 6 printed), interface code (4 LAN) and app info. */
  public static final class SpoolJob {
    final int id;
    final int state;
    final int receivedInterface;
    final String appInfo;

    public SpoolJob(int id, int state, int receivedInterface, String appInfo) {
      this.id = id;
      this.state = state;
      this.receivedInterface = receivedInterface;
      this.appInfo = appInfo;
    }
  }

  /** What the printer tells of itself: the firmware (ESC # *) and the information replies (ESC GS ) I, M, S, E). */
  public volatile String firmwareName;
  public volatile String firmwareVersion = "1.0";
  public volatile String detailModel;
  public volatile String hardwareVersion = "1.0";
  public volatile String serialNumber = "2580022000015";
  /** Two digits an error, oldest first (FirmwareInfo.ErrorHistoryType: 01 cutter, 02 voltage ...). */
  public volatile String errorHistory = "";
  /** The interface names as MountedInterfaces reads them, comma-separated. */
  public volatile String mountedInterfaces = "ETHERNET,USB-B";
  public volatile String multiByteFonts = "";
  /** The external device (a melody speaker) that is attached; empty for none. */
  public volatile String externalDeviceModel = "";
  public volatile String externalDeviceVersion = "";

  /** The jobs the spooler keeps, oldest first. */
  public final List<SpoolJob> spoolJobs = new CopyOnWriteArrayList<>();

  /** The size of the NV graphics area in bytes; each stored logo takes its raster bytes and 14. */
  public volatile int logoCapacity = 393216;
  /**
   * The stored logos by two-character key code: tone (1), width in dots (2), height in lines (2),
   * color (1) and the 1-bit rows, as ESC GS 8 L defines them.
   */
  public final Map<String, byte[]> logos = new ConcurrentSkipListMap<>();
  /** The key codes of the stored logos printed (ESC GS ( L fn 69), in order. */
  public final List<String> printedLogos = new CopyOnWriteArrayList<>();
  /** Self prints asked for (ESC ? LF NUL). */
  public volatile int selfPrints;
  /** Drawer drives (ESC BEL n1 n2 then BEL for channel 1, SUB for channel 2): index 0 channel 1, 1 channel 2. */
  public final int[] drawerDrives = new int[2];

  private final InetAddress host;
  private final String model;
  private final byte[] mac;
  private final ServerSocket data;
  private final ServerSocket status;
  private final DatagramSocket search;
  private final ByteArrayOutputStream received = new ByteArrayOutputStream();
  private final List<OutputStream> sessions = new CopyOnWriteArrayList<>();
  /** The threads that accept or receive on the sockets; close() waits for them to leave. */
  private final List<Thread> listeners = new CopyOnWriteArrayList<>();

  public PrinterStandIn(InetAddress host, String model, byte[] mac) throws IOException {
    this.host = host;
    this.model = model;
    this.mac = mac.clone();
    detailModel = model.contains(" (") ? model.substring(0, model.indexOf(" (")) : model;
    firmwareName = detailModel.startsWith("MCL3") ? "mC-Label3" : detailModel.startsWith("MCP3") ? "mC-Print3"
        : detailModel.startsWith("MCP2") ? "mC-Print2" : detailModel;
    data = listen(DATA_PORT);
    status = listen(STATUS_PORT);
    search = new DatagramSocket(null);
    search.setReuseAddress(true);
    search.bind(new InetSocketAddress(host, SEARCH_PORT));
    listeners.add(start("data", () -> accept(data, this::receive)));
    listeners.add(start("status", () -> accept(status, this::answerStatus)));
    listeners.add(start("search", this::answerSearches));
  }

  public String address() {
    return host.getHostAddress();
  }

  /** Everything received on the data port so far. */
  public byte[] received() {
    synchronized (received) {
      return received.toByteArray();
    }
  }

  /** Waits up to timeoutMs for at least count bytes on the data port and returns all received. */
  public byte[] awaitReceived(int count, long timeoutMs) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMs;
    while (received().length < count && System.currentTimeMillis() < end) {
      Thread.sleep(10);
    }
    return received();
  }

  /** Sends bytes to the app over the open data connections, waiting up to 3 s for one to open. */
  public void send(byte[] bytes) throws IOException, InterruptedException {
    long end = System.currentTimeMillis() + 3000;
    while (sessions.isEmpty() && System.currentTimeMillis() < end) {
      Thread.sleep(10);
    }
    for (OutputStream out : sessions) {
      out.write(bytes);
      out.flush();
    }
  }

  /** The status frame as the status port sends it: printer status 1 to 5 after a two-byte header. */
  public byte[] statusFrame() {
    boolean offline = coverOpen || paperEmpty;
    return new byte[] {
        0x23, 0x06,
        (byte) ((drawerOpen ? 0x04 : 0) | (offline ? 0x08 : 0) | (coverOpen ? 0x20 : 0)),
        0x00, 0x00,
        (byte) ((paperNearEmpty ? 0x04 : 0) | (paperEmpty ? 0x08 : 0)),
        (byte) (paperPresent ? 0x02 : 0),
        (byte) (((etbCounter & 0x07) << 1) | ((etbCounter & 0x18) << 2)), 0x00};
  }

  /**
   * The status frame as the status port and a newly opened connection send it: bit 7 of its second
   * byte set, then a two-byte length (big-endian) of further data, 0.
   */
  public byte[] markedFrame() {
    byte[] frame = Arrays.copyOf(statusFrame(), statusFrame().length + 2);
    frame[1] |= (byte) 0x80;
    return frame;
  }

  private void countEtb(byte[] bytes, int length) {
    for (int i = 0; i < length; i++) {
      commandTail = (commandTail << 8) | (bytes[i] & 0xFF);
      if (commandTail == 0x1B1E4500) {
        etbCounter = 0;
      } else if (bytes[i] == 0x17) {
        etbCounter = (etbCounter + 1) & 0x1F;
      }
    }
  }

  private ServerSocket listen(int port) throws IOException {
    ServerSocket socket = new ServerSocket();
    socket.setReuseAddress(true);
    socket.bind(new InetSocketAddress(host, port));
    return socket;
  }

  private static Thread start(String name, Runnable body) {
    Thread thread = new Thread(body, "printer stand-in " + name);
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  private interface Session {
    void run(Socket socket) throws IOException;
  }

  private static void accept(ServerSocket server, Session session) {
    while (!server.isClosed()) {
      try {
        Socket socket = server.accept();
        start("session", () -> {
          try (Socket s = socket) {
            session.run(s);
          } catch (IOException e) {
            // The app closed the connection
          }
        });
      } catch (IOException e) {
        return;
      }
    }
  }

  private void receive(Socket socket) throws IOException {
    InputStream in = socket.getInputStream();
    OutputStream out = socket.getOutputStream();
    sessions.add(out);
    ByteArrayOutputStream commands = new ByteArrayOutputStream();
    ByteArrayOutputStream logoCommands = new ByteArrayOutputStream();
    try {
      // A printer tells its status as soon as a connection opens
      out.write(markedFrame());
      out.flush();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) >= 0; ) {
        synchronized (received) {
          received.write(buffer, 0, n);
          countEtb(buffer, n);
        }
        answerQueries(buffer, n, out);
        commands.write(buffer, 0, n);
        answerConfiguration(commands, out);
        logoCommands.write(buffer, 0, n);
        answerLogos(logoCommands, out);
      }
    } finally {
      sessions.remove(out);
    }
  }

  /**
   * Answers the queries in what arrived: ESC # * LF NUL with ESC # * ',' and the firmware name and
   * version ("<name>Ver<version>") then LF NUL; ESC GS ')' and 'I' (printer information), 'M'
   * (multi-byte fonts), 'S' (mounted interfaces) or 'E' (external device) with 1 0 0, with the same
   * four bytes, a two-byte little-endian length, the text and LF NUL; ESC ACK SOH with a status.
   * Counts ESC ? LF NUL as a self print and ESC BEL n1 n2 BEL|SUB as a drawer drive.
   */
  private void answerQueries(byte[] bytes, int length, OutputStream out) throws IOException {
    for (int i = 0; i < length; i++) {
      if (at(bytes, i, length, 0x1B, 0x23, 0x2A, 0x0A, 0x00)) {
        out.write(reply(new byte[] {0x1B, 0x23, 0x2A, 0x2C}, firmwareName + "Ver" + firmwareVersion, false));
      } else if (i + 7 <= length && at(bytes, i, length, 0x1B, 0x1D, 0x29) && "IMSE".indexOf(bytes[i + 3]) >= 0
          && at(bytes, i + 4, length, 0x01, 0x00, 0x00)) {
        out.write(reply(new byte[] {0x1B, 0x1D, 0x29, bytes[i + 3]}, information((char) bytes[i + 3]), true));
      } else if (at(bytes, i, length, 0x1B, 0x06, 0x01)) {
        out.write(statusFrame());
      } else if (at(bytes, i, length, 0x1B, 0x3F, 0x0A, 0x00)) {
        selfPrints++;
      } else if (at(bytes, i, length, 0x1B, 0x07) && i + 5 <= length && (bytes[i + 4] == 0x07 || bytes[i + 4] == 0x1A)) {
        drawerDrives[bytes[i + 4] == 0x07 ? 0 : 1]++;
      }
    }
    out.flush();
  }

  private String information(char kind) {
    switch (kind) {
      case 'I':
        String bluetooth = mountedInterfaces.contains("BT") ? String.format("BT_NAME=%-16s,BT_IOS_PORT_NAME=%-16s,"
            + "BT_AUTO_CONNECT=1,BT_NEW_PAIRING=1,BT_LE_ADV=0,BT_DISCOVERY=1,", detailModel, "Star") : "";
        return "HW_VER=" + hardwareVersion + ",ERR_HISTORY=" + errorHistory + ",PRINTER_SN=" + serialNumber + ","
            + bluetooth + (mountedInterfaces.contains("USB") ? "USB_SN=" + serialNumber + "," : "") + "MODEL=" + detailModel + ",";
      case 'M':
        return multiByteFonts;
      case 'S':
        return mountedInterfaces;
      default:
        return externalDeviceModel.isEmpty() ? "" : "EXT_MODEL=" + externalDeviceModel + ",EXT_VERSION=" + externalDeviceVersion + ",";
    }
  }

  private static byte[] reply(byte[] head, String text, boolean counted) {
    byte[] body = (text + "\n\0").getBytes(StandardCharsets.UTF_8);
    ByteBuffer out = ByteBuffer.allocate(head.length + (counted ? 2 : 0) + body.length).order(ByteOrder.LITTLE_ENDIAN).put(head);
    if (counted) {
      out.putShort((short) body.length);
    }
    return out.put(body).array();
  }

  private static boolean at(byte[] bytes, int index, int length, int... pattern) {
    if (index + pattern.length > length) {
      return false;
    }
    for (int j = 0; j < pattern.length; j++) {
      if (bytes[index + j] != (byte) pattern[j]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Answers each complete ESC GS ')' area command in commands (a four-byte little-endian length,
   * then that many bytes) and keeps what may still be the start of one. Area '!' (in use) and '"'
   * (factory default) read: the reply is ESC GS ')' area, the length, '1' and the JSON text. Area
   * '#' with '0' and the JSON text writes the configuration in use: the reply is ESC GS ')' '#',
   * the length, '0', 0 (done) and 0 (applied). ESC GS ')' ' ' with '2' and a two-byte count asks
   * for the spooled jobs: see spoolJobStatus. Each reply is followed by an automatic status frame.
   */
  private void answerConfiguration(ByteArrayOutputStream commands, OutputStream out) throws IOException {
    byte[] bytes = commands.toByteArray();
    int keep = Math.max(0, bytes.length - 7);
    for (int i = 0; i + 8 <= bytes.length; i++) {
      byte area = bytes[i + 3];
      if (bytes[i] != 0x1B || bytes[i + 1] != 0x1D || bytes[i + 2] != ')' || (area != '!' && area != '"' && area != '#' && area != ' ')) {
        continue;
      }
      int length = ByteBuffer.wrap(bytes, i + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
      if (bytes.length - (i + 8) < length) {
        keep = i;
        break;
      }
      byte[] content;
      if (area == ' ') {
        content = bytes[i + 8] == '2' ? spoolJobStatus((bytes[i + 9] & 0xFF) + (bytes[i + 10] & 0xFF) * 256) : null;
      } else if (area == '#') {
        configuration = new String(bytes, i + 9, length - 1, StandardCharsets.UTF_8);
        content = new byte[] {'0', 0, 0};
      } else {
        content = ("1" + (area == '!' ? configuration : DEFAULT_CONFIGURATION)).getBytes(StandardCharsets.UTF_8);
      }
      if (content != null) {
        out.write(ByteBuffer.allocate(8 + content.length).order(ByteOrder.LITTLE_ENDIAN)
            .put(new byte[] {0x1B, 0x1D, ')', area}).putInt(content.length).put(content).array());
        out.write(statusFrame());
        out.flush();
      }
      i += 7 + length;
      keep = Math.max(keep, i + 1);
    }
    commands.reset();
    commands.write(bytes, keep, bytes.length - keep);
  }

  /**
   * Answers each complete NV graphics command in commands and keeps what may still be the start of
   * one. ESC GS 8 L p1..p4 '0' 'C' '0' kc1 kc2 1 xL xH yL yH c rows stores a logo when it fits;
   * ESC GS ( L pL pH '0' and fn '0' (total capacity) or '3' (remaining) answer '7' '0' or '7' '1',
   * the decimal number and NUL; fn 'A' "CLR" clears all, 'B' kc1 kc2 deletes one, 'E' kc1 kc2 x y
   * prints one. ESC GS ) L 3 0 fn answers with the same seven bytes: fn '1' kc1 kc2 with the key,
   * the logo's size in decimal (none when not stored), LF NUL; fn '2' 0 0 with a two-byte count, the
   * key codes, LF NUL (the count takes in LF NUL); fn '3' kc1 kc2 with the key, the stored logo, LF NUL.
   */
  private void answerLogos(ByteArrayOutputStream commands, OutputStream out) throws IOException {
    byte[] bytes = commands.toByteArray();
    int keep = Math.max(0, bytes.length - 7);
    for (int i = 0; i + 6 <= bytes.length; i++) {
      byte kind = bytes[i + 2];
      if (bytes[i] != 0x1B || bytes[i + 1] != 0x1D || (kind != '8' && kind != '(' && kind != ')') || bytes[i + 3] != 'L') {
        continue;
      }
      int head = kind == '8' ? 8 : 6;
      if (bytes.length < i + head) {
        keep = i;
        break;
      }
      int length = kind == '8' ? ByteBuffer.wrap(bytes, i + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()
          : (bytes[i + 4] & 0xFF) + (bytes[i + 5] & 0xFF) * 256;
      if (length < 0) {
        continue;
      }
      if (bytes.length - (i + head) < length) {
        keep = i;
        break;
      }
      byte[] p = Arrays.copyOfRange(bytes, i + head, i + head + length);
      if (kind == ')') {
        out.write(logoInformation(Arrays.copyOfRange(bytes, i, i + 6), p));
      } else if (p.length >= 2 && p[0] == '0') {
        logoFunction(p, out);
      }
      out.flush();
      i += head + length - 1;
      keep = Math.max(keep, i + 1);
    }
    commands.reset();
    commands.write(bytes, keep, bytes.length - keep);
  }

  private void logoFunction(byte[] p, OutputStream out) throws IOException {
    String key = p.length >= 4 ? new String(p, 2, 2, StandardCharsets.US_ASCII) : "";
    if (p[1] == 'C' && p.length >= 11) {
      byte[] logo = Arrays.copyOfRange(p, 5, p.length);
      byte[] old = logos.get(new String(p, 3, 2, StandardCharsets.US_ASCII));
      if (usedLogoCapacity() - (old == null ? 0 : logoSize(old)) + logoSize(logo) <= logoCapacity) {
        logos.put(new String(p, 3, 2, StandardCharsets.US_ASCII), logo);
      }
    } else if (p[1] == '0' || p[1] == '3') {
      int number = p[1] == '0' ? logoCapacity : logoCapacity - usedLogoCapacity();
      out.write(("7" + (p[1] == '0' ? "0" : "1") + number + "\0").getBytes(StandardCharsets.US_ASCII));
    } else if (p[1] == 'A' && p.length == 5 && new String(p, 2, 3, StandardCharsets.US_ASCII).equals("CLR")) {
      logos.clear();
    } else if (p[1] == 'B' && p.length == 4) {
      logos.remove(key);
    } else if (p[1] == 'E' && p.length == 6 && logos.containsKey(key)) {
      printedLogos.add(key);
    }
  }

  private byte[] logoInformation(byte[] head, byte[] p) {
    ByteArrayOutputStream reply = new ByteArrayOutputStream();
    reply.writeBytes(head);
    reply.writeBytes(p);
    if (p.length == 3 && p[0] == '2') {
      reply.reset();
      reply.writeBytes(head);
      reply.write(p[0]);
      int count = logos.size() * 2 + 2;
      reply.write(count & 0xFF);
      reply.write(count >> 8);
      logos.keySet().forEach(key -> reply.writeBytes(key.getBytes(StandardCharsets.US_ASCII)));
    } else if (p.length == 3 && p[0] == '1' && logos.containsKey(new String(p, 1, 2, StandardCharsets.US_ASCII))) {
      reply.writeBytes(String.valueOf(logoSize(logos.get(new String(p, 1, 2, StandardCharsets.US_ASCII)))).getBytes(StandardCharsets.US_ASCII));
    } else if (p.length == 3 && p[0] == '3' && logos.containsKey(new String(p, 1, 2, StandardCharsets.US_ASCII))) {
      reply.writeBytes(logos.get(new String(p, 1, 2, StandardCharsets.US_ASCII)));
    }
    reply.write('\n');
    reply.write(0);
    return reply.toByteArray();
  }

  /** What a stored logo takes of the capacity: its rows and 14 bytes of management data. */
  private static int logoSize(byte[] logo) {
    return logo.length - 6 + 14;
  }

  private int usedLogoCapacity() {
    return logos.values().stream().mapToInt(PrinterStandIn::logoSize).sum();
  }

  /**
   * '2', the number of jobs (two bytes, little-endian), 0 (spooler enabled), then per job (at most
   * maxCount): id (2), state (1), elapsed seconds (4), interface (1), settings flag (1), setting
   * length (2), the app info length (2) and the app info JSON text.
   */
  private byte[] spoolJobStatus(int maxCount) {
    List<SpoolJob> jobs = spoolJobs.subList(0, Math.min(maxCount, spoolJobs.size()));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write('2');
    out.write(jobs.size() & 0xFF);
    out.write(jobs.size() >> 8);
    out.write(0);
    for (SpoolJob job : jobs) {
      byte[] info = ("{\"app_info\":\"" + job.appInfo + "\"}").getBytes(StandardCharsets.UTF_8);
      out.writeBytes(ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN).putShort((short) job.id).put((byte) job.state)
          .putInt(0).put((byte) job.receivedInterface).put((byte) 0).putShort((short) 0).putShort((short) info.length).array());
      out.writeBytes(info);
    }
    return out.toByteArray();
  }

  private void answerStatus(Socket socket) throws IOException {
    InputStream in = socket.getInputStream();
    byte[] buffer = new byte[256];
    while (in.read(buffer) >= 0) {
      socket.getOutputStream().write(markedFrame());
      socket.getOutputStream().flush();
    }
  }

  private void answerSearches() {
    byte[] buffer = new byte[1024];
    while (!search.isClosed()) {
      try {
        DatagramPacket request = new DatagramPacket(buffer, buffer.length);
        search.receive(request);
        String head = new String(buffer, 0, Math.min(request.getLength(), 28), StandardCharsets.US_ASCII);
        if (head.startsWith("STR_BCAST") && head.startsWith("RQ", 16)) {
          byte[] reply = nicInformation(head.substring(18, 24).replace("\0", ""));
          search.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
        }
      } catch (SocketException e) {
        return;
      } catch (IOException e) {
        // The next search is answered
      }
    }
  }

  /**
   * A 34-byte header (marker, "RS" and the version asked for, total length, the offsets of four
   * blocks), then the blocks, each led by its size: network information, network configuration,
   * device identity, host and status.
   */
  private byte[] nicInformation(String version) {
    ByteBuffer out = ByteBuffer.allocate(500);
    text(out, "STR_BCAST", 16);
    text(out, "RS" + version, 8);
    out.putShort((short) 500).putShort((short) 34).putShort((short) 116).putShort((short) 138).putShort((short) 300);
    out.putShort((short) 82);
    text(out, model, 16);
    text(out, "1.0", 8);
    text(out, "1.0", 8);
    text(out, "", 8);
    text(out, "4", 2);
    out.put(mac).put(new byte[4]);
    out.put(host.getAddress());
    text(out, "Static", 16);
    out.put(new byte[] {(byte) 255, (byte) 255, (byte) 255, 0});
    out.put(host.getAddress());
    out.putShort((short) 22);
    text(out, "1", 2);
    out.put(host.getAddress());
    out.put(new byte[] {(byte) 255, (byte) 255, (byte) 255, 0});
    out.put(host.getAddress());
    text(out, "1", 2);
    text(out, "1", 2);
    text(out, "1", 2);
    out.putShort((short) 162);
    text(out, "", 32);
    text(out, "", 32);
    text(out, model, 64);
    text(out, "PRINTER", 32);
    out.putShort((short) 200);
    text(out, model, 64);
    out.putShort((short) DATA_PORT);
    out.put(new byte[4]);
    byte[] frame = statusFrame();
    out.put(frame).put(new byte[32 - frame.length]);
    text(out, model, 64);
    text(out, String.format("%02X%02X%02X", mac[3], mac[4], mac[5]), 32);
    return out.array();
  }

  private static void text(ByteBuffer out, String text, int width) {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    out.put(bytes, 0, Math.min(bytes.length, width)).put(new byte[Math.max(0, width - bytes.length)]);
  }

  @Override
  public void close() throws IOException {
    data.close();
    status.close();
    search.close();
    // A socket closed while a thread waits in it is released only when that thread leaves
    for (Thread listener : listeners) {
      try {
        listener.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  public static void main(String[] args) throws IOException, InterruptedException {
    InetAddress host = InetAddress.getByName(args.length > 0 ? args[0] : "127.0.0.1");
    PrinterStandIn standIn = new PrinterStandIn(host, args.length > 1 ? args[1] : "TSP143IV", new byte[] {0x00, 0x11, 0x62, 0x01, 0x02, 0x03});
    System.out.println("printer stand-in: " + standIn.address() + " ports " + DATA_PORT + "/" + STATUS_PORT);
    // Its threads are daemons, so the program waits here until it is stopped
    Thread.currentThread().join();
  }
}
