// Stand-in for the Essentials plug-in: its users, from the stand-in server's player data.
package com.earth2me.essentials;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Essentials implements Plugin {

  public User getUser(Player player) {
    return new User(player.data("nickname", null));
  }
}
