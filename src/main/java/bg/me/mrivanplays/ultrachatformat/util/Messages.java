/*
 * Holds the plugin's player messages, each with a config path and default text, loaded once when
 * the enum is first used. They are sent through the plugin's placeholder hook. A config entry
 * overrides the default: a list replaces every line without coloring, and a single string replaces
 * only the first line after color translation. toString gives the first line for use as a raw
 * template.
 */
package bg.me.mrivanplays.ultrachatformat.util;

import bg.me.mrivanplays.ultrachatformat.UltraChatFormat;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public enum Messages {

  NO_PERMISSION("noperm-message", "&cI can't do that for you..."),
  ESCAPE_CHARACTER("escape-character", "&cPlease don't try to spam empty messages!"),
  COOLDOWN_NOT_EXPIRED("custom-chat-commands.cooldown-not-expired",
      "&cPlease wait %remaining% more second(s) before using this!"),
  GOT_MENTIONED("mentions.player-got-mentioned", "&aYou got mentioned by %mentioner%"),
  SUCCESS_MENTION("mentions.success-mention", "&aYou have successfully mentioned %mentioned%"),
  MENTION_PATTERN("mentions.mention-pattern", "&6@%mentioned% ");

  private String[] messages;
  /**
   * Field initializers run before the constructor body, so the plugin is already set when the
   * constructor reads the config.
   */
  private UltraChatFormat plugin = UltraChatFormat.getPlugin(UltraChatFormat.class);

  Messages(String path, String... messages) {
    this.messages = messages;
    FileConfiguration config = plugin.getConfig();
    // A path that is absent keeps the default lines given with the constant.
    if (config.contains(path)) {
      if (isList(config, path)) {
        // List lines are kept as written; their & codes are not translated here.
        setMessages(config.getStringList(path).toArray(new String[0]));
      } else {
        setMessages(color(config.getString(path)));
      }
    }
  }

  private boolean isMultiLined() {
    return messages.length > 1;
  }

  private void setMessages(String[] messages) {
    this.messages = messages;
  }

  private void setMessages(String message) {
    this.messages[0] = message;
  }

  private boolean isList(FileConfiguration file, String path) {
    return isList(file.get(path));
  }

  private boolean isList(Object object) {
    // Only an ArrayList value counts as a list; any other value is read as one string.
    return object instanceof ArrayList;
  }

  private String color(String text) {
    return ChatColor.translateAlternateColorCodes('&', text);
  }

  @Override
  public String toString() {
    return this.messages[0];
  }

  /**
   * Each line gets placeholders applied first, then every regex match of key is replaced with
   * value; returns this so calls can be chained.
   */
  public Messages send(Player player, String key, String value) {
    if (this.isMultiLined()) {
      for (String sentMessage : this.messages) {
        String placeholdered = plugin.setPlaceholders(player, sentMessage);
        player.sendMessage(placeholdered.replaceAll(key, value));
      }
    } else {
      String placeholdered = plugin.setPlaceholders(player, this.messages[0]);
      player.sendMessage(placeholdered.replaceAll(key, value));
    }
    return this;
  }

  public Messages send(Player player) {
    if (this.isMultiLined()) {
      for (String sentMessage : this.messages) {
        player.sendMessage(plugin.setPlaceholders(player, sentMessage));
      }
    } else {
      player.sendMessage(plugin.setPlaceholders(player, this.messages[0]));
    }
    return this;
  }
}
