// Stand-in for the Bukkit API's JavaPlugin: set up by the stand-in server when it loads the plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

  private static final Map<Class<?>, JavaPlugin> INSTANCES = new HashMap<>();
  private Server server;
  private PluginDescriptionFile description;
  private File dataFolder;
  private URLClassLoader loader;
  private FileConfiguration config;

  public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
    // A class never passed to init gives null here, where Bukkit throws.
    return type.cast(INSTANCES.get(type));
  }

  /** Called by the stand-in server before onEnable. */
  public final void init(Server server, PluginDescriptionFile description, File dataFolder,
      URLClassLoader loader) {
    this.server = server;
    this.description = description;
    this.dataFolder = dataFolder;
    this.loader = loader;
    INSTANCES.put(getClass(), this);
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public Server getServer() {
    return server;
  }

  public PluginDescriptionFile getDescription() {
    return description;
  }

  public Logger getLogger() {
    return Logger.getLogger(description.getName());
  }

  public PluginCommand getCommand(String name) {
    // Unlike Bukkit, this does not check that the command belongs to this plug-in.
    return server.getPluginCommand(name);
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  public void reloadConfig() {
    config = new FileConfiguration(new File(dataFolder, "config.yml"));
  }

  /** Copies config.yml from the plug-in's jar into its data folder unless it is there. */
  public void saveDefaultConfig() {
    File file = new File(dataFolder, "config.yml");
    if (!file.exists()) {
      dataFolder.mkdirs();
      // A jar without config.yml throws NullPointerException here; Bukkit throws
      // IllegalArgumentException.
      try (InputStream in = loader.findResource("config.yml").openStream()) {
        Files.copy(in, file.toPath());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }
}
