/*
 * Both methods hand the text to one shared Gson; malformed JSON makes fromJson throw
 * JsonSyntaxException, and a null string gives null.
 */
package com.belritra.Helper;

import com.belritra.VOClass.GetVideo;
import com.belritra.VOClass.VideoTypeVO;
import com.google.gson.Gson;

/**
 * Parses the server's JSON into the VO class given.
 */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static VideoTypeVO parse_VideoTypeVO(String json, Class<VideoTypeVO> type) {
        return GSON.fromJson(json, type);
    }

    public static GetVideo parseGetVideoVo(String json, Class<GetVideo> type) {
        return GSON.fromJson(json, type);
    }
}
