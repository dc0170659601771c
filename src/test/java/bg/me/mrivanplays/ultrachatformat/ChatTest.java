/*
 * Runs chat on one test server shared by all tests, started once with Vault and Essentials and
 * player data for groups, prefixes, suffixes, nicknames and permissions. Every test checks the
 * whole log of received lines with contains, so the tests do not depend on order, but the lines
 * and joined players build up across them.
 */
package bg.me.mrivanplays.ultrachatformat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ChatTest {

  static Server server;
  static Player alice;
  static Player bob;

  @BeforeAll
  static void start() throws Exception {
    // Alice's group is admin, she has a nickname and may colour her messages. Bob and Carl are
    // members. Carl's nickname holds a dollar sign and a percent sign.
    server = StandIn.start(Files.createTempDirectory("chat").toFile(), "plugins: [Vault, Essentials]\n"
        + "players: {Alice: {group: admin, prefix: '&c', nickname: Ali, permissions: [ucf.colored-message]},\n"
        + "  Bob: {world: nether, group: member, prefix: '&7', suffix: '!'},\n"
        + "  Carl: {group: member, nickname: 'C$1 50%'}}");
    alice = server.join("Alice");
    bob = server.join("Bob");
  }

  @Test
  void formatsByGroupWithNicknameAndColourPermission() {
    alice.chat("&ahi");
    // Alice holds ucf.colored-message, so her &a becomes a colour code. Bob lacks it, so his &a
    // stays literal.
    assertTrue(server.lines.contains("Bob: \u00a78[world] \u00a7cAli \u00a77(Alice)\u00a78: \u00a7f\u00a7ahi"));
    bob.chat("&ahi 100%");
    assertTrue(server.lines.contains("Alice: \u00a77Bob!\u00a77: \u00a7f&ahi 100%"));
  }

  @Test
  void keepsDollarAndPercentOfNames() {
    server.join("Carl").chat("hi");
    // The nickname must come through unchanged, with its $1 and % intact.
    assertTrue(server.lines.contains("Bob: C$1 50%\u00a77: \u00a7fhi"));
  }

  @Test
  void highlightsMentionsAndTellsBothPlayers() {
    bob.chat("look @Alice");
    // The highlighted mention is put in front of the message as well as leaving the original text.
    assertTrue(server.lines.contains("CONSOLE: \u00a77Bob!\u00a77: \u00a7f\u00a76@Alice look @Alice"));
    assertTrue(server.lines.contains("Alice: \u00a7aYou got mentioned by Bob"));
    assertTrue(server.lines.contains("Bob: \u00a7aYou have successfully mentioned Alice"));
  }

  @Test
  void cancelsEscapedMessages() {
    bob.chat("\\escaped");
    assertTrue(server.lines.contains("Bob: \u00a7cPlease don't try to spam empty messages!"));
    // A message starting with a backslash is cancelled, and no received line carries its text.
    assertFalse(server.lines.stream().anyMatch(line -> line.contains("escaped")));
  }
}
