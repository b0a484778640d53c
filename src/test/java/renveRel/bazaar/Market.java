package renveRel.bazaar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The market server of the tests: a JDK HttpServer on 127.0.0.1 serving one JSON array at /market,
 * with bazaar.url pointed at it. It counts the requests it answers.
 */
public class Market extends ExternalResource {

	/** Two days; on the newest, Rice falls (the comment's 40-50 to 40-45), Flour stays, Hilsa rises. */
	static final String TWO_DAYS = "[" + day("2014-01-01", 40, 50, 500, 600) + ","
			+ day("2014-01-02", 40, 45, 550, 650) + "]";

	final AtomicInteger requests = new AtomicInteger();
	private HttpServer server;

	static String day(String date, int riceMin, int riceMax, int hilsaMin, int hilsaMax) {
		return "{\"date\":\"" + date + "\",\"Products\":[[{\"ProductType\":\"Grain\",\"ProductItems\":["
				+ item("Rice", riceMin, riceMax) + "," + item("Flour", 30, 35) + "]},"
				+ "{\"ProductType\":\"Fish\",\"ProductItems\":[" + item("Hilsa", hilsaMin, hilsaMax) + "]}]]}";
	}

	private static String item(String name, int min, int max) {
		return "{\"ProductName\":\"" + name + "\",\"ProductPrice\":{\"min\":\"" + min + "\",\"max\":\"" + max + "\"}}";
	}

	@Override
	protected void before() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/market", exchange -> {
			requests.incrementAndGet();
			byte[] body = TWO_DAYS.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("bazaar.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/market");
	}

	@Override
	protected void after() {
		server.stop(0);
	}

	/** Starts the market screen and waits until its download has reached the pages. */
	static BazaarActivity open() throws InterruptedException {
		BazaarActivity activity = Robolectric.buildActivity(BazaarActivity.class).setup().get();
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}
}
