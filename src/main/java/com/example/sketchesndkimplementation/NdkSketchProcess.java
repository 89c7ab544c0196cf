package com.example.sketchesndkimplementation;

import android.graphics.Bitmap;

public class NdkSketchProcess {
	
    static {
        // Loaded once per class load; a missing native library fails here, before any native
        // method can run.
        System.loadLibrary("sketchndklibrary");
    }
    public native void applySketchEffectWithGauss(Bitmap input,Bitmap out, Bitmap gauss, int r, int g);
    
    public native void applySketchEffect(Bitmap input,Bitmap temp_out, int r, int g);	   
}
