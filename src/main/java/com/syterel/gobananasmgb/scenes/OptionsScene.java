/*
 * Builds the options screen for a 480 by 800 layout. load() packs two info overlay images into a
 * texture atlas, and run() assembles the scene: sound and music toggles, plus buttons that open a
 * how-to-play overlay, open an info overlay, or return to the menu. Each overlay is attached as a
 * child scene of the options scene, and back() closes whichever one the isHowUp and isInfoUp flags
 * mark as open. All state is static, so load() must run before run(), because the info overlay
 * reads the regions it creates. unLoad() releases those regions when leaving for the menu.
 */
package com.syterel.gobananasmgb.scenes;

import android.content.Intent;
import android.net.Uri;

import com.syterel.gobananasmgb.GoMain;
import com.syterel.gobananasmgb.customs.MySprite;
import com.syterel.gobananasmgb.customs.MyTextureRegionFactory;
import com.syterel.gobananasmgb.customs.Psprite;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseFragmentGameActivity;
import org.anddev.andengine.util.HorizontalAlign;

public class OptionsScene {
	
	private static BitmapTextureAtlas infoTexture;
	private static TextureRegion infoUpRegion, infoDownRegion;
	private static Scene howScene;
	private static Scene infoScene, maskScene;
	/**
	 * Saved by load(). The back button uses it to load the menu, and the privacy button uses it to
	 * start an activity.
	 */
	private static BaseFragmentGameActivity context;
	/**
	 * Track which overlay is open. run() clears both, each create method sets its own flag, and
	 * back() clears it again.
	 */
	public static boolean isInfoUp, isHowUp;
	/**
	 * Limits for the info overlay's invisible slider grip: its top stays at or above 150 and its
	 * bottom below 575. With the grip's height of 160, its top ranges from 150 to just under 415.
	 */
	private static float minPosY = 150, maxPosY = 575;

	public static void load(BaseFragmentGameActivity context) {
		OptionsScene.context = context;
		// Both info images share one 512 square atlas: the top image at y 0 and the bottom image
		// at y 224, so the top image must fit within 224 rows.
		infoTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		infoUpRegion = MyTextureRegionFactory.createFromAsset(infoTexture, context, "bgs/infoUp.png", 0, 0);
		infoDownRegion = MyTextureRegionFactory.createFromAsset(infoTexture, context, "bgs/infoDown.png", 0, 224);
		SceneManager.loadTexture(infoTexture);
	}

	/**
	 * Frees both region buffers and the atlas. Afterwards the info images cannot be drawn, so call
	 * this only once the info overlay can no longer be shown.
	 */
	public static void unLoad() { // Call this when this scene is no longer the active scene
		BufferObjectManager.getActiveInstance().unloadBufferObject(infoUpRegion.getTextureBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(infoDownRegion.getTextureBuffer());
		SceneManager.unloadTexture(infoTexture);
	}

	public static Scene run() {

		Scene scene = new Scene();
		
		GoMain.sceneName = "Options";
		
		// Menu music resumes only when music is enabled and it is not already playing. Game music
		// is paused so only one track plays here.
		if (GoMain.musicOn && !GoMain.sMain.isPlaying()) {
			GoMain.sMain.play();
		}
		
		if (GoMain.sGame.isPlaying()){
			GoMain.sGame.pause();
		}
		
		// A freshly built scene has no overlay open, so stale flags from an earlier visit are
		// cleared.
		isHowUp = false;
		isInfoUp = false;

		//Creating the scene

		MySprite mSky = new MySprite(0, 0, GoMain.skyRegion);
		scene.attachChild(mSky);		

		Psprite tree = new Psprite(75, 0, GoMain.SET3.get("bg-tree.png"));
		scene.attachChild(tree);

		Psprite title = new Psprite(25, 40, GoMain.SET2.get("options-title.png"));
		scene.attachChild(title);
		
		Psprite pile = new Psprite(120, 516.129f, GoMain.SET2.get("banana-pile.png"));
		scene.attachChild(pile);

		Psprite mojoMenu = new Psprite(0, 0, GoMain.SET2.get("menu-monkey.png"));
		// Right-aligns the monkey: x = 480 minus its width.
		mojoMenu.setPosition(480-mojoMenu.getWidth(), 380.9524f);
		scene.attachChild(mojoMenu);

		// Subtitles are placed relative to the title, so moving the title moves the whole sound
		// and music block.
		Psprite titleSound = new Psprite(title.getX()+15, title.getY()+title.getHeight()+15, GoMain.SET2.get("sound-subtitle.png"));
		scene.attachChild(titleSound);

		Psprite titleMusic = new Psprite(titleSound.getX()+titleSound.getWidth()+60, titleSound.getY()-3, GoMain.SET2.get("music-subtitle.png"));
		scene.attachChild(titleMusic);

		// The off sprite is never registered for touches. Both states are handled by the on
		// sprite's handler, which sits at the same position and swaps which of the two is visible.
		final Psprite btnSoundOff = new Psprite(titleSound.getX()-9, titleSound.getY()+titleSound.getHeight()+11, GoMain.SET2.get("off-button.png"), true);


		final Psprite btnSoundOn = new Psprite(btnSoundOff.getX(), btnSoundOff.getY(), GoMain.SET2.get("on-button.png"), true){
			// A release toggles the setting only if the press also started on this sprite.
			boolean down = false;
			@Override
			public boolean onAreaTouched(TouchEvent event, float touchX, float touchY) {

				if(event.isActionDown()){
					down=true;
				}
				else if(event.isActionUp() && down){
					down=false;
					if (GoMain.soundOn){
						GoMain.soundOn = false;
						setVisible(false);
						btnSoundOff.setVisible(true);
					}
					else{
						GoMain.soundOn = true;
						setVisible(true);
						btnSoundOff.setVisible(false);
					}
					// Checked after the toggle, so switching sound on plays a click and switching
					// it off stays silent.
					if (GoMain.soundOn){
						GoMain.sClick.play();
					}
				}
				return true;
				
			}
		};
		// Initial visibility mirrors the current flag, so the screen opens showing the saved
		// state.
		if (GoMain.soundOn){
			btnSoundOn.setVisible(true);
			btnSoundOff.setVisible(false);
		}
		else{
			btnSoundOn.setVisible(false);
			btnSoundOff.setVisible(true);
		}
		scene.attachChild(btnSoundOff);
		scene.attachChild(btnSoundOn);
		scene.registerTouchArea(btnSoundOn);
		
		final Psprite btnMusicOff = new Psprite(titleMusic.getX()-11, titleMusic.getY()+titleMusic.getHeight()+8, GoMain.SET2.get("off-button.png"), true);

		final Psprite btnMusicOn = new Psprite(btnMusicOff.getX(), btnMusicOff.getY(), GoMain.SET2.get("on-button.png"), true){
			boolean down = false;
			@Override
			public boolean onAreaTouched(TouchEvent event, float touchX, float touchY) {

				if(event.isActionDown()){
					down=true;
				}
				else if(event.isActionUp() && down){
					down=false;
					if (GoMain.musicOn){
						GoMain.musicOn = false;
						setVisible(false);
						btnMusicOff.setVisible(true);
						// Turning music off pauses both tracks, but turning it on restarts only
						// sMain, the track this screen plays.
						if (GoMain.sMain.isPlaying()) {
							GoMain.sMain.pause();
						}
						if (GoMain.sGame.isPlaying()) {
							GoMain.sGame.pause();
						}
					}
					else{
						GoMain.musicOn = true;
						setVisible(true);
						btnMusicOff.setVisible(false);
						GoMain.sMain.play();
					}
					if (GoMain.soundOn){
						GoMain.sClick.play();
					}
				}
				return true;
			}
		};
		if (GoMain.musicOn){
			btnMusicOn.setVisible(true);
			btnMusicOff.setVisible(false);
		}
		else{
			btnMusicOn.setVisible(false);
			btnMusicOff.setVisible(true);
		}
		scene.attachChild(btnMusicOff);
		scene.attachChild(btnMusicOn);
		scene.registerTouchArea(btnMusicOn);

		Psprite btnHow = new Psprite(0,0, GoMain.SET2.get("how-to-play-button.png")){
			private boolean down = false;
			@Override
			public boolean onAreaTouched(final TouchEvent event,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY){

				if (event.isActionDown()){
					// Darkens to 70% while pressed. A move restores the colour but leaves down
					// set, so releasing after a drag still triggers the action.
					setColor(0.7f,0.7f,0.7f);
					down = true;
				}
				else if(event.isActionMove())
					setColor(1f,1f,1f);
				else if(down && event.isActionUp()){
					// A new overlay is built on each open, and createHowScene sets isHowUp.
					howScene = createHowScene();
					// Not modal for drawing, so the options screen stays visible behind the
					// translucent dimming. Modal for updates and touches, so the options buttons
					// ignore input while the overlay is open.
					scene.setChildScene(howScene, false, true, true);
					setColor(1f,1f,1f);
					down = false;
					if (GoMain.soundOn){
						GoMain.sClick.play();
					}
				}
				return true;
			}
		};
		btnHow.setPosition(55, mojoMenu.getY()-10-btnHow.getHeight());
		scene.attachChild(btnHow);
		scene.registerTouchArea(btnHow);
		
		Psprite btnBack = new Psprite(0,0, GoMain.SET2.get("back-button.png")){
			private boolean down = false;
			@Override
			public boolean onAreaTouched(final TouchEvent event,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY){

				if (event.isActionDown()){
					setColor(0.7f,0.7f,0.7f);
					down = true;
				}
				else if(event.isActionMove())
					setColor(1f,1f,1f);
				else if(down && event.isActionUp()){
					// Loads and shows the menu first, then releases this screen's atlas, which the
					// menu does not need.
					MenuScene.load(context);
					SceneManager.setScene(MenuScene.run());
					unLoad();
					setColor(1f,1f,1f);
					down = false;
					if (GoMain.soundOn){
						GoMain.sClick.play();
					}
				}
				return true;
			}
		};
		// Bottom-left corner with a 30 pixel margin: y = 800 minus height minus 30.
		btnBack.setPosition(30, 800-btnBack.getHeight()-30);
		scene.attachChild(btnBack);
		scene.registerTouchArea(btnBack);
		
		Psprite btnInfo = new Psprite(0,0, GoMain.SET2.get("info-button.png")){
			private boolean down = false;
			@Override
			public boolean onAreaTouched(final TouchEvent event,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY){

				if (event.isActionDown()){
					setColor(0.7f,0.7f,0.7f);
					down = true;
				}
				else if(event.isActionMove())
					setColor(1f,1f,1f);
				else if(down && event.isActionUp()){
					infoScene = createInfoScene();
					scene.setChildScene(infoScene, false, true, true);
					setColor(1f,1f,1f);
					down = false;
					if (GoMain.soundOn){
						GoMain.sClick.play();
					}
				}	
				return true;
			}
		};
		// Bottom-right corner, using the same 30 pixel margin on both axes.
		btnInfo.setPosition(480-btnInfo.getWidth()-30, 800-btnInfo.getHeight()-30);
		scene.attachChild(btnInfo);
		scene.registerTouchArea(btnInfo);
		
		return scene;
	}
	/**
	 * Both overlay close buttons call this. When the how-to overlay is not flagged, the info
	 * overlay is the one closed.
	 */
	public static void back(){
		if (isHowUp){
			howScene.back();
			isHowUp = false;
		}
		else{
			infoScene.back();
			isInfoUp = false;				
		}
	}
	private static Scene createHowScene(){

		final Scene modeScene = new Scene();
		modeScene.setBackgroundEnabled(false);
		// A full-screen black rectangle at 30% alpha dims the options screen beneath the overlay.
		final Rectangle blurr = new Rectangle(0, 0, 480, 800);
		blurr.setColor(0, 0, 0, 0.3f);
		modeScene.attachChild(blurr);
		final Psprite bg = new Psprite(0, 0, GoMain.SET3.get("how-to.png"));
		// Centres the panel: x = 240 minus half its width, y = 400 minus half its height.
		bg.setPosition(240-bg.getWidth()/2, 400 - bg.getHeight()/2);
		modeScene.attachChild(bg);
		final Psprite cross = new Psprite(0,0, GoMain.SET2.get("close-x-red.png")){
			@Override
			public boolean onAreaTouched(final TouchEvent event,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY){

				// Closes on the press itself, not on release.
				if(event.isActionDown()){
					back();
					if (GoMain.soundOn){
						GoMain.sClick.play();
					}
				}
				return true;
			}
		};
		// Places the close button in the panel's top-right corner, inset 15 pixels on each side.
		cross.setPosition((bg.getX()+bg.getWidth()-cross.getWidth()-15), (bg.getY()+15));
		modeScene.attachChild(cross);
		modeScene.registerTouchArea(cross);
		isHowUp=true;
		modeScene.setTouchAreaBindingEnabled(true);
		return modeScene;
	}
	private static Scene createInfoScene(){

		Scene infoScene = new Scene();
		infoScene.setBackgroundEnabled(false);
		Rectangle blurr = new Rectangle(0, 0, 480, 800);
		blurr.setColor(0, 0, 0, 0.3f);
		infoScene.attachChild(blurr);

		final Psprite bg = new Psprite(0, 0, GoMain.SET3.get("bg-modes.png"));
		bg.setPosition(240-bg.getWidth()/2,100);
		infoScene.attachChild(bg);

		// The mask scene is drawn after the info scene's own entities. Its top and bottom images
		// therefore lie over the scrolling text and hide it in those bands.
		maskScene = createMaskScene();
		infoScene.setChildScene(maskScene);

		Psprite cross = new Psprite(0,0, GoMain.SET2.get("close-x.png")){
			@Override
			public boolean onAreaTouched(final TouchEvent event,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY){

				if(event.isActionDown()){
					back();
					if (GoMain.soundOn){
						GoMain.sClick.play();
					}
				}
				return true;
			}
		};
		cross.setPosition((bg.getX()+bg.getWidth()-cross.getWidth()-15), (bg.getY()+15));
		infoScene.attachChild(cross);
		infoScene.registerTouchArea(cross);
		
		final Text copyText = new Text(0, 0, GoMain.textFont, "© Copyright 2012\nBy Example Studio Inc.\nA Game Developed and Published\nBy Example Studio Inc.\nAll Rights Reserved.\nwww.studio.example", HorizontalAlign.CENTER);
		// Starts just below the top mask image. This is the only text the slider moves directly;
		// the elements below follow it.
		copyText.setPosition(240-copyText.getWidth()/2-20, infoUpRegion.getHeight()+10);
		infoScene.attachChild(copyText);
		
		final Psprite btnPrivacy = new Psprite(0,0, GoMain.SET2.get("privacy-policy-button.png")){
			private boolean down = false;
			@Override
			public boolean onAreaTouched(final TouchEvent event,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY){

				if (event.isActionDown()){
					setColor(0.7f,0.7f,0.7f);
					down = true;
				}
				else if(event.isActionMove())
					setColor(1f,1f,1f);
				else if(down && event.isActionUp()){
					setColor(1f,1f,1f);
					down = false;
					final Intent gotoPrivacy = new Intent(Intent.ACTION_VIEW);
					gotoPrivacy.setData(Uri.parse("http://studio.example/privacy"));
					context.startActivity(gotoPrivacy);
					if (GoMain.soundOn){
						GoMain.sClick.play();
					}
				}
				return true;
			}

			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				// Each frame re-pins the button 14 pixels below the copy text. The credits title
				// follows this button, and the credits text follows the title, so one scroll moves
				// the whole chain.
				setPosition(getX(), copyText.getY()+copyText.getHeight()+14);
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		btnPrivacy.setPosition(240-btnPrivacy.getWidth()/2-10, copyText.getY()+copyText.getHeight()+14);
		infoScene.attachChild(btnPrivacy);
		infoScene.registerTouchArea(btnPrivacy);
		
		final Psprite titleCredits = new Psprite(0,0, GoMain.SET2.get("credits-title.png")){
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				setPosition(getX(), btnPrivacy.getY()+btnPrivacy.getHeight()+15);
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		titleCredits.setPosition(240-titleCredits.getWidth()/2-10, btnPrivacy.getY()+btnPrivacy.getHeight()+15);
		infoScene.attachChild(titleCredits);
		
		final Text creditsText = new Text(0, 0, GoMain.textFont, "EXECUTIVE PRODUCER\nAlex Carter\nSam Rivera\n\nGRAPHIC DESIGNER\nSam Rivera\n\nTECHNICAL CONSULTANT\nJordan Blake\n\nAUDIO &SOUND DESIGN\nAlex Carter", HorizontalAlign.CENTER){
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				setPosition(getX(), titleCredits.getY()+titleCredits.getHeight()+15);
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
		creditsText.setPosition(240-creditsText.getWidth()/2-20, titleCredits.getY()+titleCredits.getHeight()+15);
		infoScene.attachChild(creditsText);
		
		//create slider
		final Rectangle sliderLong = new Rectangle(bg.getX()+bg.getWidth()-50, 200, 12, 325);
		sliderLong.setColor(139f / 255, 159f / 255, 204f / 255, 0.4f);
		infoScene.attachChild(sliderLong);
		
		// The invisible grab area is 74 by 160 and starts 30 left of and 50 above the track. It is
		// larger than the thumb, so it is easier to hit.
		final Rectangle sliderInvisible = new Rectangle(sliderLong.getX()-30, sliderLong.getY()-50, 74, 160){
			
			private float shiftY, shiftCreditsY;
			private boolean fGrabbed = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                        fGrabbed = true;
                        // Keeps the finger's offset from the grip's top, so the grip does not jump
                        // to the touch point.
                        shiftY = pSceneTouchEvent.getY() - this.getY();
                        break;
                case TouchEvent.ACTION_UP:
                        if(fGrabbed) {
                                fGrabbed = false;
                        }
                        break;
                case TouchEvent.ACTION_MOVE:
                        if(fGrabbed) {
                                float newY = pSceneTouchEvent.getY()-shiftY;
                                // Text scrolls opposite to the grip. For example, a grip at 150
                                // dragged to newY 170 gives newCreditsY 20, and the copy text
                                // moves up 20.
                                float newCreditsY = newY-this.getY();
                                // A move that would overshoot either limit is ignored rather than
                                // clamped, so a fast drag can stop short of the end.
                                if (newY >= minPosY && newY+this.getHeight() < maxPosY){
                                	this.setPosition(this.getX(), newY);
	                                copyText.setPosition(copyText.getX(), copyText.getY()-newCreditsY);
                                }
                        }
                        break;
			}
			return true;
							
		}
	};
	sliderInvisible.setVisible(false);
	infoScene.attachChild(sliderInvisible);
	infoScene.registerTouchArea(sliderInvisible);

		Rectangle sliderSmall = new Rectangle(sliderLong.getX(), sliderLong.getY(), 14, 60){
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				// The thumb sits 50 below the grip's top, undoing the grip's minus 50 offset, so
				// it starts at the track top (200). A grip top just under 415 puts the thumb's 60
				// pixel bottom just under 525, the track's end.
				setPosition(getX(), sliderInvisible.getY()+50);
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		sliderSmall.setColor(139f / 255, 159f / 255, 204f / 255, 0.8f);
		infoScene.attachChild(sliderSmall);

		isInfoUp=true;
		// Binding keeps sending moves and the release to the area that got the press, so a slider
		// drag continues when the finger leaves the grip.
		infoScene.setTouchAreaBindingEnabled(true);
		return infoScene;
	}

	private static Scene createMaskScene(){

		Scene maskScene = new Scene();
		maskScene.setBackgroundEnabled(false);

		MySprite infoUp = new MySprite(0, 0, infoUpRegion);
		maskScene.attachChild(infoUp);
		// Sits flush with the bottom of the 800 pixel screen.
		MySprite infoDown = new MySprite(0, 800 - infoDownRegion.getHeight(), infoDownRegion);
		maskScene.attachChild(infoDown);

		return maskScene;
	}
}
