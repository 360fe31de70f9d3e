/*
 * Runs FakeLabel on a four-edge graph file and checks the labelled copy it writes beside it: a
 * header line, then each input line in order, followed by labelNum distinct labels in 1..leafNum.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FakeLabelTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private static final List<String> GRAPH = Arrays.asList("1 2", "2 3", "3 1", "1 4");

	@Test
	public void eachLineGetsDistinctLabelsWithinLeaves() throws IOException {
		File graph = dir.newFile("graph.txt");
		Files.write(graph.toPath(), GRAPH);
		for (List<Integer> labels : labelsOf(graph, 3, 10)) {
			// With 3 labels drawn from 1..10, the set of a line's labels must still hold 3, so no
			// label repeats on a line.
			assertEquals(3, new TreeSet<Integer>(labels).size());
			for (int label : labels)
				assertTrue(label + " outside 1..10", label >= 1 && label <= 10);
		}
		// as many labels as leaves: every line gets all of 1..leaves
		for (List<Integer> labels : labelsOf(graph, 4, 4))
			assertEquals(Arrays.asList(1, 2, 3, 4), new ArrayList<Integer>(new TreeSet<Integer>(labels)));
	}

	private List<List<Integer>> labelsOf(File graph, int labelNum, int leafNum) throws IOException {
		FakeLabel.main(new String[] { graph.getPath(), "" + labelNum, "" + leafNum });
		// The output name is the input's stem plus the label count plus "Lab.txt", in the input's
		// folder; for example, graph.txt with 3 labels gives graph3Lab.txt.
		List<String> out = Files.readAllLines(new File(dir.getRoot(), "graph" + labelNum + "Lab.txt").toPath());
		assertEquals("#file with fake " + labelNum + " labels", out.get(0));
		assertEquals(GRAPH.size() + 1, out.size());
		List<List<Integer>> labels = new ArrayList<List<Integer>>();
		for (int i = 0; i < GRAPH.size(); i++) {
			assertTrue(out.get(i + 1), out.get(i + 1).startsWith(GRAPH.get(i) + " "));
			List<Integer> line = new ArrayList<Integer>();
			// Labels begin one character past the echoed edge, after the separating space, so "1 2
			// 7 3 9" yields 7, 3 and 9.
			for (String label : out.get(i + 1).substring(GRAPH.get(i).length() + 1).split(" "))
				line.add(Integer.parseInt(label));
			assertEquals(labelNum, line.size());
			labels.add(line);
		}
		return labels;
	}
}
