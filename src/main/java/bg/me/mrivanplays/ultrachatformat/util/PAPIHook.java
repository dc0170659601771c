/*
 * Registers placeholders under the identifier "UltraChatFormat" and answers four fixed parameter
 * names with constant text.
 */
package bg.me.mrivanplays.ultrachatformat.util;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PAPIHook extends EZPlaceholderHook {

  public PAPIHook(Plugin plugin) {
    super(plugin, "UltraChatFormat");
  }

  @Override
  public String onPlaceholderRequest(Player player, String params) {
    if (params.equals("shrug")) {
      return "\u00af\\_(\u30c4)_/\u00af";
    }

    if (params.equals("tableflip")) {
      return "(\u256f\u00b0\u25a1\u00b0\uff09\u256f\ufe35 \u253b\u2501\u253b";
    }

    if (params.equals("unflip")) {
      return "\u252c\u2500\u252c \u30ce( \u309c-\u309c\u30ce)";
    }

    if (params.equals("kappa")) {
      return "( \u0361\u00b0 \u035c\u0296 \u0361\u00b0)";
    }

    // Any other parameter returns null, so this hook gives no value for it.
    return null;
  }
}
