/*
 * Waits up to about 5 seconds (100 checks at 50 ms) for the first POST, which Metrics sends 1
 * second after start. It then checks the name, the version and a placeholderapi chart that reads
 * No, because PlaceholderAPI is absent.
 */
package bg.me.mrivanplays.ultrachatformat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetricsTest {

  @TempDir
  File root;

  @Test
  void submitsThePlaceholderApiChart() throws Exception {
    StandIn.start(root, "plugins: [Vault]");
    StandIn.await(() -> StandIn.web.received.stream().anyMatch(request -> request.startsWith("POST")));
    String body = StandIn.web.received.stream().filter(request -> request.startsWith("POST")).findFirst().get();
    assertTrue(body.contains("\"pluginName\":\"UltraChatFormat\",\"pluginVersion\":\"1.0\""));
    assertTrue(body.contains("{\"chartId\":\"using_placeholderapi\",\"data\":{\"values\":{\"No\":1}}}"));
  }
}
