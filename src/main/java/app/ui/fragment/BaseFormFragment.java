/*
 * Form base whose setupViews only calls bindClickListeners, after the views are injected.
 * Subclasses must override createView, which returns null here.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseFormFragment extends BaseFragment {
	@Override
	protected View createView(LayoutInflater inflater) {
		return null;
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		bindClickListeners();
	}

	protected abstract void bindClickListeners();
}
