/*
 * Turns server JSON for free-trial items into FreeSample records, from one object or from an array
 * of objects. Both parse paths first read the text with fastjson as string-to-string maps, then
 * pass each non-empty map to MapToSignle. MapToSignle copies the short keys into fields, expands
 * the picture path, works out countdown seconds and unpacks two share blocks that are held as
 * nested JSON strings.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.FreeSample;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.utils.TypeUtil;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: FreeSampleJsonConverter
 * @Description: 免费试用商品交换类
 */
public class FreeSampleJsonConverter extends AbstractJsonConverter<FreeSample> {

    @Override
    public FreeSample JsonToObj(String json) {
        // Stays null when the text parses to null or to an empty object, so callers get null
        // rather than an empty FreeSample.
        FreeSample returnValue = null;
        Map<String, String> map = JSON.parseObject(json,
                new TypeReference<Map<String, String>>() {
                });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<FreeSample> JsonToObjList(String json) {
        // Returns null, not an empty list, for an array with no elements; for "[{}]" it returns an
        // empty list, because the empty map yields null and is dropped.
        List<FreeSample> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json,
                new TypeReference<List<Map<String, String>>>() {
                });
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<FreeSample>();
            for (Map<String, String> map : list) {
                FreeSample record = MapToSignle(map);
                if (record != null) {
                    returnValue.add(record);
                }
            }
        }
        return returnValue;
    }

    /**
     * @Title: MapToSignle
     * @Description: 一条记录的构建
     */
    private FreeSample MapToSignle(Map<String, String> map) {
        // A record is built only for a non-empty map; a null or empty map returns null, and the
        // list path relies on that to drop entries.
        FreeSample record = null;
        if (map != null && map.size() > 0) {
            record = new FreeSample();
            record.ID = map.get("aid");
            record.Name = map.get("an");
            // Only the picture path is expanded to a full image URL; the other values are copied
            // as raw strings.
            record.Picture = BusinessFunction.getFullImgUrl(map.get("ap"));
            record.SalePrice = map.get("sp");
            record.MarketPrice = map.get("mp");
            record.TotalNum = map.get("tnum");
            record.SignNum = map.get("snum");
            record.BeginDate = map.get("bd");
            record.EndDate = map.get("ed");
            record.ServiceTime = map.get("sevt");
            // Needs EndDate and ServiceTime to be set first, which is why the lines above come
            // before this call.
            record.DiffSeconds = CommonFuns.GetDiffSeconds(record.EndDate,
                    record.ServiceTime);
            // sta is the only top-level value turned into a number here.
            record.State = TypeUtil.toInt(map.get("sta"));
            record.DeliveryDay = map.get("dd");
            record.RewardEndDate = map.get("rld");
            // Only an exact empty string skips the reward countdown; a missing rld key gives null,
            // which passes this check and still reaches GetDiffSeconds.
            if (!"".equals(record.RewardEndDate)) {
                record.RewardDiffSeconds = CommonFuns.GetDiffSeconds(
                        record.RewardEndDate, record.ServiceTime);
            }
            // Only the exact text "1" sets the flag; a missing key or any other value leaves it
            // false.
            record.NeedShare = ("1".equals(map.get("ns")));
            // The share block is nested JSON held as a string; if it parses to null, the share
            // fields stay null.
            Map<String, String> shareMap = JSON.parseObject(map.get("_s"),
                    new TypeReference<Map<String, String>>() {
                    });
            if (shareMap != null) {
                record.ShareTitle = shareMap.get("st");
                record.ShareContent = shareMap.get("sc");
                record.SharePicture = shareMap.get("sp");
                record.ShareLink = shareMap.get("sl");
            }
            // Same "1" rule as NeedShare; the reward share block below is parsed and null-checked
            // the same way.
            record.NeedRewardShare = ("1".equals(map.get("nrs")));
            Map<String, String> rewardShareMap = JSON.parseObject(
                    map.get("_rs"), new TypeReference<Map<String, String>>() {
                    });
            if (rewardShareMap != null) {
                record.RewardShareTitle = rewardShareMap.get("st");
                record.RewardShareContent = rewardShareMap.get("sc");
                record.RewardSharePicture = rewardShareMap.get("sp");
                record.RewardShareLink = rewardShareMap.get("sl");
            }
        }
        return record;
    }

    @Override
    public String ObjToJson(FreeSample obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<FreeSample> objList) {
        return null;
    }

}
