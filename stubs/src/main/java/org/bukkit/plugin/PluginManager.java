// Stand-in for the Bukkit API's PluginManager: the plug-ins by name, which of them are disabled,
// and the event handlers in registration order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

  private final Map<String, Plugin> plugins = new HashMap<>();
  private final Set<Plugin> disabled = new HashSet<>();
  private final List<Object[]> handlers = new CopyOnWriteArrayList<>();

  public void addPlugin(String name, Plugin plugin) {
    plugins.put(name, plugin);
  }

  public Plugin getPlugin(String name) {
    return plugins.get(name);
  }

  public boolean isPluginEnabled(String name) {
    return plugins.containsKey(name) && !disabled.contains(plugins.get(name));
  }

  /**
   * Unlike Bukkit, the plug-in's listeners stay registered, so callEvent still reaches a disabled
   * plug-in's handlers.
   */
  public void disablePlugin(Plugin plugin) {
    disabled.add(plugin);
    if (plugin instanceof JavaPlugin) {
      ((JavaPlugin) plugin).onDisable();
    }
  }

  public void registerEvents(Listener listener, Plugin plugin) {
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class)) {
        handlers.add(new Object[] {listener, method});
      }
    }
  }

  /** Calls every handler whose parameter type takes the event. */
  public void callEvent(Object event) {
    for (Object[] handler : handlers) {
      Method method = (Method) handler[1];
      if (method.getParameterTypes()[0].isInstance(event)) {
        try {
          method.invoke(handler[0], event);
        } catch (ReflectiveOperationException e) {
          // Bukkit logs a handler's exception and goes on; here it stops the event.
          throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
        }
      }
    }
  }
}
