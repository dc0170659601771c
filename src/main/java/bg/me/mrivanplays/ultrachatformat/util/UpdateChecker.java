package bg.me.mrivanplays.ultrachatformat.util;

import bg.me.mrivanplays.ultrachatformat.UltraChatFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Looks up the newest version of a SpigotMC resource off the server thread. When it differs from
 * the plugin's version, the console and every player holding the permission are told, now and when
 * they join. The system property ucf.update-url replaces the address of the service.
 */
public class UpdateChecker implements Listener {

  private final UltraChatFormat plugin;
  private final int resourceId;
  private final String permission;
  private volatile String message;

  public UpdateChecker(UltraChatFormat plugin, int resourceId, String permission) {
    this.plugin = plugin;
    this.resourceId = resourceId;
    this.permission = permission;
  }

  public void fetch() {
    CompletableFuture.runAsync(() -> {
      String address = System.getProperty("ucf.update-url", "https://api.spigotmc.org")
          + "/legacy/update.php?resource=" + resourceId;
      String latest;
      try (BufferedReader reader = new BufferedReader(
          new InputStreamReader(new URL(address).openStream(), StandardCharsets.UTF_8))) {
        latest = String.valueOf(reader.readLine()).trim();
      } catch (IOException e) {
        plugin.getLogger().warning("Could not check for updates: " + e);
        return;
      }
      if (latest.equals(plugin.getDescription().getVersion())) {
        return;
      }
      message = plugin.color("&eA new version of UltraChatFormat is out: &a" + latest
          + "&e. Get it at https://www.spigotmc.org/resources/" + resourceId);
      plugin.getServer().getConsoleSender().sendMessage(message);
      for (Player player : plugin.getServer().getOnlinePlayers()) {
        if (player.hasPermission(permission)) {
          player.sendMessage(message);
        }
      }
      plugin.getServer().getPluginManager().registerEvents(this, plugin);
    });
  }

  @EventHandler
  public void onJoin(PlayerJoinEvent event) {
    if (event.getPlayer().hasPermission(permission)) {
      event.getPlayer().sendMessage(message);
    }
  }
}
