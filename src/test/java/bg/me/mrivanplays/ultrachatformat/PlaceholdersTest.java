/*
 * With PlaceholderAPI present, the format is rewritten to start with an UltraChatFormat
 * placeholder and then reloaded. This checks that the plugin's hook fills its emoticons and
 * returns null for a parameter it does not know, which leaves that placeholder as written.
 */
package bg.me.mrivanplays.ultrachatformat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlaceholdersTest {

  @TempDir
  File root;

  @Test
  void fillsTheEmoticonsAndLeavesOtherNames() throws Exception {
    Server server = StandIn.start(root, "plugins: [Vault, PlaceholderAPI]");
    StandIn.writeDefaultFormat(root, "%UltraChatFormat_kappa% %displayname%: %message%");
    // The file is replaced after startup, so the new format only applies once the reload command
    // has read it again.
    server.dispatchCommand(server.getConsoleSender(), "ucf reload");
    Player bob = server.join("Bob");
    bob.chat("hi");
    assertTrue(server.lines.contains("CONSOLE: ( \u0361\u00b0 \u035c\u0296 \u0361\u00b0) Bob: hi"));
    assertEquals("\u252c\u2500\u252c \u30ce( \u309c-\u309c\u30ce) %UltraChatFormat_other%",
        UltraChatFormat.getPlugin(UltraChatFormat.class).setPlaceholders(bob,
            "%UltraChatFormat_unflip% %UltraChatFormat_other%"));
  }
}
