/*
 * Backs the video ListView: row i loads videoUrl[i] into a WebView and shows videoDesc[i] below
 * it. The count comes from videoId, and getView reuses a recycled row when the list offers one.
 */
package com.belritra.Adaopter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritra.R;

import java.util.ArrayList;

/**
 * One row per video: the video's URL loaded in a WebView, with its description below.
 */
public class VideoViewAdaopter extends BaseAdapter {
    Context context;
    ArrayList<String> videoId, videoUrl, videoDesc;

    public VideoViewAdaopter(Context context, ArrayList<String> videoId, ArrayList<String> videoUrl, ArrayList<String> videoDesc) {
        this.context = context;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.videoDesc = videoDesc;
    }

    @Override
    public int getCount() {
        // videoUrl and videoDesc need at least as many entries as videoId, or getView's get calls
        // throw IndexOutOfBoundsException.
        return videoId.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the URL, not the id or the description.
        return videoUrl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // loadUrl runs on every getView call, recycled row or not, so each time a row is drawn
        // again its page is loaded again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_view_row, parent, false);
        }
        ((WebView) convertView.findViewById(R.id.videoWeb)).loadUrl(videoUrl.get(position));
        ((TextView) convertView.findViewById(R.id.videoDesc)).setText(videoDesc.get(position));
        return convertView;
    }
}
