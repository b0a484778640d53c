package renveRel.bazaar;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * The market server of the tests: a JDK HttpServer on 127.0.0.1 serving one JSON array at /market,
 * with bazaar.url pointed at it. It counts the requests it answers.
 */
public class Market extends ExternalResource {

	/** Two days; on the newest, Rice falls (the comment's 40-50 to 40-45), Flour stays, Hilsa rises. */
	static final String TWO_DAYS = "[" + day("2014-01-01", item("Rice", 40, 50) + "," + item("Flour", 30, 35), 500, 600)
			+ "," + day("2014-01-02", item("Rice", 40, 45) + "," + item("Flour", 30, 35), 550, 650) + "]";

	/**
	 * Atomic because the server thread counts and the test thread reads.
	 */
	final AtomicInteger requests = new AtomicInteger();
	/** What the server answers; a test may set its own market before it opens the screen. */
	String body = TWO_DAYS;
	private HttpServer server;

	/** A day with the given items under "Grain" and one Hilsa under "Fish". */
	static String day(String date, String grainItems, int hilsaMin, int hilsaMax) {
		// Products is an array holding one array of product types.
		return "{\"date\":\"" + date + "\",\"Products\":[[{\"ProductType\":\"Grain\",\"ProductItems\":["
				+ grainItems + "]},{\"ProductType\":\"Fish\",\"ProductItems\":[" + item("Hilsa", hilsaMin, hilsaMax)
				+ "]}]]}";
	}

	static String item(String name, int min, int max) {
		// Min and max go out as JSON strings, not numbers.
		return "{\"ProductName\":\"" + name + "\",\"ProductPrice\":{\"min\":\"" + min + "\",\"max\":\"" + max + "\"}}";
	}

	@Override
	protected void before() throws Exception {
		// Port 0 takes any free port; backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/market", exchange -> {
			requests.incrementAndGet();
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// Passing the length sends a fixed-length reply rather than a chunked one.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		// Set after start so the real port is known; each test gets its own server and port.
		System.setProperty("bazaar.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/market");
	}

	@Override
	protected void after() {
		server.stop(0);
	}

	/** Starts the market screen and waits until its download has reached the pages. */
	static BazaarActivity open() throws InterruptedException {
		BazaarActivity activity = Robolectric.buildActivity(BazaarActivity.class).setup().get();
		awaitDownload();
		return activity;
	}

	/** Idles the main looper until the download task has run its onPostExecute and finished. */
	static void awaitDownload() throws InterruptedException {
		// Up to 100 rounds of 50 ms, about 5 s. The status turns FINISHED on the main thread after
		// onPostExecute, so the looper must be idled for it.
		for (int i = 0; i < 100 && CurrentBazaar.getJson.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
