// Stand-in for the Bukkit API's ChatColor: only the translation of alternate colour codes.
package org.bukkit;

public final class ChatColor {

  /** Turns each altColorChar that stands before a colour or format code into the section sign. */
  public static String translateAlternateColorCodes(char altColorChar, String text) {
    return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])",
        "\u00a7");
  }
}
