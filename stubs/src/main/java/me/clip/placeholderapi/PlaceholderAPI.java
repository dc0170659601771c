// Stand-in for PlaceholderAPI: fills %identifier_params% placeholders from the registered hooks.
package me.clip.placeholderapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

  private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
  private static final Map<String, EZPlaceholderHook> HOOKS = new ConcurrentHashMap<>();

  /**
   * Returns nothing and overwrites an earlier hook, unlike PlaceholderAPI, which returns false for
   * an identifier already taken.
   */
  public static void registerPlaceholderHook(String identifier, EZPlaceholderHook hook) {
    HOOKS.put(identifier, hook);
  }

  /** A placeholder whose hook is missing or answers null stays as it is. */
  public static String setPlaceholders(Player player, String text) {
    Matcher matcher = PLACEHOLDER.matcher(text);
    StringBuffer result = new StringBuffer();
    while (matcher.find()) {
      EZPlaceholderHook hook = HOOKS.get(matcher.group(1));
      String value = hook == null ? null : hook.onPlaceholderRequest(player, matcher.group(2));
      matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
    }
    return matcher.appendTail(result).toString();
  }
}
