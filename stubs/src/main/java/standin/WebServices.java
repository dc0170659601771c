// Stand-in for the outside web services that the plug-in calls, not those services: SpigotMC's
// plain-text version look-up (GET /legacy/update.php?resource=<id>, answered from the "versions" of
// its data file) and bStats' submission address (any POST). It prints every request it receives.
// Started on its own: java standin.WebServices <port> <data file>, on the loopback address.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.Yaml;

public class WebServices {

  /** Every request so far, as "METHOD uri body". */
  public final List<String> received = new CopyOnWriteArrayList<>();
  private final HttpServer server;

  public WebServices(int port, Map<String, Object> data) throws IOException {
    Map<String, String> versions = new HashMap<>();
    ((Map<?, ?>) data.getOrDefault("versions", new HashMap<>()))
        .forEach((id, version) -> versions.put(id.toString(), version.toString()));
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> {
      String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
          .lines().collect(Collectors.joining("\n"));
      String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body;
      received.add(request);
      System.out.println("web: " + request);
      String query = String.valueOf(exchange.getRequestURI().getQuery());
      String answer = exchange.getRequestURI().getPath().equals("/legacy/update.php") && query.startsWith("resource=")
          ? versions.get(query.substring("resource=".length())) : null;
      boolean found = answer != null || exchange.getRequestMethod().equals("POST");
      byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(found ? 200 : 404, bytes.length == 0 ? -1 : bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public static void main(String[] args) throws IOException {
    try (InputStream in = new FileInputStream(args[1])) {
      new WebServices(Integer.parseInt(args[0]), new Yaml().load(in));
    }
  }
}
