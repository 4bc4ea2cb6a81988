/*
 * Keeps a Context and turns raw response strings into value objects through JsonParser. The
 * video-type answer is first wrapped as the value of a "master" key, while the video answer is
 * parsed as it is.
 */
package com.belritra.Helper;

import android.content.Context;

import com.belritra.VOClass.GetVideo;
import com.belritra.VOClass.VideoTypeVO;

import org.json.JSONObject;

public class DBController {
    public transient Context context;
    public transient JSONObject bundleObject;

    public DBController(Context ctx) {
        context = ctx;
    }

    public VideoTypeVO VideoType_Response(String response) {
        // For example, a response of [{...}] becomes {"master":[{...}]} before parsing.
        String myCustom_JSONResponse = "{\"master\":" + response + "}";
        return JsonParser.parse_VideoTypeVO(myCustom_JSONResponse, VideoTypeVO.class);
    }

    public GetVideo parseGetVideoResponse(String response) {
        return JsonParser.parseGetVideoVo(response, GetVideo.class);
    }
}
