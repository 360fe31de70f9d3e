/*
 * Builds a hierarchy tree with HTree, then reads back its edge file of "from to" lines and its map
 * file of "name=id" lines. Each child may appear only once as a target, so every node but the root
 * has one parent. Walking parents up from each leaf gives, for every inner node, the set of leaves
 * below it, and that set must match the node's name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HTreeTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void treeGivesEachNodeOneParentAndNamesNodesByTheirLeaves() throws IOException {
		// 110 edges mean 111 nodes: the 100 leaves plus 11 inner nodes, one of which is the root.
		checkTree(100, 2, 110);
		// 33 = 6 * 5 + 3: the 3 left-over leaves hang under, and are named in, the last parent
		checkTree(33, 2, 39);
	}

	private void checkTree(int leafNum, int height, int edgeNum) throws IOException {
		File edges = new File(dir.getRoot(), "tree" + leafNum + ".txt");
		File names = new File(dir.getRoot(), "tree" + leafNum + "Map.txt");
		assertTrue(HTree.builtHierarchyTree(leafNum, height, edges.getPath(), names.getPath()));

		List<String> edgeLines = Files.readAllLines(edges.toPath());
		assertEquals("#From To", edgeLines.get(0));
		assertEquals(edgeNum, edgeLines.size() - 1);
		Map<Integer, Integer> parent = new HashMap<Integer, Integer>();
		for (String line : edgeLines.subList(1, edgeLines.size())) {
			String[] edge = line.split(" ");
			// put returns the parent already stored, so a non-null value means the same child
			// appeared as a target twice.
			assertNull("second parent of " + edge[1], parent.put(Integer.parseInt(edge[1]), Integer.parseInt(edge[0])));
		}

		Map<Integer, String> name = new HashMap<Integer, String>();
		List<String> mapLines = Files.readAllLines(names.toPath());
		assertEquals("Nodes Integer", mapLines.get(0));
		for (String line : mapLines.subList(1, mapLines.size())) {
			// Names are comma-separated lists of ids, and the id always follows the last '='.
			int eq = line.lastIndexOf('=');
			name.put(Integer.parseInt(line.substring(eq + 1)), line.substring(0, eq));
		}
		// every node but the root has exactly one parent
		assertEquals(name.size() - 1, parent.size());

		// leaves keep ids 1..leafNum; each other node is named by the leaves under it
		Map<Integer, TreeSet<Integer>> under = new TreeMap<Integer, TreeSet<Integer>>();
		for (int leaf = 1; leaf <= leafNum; leaf++) {
			assertEquals(String.valueOf(leaf), name.get(leaf));
			// Climbs from each leaf up to the root and adds the leaf to every ancestor's set.
			for (Integer up = parent.get(leaf); up != null; up = parent.get(up)) {
				under.computeIfAbsent(up, k -> new TreeSet<Integer>()).add(leaf);
			}
		}
		// Every inner node must have at least one leaf below it, or it would be missing from
		// under.
		assertEquals(name.size() - leafNum, under.size());
		for (Map.Entry<Integer, TreeSet<Integer>> node : under.entrySet()) {
			// The TreeSet keeps leaf ids in ascending numeric order, so a node over leaves 3, 1
			// and 2 must be named "1,2,3".
			assertEquals("node " + node.getKey(), String.join(",", node.getValue().stream().map(String::valueOf).toList()), name.get(node.getKey()));
		}
	}
}
