/*
 * Turns account JSON into a User, and turns a login reply into a map of the session id, user,
 * settings and shopping cart. JsonToLoginResult reads the reply as a string-to-string map, so its
 * _mbi, _msi and _sci objects arrive as JSON text. That text is parsed by JsonToObj,
 * ConvertToSettings and ShoppingChartJsonConverter.JsonToSampleInfo. The list and serialising
 * methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.ShoppingChart;
import com.elrilor.xxgy.entitys.User;
import com.elrilor.xxgy.entitys.UserSettings;
import com.elrilor.xxgy.general.utils.TypeUtil;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserJsonConverter extends AbstractJsonConverter<User> {


    @Override
    public User JsonToObj(String json) {
        // The User is created up front and replaced by null when the JSON holds no keys, so an
        // empty object {} gives null.
        User returnValue = new User();

        Map<String, String> userMap = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });

        if (userMap != null && userMap.size() > 0) {
            // The image value goes through BusinessFunction.getFullImgUrl, not the getFullFlagUrl
            // used by the topic converters.
            returnValue.setImgUrl(BusinessFunction.getFullImgUrl(userMap.get("img")));
            returnValue.setBirthday(userMap.get("bth"));
            returnValue.setSex(TypeUtil.toInt(userMap.get("ge")));
            returnValue.setNickName(userMap.get("nik"));
            returnValue.setUserCode(userMap.get("acc"));
            returnValue.setIntegral(TypeUtil.toInt(userMap.get("mps")));
            returnValue.setMemberMoney(userMap.get("mmy"));
        } else {
            returnValue = null;
        }
        return returnValue;
    }

    @Override
    public List<User> JsonToObjList(String json) {
        return null;
    }

    @Override
    public String ObjToJson(User obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<User> objList) {
        return null;
    }


    /**
     * Returns null when the reply has no keys. Otherwise all four keys are put, though the sid,
     * _mbi and _msi values are null when their parts are missing or empty.
     */
    public Map<String, Object> JsonToLoginResult(String json) {
        Map<String, Object> returnValue = new HashMap<>();
        Map<String, String> resultMap = JSON.parseObject(json, new TypeReference<Map<String, String>>() {});
        if (resultMap != null && resultMap.size() > 0) {
            String sid = resultMap.get("sid");
            String mbiJson = resultMap.get("_mbi");
            String msiJson = resultMap.get("_msi");
            String sciJson = resultMap.get("_sci");
            User user = JsonToObj(mbiJson);
            UserSettings userSettings = ConvertToSettings(msiJson);
            ShoppingChart shoppingChart = new ShoppingChartJsonConverter().JsonToSampleInfo(sciJson);
            returnValue.put("sid", sid);
            returnValue.put("_mbi", user);
            returnValue.put("_msi", userSettings);
            returnValue.put("_sci", shoppingChart);
        } else {
            returnValue = null;
        }
        return returnValue;
    }


    /**
     * Follows the same pattern as JsonToObj: a parsed map with no keys gives null instead of an
     * empty UserSettings.
     */
    private UserSettings ConvertToSettings(String json) {
        UserSettings userSettings = new UserSettings();
        Map<String, String> settinsMap = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        if (settinsMap != null && settinsMap.size() > 0) {
            userSettings.setPushOrderMsg(settinsMap.get("pom"));
            userSettings.setPushActivityMsg(settinsMap.get("pam"));
            userSettings.setOpenInvoice(settinsMap.get("nrc"));
            userSettings.setLastPayType(settinsMap.get("lpt"));
        } else {
            userSettings = null;
        }
        return userSettings;
    }
}
