/*
 * Stand-in for the customizer web server that UtilityCustomizeRequest calls (not the real service):
 * GET api/v1/settings answers with the settings stored for the X-Star-CustomizerKey header, result 0,
 * or result 1 for a key it does not know. Settings are stored with PUT api/v1/settings (same header,
 * the settings object as body) or put(). Run: java -cp target/app/classes standins.CustomizerStandIn [port]
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CustomizerStandIn implements AutoCloseable {

  private static final String KEY_HEADER = "X-Star-CustomizerKey";

  private final HttpServer server;
  private final Map<String, String> settings = new ConcurrentHashMap<>();

  public CustomizerStandIn(InetSocketAddress address) throws IOException {
    server = HttpServer.create(address, 0);
    server.createContext("/api/v1/settings", this::handle);
    server.start();
  }

  /** The base URL to give the app (app.server.customizer). */
  public String url() {
    InetSocketAddress address = server.getAddress();
    return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
  }

  /** Stores the settings object served for the key. */
  public void put(String key, String settingsJson) {
    Json.parse(settingsJson);
    settings.put(key, settingsJson);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String key = exchange.getRequestHeaders().getFirst(KEY_HEADER);
    if (key == null) {
      Http.json(exchange, 400, "{}");
      return;
    }
    switch (exchange.getRequestMethod()) {
      case "GET":
        Http.json(exchange, 200, settingsFor(key));
        break;
      case "PUT":
        try {
          put(key, new String(Http.body(exchange), StandardCharsets.UTF_8));
          Http.send(exchange, 204, null, new byte[0]);
        } catch (RuntimeException e) {
          Http.json(exchange, 400, "{}");
        }
        break;
      default:
        Http.send(exchange, 405, null, new byte[0]);
    }
  }

  private String settingsFor(String key) {
    String stored = settings.get(key);
    Map<String, Object> answer = new LinkedHashMap<>();
    if (stored == null) {
      answer.put("result", 1);
      answer.put("title", "");
      answer.put("display_name", "");
      answer.put("version", "");
      answer.put("min_app_version", new Json.Raw("{\"android\":\"\"}"));
    } else {
      answer.put("result", 0);
      Map<String, Object> fields = Json.parse(stored);
      fields.remove("result");
      answer.putAll(fields);
    }
    return Json.write(answer);
  }

  @Override
  public void close() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
    CustomizerStandIn standIn = new CustomizerStandIn(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    System.out.println("customizer stand-in: " + standIn.url());
  }
}
