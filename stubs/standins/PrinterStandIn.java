/*
 * Stand-in for a LAN printer as TCPPort, the stario10 Lan port and TcpStarDeviceDiscoveryManager
 * use it (not a real printer): it keeps what arrives on TCP 9100 (and sends there what send() is
 * given, as a printer's replies and automatic status come back on that connection), answers the
 * configuration reads and writes that arrive there from its stored configuration (by default the
 * media settings, the LAN's static address and the USB serial number), answers each
 * request on TCP 9101 with a status frame built from its state (cover, paper, drawer), answers the
 * spool job status request on TCP 9100 from the jobs its spooler keeps, answers EOT that ends what
 * arrived there with a status frame, whose ninth byte tells the maintenance notices (cleaning,
 * parts replacement) that ESC GS 'm' clears, takes a firmware image or internal file and then
 * reports the version it carries, and answers the UDP 22222 search with its network information in
 * the layout NicInformationParser reads.
 * For the legacy port (TCPPort) it sends a status when a connection opens and answers the firmware,
 * printer information and status queries from its fields (see answerQueries), and keeps the Bluetooth
 * settings that ESC FS '&' writes and reads (see answerBluetoothSetting) and the USB serial number
 * that ESC GS '#' 'S' writes.
 * serve() runs the same session over any stream pair, as a USB or Bluetooth printer (the tests tie
 * it to the host's USB and Bluetooth).
 * It keeps its memory switches (in use and factory) and the settings that ESC GS ')' 'N' frames
 * read and write (network, protocols, login, CloudPRNT, cloud services) and answers their reads and
 * writes there, answers the maintenance counter reads and clears from its counters, and passes
 * barcode reader commands to the reader's setting memory it keeps and answers them. It answers the
 * barcode reader requests from its attached reader's scans, the customer display's status request
 * and commands from what its attached display keeps, the melody speaker's sound data and stored
 * sound plays (recording what it played), and the connection log request from the events it has
 * recorded.
 * It keeps the logos stored in
 * its NV graphics area (ESC GS 8 L / ESC GS ( L) within a capacity and answers their reads (ESC GS
 * ) L), counts the self prints (ESC ? LF NUL) and the drawer drives per channel.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
      + "\"configurations\":[{"
      + "\"interface\":{\"network\":[{\"dynamic\":{\"dhcp\":\"disabled\"},\"static\":{\"ip_address\":\"192.168.192.168\","
      + "\"subnet_mask\":\"255.255.255.0\",\"default_gateway\":\"0.0.0.0\"}}],\"usb\":{\"serial_number\":\"disabled\",\"serial_number_data\":\"\"}},"
      + "\"printer_control\":{\"media_type\":\"die_cut_label\"},"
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

  /** The memory switches in use, banks 0-9 then A-Z (index Character.digit(bank, 36)), which ESC GS # W writes. */
  public final int[] memorySwitches = new int[36];
  /** The factory values of the memory switches, which ESC # @ and ESC GS # @ define again. */
  public final int[] factoryMemorySwitches = new int[36];
  /** The memory switches as ESC GS # defines them until ESC GS # W writes them; null while none is defined. */
  private int[] definedSwitches;

  /**
   * The settings that ESC GS ')' 'N' frames read and write, by the function code that reads them
   * (the data bytes of its reply): network 0x40-0x49 (DHCP 0 on / 1 off, address, mask, gateway,
   * DHCP timeout, multi-session, data timeout, disconnect message, remote configuration, SteadyLAN),
   * protocol switches 0x51-0x5F, login 0x73 and password changed 0x81, CloudPRNT 0x83-0x99 and cloud
   * services 0x95. A write uses the code 0x10 below (0x30-0x39) or 1 below (from 0x50) the read's.
   */
  public final Map<Integer, byte[]> lanSettings = new ConcurrentHashMap<>();
  /** The password that login (0x72) checks and 0x80 changes. */
  public volatile String loginPassword = "public";

  /** The maintenance counters by counter code (0 head energy, 1 LF motor, 2 cutter, 4 drawer, 0x12, 0x13 peripherals): permanent ones and the ones a user clears. */
  public final Map<Integer, Long> permanentCounters = new ConcurrentHashMap<>(Map.of(0, 80000L, 1, 3200L, 2, 150L, 4, 20L, 0x12, 0L, 0x13, 0L));
  public final Map<Integer, Long> userCounters = new ConcurrentHashMap<>(Map.of(0, 16000L, 1, 640L, 2, 30L, 4, 5L, 0x12, 0L, 0x13, 0L));

  /** Whether a barcode reader is attached, as the reply to ESC GS B 1 tells (bit 1). */
  public volatile boolean barcodeReaderConnected = true;
  /** The barcode reader's setting memory, which its read command (ESC "RM00" CR) lists. */
  public final byte[] barcodeReaderMemory = new byte[0x260];
  /** The reader's setting codes the stand-in knows: the memory offset, mask and value each sets. */
  private static final Map<String, int[]> READER_CODES = Map.of("0A40", new int[] {0x00, 0x10, 0x00},
      "0A41", new int[] {0x00, 0x10, 0x10}, "8AC2", new int[] {0x40, 0x0F, 0x02}, "8AC4", new int[] {0x40, 0x0F, 0x04},
      "8AC1", new int[] {0x40, 0x0F, 0x01}, "8B60", new int[] {0x41, 0x40, 0x00}, "8B61", new int[] {0x41, 0x40, 0x40});

  /** The scans the attached barcode reader has read that the app has not fetched yet, oldest first. */
  public final List<String> barcodeScans = new CopyOnWriteArrayList<>();
  /** The customer display attached to the printer: whether it is connected, and what it keeps (power, on/off state, contrast level 0-6, character set 0-3, the text and the image shown). */
  public volatile boolean displayConnected = true;
  public volatile boolean displayPower = true;
  public volatile boolean displayOn = true;
  public volatile int displayContrast = 3;
  public volatile int displayCharacterSet;
  public volatile byte[] displayText = new byte[0];
  public volatile byte[] displayImage = new byte[0];
  /** The melody speaker's stored sounds: their names by area (1, 2) and sound number (0-7). Its model is externalDeviceModel. */
  public final java.util.Map<Integer, List<String>> storedSounds = new java.util.concurrent.ConcurrentHashMap<>();
  /** What the melody speaker played, oldest first: "area 1 sound 2 <name> volume 7", "default sound volume default", "sound data <bytes> bytes volume 255". */
  public final List<String> played = new CopyOnWriteArrayList<>();
  /** The codes of a stored sound play the speaker has received so far (0xFD first), and the sound data bytes still to come. */
  private final List<Integer> speakerCodes = new java.util.ArrayList<>();
  private int soundRemaining;
  private static final int[] SPEAKER_LEVELS = {0x00, 0x01, 0x03, 0x07, 0x0F, 0x10, 0x1F, 0x31, 0x38, 0x3F, 0x79, 0x7F, 0xAA, 0xEE, 0xF7, 0xFB};

  /** The connection log: the interface events it has recorded, oldest first; ESC GS 'J' with "CLR" clears it. */
  public final List<LogEvent> connectionLog = new CopyOnWriteArrayList<>();

  /** An event of the connection log: its working time in seconds, interface ("ethernet", "usb_printer_class" ...) and event ("connected", "data_received" ...). */
  public static final class LogEvent {
    final int time;
    final String logInterface;
    final String event;

    public LogEvent(int time, String logInterface, String event) {
      this.time = time;
      this.logInterface = logInterface;
      this.event = event;
    }
  }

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

  /** The maintenance notices the status reports: cleaning due and parts replacement due. */
  public volatile boolean cleaningDue;
  public volatile boolean replacementDue;
  /** The files in the internal storage, by name. */
  public final Map<String, byte[]> internalFiles = new ConcurrentHashMap<>();
  /** A firmware image or internal file that is still arriving over several reads. */
  private final ByteArrayOutputStream upload = new ByteArrayOutputStream();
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
    barcodeReaderMemory[0x00] = 0x10;
    barcodeReaderMemory[0x40] = 0x02;
    detailModel = model.contains(" (") ? model.substring(0, model.indexOf(" (")) : model;
    bluetoothName = detailModel;
    firmwareName = detailModel.startsWith("MCL3") ? "mC-Label3" : detailModel.startsWith("MCP3") ? "mC-Print3"
        : detailModel.startsWith("MCP2") ? "mC-Print2" : detailModel;
    data = listen(DATA_PORT);
    status = listen(STATUS_PORT);
    search = new DatagramSocket(null);
    search.setReuseAddress(true);
    search.bind(new InetSocketAddress(host, SEARCH_PORT));
    lanSettings.putAll(factoryLanSettings());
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

  /** The status frame as the status port sends it: printer status 1 to 7 after a two-byte header. */
  public byte[] statusFrame() {
    boolean offline = coverOpen || paperEmpty;
    return new byte[] {
        0x23, 0x06,
        (byte) ((drawerOpen ? 0x04 : 0) | (offline ? 0x08 : 0) | (coverOpen ? 0x20 : 0)),
        0x00, 0x00,
        (byte) ((paperNearEmpty ? 0x04 : 0) | (paperEmpty ? 0x08 : 0)),
        (byte) (paperPresent ? 0x02 : 0),
        (byte) (((etbCounter & 0x07) << 1) | ((etbCounter & 0x18) << 2)),
        (byte) ((cleaningDue ? 0x02 : 0) | (replacementDue ? 0x04 : 0))};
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
    ByteArrayOutputStream logoCommands = new ByteArrayOutputStream();
    try {
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) >= 0; ) {
        synchronized (received) {
          received.write(buffer, 0, n);
          countEtb(buffer, n);
        }
        answerQueries(buffer, n, out);
        receiveUpload(buffer, n, out);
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
    for (int i = skipSoundData(length); i < length; i++) {
      if (at(bytes, i, length, 0x1B, 0x23, 0x2A, 0x0A, 0x00)) {
        out.write(reply(new byte[] {0x1B, 0x23, 0x2A, 0x2C}, firmwareName + "Ver" + firmwareVersion, false));
      } else if (i + 7 <= length && at(bytes, i, length, 0x1B, 0x1D, 0x29) && "IMSE".indexOf(bytes[i + 3]) >= 0
          && at(bytes, i + 4, length, 0x01, 0x00, 0x00)) {
        out.write(reply(new byte[] {0x1B, 0x1D, 0x29, bytes[i + 3]}, information((char) bytes[i + 3]), true));
      } else if (at(bytes, i, length, 0x1B, 0x06, 0x01)) {
        out.write(statusFrame());
      } else if (at(bytes, i, length, 0x1B, 0x1D, 0x42) && i + 3 < length && (bytes[i + 3] == '1' || bytes[i + 3] == '2')) {
        out.write(barcodeReader(bytes[i + 3]));
      } else if (at(bytes, i, length, 0x1B, 0x1D, 0x73, 0x52) && i + 9 <= length) {
        i = melodySpeaker(bytes, i, length) - 1;
      } else if (at(bytes, i, length, 0x1B, 0x1E, 0x42, 0x41)) {
        out.write(new byte[] {0x1B, 0x1E, 0x42, 0x41, (byte) (displayConnected ? 0x02 : 0)});
      } else if (at(bytes, i, length, 0x1B, 0x1D, 0x42, 0x41) && i + 4 < length) {
        i = display(bytes, i, length) - 1;
      } else if (at(bytes, i, length, 0x1B, 0x1D, 0x4A) && i + 5 < length) {
        out.write(connectionLog(bytes, i, length));
      } else if (i + 5 <= length && at(bytes, i, length, 0x1B, 0x1C, 0x26)) {
        answerBluetoothSetting(bytes, i, length, out);
      } else if (at(bytes, i, length, 0x1B, 0x1D, 0x23, 0x53)) {
        writeUsbSerialNumber(bytes, i, length);
      } else if (at(bytes, i, length, 0x1B, 0x3F, 0x0A, 0x00)) {
        selfPrints++;
      } else if (at(bytes, i, length, 0x1B, 0x07) && i + 5 <= length && (bytes[i + 4] == 0x07 || bytes[i + 4] == 0x1A)) {
        drawerDrives[bytes[i + 4] == 0x07 ? 0 : 1]++;
      }
      clearMaintenanceNotice(bytes, i, length);
      memorySwitch(bytes, i, length, out);
      lanSetting(bytes, i, length, out);
      maintenanceCounter(bytes, i, length, out);
      barcodeReader(bytes, i, length, out);
    }
    answerStatusRequest(bytes, length, out);
    out.flush();
  }

  /**
   * EOT asks for a status where it stands as a command: the sender waits for the status after it,
   * so it ends what has arrived (alone, or after the commands written just before it). Image data
   * and uploads may hold the byte anywhere else.
   */
  private void answerStatusRequest(byte[] bytes, int length, OutputStream out) throws IOException {
    if (length > 0 && bytes[length - 1] == 0x04 && upload.size() == 0) {
      out.write(statusFrame());
    }
  }

  /** ESC GS 'm' 0 n 0 tells that the maintenance is done: n 0 cleaning, n 1 parts replacement. */
  private void clearMaintenanceNotice(byte[] bytes, int i, int length) {
    if (i + 6 <= length && at(bytes, i, length, 0x1B, 0x1D, 0x6D, 0x00) && bytes[i + 5] == 0x00) {
      if (bytes[i + 4] == 0x00) {
        cleaningDue = false;
      } else if (bytes[i + 4] == 0x01) {
        replacementDue = false;
      }
    }
  }

  /**
   * Takes the uploads that arrive over several reads. A firmware image (ESC GS '?' '2' n LF NUL,
   * blocks of 02, length, four address bytes, the data, 03 and a two-byte CRC, then ESC GS '?' '3'
   * or '4' '0' LF NUL) is written when it ends and every block's CRC holds: the firmware version
   * becomes the one its data carries ("Ver<version>"). An internal file (ESC GS ']' 'F' '1', the name's length in two bytes,
   * the name, the file's length in four bytes, the file; all little-endian) is kept under its name
   * and answered with ESC GS ']' 'F' '1', the length 5 in two bytes, the bytes received in four and
   * 0 (received). ESC GS ']' 'F' '0' removes the files and is answered the same way.
   */
  private void receiveUpload(byte[] bytes, int length, OutputStream out) throws IOException {
    int start = 0;
    if (upload.size() == 0) {
      while (start < length && !at(bytes, start, length, 0x1B, 0x1D, 0x3F, 0x32) && !at(bytes, start, length, 0x1B, 0x1D, 0x5D, 0x46, 0x30)
          && !at(bytes, start, length, 0x1B, 0x1D, 0x5D, 0x46, 0x31)) {
        start++;
      }
      if (start == length) {
        return;
      }
    }
    upload.write(bytes, start, length - start);
    byte[] data = upload.toByteArray();
    if (data[2] == 0x3F) {
      int end = data.length;
      if (end < 14 || !at(data, end - 7, end, 0x1B, 0x1D, 0x3F) || !at(data, end - 3, end, 0x30, 0x0A, 0x00)) {
        return;
      }
      ByteArrayOutputStream image = new ByteArrayOutputStream();
      int p = 7;
      for (; p + 6 < end && data[p] == 0x02 && crcHolds(data, p, data[p + 1] & 0xFF); p += 9 + (data[p + 1] & 0xFF)) {
        image.write(data, p + 6, data[p + 1] & 0xFF);
      }
      if (p == end - 7) {
        install(image.toByteArray());
      }
    } else if (data[4] == '0') {
      internalFiles.clear();
      out.write(fileReply('0', 0));
    } else {
      int nameLength = data.length < 7 ? 0 : (data[5] & 0xFF) + (data[6] & 0xFF) * 256;
      if (data.length < 11 + nameLength) {
        return;
      }
      int fileLength = ByteBuffer.wrap(data, 7 + nameLength, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
      if (data.length < 11 + nameLength + fileLength) {
        return;
      }
      internalFiles.put(new String(data, 7, nameLength, StandardCharsets.UTF_8), Arrays.copyOfRange(data, 11 + nameLength, 11 + nameLength + fileLength));
      out.write(fileReply('1', fileLength));
    }
    upload.reset();
  }

  /** The block at p holds its CRC-16 (polynomial 0xA001, reflected, from 0) of length to 03, high byte first. */
  private static boolean crcHolds(byte[] data, int p, int length) {
    if (p + 9 + length > data.length) {
      return false;
    }
    int crc = 0;
    for (int i = p + 1; i < p + 7 + length; i++) {
      crc ^= data[i] & 0xFF;
      for (int bit = 0; bit < 8; bit++) {
        crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
      }
    }
    return data[p + 6 + length] == 0x03 && (data[p + 7 + length] & 0xFF) == crc >> 8 && (data[p + 8 + length] & 0xFF) == (crc & 0xFF);
  }

  private static byte[] fileReply(char function, int received) {
    return ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).put(new byte[] {0x1B, 0x1D, 0x5D, 0x46, (byte) function})
        .putShort((short) 5).putInt(received).put((byte) 0).array();
  }

  /** A configuration write whose "firmwares" names an internal file writes that file as the firmware. */
  private void installFirmwares(String json) {
    Matcher path = Pattern.compile("\"path_type\":\"internal_file\",\"path\":\"([^\"]*)\"").matcher(json);
    if (path.find() && internalFiles.containsKey(path.group(1))) {
      install(internalFiles.get(path.group(1)));
    }
  }

  /** Writes a firmware: its version is the one after "Ver" in its data; without one it stays. */
  private void install(byte[] firmware) {
    Matcher version = Pattern.compile("Ver([0-9]+\\.[0-9]+)").matcher(new String(firmware, StandardCharsets.ISO_8859_1));
    if (version.find()) {
      firmwareVersion = version.group(1);
    }
  }

  /**
   * ESC # N '?' (in use) or ';' (factory) "0000" LF NUL reads switch N: the reply is ESC # N, the
   * same mark, four hex digits and LF NUL. ESC GS # m N n1-n4 LF NUL defines switch N (m ',' the
   * value, '+' sets, '-' clears the bits), '@' (as ESC # @ LF NUL) defines all as in the factory,
   * 'W' writes what is defined to the switches in use.
   */
  private void memorySwitch(byte[] bytes, int i, int length, OutputStream out) throws IOException {
    if (i + 10 <= length && at(bytes, i, length, 0x1B, 0x23) && (bytes[i + 3] == '?' || bytes[i + 3] == ';') && at(bytes, i + 8, length, 0x0A, 0x00)) {
      int[] switches = bytes[i + 3] == '?' ? memorySwitches : factoryMemorySwitches;
      out.write(reply(new byte[] {0x1B, 0x23, bytes[i + 2], bytes[i + 3]}, String.format("%04X", switches[Character.digit(bytes[i + 2], 36)]), false));
      return;
    }
    boolean all = at(bytes, i, length, 0x1B, 0x23, 0x40, 0x0A, 0x00);
    if (!all && !(i + 11 <= length && at(bytes, i, length, 0x1B, 0x1D, 0x23) && at(bytes, i + 9, length, 0x0A, 0x00))) {
      return;
    }
    if (definedSwitches == null) {
      definedSwitches = memorySwitches.clone();
    }
    char mode = all ? '@' : (char) bytes[i + 3];
    int bank = all ? 0 : Character.digit(bytes[i + 4], 36);
    int value = all ? 0 : Integer.parseInt(new String(bytes, i + 5, 4, StandardCharsets.US_ASCII), 16);
    if (mode == ',') {
      definedSwitches[bank] = value;
    } else if (mode == '+') {
      definedSwitches[bank] |= value;
    } else if (mode == '-') {
      definedSwitches[bank] &= ~value;
    } else if (mode == '@') {
      definedSwitches = factoryMemorySwitches.clone();
    } else if (mode == 'W') {
      System.arraycopy(definedSwitches, 0, memorySwitches, 0, memorySwitches.length);
      definedSwitches = null;
    }
  }

  /** The settings as they leave the factory: static address (the stand-in's own), all protocols on, no CloudPRNT. */
  private Map<Integer, byte[]> factoryLanSettings() {
    Map<Integer, byte[]> settings = new HashMap<>();
    settings.put(0x40, new byte[] {1});
    settings.put(0x41, host.getAddress());
    settings.put(0x42, new byte[] {(byte) 255, (byte) 255, (byte) 255, 0});
    settings.put(0x43, host.getAddress());
    for (int code : new int[] {0x44, 0x51, 0x53, 0x55, 0x57, 0x5B, 0x5D, 0x5F}) {
      settings.put(code, new byte[] {1});
    }
    for (int code : new int[] {0x45, 0x47, 0x48, 0x49, 0x59, 0x73, 0x81, 0x83, 0x8D, 0x8F, 0x91, 0x93, 0x95}) {
      settings.put(code, new byte[] {0});
    }
    settings.put(0x46, new byte[] {90, 0});
    settings.put(0x87, new byte[] {5, 0});
    settings.put(0x99, new byte[] {5, 0});
    for (int code : new int[] {0x85, 0x89, 0x8B}) {
      settings.put(code, new byte[0]);
    }
    return settings;
  }

  /**
   * ESC GS ')' 'N', a two-byte little-endian length, a function code and 1, then the data. With no
   * data it reads the setting of that code: the reply is the same six bytes, the code, 1, the data
   * and LF NUL. With data it writes it (see lanSettings); 0x72 logs in when the data is the
   * password, 0x80 changes the password, 0x70 stores the settings and logs out, 0x71 restores the
   * factory settings.
   */
  private void lanSetting(byte[] bytes, int i, int length, OutputStream out) throws IOException {
    if (i + 8 > length || !at(bytes, i, length, 0x1B, 0x1D, 0x29, 0x4E) || bytes[i + 7] != 1) {
      return;
    }
    int size = (bytes[i + 4] & 0xFF) + (bytes[i + 5] & 0xFF) * 256;
    int code = bytes[i + 6] & 0xFF;
    byte[] value = Arrays.copyOfRange(bytes, i + 8, Math.min(length, i + 6 + size));
    if (code == 0x70) {
      lanSettings.put(0x73, new byte[] {0});
    } else if (code == 0x71) {
      lanSettings.putAll(factoryLanSettings());
    } else if (size == 2) {
      byte[] data = lanSettings.getOrDefault(code, new byte[] {10});
      out.write(ByteBuffer.allocate(10 + data.length).put(bytes, i, 8).put(data).put(new byte[] {0x0A, 0}).array());
    } else if (code == 0x72) {
      lanSettings.put(0x73, new byte[] {(byte) (loginPassword.equals(new String(value, StandardCharsets.UTF_8)) ? 1 : 0)});
    } else if (code == 0x80) {
      loginPassword = new String(value, StandardCharsets.UTF_8);
      lanSettings.put(0x81, new byte[] {1});
    } else {
      lanSettings.put(code < 0x40 ? code + 0x10 : code + 1, code == 0x8C ? Arrays.copyOf(value, 1) : value);
    }
  }

  /**
   * ESC GS 'M' type (0 permanent, 1 user) 0 counter reads a counter: the reply is ESC GS 'M', the
   * type, a status (0 done, 1 no such counter), the counter and its value in four bytes, most
   * significant first. ESC GS 'M' 1 2 counter clears a user counter.
   */
  private void maintenanceCounter(byte[] bytes, int i, int length, OutputStream out) throws IOException {
    if (i + 6 > length || !at(bytes, i, length, 0x1B, 0x1D, 0x4D) || bytes[i + 3] > 1) {
      return;
    }
    Map<Integer, Long> counters = bytes[i + 3] == 0 ? permanentCounters : userCounters;
    int counter = bytes[i + 5];
    if (bytes[i + 4] == 2 && bytes[i + 3] == 1) {
      counters.replace(counter, 0L);
    } else if (bytes[i + 4] == 0) {
      Long value = counters.get(counter);
      out.write(ByteBuffer.allocate(10).put(bytes, i, 4).put((byte) (value == null ? 1 : 0)).put((byte) counter)
          .putInt((int) (value == null ? 0 : value)).array());
    }
  }

  /**
   * ESC GS B 0, a two-byte little-endian length and that many bytes passes ESC, the
   * reader's four-character codes and CR to the reader: each known setting code sets its bits in
   * the reader's memory, "RM00" lists the memory (ESC "RM00", hex pairs separated by commas, CR).
   * The reply is ESC GS B 2, a two-byte little-endian length and the reader's answer, which ends
   * with ESC "ACK " and the last code and CR.
   */
  private void barcodeReader(byte[] bytes, int i, int length, OutputStream out) throws IOException {
    if (i + 6 > length || !at(bytes, i, length, 0x1B, 0x1D, 0x42, 0x30)) {
      return;
    }
    int size = (bytes[i + 4] & 0xFF) + (bytes[i + 5] & 0xFF) * 256;
    String command = new String(bytes, i + 6, Math.min(size, length - i - 6), StandardCharsets.US_ASCII);
    StringBuilder answer = new StringBuilder();
    String code = "0000";
    for (int c = 1; c + 4 <= command.length() && command.charAt(c) != '\r'; c += 4) {
      code = command.substring(c, c + 4);
      int[] setting = READER_CODES.get(code);
      if (setting != null) {
        barcodeReaderMemory[setting[0]] = (byte) ((barcodeReaderMemory[setting[0]] & ~setting[1]) | setting[2]);
      } else if (code.equals("RM00")) {
        answer.append("\u001BRM00");
        for (byte b : barcodeReaderMemory) {
          answer.append(String.format("%02X,", b & 0xFF));
        }
        answer.append('\r');
      }
    }
    byte[] body = answer.append("\u001BACK ").append(code).append('\r').toString().getBytes(StandardCharsets.US_ASCII);
    out.write(ByteBuffer.allocate(6 + body.length).order(ByteOrder.LITTLE_ENDIAN).put(new byte[] {0x1B, 0x1D, 0x42, 0x32})
        .putShort((short) body.length).put(body).array());
  }

  /**
   * ESC GS 'B' '1' asks the barcode reader's status: ESC GS 'B' '1' and a byte with bit 1 set while
   * the reader is connected and bit 0 while it holds scans. ESC GS 'B' '2' fetches the scans:
   * ESC GS 'B' '2', a two-byte little-endian length and the scans, each ended by CR.
   */
  private byte[] barcodeReader(byte function) {
    if (function == '1') {
      return new byte[] {0x1B, 0x1D, 0x42, 0x31, (byte) ((barcodeReaderConnected ? 0x02 : 0) | (barcodeScans.isEmpty() ? 0 : 0x01))};
    }
    StringBuilder scans = new StringBuilder();
    while (!barcodeScans.isEmpty()) {
      scans.append(barcodeScans.remove(0)).append('\r');
    }
    byte[] text = scans.toString().getBytes(StandardCharsets.UTF_8);
    return ByteBuffer.allocate(6 + text.length).order(ByteOrder.LITTLE_ENDIAN).put(new byte[] {0x1B, 0x1D, 0x42, 0x32})
        .putShort((short) text.length).put(text).array();
  }

  /**
   * ESC GS 'B' 'A' and a display command: '@' initialize, 'C' clear, 'P' n power, 'S' n on/off,
   * 'N' n contrast, 'T' n character set, 'I' and a two-byte little-endian length, the image. The
   * characters that follow an initialize, clear or character set command are the text shown.
   * Returns where the command and text end.
   */
  private int display(byte[] bytes, int index, int length) {
    int at = index + 5;
    switch (bytes[index + 4]) {
      case '@':
        displayOn = true;
        displayContrast = 3;
        displayCharacterSet = 0;
        displayText = new byte[0];
        displayImage = new byte[0];
        break;
      case 'C':
        displayText = new byte[0];
        displayImage = new byte[0];
        break;
      case 'I':
        int size = at + 2 <= length ? (bytes[at] & 0xFF) + (bytes[at + 1] & 0xFF) * 256 : 0;
        displayImage = Arrays.copyOfRange(bytes, Math.min(at + 2, length), Math.min(at + 2 + size, length));
        return Math.min(at + 2 + size, length);
      default:
        if (at >= length) {
          return length;
        }
        if (bytes[index + 4] == 'P') {
          displayPower = bytes[at] != 0;
        } else if (bytes[index + 4] == 'S') {
          displayOn = bytes[at] != 0;
        } else if (bytes[index + 4] == 'N') {
          displayContrast = bytes[at];
        } else if (bytes[index + 4] == 'T') {
          displayCharacterSet = bytes[at];
        }
        at++;
        if (bytes[index + 4] != 'T') {
          return at;
        }
    }
    int end = at;
    while (end < length && (bytes[end] & 0xFF) >= 0x20) {
      end++;
    }
    if (end > at) {
      displayText = Arrays.copyOfRange(bytes, at, end);
    }
    return end;
  }

  /**
   * ESC GS 's' 'R', bytes per sample, volume level (255 default), a three-byte little-endian length
   * and the sound data, which the melody speaker plays. A single 8-bit sample carries one code of a
   * stored sound play: 0xFD, the function (0x01/0x0F area 1, 0x03/0x10 area 2, 0x1F/0x07 default;
   * the second of each with a volume), the sound number's code and the volume's code (SPEAKER_LEVELS).
   * Returns where the command's data ends in what arrived.
   */
  private int melodySpeaker(byte[] bytes, int index, int length) {
    int size = (bytes[index + 6] & 0xFF) + (bytes[index + 7] & 0xFF) * 256 + (bytes[index + 8] & 0xFF) * 65536;
    if (size == 1 && bytes[index + 4] == 1 && index + 9 < length) {
      int code = bytes[index + 9] & 0xFF;
      if (code == 0xFD) {
        speakerCodes.clear();
      }
      speakerCodes.add(code);
      if (speakerCodes.size() == 4 && speakerCodes.get(0) == 0xFD) {
        int function = speakerCodes.get(1);
        int area = function == 0x01 || function == 0x0F ? 1 : function == 0x03 || function == 0x10 ? 2 : 0;
        int number = levelIndex(speakerCodes.get(2));
        int volume = levelIndex(speakerCodes.get(3));
        List<String> sounds = storedSounds.getOrDefault(area, List.of());
        played.add((area == 0 ? "default sound" : "area " + area + " sound " + number + (number >= 0 && number < sounds.size() ? " " + sounds.get(number) : ""))
            + " volume " + (function == 0x0F || function == 0x10 || function == 0x07 ? String.valueOf(volume) : "default"));
        speakerCodes.clear();
      }
      return index + 10;
    }
    played.add("sound data " + size + " bytes volume " + (bytes[index + 5] & 0xFF));
    soundRemaining = Math.max(0, index + 9 + size - length);
    return Math.min(index + 9 + size, length);
  }

  /** The number (sound 0-7, volume 0-15) whose code is the given one, -1 for none. */
  private static int levelIndex(int code) {
    for (int n = 0; n < SPEAKER_LEVELS.length; n++) {
      if (SPEAKER_LEVELS[n] == code) {
        return n;
      }
    }
    return -1;
  }

  /** Skips the sound data of an ESC GS 's' 'R' that goes on in what arrived; returns where the rest starts. */
  private int skipSoundData(int length) {
    int skip = Math.min(soundRemaining, length);
    soundRemaining -= skip;
    return skip;
  }

  /**
   * ESC GS 'J' with a two-byte length, '0' (read) or '1' (read and, with "CLR", clear) and the log
   * type: ESC GS 'J', a four-byte little-endian length, the function and the log as JSON (title,
   * version, current_working_time and interface_log_data).
   */
  private byte[] connectionLog(byte[] bytes, int index, int length) {
    byte function = bytes[index + 5];
    StringBuilder events = new StringBuilder();
    for (LogEvent event : connectionLog) {
      events.append(events.length() == 0 ? "" : ",").append(String.format("{\"time\":%d,\"type_of_time\":\"working_time\","
          + "\"interface\":\"%s\",\"event\":\"%s\",\"power_off_occurred\":false}", event.time, event.logInterface, event.event));
    }
    int workingTime = connectionLog.isEmpty() ? 0 : connectionLog.get(connectionLog.size() - 1).time;
    byte[] json = ("{\"title\":\"interface_log\",\"version\":\"1.0\",\"current_working_time\":" + workingTime
        + ",\"interface_log_data\":[" + events + "]}").getBytes(StandardCharsets.UTF_8);
    if (function == '1' && at(bytes, index + 7, length, 'C', 'L', 'R')) {
      connectionLog.clear();
    }
    return ByteBuffer.allocate(8 + json.length).order(ByteOrder.LITTLE_ENDIAN).put(new byte[] {0x1B, 0x1D, 0x4A})
        .putInt(1 + json.length).put(function).put(json).array();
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
   * '#' with '0' and the JSON text writes the configuration in use (keeping the password state): the reply is ESC GS ')' '#',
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
        // The password state is the printer's own: a write that leaves it out keeps it.
        String written = new String(bytes, i + 9, length - 1, StandardCharsets.UTF_8);
        int kept = configuration.lastIndexOf(",\"password_protected_settings\"");
        configuration = kept < 0 || written.contains("\"password_protected_settings\"") || !written.endsWith("}]}") ? written
            : written.substring(0, written.length() - 3) + configuration.substring(kept);
        installFirmwares(configuration);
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
