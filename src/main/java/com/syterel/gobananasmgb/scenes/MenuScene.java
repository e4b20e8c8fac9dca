/*
 * Builds the main menu scene and the modal overlays that sit on top of it. Sprites are laid out
 * from GoMain's scale factors and textures, and buttons react on release to open options, the ad,
 * the store page or the mode chooser. The shared static fields hold the activity and the current
 * overlay, so load must run before run, and back closes whichever overlay was last created. On
 * first launch run also stores a flag and shows the how-to overlay.
 */
package com.syterel.gobananasmgb.scenes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syterel.gobananasmgb.GoMain;
import com.syterel.gobananasmgb.customs.MySprite;
import com.syterel.gobananasmgb.customs.Psprite;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.BaseFragmentGameActivity;

public class MenuScene {

	/**
	 * The overlay currently attached as child scene, either the mode chooser or the how-to panel;
	 * back() closes it, so back() needs an overlay to have been created first.
	 */
	private static Scene modesScene;
	/**
	 * Activity from load(), used to load other scenes, read preferences and start the store
	 * intent.
	 */
	private static BaseFragmentGameActivity context;
	/**
	 * Set true while an overlay is built and cleared by back() and by each new run().
	 */
	public static boolean isModesUp = false;

	/**
	 * Must be called before run(), since button handlers and the first-launch branch use the
	 * stored activity.
	 */
	public static void load(BaseFragmentGameActivity activity) {
		context = activity;
	}

	/**
	 * Returns a fresh scene each call, so sprites and touch areas are rebuilt every time the menu
	 * is shown.
	 */
	public static Scene run() {

		final Scene scene = new Scene();
		GoMain.sceneName = "Menu";
		isModesUp = false;
		// Menu music starts only when music is enabled and it is not already playing, which avoids
		// restarting the track; any game track is paused.
		if (GoMain.musicOn)
			if (!GoMain.sMain.isPlaying())
				GoMain.sMain.play();
		if (GoMain.sGame.isPlaying())
			GoMain.sGame.pause();
		
		//background
		MySprite mSky = new MySprite(0 * GoMain.x, 0 * GoMain.y,
				GoMain.skyRegion);
		scene.attachChild(mSky);

		Psprite tree = new Psprite(-30 * GoMain.x, 0 * GoMain.y,
				GoMain.SET3.get("bg-tree.png"));
		scene.attachChild(tree);

		Psprite title = new Psprite(20 * GoMain.x, 40 * GoMain.y,
				GoMain.SET2.get("go-bananas-title.png"));
		scene.attachChild(title);

		Psprite banana = new Psprite(0 * GoMain.x, 0 * GoMain.y,
				GoMain.SET2.get("score-bananas.png"));
		// Right-aligns the banana against the screen width GoMain.w.
		banana.setPosition(GoMain.w - banana.getWidth(), 130 * GoMain.y);
		scene.attachChild(banana);
		
		Psprite mojoMenu = new Psprite(0 * GoMain.x, 0 * GoMain.y,
				GoMain.SET2.get("menu-monkey.png"));
		mojoMenu.setPosition(282.35294f - mojoMenu.getWidth() / 2, 210.52632f);
		scene.attachChild(mojoMenu);
		
		// Each button here uses the same press pattern: down darkens it and sets down, a move
		// restores the colour, and only a release after a down performs the action, so a release
		// that began elsewhere does nothing.
		Psprite btnPlay = new Psprite(0 * GoMain.x, 0 * GoMain.y,
				GoMain.SET2.get("play-now-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (pSceneTouchEvent.isActionMove()) {
					// A move restores the tint but leaves down set, so lifting the finger after
					// dragging still triggers the action.
					setColor(1f, 1f, 1f);
				} else if (down && pSceneTouchEvent.isActionUp()) {
					modesScene = createModesScene();
					// In AndEngine the flags are modal draw, update and touch: the menu stays
					// drawn behind the overlay but stops updating and no longer gets touches.
					scene.setChildScene(modesScene, false, true, true);
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}

		};
		// Centres the button on 240 scaled units by subtracting half its width.
		btnPlay.setPosition(240f * GoMain.x - btnPlay.getWidth() / 2, 470 * GoMain.y);
		scene.attachChild(btnPlay);
		scene.registerTouchArea(btnPlay);

		Psprite btnOptions = new Psprite(0 * GoMain.x, 0 * GoMain.y,
				GoMain.SET2.get("options-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (pSceneTouchEvent.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && pSceneTouchEvent.isActionUp()) {
					OptionsScene.load(context);
					SceneManager.setScene(OptionsScene.run());
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}

		};
		// Centres the pair of options and more-games buttons with a 10 unit gap: for a width of
		// 100 the left edge is 240x minus (200 + 10) / 2, that is 105 units left of centre.
		btnOptions.setPosition(240f * GoMain.x - ((btnOptions.getWidth() * 2f) + 10f)
				/ 2, btnPlay.getY() + btnPlay.getHeight() + 5 * GoMain.y);
		scene.attachChild(btnOptions);
		scene.registerTouchArea(btnOptions);

		Psprite btnMore = new Psprite(0 * GoMain.x, 0 * GoMain.y,
				GoMain.SET2.get("more-games-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (pSceneTouchEvent.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && pSceneTouchEvent.isActionUp()) {
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
					// The click sound plays before the ad call, so it is heard even if the ad
					// takes over.
					GoMain.showRevmobAd();
				}
				return true;
			}

		};
		// Places this button 10 units right of the options button on the same row, completing the
		// centred pair.
		btnMore.setPosition(btnOptions.getX() + btnOptions.getWidth() + 10f,
				btnPlay.getY() + btnPlay.getHeight() + 5f * GoMain.y);
		scene.attachChild(btnMore);
		scene.registerTouchArea(btnMore);

		Psprite btnRemoveAds = new Psprite(0 * GoMain.x, 0 * GoMain.y,
				GoMain.SET2.get("remove-ads-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (pSceneTouchEvent.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && pSceneTouchEvent.isActionUp()) {
					setColor(1f, 1f, 1f);
					down = false;
					Intent goFull = new Intent(Intent.ACTION_VIEW);
					goFull.setData(Uri.parse("market://details?id=com.syterel.gobananaspro"));

					// Starts an external activity from the game's context; the menu stays in place
					// underneath. Without an app-store app nothing opens.
					try {
						context.startActivity(goFull);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}

		};
		// Centred on the same line as play, one row below the options pair.
		btnRemoveAds.setPosition(240f * GoMain.x - btnRemoveAds.getWidth() / 2,
				btnOptions.getY() + btnOptions.getHeight() + 5 * GoMain.y);
		scene.attachChild(btnRemoveAds);
		scene.registerTouchArea(btnRemoveAds);
		
		Psprite mokoolWatermark = new Psprite(0 * GoMain.x, 0 * GoMain.y,
				GoMain.SET2.get("mokool-watermark.png"));
		// Anchors the watermark to the bottom-right corner with 30 and 20 unit insets.
		mokoolWatermark.setPosition(GoMain.w - mokoolWatermark.getWidth() - 30 * GoMain.x, GoMain.h - mokoolWatermark.getHeight() - 20 * GoMain.y);
		scene.attachChild(mokoolWatermark);
		
		// on first launch, persist the flag and show the how-to overlay
		if (GoMain.firstLaunch) {
			GoMain.firstLaunch = false;

			// The flag goes to the private "DataFile" preferences; commit writes synchronously, so
			// it is stored before the overlay appears and the how-to shows only once.
			GoMain.settings = context.getSharedPreferences("DataFile",
					Context.MODE_PRIVATE);
			GoMain.editor = GoMain.settings.edit();
			GoMain.editor.putBoolean("firstLaunch", false);
			GoMain.editor.commit();
			modesScene = createHowScene();
			scene.setChildScene(modesScene, false, true, true);
		}
		// With binding on, a touch area that got the down keeps receiving move and up even off its
		// bounds, which lets the release logic above run after a drag.
		scene.setTouchAreaBindingEnabled(true);

		return scene;
	}

	/**
	 * Only valid after createModesScene or createHowScene has set modesScene; otherwise it would
	 * dereference null.
	 */
	public static void back() {
		// In AndEngine, back on the child scene clears it from its parent, which returns touch to
		// the menu.
		modesScene.back();
		isModesUp = false;
	}

	@SuppressWarnings("serial")
	private static Scene createModesScene() {
		Scene modeScene = new Scene();
		// The background is disabled so the menu remains visible through the overlay.
		modeScene.setBackgroundEnabled(false);

		Rectangle blurr = new Rectangle(0, 0, GoMain.w, GoMain.h);
		// A full-screen black rectangle at 30% alpha dims the menu behind the panel.
		blurr.setColor(0, 0, 0, 0.3f);
		modeScene.attachChild(blurr);

		Psprite bg = new Psprite(0 * GoMain.x, 0 * GoMain.y,
				GoMain.SET3.get("bg-modes.png"));
		bg.setPosition(
				240f * GoMain.x - bg.getWidth() / 2,
				400f * GoMain.y - bg.getHeight() / 2);
		modeScene.attachChild(bg);

		Psprite cross = new Psprite(0 * GoMain.x, 0 * GoMain.y, GoMain.SET2
				.get("close-x.png")) {
			// Unlike the other buttons, the close cross reacts on the down event itself.
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					back();
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}
		};
		// Places the cross in the panel's top-right corner, inset 15 units on each axis.
		cross.setPosition(bg.getX() + bg.getWidth() - cross.getWidth()
				- 15f * GoMain.x, bg.getY() + 15f * GoMain.y);
		modeScene.attachChild(cross);
		modeScene.registerTouchArea(cross);

		Psprite classic = new Psprite(0 * GoMain.x, 0 * GoMain.y,
				GoMain.SET2.get("classic-game-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (pSceneTouchEvent.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && pSceneTouchEvent.isActionUp()) {
					// Each mode button loads its scene with the stored activity and switches to
					// it, leaving the menu and overlay behind.
					GameClassicScene.load(context);
					SceneManager.setScene(GameClassicScene.run());
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}

		};
		classic.setPosition(
				240f * GoMain.x - classic.getWidth() / 2,
				400f * GoMain.y - ((classic.getHeight() * 3f) - 20f) / 2 - 10f * GoMain.y);
		modeScene.attachChild(classic);
		modeScene.registerTouchArea(classic);

		Psprite advanced = new Psprite(0 * GoMain.x, 0 * GoMain.y,
				GoMain.SET2.get("advanced-game-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (pSceneTouchEvent.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && pSceneTouchEvent.isActionUp()) {
					GameAdvancedScene.load(context);
					SceneManager.setScene(GameAdvancedScene.run());
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}

		};
		// Advanced and timer share classic's x and stack below it with 10 unit gaps.
		advanced.setPosition(classic.getX(), classic.getY() + classic.getHeight()
				+ 10 * GoMain.y);
		modeScene.attachChild(advanced);
		modeScene.registerTouchArea(advanced);

		Psprite timer = new Psprite(0 * GoMain.x, 0 * GoMain.y,
				GoMain.SET2.get("timer-game-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (pSceneTouchEvent.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && pSceneTouchEvent.isActionUp()) {
					GameTimerScene.load(context);
					SceneManager.setScene(GameTimerScene.run());
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}

		};
		timer.setPosition(classic.getX(), advanced.getY() + advanced.getHeight()
				+ 10 * GoMain.y);
		modeScene.attachChild(timer);
		modeScene.registerTouchArea(timer);

		// Set here while building, before the caller attaches the overlay.
		isModesUp = true;

		modeScene.setTouchAreaBindingEnabled(true);

		return modeScene;
	}

	@SuppressWarnings("serial")
	private static Scene createHowScene() {
		Scene modeScene = new Scene();
		modeScene.setBackgroundEnabled(false);

		Rectangle blurr = new Rectangle(0, 0, GoMain.w, GoMain.h);
		blurr.setColor(0, 0, 0, 0.3f);
		modeScene.attachChild(blurr);

		Psprite bg = new Psprite(0 * GoMain.x, 0 * GoMain.y,
				GoMain.SET3.get("how-to.png"));
		bg.setPosition(
				240f * GoMain.x - bg.getWidth() / 2,
				400f * GoMain.y - bg.getHeight() / 2);
		modeScene.attachChild(bg);

		Psprite cross = new Psprite(0 * GoMain.x, 0 * GoMain.y, GoMain.SET2
				.get("close-x-red.png")) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					// Closes this panel through back(), since run() stored it in modesScene.
					back();
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}
		};
		cross.setPosition(bg.getX() + bg.getWidth() - cross.getWidth()
				- 15f * GoMain.x, bg.getY() + 15f * GoMain.y);
		modeScene.attachChild(cross);
		modeScene.registerTouchArea(cross);

		isModesUp = true;
		modeScene.setTouchAreaBindingEnabled(true);

		return modeScene;
	}

}
