/*
 * Callback contract for receiving permission request results.
 */
package app.ui;

public interface PermissionResultListener {
	
	void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults);
}
