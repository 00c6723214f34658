package com.cylazo.diodict.engine;

import android.content.Intent;

import com.cylazo.diodict.galaxys.engita.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EngineManagerTest {

	private static String selected(EngineManager engine) {
		return DioDictUtils.convertByteToString(engine.PageGetSelectedText(0), 0, false);
	}

	@Test
	public void callsNoScreenMakesAnswerFromTheDictionaries() throws Exception {
		Phone.setUp();
		Phone.start(new Intent().putExtra("display_mode", "display_mode_view")
				.putExtra("search_word", "house").putExtra("dic_type", 0x10e));
		EngineManager engine = EngineManager.getInstance();

		assertTrue(engine.drawMeanViewCallBackTest() > 0);
		int lines = engine.PageGetTotalLine(true);
		engine.setMeanDisplayMode(1);
		engine.drawMeanView(0, false);
		assertEquals(lines - 1, engine.PageGetTotalLine(true));
		engine.SetScreen(0, 0, 240, 708, false);
		engine.drawMeanView(0, false);
		assertTrue(engine.PageGetTotalLine(true) > lines);

		engine.PageSetEnableHyper(true, false);
		assertTrue(engine.PageHyperAt(30, 20));
		String first = selected(engine);
		int line = engine.PageGetSelectedLine()[0];
		assertTrue(engine.PageHyperRight());
		assertNotEquals(first, selected(engine));
		assertTrue(engine.PageHyperLeft());
		assertEquals(first, selected(engine));
		assertTrue(engine.PageHyperDown());
		assertEquals(line + 1, engine.PageGetSelectedLine()[0]);
		assertTrue(engine.PageHyperUp());
		assertEquals(line, engine.PageGetSelectedLine()[0]);

		assertEquals("a\u00e9b\u00a7c", DioDictUtils.convertByteToString("a%U233?b%U167?c\0".getBytes("UTF-16LE"), 0, true));

		int suid = engine.getCurMeanSuid();
		assertTrue(engine.getMeanString(null, suid, 0x10e).startsWith("noun. casa"));

		engine.setDicType(0x10f);
		engine.IntegrationSearch("ca", new int[] { 0x10e, 0x10f });
		ArrayList<String> found = new ArrayList<String>();
		for (int i = 0; i < engine.resultWordListNum(); i++) {
			found.add(engine.getIntegrationWL(i).m_dcKeyword + "/" + engine.getResultListDicTypeByIndex(i));
		}
		assertEquals(Arrays.asList("car/270", "cat/270", "caldo/271", "camera/271", "cane/271", "casa/271",
				"cavallo/271"), found);

		File files = RuntimeEnvironment.getApplication().getFilesDir();
		File source = new File(files, "DioDictFntS3.ttf");
		File copy = new File(files, "copy.ttf");
		assertEquals(0, engine.dbSetup(source.getPath(), copy.getPath()));
		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
		assertNotEquals(0, engine.dbSetup(new File(files, "none").getPath(), copy.getPath()));
	}
}
