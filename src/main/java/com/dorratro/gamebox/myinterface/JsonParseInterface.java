package com.dorratro.gamebox.myinterface;

import android.content.Context;

import org.json.JSONObject;

/**
 * json数据构建、解析接口
 */

public interface JsonParseInterface {
    // 返回json数据的简化版本信息
    String getShotName();

    // 返回json数据
    JSONObject buildJson(Context context);

    // 解析json数据
    void parseJson(JSONObject json);
}
