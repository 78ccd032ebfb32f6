/*
 * Stand-in for a LAN printer as TCPPort, the stario10 Lan port and TcpStarDeviceDiscoveryManager
 * use it (not a real printer): it keeps what arrives on TCP 9100 (and sends there what send() is
 * given, as a printer's replies and automatic status come back on that connection), answers the
 * configuration reads and writes that arrive there from its stored configuration, answers each
 * request on TCP 9101 with a status frame built from its state (cover, paper, drawer), answers the
 * spool job status request on TCP 9100 from the jobs its spooler keeps, and answers
 * the UDP 22222 search with its network information in the layout NicInformationParser reads.
 * For the legacy port (TCPPort) it sends a status when a connection opens and answers the firmware,
 * printer information and status queries from its fields (see answerQueries), and keeps the Bluetooth
 * settings that ESC FS '&' writes and reads (see answerBluetoothSetting) and the USB serial number
 * that ESC GS '#' 'S' writes.
 * serve() runs the same session over any stream pair, as a USB or Bluetooth printer (the tests tie
 * it to the host's USB and Bluetooth).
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
      + "\"reduced_printing\":{\"vertical_reduced_printing\":\"50%\"},"
      + "\"password_protected_settings\":{\"information\":\"password_changed\"}}]}";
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

  /**
   * The Bluetooth settings (ESC FS '&' 'W' writes them, 'R' reads them; the printer information reports
   * them): device name, iOS port name (16 characters at most), auto connection, new pairing and
   * discovery permission, diagnostic mode.
   */
  public volatile String bluetoothName;
  public volatile String bluetoothIosPortName = "Star";
  public volatile boolean bluetoothAutoConnect = true;
  public volatile boolean bluetoothNewPairing = true;
  public volatile boolean bluetoothDiscovery = true;
  public volatile boolean bluetoothDiagnosticMode;

  /**
   * The USB serial number the printer information reports (USB_SN): ESC GS '#' 'S', the number and LF
   * NUL write it, an empty one restores the printer's serial number.
   */
  public volatile String usbSerialNumber = serialNumber;

  /** The jobs the spooler keeps, oldest first. */
  public final List<SpoolJob> spoolJobs = new CopyOnWriteArrayList<>();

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
    bluetoothName = detailModel;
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
    // A printer tells its status as soon as a LAN connection opens
    socket.getOutputStream().write(markedFrame());
    socket.getOutputStream().flush();
    serve(socket.getInputStream(), socket.getOutputStream());
  }

  /**
   * Serves one connection until its input ends: what the app sends on TCP 9100, or over a USB
   * connection or a Bluetooth socket that a host ties to in and out, with the same state and answers.
   */
  public void serve(InputStream in, OutputStream out) throws IOException {
    sessions.add(out);
    ByteArrayOutputStream commands = new ByteArrayOutputStream();
    try {
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) >= 0; ) {
        synchronized (received) {
          received.write(buffer, 0, n);
          countEtb(buffer, n);
        }
        answerQueries(buffer, n, out);
        commands.write(buffer, 0, n);
        answerConfiguration(commands, out);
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
      } else if (i + 5 <= length && at(bytes, i, length, 0x1B, 0x1C, 0x26)) {
        answerBluetoothSetting(bytes, i, length, out);
      } else if (at(bytes, i, length, 0x1B, 0x1D, 0x23, 0x53)) {
        writeUsbSerialNumber(bytes, i, length);
      }
    }
    out.flush();
  }

  private String information(char kind) {
    switch (kind) {
      case 'I':
        String bluetooth = mountedInterfaces.contains("BT") ? String.format("BT_NAME=%-16s,BT_IOS_PORT_NAME=%-16s,"
            + "BT_AUTO_CONNECT=%d,BT_NEW_PAIRING=%d,BT_LE_ADV=0,BT_DISCOVERY=%d,", bluetoothName, bluetoothIosPortName,
            bluetoothAutoConnect ? 1 : 0, bluetoothNewPairing ? 1 : 0, bluetoothDiscovery ? 1 : 0) : "";
        return "HW_VER=" + hardwareVersion + ",ERR_HISTORY=" + errorHistory + ",PRINTER_SN=" + serialNumber + ","
            + bluetooth + (mountedInterfaces.contains("USB") ? "USB_SN=" + usbSerialNumber + "," : "") + "MODEL=" + detailModel + ",";
      case 'M':
        return multiByteFonts;
      case 'S':
        return mountedInterfaces;
      default:
        return externalDeviceModel.isEmpty() ? "" : "EXT_MODEL=" + externalDeviceModel + ",EXT_VERSION=" + externalDeviceVersion + ",";
    }
  }

  /**
   * ESC FS '&' 'R' n reads a Bluetooth setting: the reply is ESC FS '&' 'R' n, the value and NUL. ESC FS
   * '&' 'W' n writes one: a name ('2' device, '4' iOS port) up to the next byte that is not a printable
   * character, or one byte, '0' on and '1' off ('5' auto connection, '8' new pairing, '9' discovery,
   * ':' diagnostic mode).
   */
  private void answerBluetoothSetting(byte[] bytes, int i, int length, OutputStream out) throws IOException {
    char kind = (char) bytes[i + 4];
    if (bytes[i + 3] == 'R') {
      String value = kind == '2' ? bluetoothName : kind == '4' ? bluetoothIosPortName : (kind == '5' ? bluetoothAutoConnect
          : kind == '8' ? bluetoothNewPairing : kind == '9' ? bluetoothDiscovery : bluetoothDiagnosticMode) ? "0" : "1";
      out.write(("\u001B\u001C&R" + kind + value + "\0").getBytes(StandardCharsets.US_ASCII));
    } else if (bytes[i + 3] == 'W' && (kind == '2' || kind == '4')) {
      int end = i + 5;
      while (end < length && end < i + 21 && bytes[end] >= 0x20 && bytes[end] < 0x7F) {
        end++;
      }
      String name = new String(bytes, i + 5, end - i - 5, StandardCharsets.US_ASCII);
      if (kind == '2') {
        bluetoothName = name;
      } else {
        bluetoothIosPortName = name;
      }
    } else if (bytes[i + 3] == 'W' && i + 6 <= length) {
      boolean on = bytes[i + 5] == '0';
      if (kind == '5') {
        bluetoothAutoConnect = on;
      } else if (kind == '8') {
        bluetoothNewPairing = on;
      } else if (kind == '9') {
        bluetoothDiscovery = on;
      } else if (kind == ':') {
        bluetoothDiagnosticMode = on;
      }
    }
  }

  /** ESC GS '#' 'S', the USB serial number and LF NUL: see usbSerialNumber. */
  private void writeUsbSerialNumber(byte[] bytes, int i, int length) {
    for (int end = i + 4; end + 1 < length; end++) {
      if (bytes[end] == 0x0A && bytes[end + 1] == 0x00) {
        usbSerialNumber = end == i + 4 ? serialNumber : new String(bytes, i + 4, end - i - 4, StandardCharsets.US_ASCII);
        return;
      }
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
      // One member a line, as the app's JSON reader takes it
      byte[] info = ("{\n\t\"app_info\": \"" + job.appInfo + "\"\n}").getBytes(StandardCharsets.UTF_8);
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
