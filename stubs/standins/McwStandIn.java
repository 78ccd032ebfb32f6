/*
 * Stand-in for the wireless LAN unit that McwRequest, McwEasySetup and McwAdvancedSetting talk to
 * (not the real device): the JSON commands posted to https://<host>:8090/api, the firmware upload to
 * /upg, and the answer to the UDP 22222 search that NetworkPrinterFinder broadcasts. Settings change
 * with the set_* commands, take effect (current_*) on apply and show in get_status; set_default
 * restores the first ones. The TLS key is made at start by the JDK's keytool.
 * Run: java -cp target/app/classes standins.McwStandIn [host address, default 127.0.0.2]
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

public final class McwStandIn implements AutoCloseable {

  public static final int API_PORT = 8090;
  public static final int SEARCH_PORT = 22222;

  private final InetAddress host;
  private final byte[] mac;
  private final String name;
  private final HttpsServer server;
  private final DatagramSocket search;
  private final Thread searchThread;

  private Map<String, Object> settings;
  private String token = "";
  private byte[] firmware;

  public McwStandIn(InetAddress host, byte[] mac, String name) throws IOException, GeneralSecurityException, InterruptedException {
    this.host = host;
    this.mac = mac.clone();
    this.name = name;
    settings = defaults();
    server = HttpsServer.create(new InetSocketAddress(host, API_PORT), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(tlsContext()) {
      @Override
      public void configure(HttpsParameters params) {
        SSLParameters parameters = getSSLContext().getDefaultSSLParameters();
        parameters.setProtocols(new String[] {"TLSv1.2"});
        params.setSSLParameters(parameters);
      }
    });
    server.createContext("/api", this::api);
    server.createContext("/upg", this::upgrade);
    server.start();
    search = new DatagramSocket(null);
    search.setReuseAddress(true);
    search.bind(new InetSocketAddress(host, SEARCH_PORT));
    searchThread = new Thread(this::answerSearches, "mcw stand-in search");
    searchThread.setDaemon(true);
    searchThread.start();
  }

  /** The address the app finds the unit at. */
  public String address() {
    return host.getHostAddress();
  }

  /** The wireless network the unit offers, named after the end of its MAC address. */
  public String ssid() {
    return String.format("StarWLAN-%02X%02X%02X", mac[3], mac[4], mac[5]);
  }

  /** A copy of the settings as get_status reports them. */
  public synchronized Map<String, Object> settings() {
    return new LinkedHashMap<>(settings);
  }

  /** The last firmware uploaded to /upg, or null. */
  public synchronized byte[] firmware() {
    return firmware;
  }

  private Map<String, Object> defaults() {
    Map<String, Object> s = new LinkedHashMap<>();
    s.put("ssid", "");
    s.put("uplink_password", "");
    s.put("signal", 0);
    s.put("band", false);
    s.put("infrastructure_mode", false);
    s.put("dhcp_enable", true);
    s.put("dhcp_type", false);
    s.put("dhcp_ip_start", "192.168.10.2");
    s.put("dhcp_ip_end", "192.168.10.200");
    s.put("bw", 0);
    s.put("ip", "192.168.10.1");
    s.put("mask", "255.255.255.0");
    s.put("gw", "192.168.10.1");
    s.put("dns", "0.0.0.0");
    s.put("channel", 1);
    s.put("downlink_ssid", ssid());
    s.put("region", 0);
    s.put("version", "1.0");
    s.put("encrypt", 0);
    s.put("wep", 0);
    s.put("wep_key_type", 0);
    s.put("cipher", 0);
    s.put("password", "");
    s.put("sleepEnabled", false);
    s.put("pmModeEnabled", false);
    s.put("device_password", "public");
    applyCurrent(s);
    return s;
  }

  private static void applyCurrent(Map<String, Object> s) {
    for (String key : new String[] {"bw", "ip", "mask", "gw", "dns", "channel"}) {
      s.put("current_" + key, s.get(key));
    }
    s.put("infrastructure_mode", !((String) s.get("ssid")).isEmpty());
  }

  private void api(HttpExchange exchange) throws IOException {
    String answer;
    try {
      answer = command(Json.parse(new String(Http.body(exchange), StandardCharsets.UTF_8)));
    } catch (RuntimeException e) {
      answer = "{\"result\":1,\"token\":\"\"}";
    }
    Http.json(exchange, 200, answer);
  }

  private synchronized String command(Map<String, Object> request) {
    Map<String, Object> answer = new LinkedHashMap<>();
    String cmd = (String) request.get("cmd");
    if ("login".equals(cmd)) {
      boolean ok = settings.get("device_password").equals(request.get("password"));
      token = ok ? UUID.randomUUID().toString() : token;
      answer.put("result", ok ? 0 : 2);
      answer.put("token", ok ? token : "");
      return Json.write(answer);
    }
    if (token.isEmpty() || !token.equals(request.get("token"))) {
      answer.put("result", 3);
      answer.put("token", "");
      return Json.write(answer);
    }
    Map<String, Object> changed = new LinkedHashMap<>(settings);
    switch (String.valueOf(cmd)) {
      case "get_status":
        answer.putAll(settings);
        answer.remove("uplink_password");
        answer.remove("downlink_ssid");
        answer.remove("device_password");
        break;
      case "set_uplink":
        changed.put("ssid", text(request, "ssid"));
        changed.put("uplink_password", text(request, "password"));
        flag(request, "dhcp_timeout_setting");
        number(request, "waiting_time");
        break;
      case "set_downlink":
        changed.put("band", flag(request, "band"));
        changed.put("downlink_ssid", text(request, "ssid"));
        for (String key : new String[] {"channel", "bw", "encrypt", "wep", "wep_key_type", "cipher"}) {
          changed.put(key, number(request, key));
        }
        changed.put("password", text(request, "password"));
        break;
      case "set_dhcp":
        changed.put("dhcp_enable", flag(request, "enable"));
        changed.put("dhcp_type", flag(request, "type"));
        for (String key : new String[] {"ip", "mask", "gw", "dns"}) {
          changed.put(key, address(request, key));
        }
        changed.put("dhcp_ip_start", address(request, "ip_start"));
        changed.put("dhcp_ip_end", address(request, "ip_end"));
        break;
      case "set_password":
        changed.put("device_password", text(request, "password"));
        break;
      case "apply":
        number(request, "apply_setting");
        applyCurrent(changed);
        break;
      case "set_default":
        changed = defaults();
        token = "";
        break;
      case "logout":
        token = "";
        break;
      default:
        throw new IllegalArgumentException("unknown command " + cmd);
    }
    settings = changed;
    answer.put("result", 0);
    if (!"logout".equals(cmd) && !"set_default".equals(cmd)) {
      answer.put("token", token);
    }
    return Json.write(answer);
  }

  private static String text(Map<String, Object> request, String key) {
    Object value = request.get(key);
    if (!(value instanceof String)) {
      throw new IllegalArgumentException(key);
    }
    return (String) value;
  }

  private static String address(Map<String, Object> request, String key) {
    String value = text(request, key);
    if (!value.matches("(\\d{1,3})(\\.\\d{1,3}){3}")) {
      throw new IllegalArgumentException(key);
    }
    return value;
  }

  private static boolean flag(Map<String, Object> request, String key) {
    Object value = request.get(key);
    if (!(value instanceof Boolean)) {
      throw new IllegalArgumentException(key);
    }
    return (Boolean) value;
  }

  private static int number(Map<String, Object> request, String key) {
    Object value = request.get(key);
    if (!(value instanceof Long)) {
      throw new IllegalArgumentException(key);
    }
    return ((Long) value).intValue();
  }

  /** Takes the multipart form of the upload: the token as "key" and the file as "firmware". */
  private void upgrade(HttpExchange exchange) throws IOException {
    String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
    int at = type.indexOf("boundary=");
    byte[] body = Http.body(exchange);
    String key = null;
    byte[] file = null;
    if (at >= 0) {
      String text = new String(body, StandardCharsets.ISO_8859_1);
      for (String part : text.split("--" + type.substring(at + 9).replace("\"", ""))) {
        int split = part.indexOf("\r\n\r\n");
        if (split < 0) {
          continue;
        }
        String head = part.substring(0, split);
        String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
        if (head.contains("name=\"key\"")) {
          key = content;
        } else if (head.contains("name=\"firmware\"")) {
          file = content.getBytes(StandardCharsets.ISO_8859_1);
        }
      }
    }
    Map<String, Object> answer = new LinkedHashMap<>();
    synchronized (this) {
      boolean tokenOk = !token.isEmpty() && token.equals(key);
      answer.put("result", file == null ? 1 : tokenOk ? 0 : 3);
      answer.put("reason", file == null ? "no firmware part" : tokenOk ? "" : "token");
      if (file != null && tokenOk) {
        firmware = file;
      }
    }
    Http.json(exchange, 200, Json.write(answer));
  }

  /** Answers the search broadcast with its address, MAC and name at the places the finder reads them. */
  private void answerSearches() {
    byte[] buffer = new byte[1024];
    while (!search.isClosed()) {
      try {
        DatagramPacket request = new DatagramPacket(buffer, buffer.length);
        search.receive(request);
        String head = new String(buffer, 0, Math.min(request.getLength(), 16), StandardCharsets.US_ASCII);
        if (!head.startsWith("STR_W_BRD_BCAST")) {
          continue;
        }
        byte[] reply = new byte[128];
        System.arraycopy(buffer, 0, reply, 0, Math.min(request.getLength(), 28));
        reply[16] = 'R';
        reply[17] = 'S';
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(nameBytes, 0, reply, 52, Math.min(nameBytes.length, 8));
        System.arraycopy(mac, 0, reply, 0x4e, 6);
        System.arraycopy(host.getAddress(), 0, reply, 0x58, 4);
        search.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
      } catch (SocketException e) {
        return;
      } catch (IOException e) {
        // The next search is answered
      }
    }
  }

  private static SSLContext tlsContext() throws IOException, GeneralSecurityException, InterruptedException {
    File store = File.createTempFile("mcw-standin", ".p12");
    store.delete();
    char[] pass = "standin".toCharArray();
    Process keytool = new ProcessBuilder(
        new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-keystore", store.getPath(),
        "-storetype", "PKCS12", "-storepass", "standin", "-alias", "mcw", "-keyalg", "RSA", "-keysize", "2048",
        "-dname", "CN=mcw.example", "-validity", "2")
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    if (keytool.waitFor() != 0) {
      throw new IOException("keytool failed");
    }
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(store)) {
      keys.load(in, pass);
    } finally {
      store.delete();
    }
    KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    factory.init(keys, pass);
    SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
    context.init(factory.getKeyManagers(), null, null);
    return context;
  }

  @Override
  public void close() {
    server.stop(0);
    search.close();
    // The search socket is released only when its thread leaves receive()
    try {
      searchThread.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public static void main(String[] args) throws Exception {
    InetAddress host = InetAddress.getByName(args.length > 0 ? args[0] : "127.0.0.2");
    McwStandIn standIn = new McwStandIn(host, new byte[] {0x00, 0x11, 0x62, 0x0a, 0x0b, 0x0c}, "MCW10");
    System.out.println("wireless LAN unit stand-in: https://" + standIn.address() + ":" + API_PORT + "/api, " + standIn.ssid());
  }
}
