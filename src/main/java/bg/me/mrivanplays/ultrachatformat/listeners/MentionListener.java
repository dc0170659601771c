/*
 * Puts a colored mention tag in front of a chat message that names an online player after "@",
 * then notifies both the mentioned player and the sender.
 */
package bg.me.mrivanplays.ultrachatformat.listeners;

import bg.me.mrivanplays.ultrachatformat.UltraChatFormat;
import bg.me.mrivanplays.ultrachatformat.util.Messages;

import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class MentionListener implements Listener {

  private UltraChatFormat plugin;

  public MentionListener(UltraChatFormat plugin) {
    this.plugin = plugin;
  }

  @EventHandler
  public void onMention(AsyncPlayerChatEvent event) {
    // The message is read again on each pass, so when two players are mentioned, their tags pile
    // up in the order players are visited, each in front of the last.
    for (Player mentioned : plugin.getServer().getOnlinePlayers()) {
      String message = event.getMessage();
      Player mentioner = event.getPlayer();
      String mentionFormat = Messages.MENTION_PATTERN.toString();
      // The name must end at a non-word character, so a player named Al doesn't match "@Alex".
      if (Pattern.compile("@" + Pattern.quote(mentioned.getName()) + "\\b").matcher(message)
          .find()) {
        // The first line of the mention pattern gets the name in place of %mentioned% and is
        // colored; with the default pattern, "hi @Bob" becomes a gold "@Bob " followed by "hi
        // @Bob".
        String newMessage =
            plugin.color(mentionFormat.replaceAll("%mentioned%", mentioned.getName()))
                + permsCheckForColoredMessage(mentioner, message);
        event.setMessage(newMessage);
        Messages.GOT_MENTIONED.send(mentioned, "%mentioner%", mentioner.getName());
        Messages.SUCCESS_MENTION.send(mentioner, "%mentioned%", mentioned.getName());
      }
    }
  }

  private String permsCheckForColoredMessage(Player player, String message) {
    if (player.hasPermission("ucf.colored-message")) {
      return plugin.color(message);
    }
    return message;
  }
}
