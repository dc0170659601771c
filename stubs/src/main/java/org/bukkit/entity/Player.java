// Stand-in for the Bukkit API's Player: a player of the stand-in server, with its data from the
// server's data file (world, group, prefix, suffix, nickname, permissions).
package org.bukkit.entity;

import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Player implements CommandSender {

  private final Server server;
  private final String name;
  private final Map<String, Object> data;
  private String displayName;

  public Player(Server server, String name, Map<String, Object> data) {
    this.server = server;
    this.name = name;
    this.data = data;
    displayName = name;
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public World getWorld() {
    return new World(data("world", "world"));
  }

  /** The value under key in this player's data, or fallback. */
  public String data(String key, String fallback) {
    Object value = data.get(key);
    return value == null ? fallback : value.toString();
  }

  @Override
  public boolean hasPermission(String permission) {
    Object permissions = data.get("permissions");
    return permissions instanceof List && ((List<?>) permissions).contains(permission);
  }

  @Override
  public void sendMessage(String message) {
    server.receive(name, message);
  }

  /** Runs a command for "/..." text; else fires the chat event and, unless cancelled, sends the line to all. */
  public void chat(String text) {
    if (text.startsWith("/")) {
      server.dispatchCommand(this, text.substring(1));
      return;
    }
    AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, text);
    server.getPluginManager().callEvent(event);
    if (!event.isCancelled()) {
      server.broadcast(String.format(event.getFormat(), displayName, event.getMessage()));
    }
  }
}
