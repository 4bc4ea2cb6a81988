/*
 * Shows the videos of one gallery type, taken from the fragment arguments. onCreateView inflates
 * the list layout, reads "videoGalleryTypeId" and passes it to getVideo. getVideo posts it to the
 * server through HttpRequestHandler and gives it a Handler whose callback runs later, on the
 * thread that created it. The callback parses the answer with DBController, fills three parallel
 * lists and sets a new VideoViewAdaopter on the ListView, or shows a toast when the answer fails
 * or has no rows.
 */
package com.belritra.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.belritra.Adaopter.VideoViewAdaopter;
import com.belritra.Helper.DBController;
import com.belritra.Https.HttpRequestHandler;
import com.belritra.Https.HttpRequestVO;
import com.belritra.R;
import com.belritra.VOClass.GetVideo;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends Fragment {
    View rootView;
    DBController dbController;
    Context context;
    ListView videoViewList;
    ArrayList<String> videoId, videoUrl, videoDesc;
    /**
     * Only videoGalleryTypeId is set here; Title is never assigned in this class.
     */
    String videoGalleryTypeId, Title;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.video_view, container, false);
        // With the instance retained, onCreateView still runs again for each new view, so every
        // recreated view sends a fresh request.
        setRetainInstance(true);
        videoViewList= rootView.findViewById(R.id.videoViewList);

        context=getActivity();
        dbController=new DBController(context);

        Bundle args = this.getArguments();
        // Arguments are optional. With no bundle or no key, the id stays null and is still passed
        // to getVideo.
        if(args!=null){
            videoGalleryTypeId = args.getString("videoGalleryTypeId");
        }

        getVideo(videoGalleryTypeId);

        return rootView;
    }

    /**
     * Returns at once; the list is filled only when the answer arrives.
     */
    public void getVideo(String id) {
        videoId  = new ArrayList<String>();
        videoUrl = new ArrayList<String>();
        videoDesc = new ArrayList<String>();
        // The answer fills the lists of its own request, so a request still running from before a
        // rotation does not add to the lists of the new one.
        final ArrayList<String> videoId = this.videoId, videoUrl = this.videoUrl, videoDesc = this.videoDesc;

        try {
            HttpRequestVO request = new HttpRequestVO("http://bo.videoportal.example/API/GetVideoGalleryByType");
            // The gallery type goes in the POST form body under the same key it was read from.
            request.params.put("videoGalleryTypeId",id);
            request.requestMethod = "POST";

            Handler.Callback callback = new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {

                    String response = (String) msg.obj;
                    // A null answer and the "Try Again" text from HttpRequestHandler both count as
                    // failure and give the same toast.
                    if (response != null && !"Try Again".equalsIgnoreCase(response))
                    {
                        Log.v("GetVideoGalleryByType", "response: " + response);
                        Log.v("GetVideoGalleryByType", "msg: " + msg);
                        GetVideo GV = dbController.parseGetVideoResponse(response);
                        List<GetVideo.ObjResult> Result = GV.getObject();

                        // The three lists are filled in server order and stay index-aligned: for
                        // the second row, its id, URL and description all sit at index 1.
                        if (Result.size() > 0) {
                            for (int i = 0; i < Result.size(); i++) {
                                videoId.add(Result.get(i).getVideoGalleryId());
                                videoUrl.add(Result.get(i).getVideo());
                                videoDesc.add(Result.get(i).getDesc());
                            }
                            // The adapter is built only after every row has been added.
                            VideoViewAdaopter adaopter = new VideoViewAdaopter(context,videoId,videoUrl,videoDesc);
                            videoViewList.setAdapter(adaopter);

                        } else {
                            Toast.makeText(context, "No data found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true marks the message as handled.
                    return true;
                }

            };


            new HttpRequestHandler(getActivity(),new Handler(callback)).execute(request);
        } catch (NullPointerException e) {
            Log.e("Smart Restro", "Exceptions " + e);
        } catch (Exception e) {
            Log.e("Smart Restro", "Exceptions " + e);
        }
    }
}
