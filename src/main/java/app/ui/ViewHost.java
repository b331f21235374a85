package app.ui;

import android.content.Intent;

/**
 * Contract a presenter uses to query its host's display size, density and state, and to start
 * activities.
 */
public interface ViewHost {

	PermissionResultListener getPermissionResultListener();
	
	int getWidth();
	
	int getHeight();
	
	void prepareView();
	
	int getOffset();
	
	float getDensity();

	void release();
	
	void startActivity(Intent intent);
	
	void initDisplay();

	boolean isInMultiWindow();

	boolean isPresenting();
}
