// Stand-in for the Bukkit API's PluginCommand: a command from plugin.yml, run as a server runs it.
package org.bukkit.command;

import java.util.Map;

public class PluginCommand extends Command {

  private final Object permission;
  private final String usage;
  private CommandExecutor executor;
  private String permissionMessage;

  public PluginCommand(String name, Map<String, Object> properties) {
    super(name);
    permission = properties.get("permission");
    usage = String.valueOf(properties.getOrDefault("usage", "/<command>"));
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  public void setPermissionMessage(String permissionMessage) {
    this.permissionMessage = permissionMessage;
  }

  /** Checks the permission, runs the executor, and sends the usage when there is none or it returns false. */
  public void execute(CommandSender sender, String label, String[] args) {
    if (permission != null && !sender.hasPermission(permission.toString())) {
      sender.sendMessage(permissionMessage != null ? permissionMessage
          : "You do not have permission to use this command.");
    } else if (executor == null || !executor.onCommand(sender, this, label, args)) {
      sender.sendMessage(usage.replace("<command>", label));
    }
  }
}
