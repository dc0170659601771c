/*
 * Each run serialises the registered pies to JSON by hand, using quote for every string, then
 * posts the body and logs any failure as a warning. The chart list is written by the caller's
 * thread and read by the scheduler thread. Catching every exception inside submit keeps the
 * schedule alive, because a periodic task that throws is never run again.
 */
package bg.me.mrivanplays.ultrachatformat.util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Sends the plugin's name, version and custom charts to bStats off the server thread: once just
 * after the plugin starts, so that charts added right after construction are included, and then
 * every 30 minutes. The system property ucf.metrics-url replaces the address of the service.
 */
public class Metrics {

  private final JavaPlugin plugin;
  /**
   * addCustomChart may run on another thread while submit iterates; a copy-on-write list gives
   * that loop a snapshot, so it cannot throw ConcurrentModificationException.
   */
  private final List<AdvancedPie> charts = new CopyOnWriteArrayList<>();

  public Metrics(JavaPlugin plugin) {
    this.plugin = plugin;
    // The thread is a daemon so it never keeps the JVM running; the first submission comes 1
    // second after construction, then one every 1800 seconds.
    Executors.newSingleThreadScheduledExecutor(task -> {
      Thread thread = new Thread(task, "UltraChatFormat metrics");
      thread.setDaemon(true);
      return thread;
    }).scheduleAtFixedRate(this::submit, 1, 30 * 60, TimeUnit.SECONDS);
  }

  public void addCustomChart(AdvancedPie chart) {
    charts.add(chart);
  }

  private void submit() {
    StringBuilder customCharts = new StringBuilder();
    try {
      for (AdvancedPie chart : charts) {
        // The comma goes in only once the builder holds an entry, so two charts give {...},{...}.
        // If a chart's callable throws, nothing at all is posted in that run.
        customCharts.append(customCharts.length() == 0 ? "" : ",").append("{\"chartId\":")
            .append(quote(chart.chartId)).append(",\"data\":").append(chart.getChartData()).append('}');
      }
      // With the test plugin this yields
      // {"pluginName":"UltraChatFormat","pluginVersion":"1.0","customCharts":[...]}.
      String body = "{\"pluginName\":" + quote(plugin.getDescription().getName()) + ",\"pluginVersion\":"
          + quote(plugin.getDescription().getVersion()) + ",\"customCharts\":[" + customCharts + "]}";
      HttpURLConnection connection = (HttpURLConnection) new URL(
          System.getProperty("ucf.metrics-url", "https://bStats.org") + "/submitData/bukkit").openConnection();
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setDoOutput(true);
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
      // Reading the response makes the request actually complete, and an HTTP error status throws
      // here, which ends in the warning.
      connection.getInputStream().close();
    } catch (Exception e) {
      plugin.getLogger().warning("Could not submit metrics: " + e);
    }
  }

  private static String quote(String text) {
    // Backslashes are doubled before quotes are escaped; in the other order the backslash added
    // before each quote would be doubled too. Example: a"b\ becomes "a\"b\\".
    return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
  }

  /**
   * A pie chart of several values, each with its own count, as the callable returns them.
   */
  public static class AdvancedPie {

    private final String chartId;
    private final Callable<Map<String, Integer>> callable;

    public AdvancedPie(String chartId, Callable<Map<String, Integer>> callable) {
      this.chartId = chartId;
      this.callable = callable;
    }

    private String getChartData() throws Exception {
      StringBuilder values = new StringBuilder();
      // A map of {No=1} gives {"values":{"No":1}}, and an empty map gives {"values":{}}.
      for (Map.Entry<String, Integer> entry : callable.call().entrySet()) {
        values.append(values.length() == 0 ? "" : ",").append(quote(entry.getKey())).append(':')
            .append(entry.getValue());
      }
      return "{\"values\":{" + values + "}}";
    }
  }
}
