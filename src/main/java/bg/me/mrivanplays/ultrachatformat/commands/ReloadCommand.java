package bg.me.mrivanplays.ultrachatformat.commands;

import bg.me.mrivanplays.ultrachatformat.UltraChatFormat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Executor for ucf. The server checks ucf.reload before this runs; anything but "reload" returns
 * false, so the usage is shown.
 */
public class ReloadCommand implements CommandExecutor {

    private UltraChatFormat plugin;

    public ReloadCommand(UltraChatFormat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            return false;
        }
        plugin.reloadConfig();
        sender.sendMessage(plugin.color("&aConfig reloaded!"));
        return true;
    }
}
