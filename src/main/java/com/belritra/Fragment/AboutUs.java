/*
 * Inflates about_us without attaching it to the container, leaving the fragment manager to add the
 * view; nothing is fetched or kept.
 */
package com.belritra.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belritra.R;

/**
 * The about page: the about text from strings.xml.
 */
public class AboutUs extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_us, container, false);
    }
}
