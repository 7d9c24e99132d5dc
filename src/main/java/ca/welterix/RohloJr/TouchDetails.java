package ca.welterix.RohloJr;

/* ===================================================================================
 * contains details of the current on screen touch... ident (finger etc), whether 
 * just tapped (just touched) hit on touchdown etc
 * ================================================================================*/
public class TouchDetails {
	/**
	 * Values from one touch, kept between frames; ticksDown counts how long the touch has been
	 * down.
	 */
	public int 		 finger;
	
	public float	 currX;
	public float	 currY;
	public boolean 	 isDown = false;
	
	/**
	 * Set with isDown so that a new press can be told apart from one still held.
	 */
	public boolean 	 lastStateDown = false;
	public boolean 	 tapped = false;	
	public float 	 startX;
	public float 	 startY;
	public float 	 screenX;
	public float 	 screenY;
	public int		 ticksDown = 0;
	public boolean   inDrag = false;
}
