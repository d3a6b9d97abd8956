// Stand-in for the weather service: answers from a CSV of observations, on this machine only.
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers GET /weather?lat=..&amp;lon=.. with the nearest observation and today's sunrise and sunset
 * (epoch seconds) at the asked coordinates
 */
public class WeatherServer {

    /**
     * Serves on 127.0.0.1
     *
     * @param args port (default 8089) and data file (default stubs/weatherserver/observations.csv)
     */
    public static void main(final String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, args.length > 1 ? args[1] : "stubs/weatherserver/observations.csv");
        System.out.println("Weather server on http://127.0.0.1:" + port + "/weather");
    }

    /**
     * Starts the server
     *
     * @param port port on 127.0.0.1
     * @param dataFile CSV with the columns name,lat,lon,temp C,pressure hPa,humidity,icon code and a header line
     * @return the running server
     */
    public static HttpServer start(final int port, final String dataFile) throws IOException {
        final List<String> lines = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/weather", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<>();
                for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    query.put(keyValue[0], keyValue[1]);
                }
                double lat = Double.parseDouble(query.get("lat"));
                double lon = Double.parseDouble(query.get("lon"));
                String[] nearest = null;
                double nearestAngle = Double.MAX_VALUE;
                for (String line : lines.subList(1, lines.size())) {
                    String[] observation = line.split(",");
                    double angle = centralAngle(lat, lon,
                            Double.parseDouble(observation[1]), Double.parseDouble(observation[2]));
                    if (angle < nearestAngle) {
                        nearestAngle = angle;
                        nearest = observation;
                    }
                }
                long[] sun = sunriseSunset(lat, lon, System.currentTimeMillis() / 1000);
                byte[] body = String.format(Locale.US,
                        "{\"temp\":%s,\"pressure\":%s,\"humidity\":%s,\"icon\":\"%s\",\"sunrise\":%d,\"sunset\":%d}",
                        nearest[3], nearest[4], nearest[5], nearest[6], sun[0], sun[1])
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    /**
     * Great-circle angle between two points (haversine), in radians
     */
    static double centralAngle(final double lat1, final double lon1, final double lat2, final double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * Math.asin(Math.sqrt(h));
    }

    /**
     * Sunrise equation for the UTC day of the given time; in polar day or night both fall at solar
     * midnight or noon
     *
     * @return sunrise and sunset in epoch seconds
     */
    static long[] sunriseSunset(final double lat, final double lon, final long epochSeconds) {
        double jStar = Math.floor(epochSeconds / 86400.0) - 10957 - lon / 360;
        double m = Math.toRadians((357.5291 + 0.98560028 * jStar) % 360);
        double center = 1.9148 * Math.sin(m) + 0.0200 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m);
        double lambda = Math.toRadians((Math.toDegrees(m) + center + 180 + 102.9372) % 360);
        double transit = 2451545.0 + jStar + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * lambda);
        double sinDeclination = Math.sin(lambda) * Math.sin(Math.toRadians(23.4397));
        double phi = Math.toRadians(lat);
        double cosHourAngle = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * sinDeclination)
                / (Math.cos(phi) * Math.cos(Math.asin(sinDeclination)));
        double hourAngle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHourAngle))));
        return new long[]{Math.round((transit - hourAngle / 360 - 2440587.5) * 86400),
                Math.round((transit + hourAngle / 360 - 2440587.5) * 86400)};
    }
}
