/*
 * Shows a menu of crop shapes. Each shape handler starts CropImage with a shape flag and an aspect
 * ratio, and the freehand handler opens FreeHandCropperScreen instead. Every handler then finishes
 * this screen.
 */
package com.galtedor.wildlifephotobg.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.galtedor.wildlifephotobg.R;
import com.galtedor.wildlifephotobg.crop.cropthirdparty.CropImage;

public class CropScreen extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crop_screen);
		
		
	}


	/**
	 * The mode string is stored as both the extra's key and its value. aspectX and aspectY carry
	 * the ratio as separate ints, e.g. 1 and 2 for the tall rectangle or 2 and 1 for the wide one.
	 */
	public void launchCrop(Context con, String cropmode, int aspectx, int aspecty){
		Intent intent = new Intent();
		intent.setClass(con, CropImage.class);
		intent.putExtra(cropmode, cropmode);
		intent.putExtra("aspectX", aspectx);
		intent.putExtra("aspectY", aspecty);
		con.startActivity(intent);
	}
	
	public void onClickSquare(View v){
		// finish() follows each launch, so this menu is gone from the back stack once a shape is
		// picked.
		launchCrop(CropScreen.this, "squareCrop", 1, 1);
		finish();
	}
	
	public void onClickRect1X2(View v){
		launchCrop(CropScreen.this, "rectCrop", 1, 2);
		finish();
	}
	
	public void onClickRect2X1(View v){
		launchCrop(CropScreen.this, "rectCrop", 2, 1);
		finish();
	}
	
	public void onClickCircle(View v){
		launchCrop(CropScreen.this, "circleCrop", 1, 1);
		finish();
	}
	
	public void onClickTriangle(View v){
		launchCrop(CropScreen.this, "triangleCrop", 1, 1);
		finish();
	}
	
	public void onClickHeart(View v){
		launchCrop(CropScreen.this, "heartCrop", 1, 1);
		finish();
	}
	
	public void onClickStar(View v){
		launchCrop(CropScreen.this, "starCrop", 1, 1);
		finish();
	}
	
	/**
	 * No extras are passed here; FreeHandCropperScreen reads its image from BitmapStore instead.
	 */
	public void onClickFreeHandCrop(View v){
		Intent intFreeHand = new Intent(CropScreen.this,
				FreeHandCropperScreen.class);
		startActivity(intFreeHand);
		finish();
	}
}
