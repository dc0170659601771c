// Stand-in for PlaceholderAPI's EZPlaceholderHook: a hook registered under one identifier.
package me.clip.placeholderapi.external;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class EZPlaceholderHook {

  private final String identifier;

  /**
   * This stub ignores the plugin, unlike PlaceholderAPI, which keeps it.
   */
  public EZPlaceholderHook(Plugin plugin, String identifier) {
    this.identifier = identifier;
  }

  public void hook() {
    PlaceholderAPI.registerPlaceholderHook(identifier, this);
  }

  public abstract String onPlaceholderRequest(Player player, String params);
}
