/*
 * Static helpers that go through GoMain.context's engine: setScene swaps the scene on show, and
 * loadTexture and unloadTexture hand atlases to its texture manager, so all need the activity's
 * onCreate to have run.
 */
package com.syterel.gobananasmgb.scenes;

import com.syterel.gobananasmgb.GoMain;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Shows scenes and loads their textures through the game activity's engine.
 */
public class SceneManager {

	public static void setScene(Scene scene) {
		GoMain.context.getEngine().setScene(scene);
	}

	public static void loadTexture(BitmapTextureAtlas texture) {
		GoMain.context.getEngine().getTextureManager().loadTexture(texture);
	}

	public static void unloadTexture(BitmapTextureAtlas texture) {
		GoMain.context.getEngine().getTextureManager().unloadTexture(texture);
	}
}
