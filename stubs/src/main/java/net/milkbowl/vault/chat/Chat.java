// Stand-in for Vault's chat API: the service that a permission plug-in provides.
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public abstract class Chat {

  public abstract String getPlayerPrefix(Player player);

  public abstract String getPlayerSuffix(Player player);

  public abstract String getPrimaryGroup(Player player);
}
