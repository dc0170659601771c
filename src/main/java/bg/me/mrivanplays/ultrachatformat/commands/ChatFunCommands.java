/*
 * Handles the shrug, tableflip, unflip and kappa commands, each of which makes a player say a
 * fixed emoticon, optionally preceded by their arguments, subject to a per-player cooldown. The
 * four branches of onCommand share the same steps. Non-player senders get a server "say" broadcast
 * with no cooldown. Players are checked against the cooldowns map unless they hold the bypass
 * permission, and a successful use stores the current time. Because UltraChatFormat creates a
 * separate instance for each command, a cooldown on one command does not block the others.
 */
package bg.me.mrivanplays.ultrachatformat.commands;

import bg.me.mrivanplays.ultrachatformat.UltraChatFormat;
import bg.me.mrivanplays.ultrachatformat.util.Messages;

import java.util.HashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatFunCommands implements CommandExecutor {

    private UltraChatFormat plugin;
    /**
     * Maps a player name to the System.currentTimeMillis() of that player's last successful use of
     * this executor's command. Entries are only ever added or overwritten, so a player who rejoins
     * is still on cooldown until it runs out.
     */
    private HashMap<String, Long> cooldowns;
    public ChatFunCommands(UltraChatFormat plugin) {
        this.plugin = plugin;
        cooldowns = new HashMap<>();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        // Branches on the command's registered name, case-insensitively, rather than on the label
        // s that was typed, so aliases reach the same branch.
        if (command.getName().equalsIgnoreCase("shrug")) {
            // A non-player sender cannot chat as a player, so the emoticon is broadcast through
            // the server's say command; arguments are ignored and no cooldown applies.
            if (!(sender instanceof Player)) {
                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "say ¯\\_(ツ)_/¯");
                return true;
            }
            Player player = (Player) sender;
            // Read on each use, in seconds. getInt returns 0 when the key is missing, and with 0 a
            // stored time not later than now never blocks.
            int cooldownTime = plugin.getConfig().getInt("custom-chat-commands.cooldown");
            if (args.length == 0) {
                // Players with ucf.chatfun.bypasscooldown skip the check, but their use time is
                // still recorded below.
                if (!player.hasPermission("ucf.chatfun.bypasscooldown")) {
                    if (cooldowns.containsKey(player.getName())) {
                        // Both times are truncated to whole seconds before subtracting. With a
                        // last use at 10,500 ms, a cooldown of 5 and now at 13,900 ms, the result
                        // is 10 + 5 - 13 = 2, so the player is told 2 seconds remain. At 15,000 ms
                        // the result is 0 and the use is allowed.
                        long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                        if (secondsLeft > 0) {
                            Messages.COOLDOWN_NOT_EXPIRED.send(player, "%remaining%", String.valueOf(secondsLeft));
                            return true;
                        }
                    }
                }
                // player.chat sends the text as if the player had typed it, so it goes through the
                // normal chat events and formatting.
                player.chat("¯\\_(ツ)_/¯");
                // The timestamp is stored only after a message was sent, so blocked attempts do
                // not extend the cooldown.
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            } else {
                // Same check as the no-argument path, against the same map entry, so using the
                // command with or without text counts toward one shared cooldown.
                if (!player.hasPermission("ucf.chatfun.bypasscooldown")) {
                    if (cooldowns.containsKey(player.getName())) {
                        long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                        if (secondsLeft > 0) {
                            Messages.COOLDOWN_NOT_EXPIRED.send(player, "%remaining%", String.valueOf(secondsLeft));
                            return true;
                        }
                    }
                }
                // Each argument is prefixed with a space, so ["hi", "all"] becomes " hi all" and
                // the chat line is " hi all ¯\_(ツ)_/¯", with a leading space.
                String message = "";
                for (int i = 0; i < args.length; i++) {
                    message += " " + args[i];
                }
                player.chat(message + " ¯\\_(ツ)_/¯");
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            }
        } else if (command.getName().equalsIgnoreCase("tableflip")) {
            if (!(sender instanceof Player)) {
                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "say (╯°□°）╯︵ ┻━┻");
                return true;
            }
            Player player = (Player) sender;
            int cooldownTime = plugin.getConfig().getInt("custom-chat-commands.cooldown");
            if (args.length == 0) {
                if (!player.hasPermission("ucf.chatfun.bypasscooldown")) {
                    if (cooldowns.containsKey(player.getName())) {
                        long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                        if (secondsLeft > 0) {
                            Messages.COOLDOWN_NOT_EXPIRED.send(player, "%remaining%", String.valueOf(secondsLeft));
                            return true;
                        }
                    }
                }
                player.chat("(╯°□°）╯︵ ┻━┻");
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            } else {
                // Cooldown check identical to the no-argument path of this command.
                if (!player.hasPermission("ucf.chatfun.bypasscooldown")) {
                    if (cooldowns.containsKey(player.getName())) {
                        long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                        if (secondsLeft > 0) {
                            Messages.COOLDOWN_NOT_EXPIRED.send(player, "%remaining%", String.valueOf(secondsLeft));
                            return true;
                        }
                    }
                }
                String message = "";
                for (int i = 0; i < args.length; i++) {
                    message += " " + args[i];
                }
                player.chat(message + " (╯°□°）╯︵ ┻━┻");
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            }
        } else if (command.getName().equalsIgnoreCase("unflip")) {
            if (!(sender instanceof Player)) {
                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "say ┬─┬ノ(゜-゜ノ)");
                return true;
            }
            Player player = (Player) sender;
            int cooldownTime = plugin.getConfig().getInt("custom-chat-commands.cooldown");
            if (args.length == 0) {
                if (!player.hasPermission("ucf.chatfun.bypasscooldown")) {
                    if (cooldowns.containsKey(player.getName())) {
                        long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                        if (secondsLeft > 0) {
                            Messages.COOLDOWN_NOT_EXPIRED.send(player, "%remaining%", String.valueOf(secondsLeft));
                            return true;
                        }
                    }
                }
                player.chat("┬─┬ノ(゜-゜ノ)");
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            } else {
                if (!player.hasPermission("ucf.chatfun.bypasscooldown")) {
                    if (cooldowns.containsKey(player.getName())) {
                        long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                        if (secondsLeft > 0) {
                            Messages.COOLDOWN_NOT_EXPIRED.send(player, "%remaining%", String.valueOf(secondsLeft));
                            return true;
                        }
                    }
                }
                // Arguments are joined with a leading space each, as in the shrug branch.
                String message = "";
                for (int i = 0; i < args.length; i++) {
                    message += " " + args[i];
                }
                player.chat(message + " ┬─┬ノ(゜-゜ノ)");
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            }
        } else if (command.getName().equalsIgnoreCase("kappa")) {
            if (!(sender instanceof Player)) {
                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "say (͡°͜ʖ͡°)");
                return true;
            }
            Player player = (Player) sender;
            int cooldownTime = plugin.getConfig().getInt("custom-chat-commands.cooldown");
            if (args.length == 0) {
                if (!player.hasPermission("ucf.chatfun.bypasscooldown")) {
                    if (cooldowns.containsKey(player.getName())) {
                        long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                        if (secondsLeft > 0) {
                            Messages.COOLDOWN_NOT_EXPIRED.send(player, "%remaining%", String.valueOf(secondsLeft));
                            return true;
                        }
                    }
                }
                player.chat("(͡°͜ʖ͡°)");
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            } else {
                if (!player.hasPermission("ucf.chatfun.bypasscooldown")) {
                    if (cooldowns.containsKey(player.getName())) {
                        long secondsLeft = ((cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                        if (secondsLeft > 0) {
                            Messages.COOLDOWN_NOT_EXPIRED.send(player, "%remaining%", String.valueOf(secondsLeft));
                            return true;
                        }
                    }
                }
                // Arguments are joined with a leading space each, then the emoticon is appended
                // after one more space.
                String message = "";
                for (int i = 0; i < args.length; i++) {
                    message += " " + args[i];
                }
                player.chat(message + " (͡°͜ʖ͡°)");
                cooldowns.put(player.getName(), System.currentTimeMillis());
                return true;
            }
        }
        // Reached only if this executor is bound to a command with some other name. Returning true
        // stops Bukkit from printing that command's usage text.
        return true;
    }
}
