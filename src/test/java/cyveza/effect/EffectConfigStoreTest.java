/*
 * Checks how EffectConfigStore reads its effect settings XML: each test writes a snippet to a
 * fresh temporary file through load, has a new store read it, then asserts which PenEffect
 * getSelectedType reports.
 */
package cyveza.effect;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cyveza.style.PenEffect;

/** The setting file's rules that switching and keeping an effect (J6) rest on. */
@RunWith(RobolectricTestRunner.class)
public class EffectConfigStoreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EffectConfigStore load(String xml) throws IOException {
		File file = folder.newFile();
		// The writer closes before loading, so the whole text is on disk when the store reads the
		// file.
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(xml);
		}
		EffectConfigStore store = new EffectConfigStore();
		store.loadFromFile(file.getPath());
		return store;
	}

	@Test
	public void bareEffectTypeTextNamesTheSelectedEffect() throws IOException {
		EffectConfigStore store = load("<effecttypes><effecttype>colourful</effecttype></effecttypes>");
		assertEquals(PenEffect.Colourful, store.getSelectedType());
	}

	@Test
	public void unknownEffectNameSelectsZenBrush() throws IOException {
		// Both entries are flagged isselect, named Pencil and Light, yet Zenbrush is expected.
		EffectConfigStore store = load("<effecttypes><effecttype name=\"Pencil\" isselect=\"true\"/>"
				+ "<effecttype name=\"Light\" isselect=\"true\"/></effecttypes>");
		assertEquals(PenEffect.Zenbrush, store.getSelectedType());
	}
}
