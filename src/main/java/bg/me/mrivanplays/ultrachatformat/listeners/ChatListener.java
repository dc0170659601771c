/*
 * Builds each async chat line. It sets the player's display name from the chat prefix, the
 * Essentials nickname or player name, and the suffix, then picks a format by primary group, fills
 * its placeholders and puts in the message. Messages that start with a backslash are cancelled
 * with a warning.
 */
package bg.me.mrivanplays.ultrachatformat.listeners;

import bg.me.mrivanplays.ultrachatformat.UltraChatFormat;
import bg.me.mrivanplays.ultrachatformat.util.Messages;

import com.earth2me.essentials.User;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

  private final UltraChatFormat plugin;

  public ChatListener(UltraChatFormat plugin) {
    this.plugin = plugin;
  }

  @EventHandler
  public void onChat(AsyncPlayerChatEvent event) {
    Player player = event.getPlayer();
    String message = event.getMessage();
    String playerPrefix = plugin.getChat().getPlayerPrefix(player);
    String playerSuffix = plugin.getChat().getPlayerSuffix(player);
    if (plugin.getServer().getPluginManager().isPluginEnabled("Essentials")) {
      User essentialsUser = plugin.getEssentials().getUser(player);
      if (essentialsUser.getNickname() != null) {
        player.setDisplayName(plugin.color(playerPrefix + essentialsUser.getNickname()
            + playerSuffix));
      } else {
        player.setDisplayName(plugin.color(playerPrefix + player.getName() + playerSuffix));
      }
    } else {
      player.setDisplayName(plugin.color(playerPrefix + player.getName() + playerSuffix));
    }
    String chatFormat;
    // The key is built from the primary group, so group "admin" reads "group-formats.admin"; if
    // that key is missing, "default-format" is used instead.
    if (plugin.getConfig().getString("group-formats." + plugin.getChat().getPrimaryGroup(player))
        != null) {
      chatFormat = plugin.setPlaceholders(player,
          plugin.getConfig().getString("group-formats." + plugin.getChat().getPrimaryGroup(player)));
    } else {
      chatFormat = plugin.setPlaceholders(player, plugin.getConfig().getString("default-format"));
    }
    // The first literal is two backslashes and the second is one, so any leading backslash cancels
    // the event; the format is still built and set after this.
    if (message.startsWith("\\\\") || message.startsWith("\\")) {
      event.setCancelled(true);
      Messages.ESCAPE_CHARACTER.send(player);
    }
    // As a regex this pattern matches one backslash, so every backslash is removed, e.g. "a\b"
    // becomes "ab".
    message = message.replaceAll("\\\\", "");
    // The display name set above is read here, so %displayname% carries the colored prefix and
    // suffix.
    chatFormat = chatFormat.replace("%world%", player.getWorld().getName())
        .replace("%player%", player.getName())
        .replace("%displayname%", player.getDisplayName());
    // The message takes the place of %message% in the format string, so literal '%' must be escaped
    event.setFormat(plugin.color(chatFormat).replace("%message%", permsCheckForMessage(
        player, message)).replace("%", "%%"));
  }

  /**
   * Color codes are translated only for holders of ucf.colored-message; other players' codes stay
   * as typed.
   */
  private String permsCheckForMessage(Player player, String message) {
    if (player.hasPermission("ucf.colored-message")) {
      return plugin.color(message);
    }
    return message;
  }
}
