/*
 * Crawls friend lists breadth-first from one fixed starting user and writes the reached graph as
 * name edges, integer-id edges and a name-to-id map. readLiveJournalData takes a user from the
 * queue and fetches its friend data page, getFriendList pulls the names out, and writeFriendList
 * assigns ids and writes edges before the friends join the queue. All state is in static fields
 * shared by these methods, so m_visitedUserSet and MAX_NODE must be set before a crawl; main does
 * both, then writeStatFile reports the totals.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class LiveJournalData {

	private static String m_prefix = "http://www.livejournal.com/misc/fdata.bml?user=";

	/**
	 * Stays null until main creates it; readLiveJournalData dereferences it, so it must be set
	 * first.
	 */
	private static Set<String> m_visitedUserSet = null;
	/**
	 * Users whose own friend list has been written; an edge toward one of them is skipped, so a
	 * pair already written from that side is not written again.
	 */
	private static Set<String> m_node = new TreeSet<String>();
	private static Map<String, Integer> id_node = new HashMap<String, Integer>();
	/**
	 * Last id handed out; ids are pre-incremented, so the first user gets 1.
	 */
	private static int id_value = 0;
	/**
	 * Cap on id_node size checked in writeFriendList: the friend loop stops once that many users
	 * hold ids.
	 */
	private static int MAX_NODE = 0;
	private static int edgeNum = 0;

	// A read error is thrown to the caller, so a list cut short is never taken as whole.
	private static List<String> getFriendList(BufferedReader in) throws IOException {
		List<String> friendList = new ArrayList<String>();

		String inputLine;

		while ((inputLine = in.readLine()) != null) {
			// A friend line looks like "> alice" and the name is taken after the first "> "; if
			// that pair is absent, indexOf gives -1 and substring(1) drops only the ">".
			if (inputLine.startsWith(">")) {
				int pos = inputLine.indexOf("> ");
				String userid = inputLine.substring(pos + 2);
				friendList.add(userid);
			}

			if (inputLine.startsWith("#"))
				continue;
		}

		return friendList;
	}

	/*
	 * @param outString: store the string structure of graph
	 * 
	 * @param outInteger: store the integer structure of graph
	 * 
	 * @param outMap: store node name < string, integer >
	 */

	private static int writeFriendList(String userid, List<String> friendList,
			BufferedWriter outString, BufferedWriter outInteger,
			BufferedWriter outMap, int edgeLimit) {
		// Counts only users that get a new id here; readLiveJournalData adds it to its running
		// total for the node limit.
		int count = 0;
		try {
			if (!m_node.contains(userid)) {
				m_node.add(userid);
			}
			if (!id_node.containsKey(userid)) {
				count += 1;
				id_node.put(userid, ++id_value);
				outMap.write(userid + " " + id_node.get(userid) + "\n");
			}

			// An edgeLimit of 0 or less takes every friend, otherwise the smaller of limit and
			// list size; limit 5 with 3 friends walks 3.
			int edgeNumTemp = edgeLimit;
			if (edgeLimit <= 0)
				edgeNumTemp = friendList.size();
			if (friendList.size() < edgeNumTemp)
				edgeNumTemp = friendList.size();
			for (int i = 0; i < edgeNumTemp && id_node.size() < MAX_NODE; i++) {

				// Friends already expanded are skipped here, so such an edge appears in none of
				// the three files.
				if (!m_node.contains(friendList.get(i))) {
					outString.write(userid + " " + friendList.get(i) + "\n");
					edgeNum += 1;
				} else {
					continue;
				}

				if (!id_node.containsKey(friendList.get(i))) {
					count += 1;
					id_node.put(friendList.get(i), ++id_value);
					outMap.write(friendList.get(i) + " "
							+ id_node.get(friendList.get(i)) + "\n");
				}
				if (id_node.containsKey(userid)
						&& id_node.containsKey(friendList.get(i)))
					outInteger.write(id_node.get(userid) + " "
							+ id_node.get(friendList.get(i)) + "\n");
			}
			outString.flush();
			outInteger.flush();
			outMap.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return count;
	}

	/*
	 * @param limit: Maximum number of node (#vertices) in the output graph.
	 * 
	 * @param edgeLimit: # of outgoing edge limit; 0 means no limit;
	 */
	public static boolean readLiveJournalData(String userid,
			BufferedWriter outString, BufferedWriter outInteger,
			BufferedWriter outMap, int limit, int edgeLimit) {

		Deque<String> friendQueue = new ArrayDeque<String>();
		friendQueue.add(userid);

		int friendshipnum = 0;
		while (!friendQueue.isEmpty()) {
			String newuserid = friendQueue.poll();
			// The limit is checked after each poll against ids assigned so far, so the last
			// expanded user can push the total past it.
			if (friendshipnum >= limit)
				break;
			// A user can be queued many times by different friends; only the first poll fetches
			// it.
			if (m_visitedUserSet.contains(newuserid)) {
				continue;
			}

			m_visitedUserSet.add(newuserid);

			String urlString = m_prefix + newuserid;
			URL url;
			URLConnection conn;

			try {
				url = new URL(urlString);
				conn = url.openConnection();

				BufferedReader in = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));

				List<String> friendList = getFriendList(in);
				friendshipnum += writeFriendList(newuserid, friendList,
						outString, outInteger, outMap, edgeLimit);
				// Friends are queued even when edgeLimit or the node cap kept them out of the
				// files, so they can still be expanded later.
				friendQueue.addAll(friendList);

				in.close();
			}

			catch (Exception e) {
				// A failed fetch or read skips only this user, which stays visited and is not
				// fetched again; the crawl goes on with the queue.
				e.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * Builds a DOM document from the stream without validation or namespace handling; on any
	 * failure the error is printed and null is returned.
	 */
	public static Document parse(InputStream is) {
		Document ret = null;
		try {
			DocumentBuilderFactory domFactory = DocumentBuilderFactory
					.newInstance();
			domFactory.setValidating(false);
			domFactory.setNamespaceAware(false);
			// do not resolve external entities or DTDs
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			DocumentBuilder builder = domFactory.newDocumentBuilder();
			ret = builder.parse(is);
		} catch (Exception ex) {
			System.out.println("unable to load XML: " + ex);
		}
		return ret;
	}

	private static boolean writeStatFile(String StatString) {
		try {
			FileWriter fstreamStat = new FileWriter(StatString);
			BufferedWriter outStat = new BufferedWriter(fstreamStat);
			// Reports users holding ids, users expanded and edges written to the name-edge file.
			outStat.write("# of node:" + id_node.size() + " # of expanded nodes:" + m_node.size() + " # of edges:"
					+ edgeNum);
			outStat.close();
			fstreamStat.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

	}

	public static void main(String[] args) throws IOException {
		String userid = "example_user";
		BufferedWriter outString = null;
		BufferedWriter outInteger = null;
		BufferedWriter outMap = null;

		/*
		 * 0:node number limit 1: # of outgoing edge limit 0 means no limit;
		 */

		if (args.length != 2) {
			System.out
					.println("Usage: LiveJournalData <1. num of nodes> <2. # of outgoing edge limit 0 means no limit>\n");
			System.exit(0);
		}

		MAX_NODE = Integer.decode(args[0]);
		int edgeLimit = Integer.parseInt(args[1]);

		// File names carry both arguments; "100 0" gives node_100_elimit0_Str.txt.
		String outputString = "node_" + MAX_NODE + "_elimit" + edgeLimit
				+ "_Str.txt";
		String outputInteger = "node_" + MAX_NODE + "_elimit" + edgeLimit
				+ "_Int.txt";
		String outputMap = "node_" + MAX_NODE + "_elimit" + edgeLimit
				+ "_IDmap.txt";
		String outputStat = "node_" + MAX_NODE + "_elimit" + edgeLimit
				+ "_Stat.txt";
		try {
			FileWriter fstream = new FileWriter(outputString);
			outString = new BufferedWriter(fstream);

			FileWriter fstreamInt = new FileWriter(outputInteger);
			outInteger = new BufferedWriter(fstreamInt);

			FileWriter fstreamMap = new FileWriter(outputMap);
			outMap = new BufferedWriter(fstreamMap);

			m_visitedUserSet = new TreeSet<String>();

			readLiveJournalData(userid, outString, outInteger, outMap,
					MAX_NODE, edgeLimit);

		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		} finally {
			// Runs even when opening a file or the crawl throws, so the stats file is attempted
			// after a failure too.
			writeStatFile(outputStat);
			if (outString != null)
				outString.close();
			if (outInteger != null)
				outInteger.close();
			if (outMap != null)
				outMap.close();
		}
		System.out.println(MAX_NODE + " NODE DONE");
		System.out.println("Output files:\n\t" + outputString + "\n\t"
				+ outputInteger + "\n\t" + outputMap);
	}
}
