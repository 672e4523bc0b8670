// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.map;

/** Whether an icon turns with the map or stays fixed to the screen. */
public class RotationTilt {
	public enum RotateReference { MAP, SCREEN }

	public enum TiltReference { MAP, SCREEN }

	final RotateReference rotateReference;
	final TiltReference tiltReference;

	public RotationTilt(RotateReference rotateReference, TiltReference tiltReference) {
		this.rotateReference = rotateReference;
		this.tiltReference = tiltReference;
	}
}
