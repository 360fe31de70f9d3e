import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class LiveJournalDataTest {
	@Test
	public void parseGivesTheDocumentOrNullForMalformedXml() {
		assertEquals("friends", LiveJournalData.parse(new ByteArrayInputStream("<friends><user>alice</user></friends>".getBytes()))
				.getDocumentElement().getTagName());
		// The user element is never closed, so the document is malformed.
		assertNull(LiveJournalData.parse(new ByteArrayInputStream("<friends><user>alice</friends>".getBytes())));
	}

	@Test
	public void crawlIsBreadthFirstWithinTheNodeAndEdgeLimits() throws Exception {
		// the working directory is target/
		HttpServer server = LiveJournalServer.start("../stubs/friends.txt", 0);
		// These properties stay set for the rest of the JVM run, so any later HTTP request in it
		// also goes to the stub.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			// The arguments are the node limit and the per-user edge limit; both also appear in
			// the output file names.
			LiveJournalData.main(new String[] { "6", "2" });
		} finally {
			// Stopping the server in finally releases its port even when the crawl throws.
			server.stop(0);
		}
		// example_user's two friends; alice's link back is left out and dave is past her edge
		// limit; ghost's fetch fails; carol's "<" lines are not read; dave gets his id when he
		// is expanded and erin takes the sixth and last, so frank gets none
		assertEquals(Arrays.asList("example_user 1", "alice 2", "ghost 3", "carol 4", "dave 5", "erin 6"),
				Files.readAllLines(Paths.get("node_6_elimit2_IDmap.txt")));
		assertEquals(Arrays.asList("example_user alice", "example_user ghost", "alice carol", "dave erin"),
				Files.readAllLines(Paths.get("node_6_elimit2_Str.txt")));
		// This is the Str file with each user replaced by its id from the IDmap file.
		assertEquals(Arrays.asList("1 2", "1 3", "2 4", "5 6"), Files.readAllLines(Paths.get("node_6_elimit2_Int.txt")));
		assertEquals(Arrays.asList("# of node:6 # of expanded nodes:4 # of edges:4"),
				Files.readAllLines(Paths.get("node_6_elimit2_Stat.txt")));
	}
}
