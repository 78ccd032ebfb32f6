/*
 * Stand-in for the firmware web server that FirmwareDownloadRequest calls (not the real service):
 * FirmwareFileInfoList?model=&password= lists the files stored for that model under that code, and
 * FirmwareContent?model=&file=&password= answers with one of them in Base64. Files are stored with
 * PUT FirmwareContent?model=&file=&password=[&main=&boot=] (the file as body) or put().
 * Run: java -cp target/app/classes standins.FirmwareStandIn [port]
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirmwareStandIn implements AutoCloseable {

  private static final class FirmwareFile {
    final String model;
    final String password;
    final String name;
    final String mainVersion;
    final String bootVersion;
    final byte[] content;

    FirmwareFile(String model, String password, String name, String mainVersion, String bootVersion, byte[] content) {
      this.model = model;
      this.password = password;
      this.name = name;
      this.mainVersion = mainVersion;
      this.bootVersion = bootVersion;
      this.content = content;
    }
  }

  private final HttpServer server;
  private final List<FirmwareFile> files = new ArrayList<>();

  public FirmwareStandIn(InetSocketAddress address) throws IOException {
    server = HttpServer.create(address, 0);
    server.createContext("/FirmwareFileInfoList", this::list);
    server.createContext("/FirmwareContent", this::content);
    server.start();
  }

  /** The base URL to give the app (app.server.firmware). */
  public String url() {
    InetSocketAddress address = server.getAddress();
    return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
  }

  /** Stores a file for the model under the code (password); a file of the same name is replaced. */
  public synchronized void put(String model, String password, String name, String mainVersion, String bootVersion, byte[] content) {
    files.removeIf(f -> f.model.equals(model) && f.password.equals(password) && f.name.equals(name));
    files.add(new FirmwareFile(model, password, name, mainVersion, bootVersion, content));
  }

  private synchronized List<FirmwareFile> find(String model, String password, String name) {
    List<FirmwareFile> found = new ArrayList<>();
    for (FirmwareFile f : files) {
      if (f.model.equals(model) && f.password.equals(password) && (name == null || f.name.equals(name))) {
        found.add(f);
      }
    }
    return found;
  }

  private void list(HttpExchange exchange) throws IOException {
    Map<String, String> query = Http.query(exchange);
    StringBuilder list = new StringBuilder("[");
    List<FirmwareFile> found = find(query.getOrDefault("model", ""), query.getOrDefault("password", ""), null);
    for (FirmwareFile f : found) {
      Map<String, Object> info = new LinkedHashMap<>();
      info.put("FileName", f.name);
      info.put("MainVersion", f.mainVersion);
      info.put("BootVersion", f.bootVersion);
      list.append(list.length() > 1 ? "," : "").append(Json.write(info));
    }
    Map<String, Object> answer = new LinkedHashMap<>();
    answer.put("FileInfoList", new Json.Raw(list.append(']').toString()));
    answer.put("Result", found.isEmpty() ? "Error" : "Success");
    Http.json(exchange, 200, Json.write(answer));
  }

  private void content(HttpExchange exchange) throws IOException {
    Map<String, String> query = Http.query(exchange);
    String model = query.getOrDefault("model", "");
    String password = query.getOrDefault("password", "");
    String name = query.getOrDefault("file", "");
    if ("PUT".equals(exchange.getRequestMethod())) {
      put(model, password, name, query.get("main"), query.get("boot"), Http.body(exchange));
      Http.send(exchange, 204, null, new byte[0]);
      return;
    }
    List<FirmwareFile> found = find(model, password, name);
    Map<String, Object> answer = new LinkedHashMap<>();
    answer.put("Content", found.isEmpty() ? "" : Base64.getEncoder().encodeToString(found.get(0).content));
    answer.put("Result", found.isEmpty() ? "Error" : "Success");
    Http.json(exchange, 200, Json.write(answer));
  }

  @Override
  public void close() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
    FirmwareStandIn standIn = new FirmwareStandIn(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    System.out.println("firmware stand-in: " + standIn.url());
  }
}
