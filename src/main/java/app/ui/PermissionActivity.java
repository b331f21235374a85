/*
 * Invisible-bridge activity: onStart reads a ResultReceiver, the permissions and a request code
 * from its intent and asks PermissionHelper to request them. The platform callback then packs the
 * results into a Bundle, sends it to the receiver and finishes.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;

import permission.PermissionHelper;
import android.os.ResultReceiver;

public class PermissionActivity extends Activity {

	ResultReceiver resultReceiver;
	String[] permissions;
	int requestCode;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
		

		Bundle bundle = new Bundle();
		bundle.putStringArray("permissions", permissions);
		bundle.putIntArray("grantResults", grantResults);
		
		// The request code becomes the receiver's result code; the caller reads the "permissions"
		// and "grantResults" keys.
		resultReceiver.send(requestCode, bundle);	
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		resultReceiver = getIntent().getParcelableExtra("resultReceiver");
		permissions = getIntent().getStringArrayExtra("permissions");
		// A missing requestCode extra defaults to 0.
		requestCode = getIntent().getIntExtra("requestCode", 0);
		
		PermissionHelper.requestPermissions(this, permissions, requestCode); 
	}
}
