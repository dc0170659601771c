/*
 * The test web service reports a newest version for resource 57929; only a different version makes
 * the plugin announce it. Both tests grant ucf.updatechecking only to Alice.
 */
package bg.me.mrivanplays.ultrachatformat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateCheckerTest {

  static final String PLAYERS = "plugins: [Vault]\nplayers: {Alice: {permissions: [ucf.updatechecking]}}\n";

  @TempDir
  File root;

  @Test
  void tellsConsoleAndPermittedPlayersOnlyOfANewerVersion() throws Exception {
    Server server = StandIn.start(new File(root, "newer"), PLAYERS + "versions: {57929: '2.0'}");
    // The check runs asynchronously, so the test waits for the console line before players join,
    // and the join listener is then registered.
    StandIn.await(() -> server.lines.stream().anyMatch(line -> line.startsWith("CONSOLE: ") && line.contains("2.0")));
    server.join("Alice");
    server.join("Bob");
    assertTrue(server.lines.stream().anyMatch(line -> line.startsWith("Alice: ") && line.contains("2.0")));
    // Bob lacks the permission and receives no line at all.
    assertEquals(0, server.lines.stream().filter(line -> line.startsWith("Bob: ")).count());

    Server same = StandIn.start(new File(root, "same"), PLAYERS + "versions: {57929: '1.0'}");
    // StandIn.web now points to the second server's service, so this waits for that check's GET.
    StandIn.await(() -> StandIn.web.received.stream().anyMatch(request -> request.startsWith("GET")));
    // An absence cannot be awaited, so the fixed pause gives the asynchronous comparison time to
    // finish before the check.
    Thread.sleep(500);
    same.join("Alice");
    assertEquals(0, same.lines.stream().filter(line -> line.contains("new version")).count());
  }
}
