package com.veldatra.fvd.direction.level.weather.AppAll_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Super-class for fragments - inflates the layout given by getLayoutResId
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Root view of the fragment
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    /**
     * Finds a view in the root view, or returns null if no root view is inflated
     *
     * @param viewId id of the view
     */
    public View findChildView(final int viewId) {
        // Returns null both before inflation and when the id is absent from the layout.
        return rootView != null ? rootView.findViewById(viewId) : null;
    }

    /**
     * Layout of the fragment
     *
     * @return layout resource id
     */
    public abstract int getLayoutResId();
}
