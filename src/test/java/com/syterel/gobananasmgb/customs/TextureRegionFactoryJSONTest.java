/*
 * Checks that a sheet is read from the assets under the set path, hands out frames by name and
 * builds one texture its regions share, and that a missing sheet gives no frames.
 */
package com.syterel.gobananasmgb.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureRegionFactoryJSONTest {

	@Test
	public void readsASheetFromTheAssetsAndBuildsItsTexture() {
		// The path must be set before createFromAsset; rock.png is a 30 x 30 frame with no
		// trimming, and an unknown name gives null.
		TextureRegionFactoryJSON.setPath("gfx/");
		TextureRegionFactoryJSON sheet = TextureRegionFactoryJSON.createFromAsset(RuntimeEnvironment.getApplication(), "set2.json");

		TextureRegionFactoryJSON.TextureJSONItem rock = sheet.get("rock.png");
		assertEquals(30, rock.width);
		assertEquals(30, rock.height);
		assertEquals(30, rock.trimWidth);
		assertNull(sheet.get("no-such-frame.png"));

		// createTextureFromPNG keeps the texture it makes, sized to the sheet.
		Texture texture = sheet.createTextureFromPNG(TextureOptions.DEFAULT);
		assertSame(texture, sheet.getTexture());
		assertEquals(sheet.getWidth(), texture.getWidth());
		assertEquals(sheet.getHeight(), texture.getHeight());
		TextureRegion region = rock.createTextureRegion();
		assertSame(texture, region.getTexture());
		assertEquals(rock.pX, region.getTextureX());
		assertEquals(30, region.getHeight());
	}

	@Test
	public void aMissingSheetGivesNoFrames() {
		// A missing sheet yields an empty sheet, not an exception.
		TextureRegionFactoryJSON sheet = TextureRegionFactoryJSON.createFromAsset(RuntimeEnvironment.getApplication(), "missing.json");
		assertEquals(0, sheet.getNumItems());
		assertNull(sheet.get("rock.png"));
	}
}
