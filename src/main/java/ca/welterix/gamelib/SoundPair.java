/*
 * Links a playing sound and its id to a sprite, with volume bounds.
 */
package ca.welterix.gamelib;

import com.badlogic.gdx.audio.Sound;

public class SoundPair {
	public long  		soundId 		= 0;
	public Sound 		sound 			= null;
	public GameDrawable sprite 			= null;
	public float 		maxVolume 		= 0;
	public float 		minVolume 		= 0;
}
