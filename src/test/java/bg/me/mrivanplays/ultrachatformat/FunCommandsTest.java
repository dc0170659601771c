/*
 * Drives the emoticon commands for a player held to the cooldown, a player who bypasses it and the
 * console, then checks the received lines. Bob's commands run back to back, so the second falls
 * inside his cooldown.
 */
package bg.me.mrivanplays.ultrachatformat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FunCommandsTest {

  /**
   * The emoticon that /tableflip sends.
   */
  static final String FLIP = "(\u256f\u00b0\u25a1\u00b0\uff09\u256f\ufe35 \u253b\u2501\u253b";

  @TempDir
  File root;

  @Test
  void chatsEmoticonsWithCooldownBypassAndConsoleSay() throws Exception {
    Server server = StandIn.start(root, "plugins: [Vault]\n"
        + "players: {Alice: {permissions: [ucf.chatfun.bypasscooldown]}}");
    Player alice = server.join("Alice");
    Player bob = server.join("Bob");
    bob.chat("/tableflip");
    bob.chat("/tableflip hi all");
    bob.chat("/unflip");
    alice.chat("/tableflip");
    alice.chat("/tableflip again");
    server.dispatchCommand(server.getConsoleSender(), "shrug");

    assertTrue(server.lines.contains("CONSOLE: Bob\u00a77: \u00a7f" + FLIP));
    // The regex accepts 4 or 5 seconds left, since some time may pass between the two commands.
    assertTrue(server.lines.stream().anyMatch(line -> line.matches("Bob: \u00a7cPlease wait [45] more second\\(s\\).*")));
    // The text of the command that hit the cooldown must never be sent.
    assertEquals(0, server.lines.stream().filter(line -> line.contains("hi all")).count());
    assertTrue(server.lines.contains("CONSOLE: Bob\u00a77: \u00a7f\u252c\u2500\u252c\u30ce(\u309c-\u309c\u30ce)"));
    assertTrue(server.lines.contains("CONSOLE: Alice\u00a77: \u00a7f" + FLIP));
    // Text given with the command comes before the emoticon, led by a space.
    assertTrue(server.lines.contains("CONSOLE: Alice\u00a77: \u00a7f again " + FLIP));
    // From the console, shrug goes out through the server's say, so it reaches Bob with the
    // [Server] prefix.
    assertTrue(server.lines.contains("Bob: [Server] \u00af\\_(\u30c4)_/\u00af"));
  }
}
