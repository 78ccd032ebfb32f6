/*
 * Stand-in for the label builder web server that LabelBuilderRequest fetches images from (not the
 * real service): GET <path> answers with the image stored at that path and its file name in
 * Content-Disposition, 404 for a path it does not hold. Images are stored with PUT <path>?name=<file
 * name> (the image as body) or put(). Run: java -cp target/app/classes standins.LabelBuilderStandIn [port]
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LabelBuilderStandIn implements AutoCloseable {

  private final HttpServer server;
  private final Map<String, byte[]> images = new ConcurrentHashMap<>();
  private final Map<String, String> names = new ConcurrentHashMap<>();

  public LabelBuilderStandIn(InetSocketAddress address) throws IOException {
    server = HttpServer.create(address, 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** The base URL to give the app (app.server.labelbuilder); image URLs are this plus their path. */
  public String url() {
    InetSocketAddress address = server.getAddress();
    return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
  }

  public void put(String path, String fileName, byte[] image) {
    images.put(path, image);
    names.put(path, fileName);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    if ("PUT".equals(exchange.getRequestMethod())) {
      put(path, Http.query(exchange).getOrDefault("name", "label.png"), Http.body(exchange));
      Http.send(exchange, 204, null, new byte[0]);
      return;
    }
    byte[] image = images.get(path);
    if (image == null) {
      Http.send(exchange, 404, null, new byte[0]);
      return;
    }
    exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + names.get(path) + "\"");
    Http.send(exchange, 200, "image/png", image);
  }

  @Override
  public void close() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 18082;
    LabelBuilderStandIn standIn = new LabelBuilderStandIn(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    System.out.println("label builder stand-in: " + standIn.url());
  }
}
