/*
 * Holds the texture regions the game draws, looked up by name from atlas files.
 * loadLoadingTextures must run first: it builds the loading atlas, and its texture is paired with
 * load.json again when loadTextures builds the full name map from fifteen atlases. loadTextures
 * counts finished steps in loadedCount, which getProgress combines with the sound player's own
 * count. The remaining getters assemble animation frame arrays from numbered region names. Their
 * loops use the same static loadedCount as index, so each call leaves the counter at its last loop
 * value.
 */
package com.solbelor.appleshooter.resource;

import android.content.Context;

import com.solbelor.appleshooter.R;
import com.solbelor.appleshooter.tvad.TvAdManager;
import com.solbelor.appleshooter.audio.SoundLoader;
import com.solbelor.appleshooter.audio.SoundPlayer;
import com.solbelor.glengine3d.gl.texture.Texture;
import com.solbelor.glengine3d.gl.texture.TextureManager;
import com.solbelor.glengine3d.gl.texture.TextureRegion;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public final class SpriteCache
{
    /**
     * Regions of the loading atlas only, filled by loadLoadingTextures and null before that.
     */
    private static HashMap<String, TextureRegion> loadSprites;
    /**
     * Name-to-region map over all fifteen atlases, filled by loadTextures; a name absent from it
     * puts a null entry into the arrays the getters build.
     */
    private static HashMap<String, TextureRegion> sprites;

    /**
     * Texture behind load.json, created by loadLoadingTextures and reused in loadTextures, which
     * therefore needs loadLoadingTextures to have run.
     */
    private static Texture loadTexture;
    /**
     * Steps completed by loadTextures: fourteen texture loads plus one after the sound loader, so
     * it is 15 when loadTextures returns.
     */
    private static int loadedCount = 0;

    /**
     * Chooses ui_cn.json over ui.json for the ui texture; it is read only inside loadTextures, so
     * it must be set before that call.
     */
    public static boolean chineseUi;

    /**
     * Builds the loading atlas on the texture returned by loadPlaceholder, so loading-screen
     * regions exist before any main texture is loaded.
     */
    public static void loadLoadingTextures(GL10 gl, Context context)
    {
        loadTexture = TextureManager.getInstance().loadPlaceholder(gl, context.getResources());

        loadSprites = TextureManager.getInstance().loadAtlas(context,
                                              "load.json", loadTexture);
    }

    public static void loadTextures(Context context)
    {
        // Reset so a repeat load counts from zero; each loadResource below is followed by one
        // increment, so progress advances texture by texture.
        loadedCount = 0;
        Texture all = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.all);
        loadedCount++;

        Texture shooter = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.shooter);
        loadedCount++;

        Texture eye1 = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.eye1);
        loadedCount++;

        Texture eye2 = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.eye2);
        loadedCount++;

        Texture breast = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.breast);
        loadedCount++;

        Texture forehead = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.forehead);
        loadedCount++;

        Texture mouth = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.mouth);
        loadedCount++;

        Texture face = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.face);
        loadedCount++;

        Texture neck1 = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.neck1);
        loadedCount++;

        Texture stomach = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.stomach);
        loadedCount++;

        Texture stick = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.stick);
        loadedCount++;

        Texture apple = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.apple);
        loadedCount++;

        Texture thigh1 = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.thigh1);
        loadedCount++;

        Texture ui = TextureManager.getInstance().loadResource(
                context.getResources(), R.drawable.ui);
        loadedCount++;

        // The sound loader step adds one count; SoundPlayer.init adds none here because
        // getProgress reads SoundPlayer's own count.
        TvAdManager.loadTextures(context);
        SoundLoader.init(context);
        loadedCount++;
        SoundPlayer.init(context);

        // Names and textures pair by position, fifteen of each, so both arrays must keep the same
        // order; load.json goes with loadTexture, and the last slot takes ui_cn.json or ui.json on
        // the ui texture according to chineseUi.
        sprites = TextureManager.getInstance().loadAtlases(context, new String[]
                        { "all.json", "shooter.json", "eye1.json", "eye2.json","breast.json","forehead.json",
                          "mouth.json","face.json","neck1.json", "stomach.json", "stick.json", "apple.json", "thigh1.json","load.json",
                          chineseUi ? "ui_cn.json" : "ui.json" },
                new Texture[]
                        { all, shooter, eye1,eye2, breast, forehead,mouth,face,neck1,
                          stomach, stick, apple, thigh1, loadTexture, ui });
    }

    /**
     * Works only after loadLoadingTextures; an unknown name gives null.
     */
    public static TextureRegion getLoadingSprite(String name)
    {
        return loadSprites.get(name);
    }

    /**
     * Fraction of loading work done, with 34 as the fixed total; e.g. 15 own steps and 0 sound
     * steps give 15/34 ≈ 0.44.
     */
    public static float getProgress()
    {
        return (loadedCount + SoundPlayer.getLoadedCount()) / 34.0f;
    }

    public static TextureRegion getSprite(final String name)
    {
        return sprites.get(name);
    }

    /**
     * Takes the odd-numbered fire frames: indexes 0–4 get a leading zero, giving fire01, fire03,
     * fire05, fire07 and fire09, and index 5 gives fire11.
     */
    public static TextureRegion[] getFireSprites()
    {
        final TextureRegion[] array = new TextureRegion[6];

        for (loadedCount = 0; loadedCount < 6; loadedCount++) {
            array[loadedCount] = sprites.get("fire"
                    + (loadedCount < 5 ? "0" : "") + (loadedCount * 2 + 1));
        }

        return array;
    }

    /**
     * Four frames, dead01 to dead04; every number is a single digit, so the fixed "0" prefix fits
     * each one.
     */
    public static TextureRegion[] getDeadSprites()
    {
        final TextureRegion[] array = new TextureRegion[4];

        for (loadedCount = 0; loadedCount < 4; loadedCount++) {
            array[loadedCount] = sprites.get("dead0" + (loadedCount + 1));
        }

        return array;
    }

    /**
     * The digits 0 to 9 sit at their own index, so a digit value indexes its region directly; slot
     * 10 holds the ft region.
     */
    public static TextureRegion[] getNumberSprites()
    {
        final TextureRegion[] array = new TextureRegion[11];

        for (loadedCount = 0; loadedCount < 10; loadedCount++) {
            array[loadedCount] = sprites.get("" + (loadedCount));
        }

        array[10] = sprites.get("ft");

        return array;
    }

    /**
     * type 1 gives the four-frame loop bird01, 02, 03, 02, which passes back through the middle
     * frame; any other value gives the three deadbird frames.
     */
    public static TextureRegion[] getBirdSprites(int type)
    {
        if (type == 1)// alive
        {
            return new TextureRegion[]
                    { sprites.get("bird01"), sprites.get("bird02"),
                            sprites.get("bird03"), sprites.get("bird02") };
        }
        else {// dead
            return new TextureRegion[]
                    { sprites.get("deadbird01"), sprites.get("deadbird02"),
                            sprites.get("deadbird03") };
        }
    }

 //// 各个部位列表帧
    public static TextureRegion[] getPartSprites(int part)
    {
    	// Builds the frame list for body part 1 to 12. Names below ten carry a 0 prefix, and
    	// several cases append earlier frames again so the last frames of the sequence repeat.
    	TextureRegion[] finalArray;
    	
    	
    	switch (part) 
		{
		
		case 1:
			// 前头列表帧
			finalArray = new TextureRegion[10];
			// The loop gives forehead01 to forehead09; forehead10 is set outside it because its
			// name takes no zero prefix.
			for (loadedCount = 0; loadedCount < 9; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("forehead0"+ (loadedCount + 1));
			}
			finalArray[9]=  sprites.get("forehead10");
			return finalArray;
			
			
		case 2 :
			//眼睛
			finalArray = new TextureRegion[24];
			// Three loops fill 24 frames: eye01 to eye09 with the prefix, then eye10 to eye24; the
			// second and third loops build names the same way and continue the shared index.
			for (loadedCount = 0; loadedCount < 9; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("eye0"+ (loadedCount + 1));
			}
			for (; loadedCount < 12; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("eye"+ (loadedCount + 1));
			}
		
			for (; loadedCount < 24; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("eye"+ (loadedCount + 1));
			}
			return finalArray;
			
		case 3 :
			//嘴
			finalArray = new TextureRegion[11];
			// mouth01 to mouth09 come from this loop, and the next loop adds mouth10 and mouth11
			// without the prefix.
			for (loadedCount = 0; loadedCount < 9; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("mouth0"+ (loadedCount + 1));
			}
			for (; loadedCount < 11; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("mouth"+ (loadedCount + 1));
			}
			return finalArray;
			
			//乳房
		case 4  :
			
			finalArray = new TextureRegion[7];
			// Seven frames, breast01 to breast07, all single-digit.
			for (loadedCount = 0; loadedCount <7; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("breast0"+ (loadedCount + 1));
				
			}
			return finalArray;
			
			//脸尖
		case 5 :
			finalArray = new TextureRegion[11];
			for (loadedCount = 0; loadedCount <9; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("face0"+ (loadedCount + 1));
				
			}
			finalArray [9] = sprites.get("face10");
			finalArray [10] = sprites.get("face11");
			return finalArray;
			
			//脖子
		case 6 :
			finalArray = new TextureRegion[16];
			// The prefix is added only for index below 9, giving neck01 to neck12; neck13 to
			// neck16 follow, for 16 frames in order.
			for (loadedCount = 0; loadedCount <12; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("neck"+(loadedCount<9?"0":""
																)+(loadedCount + 1));
				
			}
			finalArray[12] = sprites.get("neck13");
			finalArray[13] = sprites.get("neck14");
			finalArray[14] = sprites.get("neck15");
			finalArray[15] = sprites.get("neck16");
			return finalArray;
			
			//腹
		case 7 :
			finalArray = new TextureRegion[8];
			for (loadedCount = 0; loadedCount <8; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("stomach0"+(loadedCount + 1));
				
			}
			return finalArray;
		case 8 :
			// stick01 to stick15 in order, then stick14 and stick15 alternate three more times,
			// giving 21 frames whose end switches between the last two.
			finalArray = new TextureRegion[21];
			for (loadedCount = 0; loadedCount <15; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("stick"+(loadedCount<9?"0":""
						)+(loadedCount + 1));
				
			}
			finalArray[15] = sprites.get("stick14");
			finalArray[16] = sprites.get("stick15");
			finalArray[17] = sprites.get("stick14");
			finalArray[18] = sprites.get("stick15");
			finalArray[19] = sprites.get("stick14");
			finalArray[20] = sprites.get("stick15");
			return finalArray;
			
			//膝盖
		case 9:
			finalArray = new TextureRegion[16];
			// Same layout as the neck case: knee01 to knee16.
			for (loadedCount = 0; loadedCount <12; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("knee"+(loadedCount<9?"0":""
						)+(loadedCount + 1));
				
			}
			finalArray[12] = sprites.get("knee13");
			finalArray[13] = sprites.get("knee14");
			finalArray[14] = sprites.get("knee15");
			finalArray[15] = sprites.get("knee16");
			return finalArray;
			//大腿2
		case 10:
			finalArray = new TextureRegion[10];
			// thigh01 to thigh08 from the loop; thigh09 and thigh10 are set after it, keeping the
			// zero-padded form.
			for (loadedCount = 0; loadedCount <8; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("thigh0"+(loadedCount+1));
				
			}
			finalArray[8] = sprites.get("thigh09");
			finalArray[9] = sprites.get("thigh10");
			return finalArray;
			
			//脚腕
		case 11:
			finalArray = new TextureRegion[15];
			// ankle01 to ankle11, then ankle10 and ankle11 alternate twice more, for 15 frames.
			for (loadedCount = 0; loadedCount <11; loadedCount++) 
			{
				finalArray[loadedCount] = sprites.get("ankle"+(loadedCount<9?"0":""
						)+(loadedCount + 1));
				
			}
			finalArray[11] = sprites.get("ankle10");
			finalArray[12] = sprites.get("ankle11");
			finalArray[13] = sprites.get("ankle10");
			finalArray[14] = sprites.get("ankle11");
			return finalArray;
			
			//脚印
		case 12:
			finalArray = new TextureRegion[13];
			// instep01 to instep07, then instep05 to instep07 twice more, giving 13 frames.
			for (loadedCount = 0; loadedCount < 7; loadedCount++) 
			{
				
				finalArray[loadedCount] = sprites.get("instep0"
						+ (loadedCount + 1));
			}
			finalArray[7] = sprites.get("instep05");
			finalArray[8] = sprites.get("instep06");
			finalArray[9] = sprites.get("instep07");
			finalArray[10] = sprites.get("instep05");
			finalArray[11] = sprites.get("instep06");
			finalArray[12] = sprites.get("instep07");
			return finalArray;
			
		// Any part outside 1 to 12 yields an empty array rather than null.
		default : 
			finalArray = new TextureRegion[0];
			return finalArray;
		}
    }
   
    /**
     * Wraps mouth_head01 in a one-element array, the same return type as the multi-frame getter
     * below.
     */
    public static TextureRegion[] getMouthHeadSprite()
    {
    	return new TextureRegion[]
                { sprites.get("mouth_head01") };
    }
    
    /**
     * Eleven frames, mouth_head01 to mouth_head11; the two-digit names are set after the loop.
     */
    public static TextureRegion[] getMouthHeadSprites()
    {
        final TextureRegion[] array = new TextureRegion[11];

        for (loadedCount = 0; loadedCount < 9; loadedCount++) {
            array[loadedCount] = sprites.get("mouth_head0"
                    + (loadedCount + 1));
        }

        array[9] =  sprites.get("mouth_head10") ;
        array[10] =  sprites.get("mouth_head11") ;
        return array;
    }
    
    public static TextureRegion[] getAppleSprites()
    {
        final TextureRegion[] array = new TextureRegion[7];

        for (loadedCount = 0; loadedCount < 7; loadedCount++) {
            array[loadedCount] = sprites.get("apple0" + (loadedCount + 1));
        }

        return array;
    }
    
    /**
     * type 1 gives male01, 02, 03, 02, which returns to the middle frame; any other type gives
     * female01 to female04. The local array shadows the static map, which is reached as
     * SpriteCache.sprites.
     */
    public static TextureRegion[] getBodySprites(int type)
    {
        TextureRegion[] sprites = new TextureRegion[4];
        if (type == 1)// male
        {
            for (loadedCount = 0; loadedCount < 3; loadedCount++) {
                sprites[loadedCount] = SpriteCache.sprites.get("male0"
                        + (loadedCount + 1));
            }
            sprites[3] = SpriteCache.sprites.get("male02");
        }
        else // female
        {
            for (loadedCount = 0; loadedCount < 4; loadedCount++) {
                sprites[loadedCount] = SpriteCache.sprites.get("female0"
                        + (loadedCount + 1));
            }
        }

        return sprites;
    }
    
    /**
     * part 1 gives five body frames and part 2 gives 38 right-arm frames; any other part keeps the
     * empty array. In part 2 the early frames appear several times (rightarm01 five times, 02 four
     * times) and 13 to 16 once each, so playback lingers on the first frames.
     */
    public static TextureRegion[] getRightArmSprites(int part)
    {
    	TextureRegion[] finalSprites =  new TextureRegion[0];
        switch (part)
        {
            case 1:
                finalSprites = new TextureRegion[]
                        {
                                sprites.get("body01"), sprites.get("body02"),
                                sprites.get("body03"), sprites.get("body04"),
                                sprites.get("body05")
                        };
                break;
            case 2:
                finalSprites = new TextureRegion[]
                        {
                                sprites.get("rightarm01"), sprites.get("rightarm01"),
                                sprites.get("rightarm01"), sprites.get("rightarm01"),
                                sprites.get("rightarm01"),
                                sprites.get("rightarm02"),sprites.get("rightarm02"),
                                sprites.get("rightarm02"), sprites.get("rightarm02"),
                                sprites.get("rightarm03"),sprites.get("rightarm03"),
                                sprites.get("rightarm03"), sprites.get("rightarm04"),
                                sprites.get("rightarm04"),sprites.get("rightarm04"),
                                sprites.get("rightarm05"), sprites.get("rightarm05"),
                                sprites.get("rightarm05"), sprites.get("rightarm06"),
                                sprites.get("rightarm06"),sprites.get("rightarm06"),
                                sprites.get("rightarm07"), sprites.get("rightarm07"),
                                sprites.get("rightarm07"), sprites.get("rightarm08"),
                                sprites.get("rightarm08"),sprites.get("rightarm09"),
                                sprites.get("rightarm09"), sprites.get("rightarm10"),
                                sprites.get("rightarm10"),sprites.get("rightarm11"),
                                sprites.get("rightarm11"), sprites.get("rightarm12"),
                                sprites.get("rightarm12"), sprites.get("rightarm13"),
                                sprites.get("rightarm14"),sprites.get("rightarm15"),
                                sprites.get("rightarm16"),
                                
                        };
                break;
        }
        return finalSprites;
    }
}
