// Stand-in for the Bukkit API's Server and the Minecraft server behind it, not the real one: it
// loads a plug-in from its jar (or classes folder) the way a server does, keeps the players and the
// console, runs chat and commands, and prints every message that a player or the console receives.
// Started on its own: java org.bukkit.Server <plug-in jar> <data file>, then lines on standard input:
// "join <name>", "<name> <chat or /command>", "console <command>".
package org.bukkit;

import com.earth2me.essentials.Essentials;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

  /** Every message received so far, as "receiver: message". */
  public final List<String> lines = new CopyOnWriteArrayList<>();
  private final File root;
  private final Map<String, Map<String, Object>> playerData;
  private final List<Player> online = new CopyOnWriteArrayList<>();
  private final Map<String, PluginCommand> commands = new HashMap<>();
  private final PluginManager pluginManager = new PluginManager();
  private final ServicesManager servicesManager = new ServicesManager();
  private final ConsoleCommandSender console = new ConsoleCommandSender(this);

  /** data: the plug-ins present besides the loaded one ("plugins") and the players ("players"). */
  @SuppressWarnings("unchecked")
  public Server(File root, Map<String, Object> data) {
    this.root = root;
    playerData = (Map<String, Map<String, Object>>) data.getOrDefault("players", new HashMap<>());
    for (Object name : (List<?>) data.getOrDefault("plugins", new ArrayList<>())) {
      pluginManager.addPlugin(name.toString(), "Essentials".equals(name) ? new Essentials() : new Plugin() { });
    }
    if (pluginManager.getPlugin("Vault") != null) {
      // On a real server a permission plug-in provides this; here it answers from the player data.
      servicesManager.register(Chat.class, new Chat() {
        public String getPlayerPrefix(Player player) {
          return player.data("prefix", "");
        }

        public String getPlayerSuffix(Player player) {
          return player.data("suffix", "");
        }

        public String getPrimaryGroup(Player player) {
          return player.data("group", "default");
        }
      });
    }
  }

  /** Loads the plug-in in a jar or classes folder, as its plugin.yml says, and enables it. */
  @SuppressWarnings("unchecked")
  public JavaPlugin load(File file) throws Exception {
    URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
    Map<String, Object> yaml;
    try (InputStream in = loader.findResource("plugin.yml").openStream()) {
      yaml = new Yaml().load(in);
    }
    PluginDescriptionFile description = new PluginDescriptionFile(yaml);
    JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
    plugin.init(this, description, new File(root, "plugins/" + description.getName()), loader);
    ((Map<String, Map<String, Object>>) yaml.get("commands"))
        .forEach((name, properties) -> commands.put(name, new PluginCommand(name, properties)));
    pluginManager.addPlugin(description.getName(), plugin);
    plugin.onEnable();
    return plugin;
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public ServicesManager getServicesManager() {
    return servicesManager;
  }

  public ConsoleCommandSender getConsoleSender() {
    return console;
  }

  public String getVersion() {
    return "stand-in";
  }

  public List<Player> getOnlinePlayers() {
    return online;
  }

  public PluginCommand getPluginCommand(String name) {
    return commands.get(name);
  }

  public Player join(String name) {
    Player player = new Player(this, name, playerData.getOrDefault(name, new HashMap<>()));
    online.add(player);
    pluginManager.callEvent(new PlayerJoinEvent(player));
    return player;
  }

  /** Runs "say <text>" or a plug-in's command. */
  public boolean dispatchCommand(CommandSender sender, String commandLine) {
    String[] words = commandLine.split(" ");
    String[] args = Arrays.copyOfRange(words, 1, words.length);
    PluginCommand command = commands.get(words[0].toLowerCase());
    if (words[0].equals("say")) {
      broadcast("[Server] " + String.join(" ", args));
    } else if (command != null) {
      command.execute(sender, words[0], args);
    } else {
      sender.sendMessage("Unknown command.");
      return false;
    }
    return true;
  }

  /** Sends message to every online player and the console. */
  public void broadcast(String message) {
    for (Player player : online) {
      player.sendMessage(message);
    }
    console.sendMessage(message);
  }

  public void receive(String receiver, String message) {
    lines.add(receiver + ": " + message);
    System.out.println(receiver + ": " + message);
  }

  public static void main(String[] args) throws Exception {
    Server server;
    try (InputStream in = new FileInputStream(args[1])) {
      server = new Server(new File("."), new Yaml().load(in));
    }
    server.load(new File(args[0]));
    BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line = input.readLine(); line != null; line = input.readLine()) {
      String[] parts = line.split(" ", 2);
      try {
        if (parts[0].equals("join")) {
          server.join(parts[1]);
        } else if (parts[0].equals("console")) {
          server.dispatchCommand(server.console, parts[1]);
        } else {
          server.online.stream().filter(player -> player.getName().equals(parts[0])).findFirst()
              .orElseThrow(() -> new IllegalArgumentException(parts[0] + " is not online")).chat(parts[1]);
        }
      } catch (RuntimeException e) {
        System.out.println(e);
      }
    }
  }
}
