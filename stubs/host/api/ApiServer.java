// Stand-in for the sport-stats web API, which cannot be had here: a small HTTP server on loopback
// that answers the app's prediction, money-way and flag URLs from matches.json and flags/ beside
// this file. The app reaches it through Java's http.proxyHost / http.proxyPort settings.
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Locale;

public class ApiServer {

    public static final Path FOLDER = Paths.get("stubs/host/api");

    private static final String PREDICTIONS = "/api/footballprediction/getpredictions/";
    private static final String MONEY_WAY = "/api/footballmoneyway/predictions/";
    private static final String FLAGS = "/flags/";

    private final Path matches;
    private final HttpServer server;

    /**
     * Serves the matches of the given file, read again on each request, on a free loopback port.
     */
    public ApiServer(Path matches) throws IOException {
        this.matches = matches;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(PREDICTIONS))
                send(exchange, 200, "application/json", rows(path.substring(PREDICTIONS.length()), false));
            else if (path.startsWith(MONEY_WAY))
                send(exchange, 200, "application/json", rows(path.substring(MONEY_WAY.length()), true));
            else if (path.startsWith(FLAGS) && Files.isRegularFile(flag(path)))
                send(exchange, 200, "image/png", Files.readAllBytes(flag(path)));
            else
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    private Path flag(String path) {
        return FOLDER.resolve("flags").resolve(Paths.get(path.substring(FLAGS.length())).getFileName());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The rows of the matches whose day, counted from the server's today, is the requested date.
     */
    private byte[] rows(String date, boolean moneyWay) throws IOException, JSONException {
        JSONArray all = new JSONArray(new String(Files.readAllBytes(matches), StandardCharsets.UTF_8));
        JSONArray rows = new JSONArray();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < all.length(); i++) {
            JSONObject match = all.getJSONObject(i);
            LocalDate day = today.plusDays(match.getInt("day"));
            if (day.toString().equals(date))
                rows.put(moneyWay ? moneyWayRow(match) : predictionRow(match, day));
        }
        return rows.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static JSONObject row(JSONObject match, String date) throws JSONException {
        return new JSONObject()
                .put("HomeTeam", match.getString("home"))
                .put("AwayTeam", match.getString("away"))
                .put("TournamentName", match.getString("league"))
                .put("TournamentFlag", match.getString("flag"))
                .put("Date", date);
    }

    private static JSONObject predictionRow(JSONObject match, LocalDate day) throws JSONException {
        JSONArray predict = match.getJSONArray("predict");
        String tip = match.getString("tip");
        String score = match.getString("score");
        if (!score.isEmpty())
            tip = (tip.contains(outcome(score)) ? "c" : "f") + tip;
        return row(match, day + "T" + match.getString("time") + ":00")
                .put("HomePredictProbably", predict.getInt(0))
                .put("DrawPredictProbably", predict.getInt(1))
                .put("AwayPredictProbably", predict.getInt(2))
                .put("Tip", tip)
                .put("FinalScore", score);
    }

    // "1" for a home win, "X" for a draw, "2" for an away win, from a score such as "2-1".
    private static String outcome(String score) {
        String[] goals = score.split("-");
        int home = Integer.parseInt(goals[0].trim());
        int away = Integer.parseInt(goals[1].trim());
        return home > away ? "1" : home == away ? "X" : "2";
    }

    private static JSONObject moneyWayRow(JSONObject match) throws JSONException {
        JSONArray money = match.getJSONArray("money");
        long home = money.getLong(0), draw = money.getLong(1), away = money.getLong(2);
        long volume = home + draw + away;
        return row(match, match.getString("time"))
                .put("HomeTeamMoney", String.valueOf(home))
                .put("DrawTeamMoney", String.valueOf(draw))
                .put("AwayTeamMoney", String.valueOf(away))
                .put("Volume", String.valueOf(volume))
                .put("HomeTeamPercent", percent(home, volume))
                .put("DrawTeamPercent", percent(draw, volume))
                .put("AwayTeamPercent", percent(away, volume));
    }

    private static String percent(long stake, long volume) {
        return String.format(Locale.US, "%.1f", 100.0 * stake / volume);
    }
}
