// Stand-in for the Bukkit API's YAML configuration: a YAML file read with SnakeYAML, looked up by
// dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

  private Object root;

  public FileConfiguration(File file) {
    if (file.isFile()) {
      try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
        root = new Yaml().load(reader);
      } catch (IOException e) {
        // A read error throws here, while Bukkit's YamlConfiguration.loadConfiguration logs it and
        // returns an empty configuration.
        throw new UncheckedIOException(e);
      }
    }
  }

  /**
   * No defaults back these lookups, unlike Bukkit's configuration, which falls back to its
   * defaults.
   */
  public Object get(String path) {
    Object value = root;
    for (String key : path.split("\\.", -1)) {
      value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    }
    return value;
  }

  public boolean contains(String path) {
    return get(path) != null;
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public int getInt(String path) {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  public List<String> getStringList(String path) {
    List<String> list = new ArrayList<>();
    Object value = get(path);
    if (value instanceof List) {
      for (Object item : (List<?>) value) {
        list.add(String.valueOf(item));
      }
    }
    return list;
  }
}
