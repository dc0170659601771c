/*
 * Serves as the plugin's entry point. onEnable first hooks the Vault chat service and disables the
 * plugin if that fails. It then optionally hooks PlaceholderAPI and Essentials, registers the
 * mention and chat listeners, writes the default config and binds the command executors. The Chat
 * and Essentials handles it stores are exposed to the listeners and commands, which receive this
 * instance. setPlaceholders gives them one call that works whether or not PlaceholderAPI is
 * running.
 */
package bg.me.mrivanplays.ultrachatformat;

import bg.me.mrivanplays.ultrachatformat.commands.ChatFunCommands;
import bg.me.mrivanplays.ultrachatformat.commands.ReloadCommand;
import bg.me.mrivanplays.ultrachatformat.listeners.ChatListener;
import bg.me.mrivanplays.ultrachatformat.listeners.MentionListener;
import bg.me.mrivanplays.ultrachatformat.util.Messages;
import bg.me.mrivanplays.ultrachatformat.util.Metrics;
import bg.me.mrivanplays.ultrachatformat.util.PAPIHook;
import bg.me.mrivanplays.ultrachatformat.util.UpdateChecker;

import com.earth2me.essentials.Essentials;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class UltraChatFormat extends JavaPlugin {

    /**
     * Turns '&'-prefixed codes into Bukkit color codes, so "&ehi" becomes a yellow "hi"; used for
     * the console banner and permission messages.
     */
    public String color(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    /**
     * Set only by setupChat; once onEnable gets past its first check, this is non-null.
     */
    private Chat chat = null;
    /**
     * Stays null when Essentials is not enabled at startup, so callers of getEssentials must
     * handle null.
     */
    private Essentials essentials = null;
    /**
     * Names registered through registerCommand; only these receive the configured no-permission
     * message.
     */
    private ArrayList<String> commandNames = new ArrayList<>();

    public void onEnable() {
        // Vault with a Chat provider is required; without it the plugin disables itself and
        // returns before any listener or command is registered.
        if (!setupChat()) {
            getLogger().severe("Vault (or Vault Provider such as LP, PEX) cannot be found. Please add these and restart the server!");
            getLogger().severe("Plugin disabled!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        getLogger().info("Hooked into Vault and valid provider successfully!");
        setupMetrics();
        if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new PAPIHook(this).hook();
            getLogger().info("Hooked into PlaceholderAPI");
        } else {
            getLogger().warning("PlaceholderAPI not found. You cannot use his cool placeholders :(");
        }
        if (!setupEssentials()) {
            getLogger().warning("Essentials not found. Nicknames in the format cannot be used!");
        } else {
            getLogger().info("Essentials found!");
        }
        getServer().getPluginManager().registerEvents(new MentionListener(this), this);
        getServer().getPluginManager().registerEvents(new ChatListener(this), this);
        // Copies the bundled config.yml into the data folder only if no file is there yet.
        saveDefaultConfig();
        setupCommandsPermissions();
        getServer().getConsoleSender().sendMessage(color(
                "\n&e  _    _  _____ ______ \n" +
                        "&e | |  | |/ ____|  ____|\n" +
                        "&e | |  | | |    | |__      &3Developer: &9PluginDev\n" +
                        "&e | |  | | |    |  __|     &aStable version: &6" + getDescription().getVersion() + "\n" +
                        "&e | |__| | |____| |        &3Plugin running on Spigot version: &9" + getServer().getVersion() + "\n" +
                        "&e  \\____/ \\_____|_|     \n"
        ));
        if (getConfig().getBoolean("update-check")) {
            new UpdateChecker(this, 57929, "ucf.updatechecking").fetch();
        }
    }

    public void onDisable() {
        getLogger().info("Plugin disabled!");
    }

    /**
     * Succeeds only if Vault is installed and some plugin has registered a Chat service; a server
     * with Vault but no registered Chat provider yields false.
     */
    private boolean setupChat() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Chat> provider = getServer().getServicesManager().getRegistration(Chat.class);
        if (provider == null) {
            return false;
        }
        chat = provider.getProvider();
        return chat != null;
    }

    /**
     * Requires the plugin to be enabled, not merely loaded; the cast assumes the plugin named
     * Essentials is the Essentials class.
     */
    private boolean setupEssentials() {
        if (!getServer().getPluginManager().isPluginEnabled("Essentials")) {
            return false;
        }
        Essentials ess = (Essentials) getServer().getPluginManager().getPlugin("Essentials");
        if (ess == null) {
            return false;
        }
        essentials = ess;
        return essentials != null;
    }

    public Essentials getEssentials() {
        return essentials;
    }

    public Chat getChat() {
        return chat;
    }

    private void setupCommandsPermissions() {
        registerCommand("ucf", new ReloadCommand(this));
        // The four fun commands are bound only when the config enables them. Each gets its own
        // ChatFunCommands instance and therefore its own cooldown map, and none is added to
        // commandNames.
        if (getConfig().getBoolean("custom-chat-commands.enable")) {
            getCommand("shrug").setExecutor(new ChatFunCommands(this));
            getCommand("tableflip").setExecutor(new ChatFunCommands(this));
            getCommand("unflip").setExecutor(new ChatFunCommands(this));
            getCommand("kappa").setExecutor(new ChatFunCommands(this));
        }
        commandNames.forEach(commandName -> getCommand(commandName).setPermissionMessage(color(Messages.NO_PERMISSION.toString())));
    }

    private void registerCommand(String name, CommandExecutor executor) {
        getCommand(name).setExecutor(executor);
        commandNames.add(name);
    }

    /**
     * Checks PlaceholderAPI on every call rather than caching it; when PlaceholderAPI is not
     * enabled the text comes back unchanged.
     */
    public String setPlaceholders(Player player, String toSet) {
        if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            return PlaceholderAPI.setPlaceholders(player, toSet);
        }
        return toSet;
    }

    private void setupMetrics() {
        Metrics metrics = new Metrics(this);
        // Reports one count under "Yes" or "No". getPlugin is used here, so a PlaceholderAPI that
        // is loaded but disabled still counts as Yes.
        metrics.addCustomChart(new Metrics.AdvancedPie("using_placeholderapi", () -> {
            Map<String, Integer> map = new HashMap<>();
            if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
                map.put("Yes", 1);
            } else {
                map.put("No", 1);
            }
            return map;
        }));
    }
}
