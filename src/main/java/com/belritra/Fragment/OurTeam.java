/*
 * Shows two fixed remote images, loading each with Picasso into its own ImageView. While an image
 * loads, a placeholder drawable is shown, and if it fails, a fallback drawable is shown instead.
 */
package com.belritra.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belritra.R;
import com.squareup.picasso.Picasso;

public class OurTeam extends Fragment {
    View rootView;
    ImageView imgIndia,imgMp;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.our_team, container, false);
      imgIndia=rootView.findViewById(R.id.imgIndia);
      imgMp = rootView.findViewById(R.id.imgMp);
     String mUrl="http://www.videoportal.example/Test/Content/images/map.jpg";
      String mUrl2="http://www.videoportal.example/Test/Content/images/mp-1.jpg";


      // replaceAll takes a regex, and a single space matches only spaces, so each space becomes
      // %20. These URLs contain none and stay as they are.
      mUrl = mUrl.replaceAll(" ", "%20");
      mUrl2 = mUrl2.replaceAll(" ", "%20");
      // noFade puts the loaded image in at once, with no fade-in over the placeholder.
      Picasso.with(getActivity()).load(mUrl).noFade()
              .placeholder(R.drawable.ic_luncher_n)
              .error(R.drawable.belritra1)
              .into(imgIndia);

      Picasso.with(getActivity()).load(mUrl2).noFade()
              .placeholder(R.drawable.ic_luncher_n)
              .error(R.drawable.belritra1)
              .into(imgMp);

    return rootView;
  }
}
