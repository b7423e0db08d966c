/*
 * Base for fragments whose view comes from a layout id. onCreateView inflates the layout without
 * attaching it to the container. Once the framework reports the view created, the subclass's init
 * receives that view and data runs after it.
 */
package com.welnenix.component.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates layoutID() and calls init, then data, once the view is attached to the fragment.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int layoutID();

    public abstract void init(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves the attaching to the fragment manager; attaching here as well would
        // give the view a parent twice.
        return inflater.inflate(layoutID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        data();
    }

    /**
     * Loads the screen's data once init has set up its views.
     */
    public void data() {
    }

    public View requireView() {
        return getView();
    }
}
