/*
 * Fragment that hosts a Canvas presenter and implements ViewHost for it. Lifecycle, menu,
 * context-menu and activity-result callbacks go to the presenter when one is set; otherwise they
 * do nothing or fall back to super. Display size and density come from DisplayUtils and must be
 * loaded through initDisplay before the getters are used.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.c_2;
import androidx.fragment.app.s_2;

import canvas.Canvas;

public class ViewFragment extends Fragment implements ViewHost {

	private Canvas presenter;
	/**
	 * -1 means no saved page index, so setPresenter leaves presenter.pageIndex untouched.
	 */
	private int savedIndex = -1;

	private DisplayMetrics displayMetrics;
	private Point displaySize;
	
	/**
	 * Leaves presenter null, so onCreateView returns null and every forwarding method is a no-op.
	 */
	public ViewFragment()
	{
	}
	
	public ViewFragment(Canvas presenter)
	{
		setPresenter(presenter);

	}
	
	@Override
	public void E0() {
		super.E0();
		if (presenter != null) presenter.onResume();
	}

	@Override
	public void G0() {
		super.G0();

		if (presenter != null) presenter.onStart();
	}
	
	
	@Override
	public void prepareView()
	{
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (presenter != null) presenter.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void H0() {
		
		super.H0();
		if (presenter != null) presenter.onStop();
	}

	@Override
	public float getDensity() {
		// displayMetrics and displaySize stay null until initDisplay runs, so these getters throw
		// before then.
		return displayMetrics.density;
	}

	@Override
	public int getWidth() {
		return displaySize.x;
	}

	@Override
	public void initDisplay() {
		displayMetrics = new DisplayMetrics();
		displaySize = new Point();
		
		// Both objects are filled in place; from API 17 they hold the real display size, including
		// decorations.
		DisplayUtils.getDisplayMetrics(t().getWindowManager().getDefaultDisplay(), displayMetrics, 
				displaySize);
	}

	@Override
	public int getOffset() {
		return 0;
	}

	@Override
	public boolean i0(MenuItem item) {
		// The presenter's answer replaces super's when a presenter is set.
		if (presenter != null) return presenter.onContextItemSelected(item);
		else return super.i0(item);
	}

	@Override
	public int getHeight() {
		return displaySize.y;
	}

	@Override
	public PermissionResultListener getPermissionResultListener() {
		return null;
	}

	@Override
	public void release() {

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		if (presenter != null) presenter.onCreateOptionsMenu(menu, inflater);
	}
	@Override
    public boolean isInMultiWindow() {
        return false;
    }

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (presenter != null) 
		{
			// The view is inflated before presenter.onCreate, and the view returned is the
			// presenter layout's view.
			presenter.inflateView(inflater, container, savedInstanceState, this, null);

			presenter.onCreate(savedInstanceState);
			
			return presenter.getLayout().getView();
		}
		else return null;
	
	}

	@Override
	public boolean isPresenting()
	{
		// False when there is no presenter, or when it reports itself inactive.
		return (presenter != null) && (presenter.isActive());
	}

	@Override 
	public void o0() {
		super.o0();
		if (presenter != null) presenter.onDestroy();
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
	}
	
	@Override
	public void onCreateContextMenu(final ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (presenter != null) presenter.onCreateContextMenu(menu, v, menuInfo);

	}
	
	public void setPresenter(Canvas presenter) {
		this.presenter = presenter;
		// The saved index is applied only to a newly set presenter, not to one set earlier.
		if (savedIndex != -1) presenter.pageIndex = savedIndex;
	}

	@Override
	public boolean x0(MenuItem item) {
		if (presenter != null) return presenter.onOptionsItemSelected(item);
		return super.x0(item);
	}
	
    public void attachToContainer(View parent, c_2 activity) {
		// The transaction adds this fragment into the view whose id is the parent's id, so the
		// parent needs a valid id.
		s_2 fragmentTransaction = activity.p().i();		
		fragmentTransaction.b(parent.getId(), this);
		fragmentTransaction.f();
	
	}

	@Override
	public void z0() {
		super.z0();
		if (presenter != null)
		{
			presenter.onPause();
		}
	}

}
