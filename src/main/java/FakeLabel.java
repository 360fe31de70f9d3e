/*
 * Reads a text file line by line and writes each line, followed by labelNum distinct random
 * integers from 1 to leafNum, to a new file named after the input; for example "g.txt" with 3
 * labels gives "g3Lab.txt". A header line comes first and every later line is preceded by a
 * newline, so the file ends without a trailing newline.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

public class FakeLabel {
	/**
	 * @param args
	 *            : DATA labelnum(0~LeafNum) leafnum
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {

		if (args.length != 3) {
			System.out
					.println("Usage: LiveJournalData <1. graph_int> <2. # of labels in each edge>\n <3. # of leaf number>");
			System.exit(0);
		}

		/*
		 * 0: input graph file 1: # of labels per edge 2: # of leaf number
		 */
		String fileLoc = args[0];
		int labelNum = Integer.parseInt(args[1]);
		int leafNum = Integer.parseInt(args[2]);
		
		// Distinct labels need at least labelNum values to draw from; with fewer, the redraw loop
		// below could never finish a line.
		if (labelNum > leafNum)
		{
			System.out.println("leaf number can not be smaller than label number!!");
			System.exit(0);
		}

		String outputString = fileLoc.replace(".txt", "") + labelNum + "Lab.txt";

		FileInputStream fstream = new FileInputStream(fileLoc);
		// Get the object of DataInputStream
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		FileWriter fwstream = new FileWriter(outputString);
		BufferedWriter outString = new BufferedWriter(fwstream);

		String readInfo = "";
		Random generator = new Random(); 
		outString.write("#file with fake " + labelNum + " labels");
		while ((readInfo = br.readLine()) != null) {
			Vector<Integer> usedLabel = new Vector<Integer>();
			int storeLabel;
			for (int i = 0; i < labelNum; i++) {
				// Redrawing on repeats keeps the labels of one line distinct; the generator is
				// unseeded, so each run gives different labels.
				storeLabel = generator.nextInt(leafNum) + 1; 
				while (usedLabel.contains(storeLabel))
				{
					storeLabel = generator.nextInt(leafNum) + 1;
				}
				usedLabel.add(storeLabel);
				readInfo += (" " + storeLabel);
			}
			System.out.println(readInfo);
			outString.newLine();
			outString.write(readInfo);
			readInfo = "";
		}
		br.close();
		in.close();
		fstream.close();
		outString.close();
		fwstream.close();
	}
}
