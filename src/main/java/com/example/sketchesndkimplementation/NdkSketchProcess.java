/*
 * Binds two native sketch-effect methods that work on bitmaps; the static block loads the native
 * library when the class is initialized, before any call.
 */
package com.example.sketchesndkimplementation;

import android.graphics.Bitmap;

public class NdkSketchProcess {
	
    static {
        System.loadLibrary("sketchndklibrary");
    }
    public native void applySketchEffectWithGauss(Bitmap image, Bitmap gauss, Bitmap texture, int effectNo, int tex);
    
    public native void applySketchEffect(Bitmap image, Bitmap texture, int effectNo, int tex);	   
}
