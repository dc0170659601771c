// Stand-in for the Bukkit API's Plugin: the plug-ins of the stand-in server.
package org.bukkit.plugin;

public interface Plugin {
}
