/*
 * Starts the plugin twice in separate folders: once with Vault, where it writes its default config
 * and formats chat, and once without, where it logs a severe message and turns itself off.
 */
package bg.me.mrivanplays.ultrachatformat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {

  @TempDir
  File root;

  @Test
  void enablesWithVaultAndDisablesItselfWithout() throws Exception {
    Server server = StandIn.start(new File(root, "vault"), "plugins: [Vault]");
    assertTrue(new File(root, "vault/plugins/UltraChatFormat/config.yml").isFile());
    server.join("Bob").chat("hi");
    // No Essentials means no nickname, and no prefix data means the default group format shows
    // just the name.
    assertTrue(server.lines.contains("Bob: Bob\u00a77: \u00a7fhi"));

    List<String> severe = new CopyOnWriteArrayList<>();
    // The handler goes on the logger named UltraChatFormat before the second start, so that the
    // disable message logged during that start is caught.
    Logger.getLogger("UltraChatFormat").addHandler(new Handler() {
      public void publish(LogRecord record) {
        if (record.getLevel() == Level.SEVERE) {
          severe.add(record.getMessage());
        }
      }

      public void flush() {
      }

      public void close() {
      }
    });
    Server without = StandIn.start(new File(root, "none"), "plugins: []");
    assertTrue(severe.contains("Plugin disabled!"));
    assertFalse(without.getPluginManager().isPluginEnabled("UltraChatFormat"));
    without.join("Bob").chat("hi");
    // With the plugin off, chat comes out in the plain <name> text form rather than the plugin's
    // format.
    assertTrue(without.lines.contains("Bob: <Bob> hi"));
  }
}
