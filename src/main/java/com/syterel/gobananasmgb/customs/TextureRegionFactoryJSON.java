package com.syterel.gobananasmgb.customs;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture.BitmapTextureFormat;
import org.anddev.andengine.opengl.texture.compressed.pvr.PVRTexture;
import org.anddev.andengine.opengl.texture.compressed.pvr.PVRTexture.PVRTextureFormat;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextureRegionFactoryJSON {

	private Context mContext;
	private int mWidth, mHeight;
	private int mNumItems;
	/**
	 * Holds the hash of the meta format string; the format lookups compare it with the hashed
	 * names in TexturePackerFormats.
	 */
	private int mFormat;
	private String mTextureName;
	/**
	 * Static, so one path applies to every instance.
	 */
	private static String mPath = "";
	private TextureJSONItem mItems[];
	private Texture mTexture;

	// TexturePacker format name hash, matching bitmap format, matching PVR format
	private static final Object[][] TexturePackerFormats = {
			{ "RGBA8888".hashCode(), BitmapTextureFormat.RGBA_8888,
					PVRTextureFormat.RGBA_8888 },
			{ "RGBA5551".hashCode(), BitmapTextureFormat.RGBA_8888,
					PVRTextureFormat.RGBA_5551 },
			{ "RGBA5555".hashCode(), BitmapTextureFormat.RGBA_8888,
					PVRTextureFormat.RGBA_8888 },
			{ "RGBA4444".hashCode(), BitmapTextureFormat.RGBA_4444,
					PVRTextureFormat.RGBA_4444 },
			{ "RGB565".hashCode(), BitmapTextureFormat.RGB_565,
					PVRTextureFormat.RGB_565 },
			{ "Alpha".hashCode(), BitmapTextureFormat.A_8,
					PVRTextureFormat.A_8 }, };

	public static TextureRegionFactoryJSON createFromAsset(Context pContext,
			String pFile) {

		// Lines are joined without their line breaks, which JSON parsing tolerates; if reading
		// fails, the partial or empty text is passed on, and the constructor's parse failure then
		// leaves the factory with no items.
		String result = "";
		try {
		InputStreamReader stream = new InputStreamReader(pContext.getAssets().open("gfx/sheet/" + pFile), "UTF-8"); 
		BufferedReader reader = new BufferedReader(stream);
		String line;
		while ((line = reader.readLine()) != null) {
		        result += line;
		}
		reader.close();
		stream.close();
		} catch (Exception e) { }
		
		return new TextureRegionFactoryJSON(pContext,result);
	}

	public TextureRegionFactoryJSON(Context pContext, String pData) {
		mContext = pContext;

		JSONObject rootJSON;
		try {
			// On invalid JSON the constructor returns early, leaving the sizes at zero and mItems
			// null.
			rootJSON = new JSONObject(pData);
		} catch (JSONException pJSONException) {
			return;
		}

		JSONObject jSONObject = rootJSON.optJSONObject("meta");
		mTextureName = jSONObject.optString("image");
		// For example, "RGBA4444" hashes to the same value as its table row, so
		// getBitmapTextureFormat returns RGBA_4444.
		mFormat = jSONObject.optString("format").hashCode();

		jSONObject = jSONObject.optJSONObject("size");
		mWidth = jSONObject.optInt("w");
		mHeight = jSONObject.optInt("h");

		JSONArray jSONArray = rootJSON.optJSONArray("frames");
		mNumItems = jSONArray.length();
		mItems = new TextureJSONItem[mNumItems];
		for (int i = 0; i < this.mNumItems; i++) {
			mItems[i] = new TextureJSONItem(jSONArray.optJSONObject(i));
		}
	}

	public Texture getTexture() {
		return mTexture;
	}

	public static void setPath(String pPath) {
		mPath = pPath;
	}

	public static String getPath() {
		return mPath;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public int getNumItems() {
		return this.mNumItems;
	}

	public TextureJSONItem get(int pIndex) {
		return mItems[pIndex];
	}

	public TextureJSONItem get(String pName) {
		int n = pName.hashCode();
		for (int i = 0; i < this.mNumItems; i++) {
			// Matches on the filename hash and returns the first item that matches, or null when
			// none does.
			if (mItems[i].nameid == n) {
				return mItems[i];
			}
		}

		return null;
	}

	private BitmapTextureFormat getBitmapTextureFormat() {
		// Unknown or missing formats fall back to RGBA_8888; RGBA5551 and RGBA5555 also map to
		// RGBA_8888 for bitmaps.
		BitmapTextureFormat pTextureFormat = BitmapTextureFormat.RGBA_8888;
		for (int i = 0; i < TexturePackerFormats.length; i++) {
			if (mFormat == (Integer) TexturePackerFormats[i][0]) {
				pTextureFormat = (BitmapTextureFormat) TexturePackerFormats[i][1];
				break;
			}
		}
		return pTextureFormat;
	}

	private PVRTextureFormat getPVRTextureFormat() {
		PVRTextureFormat pTextureFormat = PVRTextureFormat.RGBA_8888;
		for (int i = 0; i < TexturePackerFormats.length; i++) {
			if (mFormat == (Integer) TexturePackerFormats[i][0]) {
				pTextureFormat = (PVRTextureFormat) TexturePackerFormats[i][2];
				break;
			}
		}
		return pTextureFormat;
	}

	public Texture createTextureFromPNG(TextureOptions pTextOpt) {
		mTexture = new BitmapTextureAtlas(mWidth, mHeight,
				getBitmapTextureFormat(), pTextOpt);
		// Loads the sheet image into the atlas at 0,0, so the frame coordinates from the JSON
		// apply directly.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) mTexture, mContext, mPath + mTextureName,
				0, 0);
		return mTexture;
	}

	public Texture createTextureFromPVR(TextureOptions pTextOpt) {

		try {
			// The subclass opens the image from the assets at mPath + mTextureName; on an
			// exception the trace is printed and mTexture keeps its previous value, possibly null.
			mTexture = new PVRTexture(getPVRTextureFormat(), pTextOpt) {
				@Override
				protected InputStream onGetInputStream() throws IOException {
					return null;
				}

				@Override
				protected InputStream getInputStream() throws IOException {
					return mContext.getAssets().open(mPath + mTextureName);
				};
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mTexture;
	}

	public class TextureJSONItem {
		public boolean rotated;
		public boolean trimmed;
		/**
		 * width and height are the untrimmed source size, trimWidth and trimHeight the packed
		 * frame size, and offsetX and offsetY place the trimmed frame inside the source.
		 */
		public int width, height;
		public int trimWidth, trimHeight;
		public int offsetX, offsetY;
		public int pX, pY;
		public int nameid;

		public TextureJSONItem(String pName, JSONObject jSONObject) {
			nameid = pName.hashCode();
			rotated = jSONObject.optBoolean("rotated");
			trimmed = jSONObject.optBoolean("trimmed");

			// Source Size
			JSONObject item = jSONObject.optJSONObject("sourceSize");
			width = item.optInt("w");
			height = item.optInt("h");

			// Position in Source
			item = jSONObject.optJSONObject("frame");
			pX = item.optInt("x");
			pY = item.optInt("y");
			trimWidth = item.optInt("w");
			trimHeight = item.optInt("h");

			item = jSONObject.optJSONObject("spriteSourceSize");
			offsetX = item.optInt("x");
			offsetY = item.optInt("y");
		}
		public TextureJSONItem(JSONObject object) {
			this(object.optString("filename"), object);			
		}		
		
		public TextureJSONItem(String pName, boolean pRotated, boolean pTrimmed, int pX, int pY,
				int pWidth, int pHeight) {
			nameid = pName.hashCode();
			rotated = pRotated;
			trimmed = pTrimmed;
			this.pX = pX;
			this.pY = pY;
			width = pWidth;
			height = pHeight;
		}

		public TextureRegion createTextureRegion() {
			// A rotated frame is stored turned in the sheet, so the region swaps its sizes: a
			// frame listed as 30 by 50 and rotated takes 50 wide by 30 high.
			return new TextureRegion(mTexture, pX, pY, rotated ? trimHeight
					: trimWidth, rotated ? trimWidth : trimHeight);
		}

		public TextureRegion createTextureRegion(ITexture pTexture) {
			return new TextureRegion(pTexture, pX, pY,
					rotated ? trimHeight : trimWidth, rotated ? trimWidth
							: trimHeight);
		}

		public TiledTextureRegion createTiledTextureRegion(int pTileColums,
				int pTileRows) {
			// Tiled regions use the frame size without swapping, so rotation is not applied here.
			return new TiledTextureRegion(mTexture, pX, pY, trimWidth,
					trimHeight, pTileColums, pTileRows);
		}

		public TiledTextureRegion createTiledTextureRegion(ITexture pTexture,
				int pTileColums, int pTileRows) {
			return new TiledTextureRegion(pTexture, pX, pY, trimWidth,
					trimHeight, pTileColums, pTileRows);
		}
	}
}
