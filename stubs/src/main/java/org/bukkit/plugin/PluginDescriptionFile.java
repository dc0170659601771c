// Stand-in for the Bukkit API's description of a plug-in, read from its plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {

  private final Map<String, Object> yaml;

  public PluginDescriptionFile(Map<String, Object> yaml) {
    this.yaml = yaml;
  }

  public String getName() {
    return String.valueOf(yaml.get("name"));
  }

  public String getVersion() {
    return String.valueOf(yaml.get("version"));
  }

  public String getMain() {
    return String.valueOf(yaml.get("main"));
  }
}
