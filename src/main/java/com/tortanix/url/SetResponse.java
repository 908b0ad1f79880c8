/*
 * Turns a server response string into typed objects, choosing the parse by a tag that names the
 * request, and returns them in a keyed HashMap. set() clears the shared map and records the tag
 * under "tag". It then either hands the whole response to Gson, or parses it with org.json, takes
 * an array field out of it and converts each element with Gson. The map, tokenizer, parsed object
 * and array are instance fields reused on every call, so the map returned by one call is the same
 * object the next call clears and refills.
 */
package com.tortanix.url;

import com.google.gson.Gson;
import com.tortanix.responsebean.DeviceConfigBean;
import com.tortanix.responsebean.ElectronicFenceInfoBean;
import com.tortanix.responsebean.GetCarLocation_Bean;
import com.tortanix.responsebean.GetEnclosure_Bean;
import com.tortanix.responsebean.Login_Bean;
import com.tortanix.responsebean.MyTraBean;
import com.tortanix.responsebean.ResponseBean;
import com.tortanix.responsebean.SendInstructions_Bean;
import com.tortanix.responsebean.UserRelevanceInfo;
import com.tortanix.tool.TimeDateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 数据解析类
 */
public class SetResponse {
    /**
     * set() returns this field itself, so a caller must read or copy its entries before calling
     * set() again on the same instance.
     */
    public HashMap<String, Object> map = new HashMap<>();
    /**
     * These three fields are working state for the current set() call only; each case assigns them
     * before reading them.
     */
    public JSONTokener jsonParser;
    public JSONObject person;
    public JSONArray jSONArray;
    /**
     * One Gson instance is reused for every conversion.
     */
    public Gson gson = new Gson();
    public ResponseBean mResponseBean;

    /**
     * The keys added depend on the tag, and an unrecognised tag leaves only "tag" in the map.
     * Outside the two try blocks, a parse failure, a missing array field or a non-object response
     * propagates as an exception, and because every put comes after its parse, the map then holds
     * only the tag.
     */
    public HashMap<String, Object> set(String response, String tag) throws Exception {
        map.clear();
        map.put("tag", tag);
        switch (tag) {
            case "login":
                map.put("Login_Bean", gson.fromJson(response, Login_Bean.class));
                break;
            case "getDeviceConfig"://获取当前设备信息
                jsonParser = new JSONTokener(response);
                // The cast requires the top-level JSON value to be an object; an array or a bare
                // value throws ClassCastException.
                person = (JSONObject) jsonParser.nextValue();
                // Only the "data" member goes to Gson; when it is absent, optString supplies an
                // empty string instead of throwing.
                map.put("DeviceConfigBean", gson.fromJson(person.optString("data", ""), DeviceConfigBean.class));
                break;
            case "getCarLocation"://获取车机的坐标
                jsonParser = new JSONTokener(response);
                person = (JSONObject) jsonParser.nextValue();
                List<GetCarLocation_Bean> mGetCarLocation_Been = new ArrayList<>();
                // getString throws if userLastPointAll is missing. Its text is parsed again as a
                // JSONArray, and each element's text becomes one GetCarLocation_Bean, in server
                // order.
                jSONArray = new JSONArray(person.getString("userLastPointAll"));
                for (int i = 0; i < jSONArray.length(); i++) {
                    mGetCarLocation_Been.add(gson.fromJson(jSONArray.getString(i), GetCarLocation_Bean.class));
                }
                map.put("List<GetCarLocation_Bean>", mGetCarLocation_Been);
                break;
            case "getAllAlarmInfo":
                // No parsing happens here: the raw text is returned under "response", as in the
                // getVoiceRecord case.
                map.put("response", response);
                break;
            case "getTrackInfo":
                jsonParser = new JSONTokener(response);
                person = (JSONObject) jsonParser.nextValue();
                jSONArray = new JSONArray(person.getString("trackList"));
                List<MyTraBean> mMyTraBean_List = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    MyTraBean mTraBean = gson.fromJson(jSONArray.getString(i), MyTraBean.class);
                    String gpstime = mTraBean.getGpstime();
                    // Each gpstime is passed through TimeDateUtil.getRawOffset and written back
                    // before the bean is added, so callers get the converted value rather than the
                    // server's.
                    gpstime = TimeDateUtil.getRawOffset(gpstime);
                    mTraBean.setGpstime(gpstime);
                    mMyTraBean_List.add(mTraBean);
                }
                map.put("List<MyTraBean>", mMyTraBean_List);
                break;
            case "getEnclosure"://获取电子围栏
                jsonParser = new JSONTokener(response);
                // The response is read twice. Gson maps all of it to GetEnclosure_Bean, and
                // org.json separately pulls electronicFenceInfo into its own list; both go into
                // the map.
                GetEnclosure_Bean mGetEnclosure_Bean = gson.fromJson(response, GetEnclosure_Bean.class);
                person = (JSONObject) jsonParser.nextValue();
                jSONArray = new JSONArray(person.getString("electronicFenceInfo"));
                List<ElectronicFenceInfoBean> mElectronicFenceInfo_List = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    mElectronicFenceInfo_List.add(gson.fromJson(jSONArray.getString(i),
                            ElectronicFenceInfoBean.class));
                }
                map.put("GetEnclosure_Bean", mGetEnclosure_Bean);
                map.put("List<ElectronicFenceInfoBean>", mElectronicFenceInfo_List);
                break;

            // Three tags share one parse. The object parse sits outside the try, so malformed JSON
            // still throws, while a Gson failure inside the try stores null and an empty data
            // string instead.
            case "sendInstructions"://发送远程指令
            case "deleteEnclosureInfo"://删除电子围栏
            case "setEnclosure"://设置电子围栏
                jsonParser = new JSONTokener(response);
                person = (JSONObject) jsonParser.nextValue();
                try {
                    map.put("SendInstructions_Bean", gson.fromJson(response, SendInstructions_Bean.class));
                    map.put("data", person.optString("data", ""));
                } catch (Exception e) {
                    map.put("SendInstructions_Bean", null);
                    map.put("data", "");
                }
                break;
            case "getRelevanceMacInfo":
                jsonParser = new JSONTokener(response);
                person = (JSONObject) jsonParser.nextValue();
                // A missing userRelevanceInfo field or a bad element is caught and stored as a
                // null list, so callers must check for null rather than expect an empty list.
                try {
                    List<UserRelevanceInfo> mMyCarZhuheBeanList = new ArrayList<>();
                    jSONArray = new JSONArray(person.getString("userRelevanceInfo"));
                    for (int i = 0; i < jSONArray.length(); i++) {
                        mMyCarZhuheBeanList.add(gson.fromJson(jSONArray.getString(i),
                                UserRelevanceInfo.class));
                    }
                    map.put("List<UserRelevanceInfo>", mMyCarZhuheBeanList);
                } catch (Exception e) {
                    map.put("List<UserRelevanceInfo>", null);
                }
                break;
            case "getVoiceRecord"://获取录音
                map.put("response", response);
                break;
        }

        return map;
    }
}
