/*
 * Stand-in for the weather service the app was written for (that one can't be had here). JDK only.
 * Start it from the project root:  java stubs/WeatherServer.java [port]
 * The port defaults to 8765, the one in weather_url (src/main/res/values/settings.xml).
 *
 * It listens on loopback. GET /weather?lat=55.75&lon=37.62 answers, as UTF-8 JSON, the weather of the
 * station in stubs/stations.csv nearest to that point, today's sunrise and sunset at that point
 * (sunrise equation, in the station's UTC offset, "7:42 am"/"4:05 pm") and five dates from today:
 * {"station":..,"temp":..,"windSpeed":..,"windDirection":..,"pressure":..,"humidity":..,"image":..,
 *  "sunrise":..,"sunset":..,"forecast":[{"date":"05 Jan 2025","low":..,"high":..,"image":..} x5]}
 * Units: °C, m/s, whole degrees, inches of mercury, %. A condition c maps to the drawable weather_c
 * (sunny, cloudy, rain, snow). Without lat and lon it answers 400.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class WeatherServer {

    static final List<String[]> stations = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        List<String> lines = Files.readAllLines(Path.of("stubs", "stations.csv"), UTF_8);
        for (String line : lines.subList(1, lines.size()))
            if (!line.isBlank()) stations.add(line.split(","));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/weather", exchange -> {
            int status = 200;
            byte[] body;
            try {
                Map<String, String> query = new HashMap<>();
                for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) query.put(kv[0], URLDecoder.decode(kv[1], UTF_8));
                }
                body = answer(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon"))).getBytes(UTF_8);
            } catch (RuntimeException e) {
                status = 400;
                body = ("lat and lon wanted: " + e).getBytes(UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("WeatherServer: http://" + server.getAddress().getHostString() + ":" + port + "/weather");
    }

    static String answer(double lat, double lon) {
        String[] s = stations.stream().min(Comparator.comparingDouble(
                st -> distance(lat, lon, Double.parseDouble(st[1]), Double.parseDouble(st[2])))).get();
        ZoneOffset zone = ZoneOffset.ofHours(Integer.parseInt(s[3]));
        LocalDate today = LocalDate.now(zone);
        double[] sun = sun(today, lat, lon);
        StringBuilder json = new StringBuilder("{\"station\":\"" + s[0] + "\",\"temp\":" + s[4]
                + ",\"windSpeed\":" + s[5] + ",\"windDirection\":" + s[6] + ",\"pressure\":" + s[7]
                + ",\"humidity\":" + s[8] + ",\"image\":\"weather_" + s[9] + "\",\"sunrise\":\""
                + clock(sun[0], zone) + "\",\"sunset\":\"" + clock(sun[1], zone) + "\",\"forecast\":[");
        for (int d = 0; d < 5; d++)
            json.append(d == 0 ? "{" : ",{").append("\"date\":\"")
                    .append(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US).format(today.plusDays(d)))
                    .append("\",\"low\":").append(s[10 + 3 * d]).append(",\"high\":").append(s[11 + 3 * d])
                    .append(",\"image\":\"weather_").append(s[12 + 3 * d]).append("\"}");
        return json.append("]}").toString();
    }

    /** Central angle between two points (haversine); enough to order stations by distance. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return Math.asin(Math.sqrt(a));
    }

    /** Sunrise equation: Julian dates of sunrise and sunset on that day at that point (east longitude). */
    static double[] sun(LocalDate day, double lat, double lon) {
        double j = day.toEpochDay() - 10957 - lon / 360;                    // mean solar noon, days from J2000
        double m = Math.toRadians((357.5291 + 0.98560028 * j) % 360);       // mean anomaly
        double c = 1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m);
        double l = Math.toRadians((Math.toDegrees(m) + c + 180 + 102.9372) % 360); // ecliptic longitude
        double transit = 2451545 + j + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * l);
        double d = Math.asin(Math.sin(l) * Math.sin(Math.toRadians(23.4397))); // declination
        double f = Math.toRadians(lat);
        double w = Math.toDegrees(Math.acos((Math.sin(Math.toRadians(-0.833)) - Math.sin(f) * Math.sin(d))
                / (Math.cos(f) * Math.cos(d))));                            // hour angle
        return new double[] {transit - w / 360, transit + w / 360};
    }

    static String clock(double julianDate, ZoneOffset zone) {
        Instant instant = Instant.ofEpochMilli(Math.round((julianDate - 2440587.5) * 86400000));
        return DateTimeFormatter.ofPattern("h:mm a", Locale.US).format(instant.atOffset(zone)).toLowerCase(Locale.US);
    }
}
