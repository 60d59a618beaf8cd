/* Stand-in for AndEngine's (GLES1) HorizontalAlign. */
package org.anddev.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER
}
