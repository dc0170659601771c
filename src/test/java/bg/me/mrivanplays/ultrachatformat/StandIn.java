package bg.me.mrivanplays.ultrachatformat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

import standin.WebServices;

/**
 * Starts the stand-in server with the plug-in from target/classes, and the web stand-in that the
 * update check and metrics are pointed at.
 */
final class StandIn {

  static WebServices web;

  static Server start(File root, String data) throws Exception {
    Map<String, Object> map = new Yaml().load(data);
    web = new WebServices(0, map);
    System.setProperty("ucf.update-url", "http://localhost:" + web.getPort());
    System.setProperty("ucf.metrics-url", "http://localhost:" + web.getPort());
    Server server = new Server(root, map);
    server.load(new File("target/classes"));
    return server;
  }

  /** Replaces the plug-in's config.yml on disk with one default-format. */
  static void writeDefaultFormat(File root, String format) throws IOException {
    Files.write(new File(root, "plugins/UltraChatFormat/config.yml").toPath(),
        ("default-format: '" + format + "'").getBytes(StandardCharsets.UTF_8));
  }

  static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
    }
    assertTrue(condition.getAsBoolean());
  }
}
