package gallera.games.anindiegame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Client of the online score service. Values go to it as form parameters; each score row comes
 * back as one line of URL-encoded name, score and platform separated by tabs, highest first.
 */
public class AnIndieGameWebService {

	/**
	 * The service's address. It points at this machine unless the system property
	 * anindiegame.scoreservice names another.
	 */
	public static String serviceUrl = System.getProperty("anindiegame.scoreservice", "http://localhost:8080/");

	/**
	 * Registers the e-mail address and returns the user id the service gives it.
	 */
	public static String UserReg(String email, boolean isAndroid) throws IOException {
		return post("register", "email=" + encode(email) + platform(isAndroid)).trim();
	}

	public static void SubmitScore(String name, String score, String userID, boolean isAndroid) throws IOException {
		post("scores", "name=" + encode(name) + "&score=" + encode(score) + "&userid=" + encode(userID) + platform(isAndroid));
	}

	/**
	 * Returns the online table as rows of names, scores and platforms, or null when it is empty.
	 */
	public static String[][] GetScores(String[][] scores, boolean isAndroid) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl + "scores").openConnection();
		String body = read(connection);

		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (String line : body.split("\n")) {
			if (line.length() > 0) {
				rows.add(line.split("\t", -1));
			}
		}
		if (rows.isEmpty()) {
			return null;
		}

		scores = new String[3][rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			for (int j = 0; j < 3; j++) {
				scores[j][i] = URLDecoder.decode(rows.get(i)[j], "UTF-8");
			}
		}
		return scores;
	}

	private static String platform(boolean isAndroid) {
		return isAndroid ? "&platform=android" : "";
	}

	private static String encode(String value) throws IOException {
		return URLEncoder.encode(value, "UTF-8");
	}

	private static String post(String path, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	private static String read(HttpURLConnection connection) throws IOException {
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("Score service answered " + connection.getResponseCode());
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line).append('\n');
			}
			reader.close();
			return body.toString();
		} finally {
			connection.disconnect();
		}
	}
}
