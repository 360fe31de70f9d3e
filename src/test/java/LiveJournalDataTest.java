import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class LiveJournalDataTest {
	@Test
	public void parseGivesTheDocumentOrNullForMalformedXml() {
		assertEquals("friends", LiveJournalData.parse(new ByteArrayInputStream("<friends><user>alice</user></friends>".getBytes()))
				.getDocumentElement().getTagName());
		assertNull(LiveJournalData.parse(new ByteArrayInputStream("<friends><user>alice</friends>".getBytes())));
	}
}
