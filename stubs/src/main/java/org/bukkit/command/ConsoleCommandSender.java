// Stand-in for the Bukkit API's console sender: it holds every permission and prints what it gets.
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

  private final Server server;

  public ConsoleCommandSender(Server server) {
    this.server = server;
  }

  @Override
  public void sendMessage(String message) {
    server.receive("CONSOLE", message);
  }

  @Override
  public boolean hasPermission(String permission) {
    return true;
  }
}
