import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class HTree {
	/**
	 * Branching factor of the tree: the power-th root of logarithm
	 */

	private static double getBaseNum(double logarithm, double power) {
		return Math.exp(Math.log(logarithm) / power);
	}

	public static boolean builtHierarchyTree(double leafNum, double height,
			String HierarchyString, String FileMap) {
		// small tolerance so exact roots are not truncated by rounding error
		int baseNum = (int) (getBaseNum(leafNum, height) + 1e-9);
		try {

			Map<Integer, Vector<String>> HierarchyTree = new HashMap<Integer, Vector<String>>();
			Map<String, Integer> HierarchyMap = new HashMap<String, Integer>();

			FileWriter fsHierarchy = new FileWriter(HierarchyString);
			BufferedWriter outHierarchy = new BufferedWriter(fsHierarchy);

			FileWriter fsMap = new FileWriter(FileMap);
			BufferedWriter outMap = new BufferedWriter(fsMap);

			/*
			 * Initialize the leaf nodes
			 */
			int loop = (int) leafNum;
			String[] node = new String[loop + 1];

			for (int i = 1; i <= loop; i++) {
				node[i] = String.valueOf(i);
			}

			/*
			 * Build Hierarchy Tree in Integer way
			 */
			outHierarchy.write("#From To");

			int idMap = 1;
			// Levels are built from the leaves (index == height) up to the root (index 0). Each
			// parent string collects its children's names joined by commas.
			for (int index = (int) height; index >= 0; index--) {
				Vector<String> output = new Vector<String>();
				boolean first = true;
				for (int i = 1; i <= loop; i++) {
					output.add(node[i]);
					// Every node string at every level gets the next integer id. Leaves take ids
					// 1..leafNum and parents follow.
					HierarchyMap.put(node[i], idMap);
					idMap++;
					String temp = node[i];
					node[i] = "";
					// Child i goes to parent ceil(i / baseNum). For baseNum 10, children 1..10 go
					// to parent 1 and 11..20 to parent 2.
					if (node[(i + baseNum - 1) / baseNum] != "" && first) {
						node[(i + baseNum - 1) / baseNum] += ("," + temp);
					} else if (first) {
						node[(i + baseNum - 1) / baseNum] = temp;
					}

					// When fewer than baseNum nodes remain, they all fold into the current parent,
					// the last one the next level keeps, instead of starting a small new one. The
					// flag stops any further placement on this level.
					if ((loop - i) < baseNum && first) {
						for (int in = i + 1; in <= loop; in++)
							node[(i + baseNum - 1) / baseNum] += ","
									+ node[in];
						first = false;
					}
				}
				// Integer division gives the node count of the next level up. The folding above
				// fills exactly that many parents.
				loop = loop / baseNum;
				System.out.println(index + " " + output);
				HierarchyTree.put(index, output);
			}

			/*
			 * Build Relationship by leaf node
			 */
			loop = (int) leafNum;
			for (int index = 1; index <= (int) height; index++) {
				System.out.println(HierarchyTree.get(index - 1).size());
				for (int ifirst = 0; ifirst < HierarchyTree.get(index - 1)
						.size(); ifirst++) {

					// Each parent gets baseNum child edges. Child ifirst*baseNum + isecond is its
					// block in the child level's list.
					for (int isecond = 0; isecond < baseNum; isecond++) {
						outHierarchy.newLine();
						outHierarchy.write(HierarchyMap.get(HierarchyTree.get(
								index - 1).get(ifirst))
								+ " "
								+ HierarchyMap.get(HierarchyTree.get(index)
										.get(ifirst * baseNum + isecond)));
					}

					// Extra children beyond size*baseNum are the remainder folded above. They are
					// attached to the last parent of the level.
					if (((HierarchyTree.get(index - 1).size() * baseNum) < HierarchyTree
							.get(index).size())
							&& ifirst == (HierarchyTree.get(index - 1).size() - 1)) {
						for (int ithird = (HierarchyTree.get(index - 1).size() * baseNum); ithird < HierarchyTree
								.get(index).size(); ithird++) {
							outHierarchy.newLine();
							outHierarchy.write(HierarchyMap.get(HierarchyTree
									.get(index - 1).get(ifirst))
									+ " "
									+ HierarchyMap.get(HierarchyTree
											.get(index).get(ithird)));
						}

					}

				}
			}

			/*
			 * Build output
			 */
			outMap.write("Nodes Integer");
			// The id map is written by splitting HashMap.toString on ", " and dropping the braces.
			// Each line is then "name=id" in hash order.
			String tempStr = HierarchyMap.toString();
			String[] tempStrArray = tempStr.split(", ");

			for (int tempInt = 0; tempInt < tempStrArray.length; tempInt++) {
				outMap.newLine();
				outMap.write(tempStrArray[tempInt].replace("{", "").replace(
						"}", ""));
			}
			/*
			 * Close Stream
			 */
			outMap.close();
			outHierarchy.close();
			fsHierarchy.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void main(String[] args) throws IOException {
		/*
		 * 0: #of leaf node 1: Tree height 2: output file name
		 */
		if (args.length != 3) {
			System.out
					.println("Usage: LiveJournalData <1. #of leaf node> <2. HTree height> <3. HTree file name>\n");
			System.exit(0);
		}

		try {
			int leafNum = Integer.parseInt(args[0]);
			int height = Integer.parseInt(args[1]);
			String outputFile = args[2];
			builtHierarchyTree(leafNum, height, outputFile, outputFile.replace(".txt",
					"") + "Map.txt");
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		} finally {
			System.out.println("DONE");
		}

	}
}
