/*
 * Wraps IabHelper to sell and detect one in-app product, SKU_ALL, on behalf of a host activity.
 * The constructor fills the key fields, stores the activity and calls CreateInAppBilling, which
 * builds the helper and starts setup asynchronously. When setup succeeds it queries the inventory,
 * and an owned SKU_ALL sets the flag in the static Product map. LaunchPurchase sets the same flag
 * when a purchase of SKU_ALL succeeds, and GetPurchaseStatus reads it. The host must forward
 * onActivityResult through HandleActivityResult and call OnDestroy last, after which mHelper is
 * null.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.velmetro.util.IabHelper;
import com.velmetro.util.IabResult;
import com.velmetro.util.Inventory;
import com.velmetro.util.Purchase;

import java.util.HashMap;

public class InAppBilling extends Activity{
	// Debug tag, for logging
	static final String TAG = "InAppBilling";

	// SKU for our product: the IAP
	public static final String SKU_ALL = "com.velmetro.install";

	public static final String[] ProductList = {SKU_ALL};
	/**
	 * Static, so every instance shares one purchase flag that lives only in memory for the
	 * process. The static block stores false first, so get(SKU_ALL) never returns null.
	 */
	private static final HashMap<String, Boolean> Product = new HashMap<String, Boolean>();
	static {
		Product.put(SKU_ALL, false);
	}

	IabHelper mHelper;

	//=====	PublicKey	=====

	private String key1 = "3e567h#%dc";
	private String key2 = "23";
	private String key3 = "X)";
	private String key4 = "9ds";
	private String key5 = "CX!$";

	public InAppBilling(Activity act) {

		// Java requires the final publickey fields to be assigned in every constructor, so they
		// are all set here before setup begins.
		publickey1 = "fix8dH4CYmsmBFlCMEJQI0o0aGNyNHBwdilsZiUyCnIVYHAmMCQTYnI0cHdeOBR2XSEZVx1YbVUg";
		publickey2 = "LhdNZiJhAkIxZnUnJh1+ER0JFDsFDWt0HEVMD1FHQFxaBHYKfBJVBXATbkEgZB1zHm1jFEx3RBVv";
		publickey3 = "V1M5NB9QQARtDlMsZ388K1N6bWF/FyoKYRBLE3dAZxhwSBcyAn5rTFMlHHEbWHEQT2JQEnd9ACQZ";
		publickey4 = "XikZcFBLEBdgBABEXHIwUWFPC2VKKEZuBQYTHXlQV3RQVQpJdhQnZGkWWXosQTF3e3o1RndfJGhE";
		publickey5 = "HlFeByt4eyU2IBJRVA5jUGYpan1XG0dfbhhyLQBzEU9BAHF+fgBRUw8sAAQUXH1WRXMeQApcflpw";
		publickey6 = "PBtjPDF/ARoccB0/CzNxajUEZgFDb0pXV1p5AmdjDQYmaWUGMnx7ADtmFAEpGXwMUVgTBhERR0AO";
		publickey7 = "ZQ9vCVluFyVURhJTeiIDLBNPewNzflI7dUhdN3cHHmoBJyEHa2BpP1N9RjlqYSUyc3E=";

		mActivity = act;

		// Runs last because the setup callback uses mHelper and the helper is built from
		// mActivity, which is assigned just above.
		CreateInAppBilling();

	}

	/**
	 * Returns the fixed literal that CreateInAppBilling passes to the IabHelper constructor; the
	 * publickey fields are not read here.
	 */
	public String GetPublicKey(){
		return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	}

	// Base64-decodes the input and XORs it with the key, cycling over all key bytes but the last
	private String xorDecrypt( String input, String key ) {

		byte[] inputBytes = Base64.decode(input,Base64.DEFAULT);
		int inputSize = inputBytes.length;

		byte[] keybytes = key.getBytes();
		// The last key byte never takes part: for key "abc", keySize is 2, so input bytes are
		// XORed with a, b, a, b in turn. A one-byte key makes keySize 0 and the modulo throws
		// ArithmeticException.
		int keySize = keybytes.length - 1;

		byte[] outBytes = new byte[inputSize];

		for ( int i = 0; i < inputSize; i += 1) {
			outBytes[i] = (byte) (inputBytes[i] ^ keybytes[i % keySize]);
		}
		// Builds the text with the platform default charset.
		return new String(outBytes);
	}

	final String publickey1;
	final String publickey2;
	final String publickey3;
	final String publickey4;
	final String publickey5;
	final String publickey6;
	final String publickey7;



	Activity mActivity;

	//=====	CreateInAppBilling	=====

	private void CreateInAppBilling() {
		Log.d(TAG, "=======================");
		mHelper = new IabHelper(mActivity, GetPublicKey());
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished (IabResult result) {
				if (!result.isSuccess()) {
					Log.d(TAG, "In-app Billing setup failed: " + result);
				} else {
					Log.d(TAG, "In-app Billing is set up OK");
					// The inventory is queried only after setup succeeds; on failure the flag
					// stays false.
					QueryPurchased();
				}
			}
		});
	}

	public void QueryPurchased() {
		IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
				= new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				if (result.isFailure()) {
					Log.d(TAG, "QueryPurchased failed");
				} else {
					Log.d(TAG, "QueryPurchased() Finished");
					// Only ownership sets the flag; a missing purchase leaves it as it was and
					// never resets it to false.
					if(inventory.hasPurchase(SKU_ALL))
					{
						SetPurchaseAll();
					}
				}
			}
		};

		// Check if the user already owns the item
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	public static Boolean GetPurchaseStatus() {
		return Product.get(SKU_ALL);
	}

	public void LaunchPurchase(String PRODUCT){
		IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase){
				if (result.isFailure()) {
					// Handle error
					Log.d(TAG, "Handle error");
					// A failed purchase leaves the flag unchanged, and a successful purchase of
					// any SKU other than SKU_ALL is ignored.
					return;
				}
				else if (purchase.getSku().equals(SKU_ALL))
				{
					SetPurchaseAll();
				}
			}
		};
		String payload = "mypurchasetoken";
		Log.d(TAG, "private void LaunchPurchase()");
		// 10001 is the request code for the purchase activity; its result reaches the helper only
		// when the host passes onActivityResult to HandleActivityResult.
		mHelper.launchPurchaseFlow(mActivity, PRODUCT, 10001, mPurchaseFinishedListener, payload );
	}

	/**
	 * Queries the inventory first, because consumeAsync needs the Purchase object for PRODUCT,
	 * which comes only from that query. Consuming does not clear the static flag.
	 */
	private void ConsumeItem(String PRODUCT) {
		IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				result.isSuccess();
			}
		};

		// Listener that's called when we finish querying the items we own
		IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener =
				new IabHelper.QueryInventoryFinishedListener() {

					public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
						if (result.isFailure()) {
							// Handle failure
						} else {
							mHelper.consumeAsync( inventory.getPurchase(PRODUCT), mConsumeFinishedListener);
						}
					}
				};

		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}


	public Boolean HandleActivityResult(int requestCode, int resultCode, Intent data) {
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}



	public void OnDestroy() {
		if (mHelper != null)
			mHelper.dispose();
		// Nulling the field makes a second call skip dispose; any other method that uses mHelper
		// after this throws NullPointerException.
		mHelper = null;
	}

	private void SetPurchaseAll() {
		Product.put(SKU_ALL, true);
	}


}
