/*
 * Checks that ucf reload is refused without ucf.reload, prints the usage when run with no
 * arguments, and rereads the format only when allowed.
 */
package bg.me.mrivanplays.ultrachatformat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReloadTest {

  @TempDir
  File root;

  @Test
  void reloadsOnlyForHoldersOfThePermission() throws Exception {
    Server server = StandIn.start(root, "plugins: [Vault]\nplayers: {Alice: {permissions: [ucf.reload]}}");
    StandIn.writeDefaultFormat(root, "new %displayname%: %message%");
    Player alice = server.join("Alice");
    Player bob = server.join("Bob");

    bob.chat("/ucf reload");
    assertTrue(server.lines.contains("Bob: \u00a7cI can't do that for you..."));
    bob.chat("before");
    // The file already holds the new format, but the old one is still used, so the config changes
    // only on reload.
    assertTrue(server.lines.contains("CONSOLE: Bob\u00a77: \u00a7fbefore"));

    alice.chat("/ucf");
    // With no arguments the executor returns false, so the command's usage is sent back.
    assertTrue(server.lines.contains("Alice: /ucf reload"));
    alice.chat("/ucf reload");
    bob.chat("after");
    assertTrue(server.lines.contains("CONSOLE: new Bob: after"));
  }
}
