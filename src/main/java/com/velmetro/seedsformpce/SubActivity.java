/*
 * Shows one Minecraft seed that was chosen elsewhere and lets the user install it into the
 * Minecraft worlds folder. onCreate reads the seed's JSON from shared preferences, loads its asset
 * image and fills the views. CheckIsInstalled then compares the seed's Id with a saved JSON array
 * of installed seeds and sets the button image. The install click is gated on the billing purchase
 * status. It copies each world's level.dat from assets, appends the seed to that array and saves
 * it. A banner ad loads at once, and an interstitial is shown after two seconds if it has loaded
 * by then.
 */
package com.velmetro.seedsformpce;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.InAppBilling;
import com.velmetro.apputils.AutofitTextView;
import com.velmetro.apputils.SaveData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubActivity extends Activity {
	
	InAppBilling mInAppBilling;
	
	/**
	 * Each world folder found under the seed's asset directory becomes a subdirectory of this
	 * path.
	 */
	final String TARGET_BASE_PATH = "/sdcard/games/com.mojang/minecraftWorlds";
	ImageView imageView;
	AutofitTextView name;
	TextView descript,title;
	Typeface font;
	ImageButton backBtn,installBtn;
	SharedPreferences sharedPref;
	String mTitle, mDescription;
	int Id;
	JSONObject obj;
	InterstitialAd mInterstitialAd;
	JSONArray installedArr;
	/**
	 * Mirrors the button state set by SetInstalledBtn, so a reinstall does not append the same
	 * seed to installedArr a second time.
	 */
	boolean IsInstalled = false;
	protected String fileName = "installed_Seeds";
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_sub);
	        getActionBar().hide();
	        
	        mInAppBilling = new InAppBilling(this);
	        
	        AdView mAdView = findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        mAdView.loadAd(adRequest);
	        
	        font = Typeface.createFromAsset(getAssets(), "8-BIT WONDER.TTF");
	        imageView = findViewById(R.id.imageView);
	        name = findViewById(R.id.name);
	        descript = findViewById(R.id.descript);
	        title = findViewById(R.id.title);
	        installBtn = findViewById(R.id.installBtn);
	        sharedPref = getSharedPreferences("MyShare", MODE_PRIVATE);
	        // The selected seed arrives through shared preferences rather than the intent. A parse
	        // failure is only logged, which leaves mTitle, mDescription and Id unset.
	        String json = sharedPref.getString("json", "");
			try {
				obj = new JSONObject(json);
				mTitle = obj.getString("Name");
				mDescription = obj.getString("Text");
				Id = obj.getInt("Id");
			} catch (Throwable t) {
			    Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
			}
			
			// The lowercased title picks the image, e.g. "Village" becomes images/village.jpg. A
			// missing asset gives a null bitmap.
			Bitmap image = GetImage(mTitle.toLowerCase());
			imageView.setImageBitmap(image);
			name.setText(mTitle);
			name.setTypeface(font);
			title.setTypeface(font);
			title.setText(mTitle);
			descript.setText(mDescription);
			
			installBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Installing is unlocked by the purchase of InAppBilling.SKU_ALL.
					if (!InAppBilling.GetPurchaseStatus()) {
						ShowBuyDialog();
						return;
					}
					try {
						// The copy runs first, so if it throws, the record is not saved and the
						// button image stays as it was.
						copySeedWorlds(mTitle);
						if (!IsInstalled) {
							installedArr.put(obj);
							SaveData.write(SubActivity.this, installedArr.toString(), fileName);
						}
						SetInstalledBtn(true);	
						Toast.makeText(SubActivity.this, "DONE! Open Minecraft App and Enjoy New Seed", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();	
					}
				}
			});
			
			backBtn = findViewById(R.id.backBtn);
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(intent);
				}
			});
			
			// Must run after obj is parsed and installBtn is bound. It also fills installedArr,
			// which the install click appends to.
			CheckIsInstalled();
			
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// Loading a new ad after each close keeps one ready for the next show.
					requestNewInterstitial();
				}
			});
			
			requestNewInterstitial();
			
	        Handler handler = new Handler();
	        
	        // Fires once after 2000 ms. If the interstitial has not loaded by then, nothing is
	        // shown and there is no retry.
	        handler.postDelayed(new Runnable() {
	        	public void run() {
	        		// Actions to do after 2 seconds
	        		ShowAd();
	        	}
	        }, 2000);
	    }
	 
	 	private void ShowAd() {
	 		if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} 	
	 	}
	 	
		private void requestNewInterstitial() {          
			AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
			mInterstitialAd.loadAd(adRequest);
		}
	 
		/**
		 * Returns null when the asset cannot be opened, because the IOException is swallowed.
		 */
		private Bitmap GetImage(String name) {
			Bitmap bitmap = null;
			AssetManager assetManager = getAssets();
		    InputStream istr;

			try {
				istr = assetManager.open("images/"+name+".jpg");
				bitmap = BitmapFactory.decodeStream(istr);
				istr.close();
			} catch (IOException e) {
			}
		    
		    return bitmap;
		}
		
		/**
		 * Recurses through the asset tree: it lists path and calls itself for each child with the
		 * parent path prefixed. An entry with no children is only logged. The only disk effect is
		 * creating TARGET_BASE_PATH.
		 */
		private void copyFileOrDir(String path) {
		    AssetManager assetManager = this.getAssets();
		    String assets[] = null;
		    try {
		        Log.i("tag", "copyFileOrDir() "+path);
		        assets = assetManager.list(path);
		        if (assets.length == 0) {
		        	Log.i("i=====0", String.valueOf(assets.length));
		        } else {
		            String fullPath = TARGET_BASE_PATH;
		            Log.i("tag", "path="+fullPath);
		            File dir = new File(fullPath);
		            if (!dir.exists()){
		                if (!dir.mkdirs()){

		                }
		            }
		            
		            Log.i("i=====", String.valueOf(assets.length));
		            for (int i = 0; i < assets.length; ++i) {
		            	Log.i("======", assets[i]);
		                String p;
		                // At the root the path is empty, so no prefix is added and child paths get
		                // no leading slash.
		                if (path.equals(""))
		                    p = "";
		                else 
		                    p = path + "/";

		                copyFileOrDir(p + assets[i]);
		            }
		        }
		    } catch (IOException ex) {
		        Log.e("tag", "I/O Exception", ex);
		    }
		}
		
		/**
		 * dir is the seed title. Every entry under data/<title> whose name does not contain ".dat"
		 * is treated as a world folder, e.g. data/Village/w1 becomes
		 * TARGET_BASE_PATH/w1/level.dat. A missing level.dat throws and stops the remaining
		 * entries.
		 */
		private void copySeedWorlds(String dir) throws Exception {
			 
			AssetManager assmgr = getAssets();

			String[] entries = assmgr.list("data/" + dir);

			for (String entry : entries) {
				Log.d("strf======", entry);
				if (!entry.contains(".dat")) {
					File folder = new File(TARGET_BASE_PATH + "/" + entry);
					// The mkdirs result is not checked; if the folder is still absent, opening the
					// output file in copyToDisk throws.
					if (!folder.exists() || !folder.isDirectory()) {
						folder.mkdirs();
					}

					InputStream is = assmgr.open("data/" + dir + "/" + entry + "/level.dat");
					copyToDisk(entry, "level.dat", is);
				}
			}
		}
		
		/**
		 * Streams is into TARGET_BASE_PATH/dir/name in 2048-byte chunks, replacing any existing
		 * file. It takes ownership of is and closes it even on failure.
		 */
		public void copyToDisk(String dir, String name, InputStream is) throws IOException {
			byte[] buffer = new byte[2048];
			int size = 0;

			FileOutputStream fout = null;
			try {
				fout = new FileOutputStream(TARGET_BASE_PATH + "/" + dir + "/" + name);

				BufferedOutputStream bufferOut = new BufferedOutputStream(fout, buffer.length);

				while (true) {
					size = is.read(buffer, 0, buffer.length);

					// read returns -1 only at end of stream.
					if (size == -1)
						break;

					bufferOut.write(buffer, 0, size);
				}

				// Closing bufferOut also closes fout. The close in finally covers the case where
				// writing failed before this point.
				bufferOut.flush();
				bufferOut.close();
			} finally {
				is.close();
				if (fout != null)
					fout.close();
			}
		}
		
		/**
		 * Marks the button as reinstall if any saved seed has the same Id as this one, compared as
		 * strings ignoring case. A numeric Id 12 reads as "12" on both sides.
		 */
		protected void CheckIsInstalled() {
			String installed = SaveData.read(SubActivity.this, fileName);
			try {
				installedArr = new JSONArray(installed);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			int size = installedArr.length();		
			// With no saved seeds the button keeps its layout image and IsInstalled stays false.
			if (size == 0) {
		
			} else {
				for (int i = 0; i < size; i++) {
					try {
						// A bad element is printed and skipped, and the scan goes on to the next
						// one.
						if (obj.getString("Id").equalsIgnoreCase(installedArr.getJSONObject(i).getString("Id"))) {
							SetInstalledBtn(true);
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				SetInstalledBtn(false);	
			}
		}
		
		/**
		 * Keeps the IsInstalled flag and the button image in step.
		 */
		private void SetInstalledBtn(boolean isInstalled) {
			IsInstalled  = isInstalled;
			if (isInstalled) {
				installBtn.setImageResource(R.drawable.reinstall_btn);
			} else {
				installBtn.setImageResource(R.drawable.install_btn);
			}
		}
		
		/**
		 * Builds a title-less dialog whose unlock button starts a purchase and whose cancel button
		 * only dismisses it.
		 */
		private void ShowBuyDialog() {			
			final Dialog dialog = new Dialog(SubActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.buy_dialog);
			
			Button unlockThis = dialog.findViewById(R.id.unlockBtn);
			unlockThis.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The purchase result comes back through onActivityResult below.
					mInAppBilling.LaunchPurchase("com.velmetro.install");
				}
			});
			
			Button noUnlock = dialog.findViewById(R.id.cancelBtn);
			noUnlock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.show();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Releases the billing helper when the activity is destroyed.
			mInAppBilling.OnDestroy();
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// Forwards the result so the billing helper can complete a purchase started from the
			// buy dialog.
			if (mInAppBilling != null) {
				mInAppBilling.HandleActivityResult(requestCode, resultCode, data);								
			}
		}
}
