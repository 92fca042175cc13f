/*
 * Builds a group-buy detail record from one JSON object. Flat fields are copied, and image and
 * rule paths are expanded to full URLs. The "_s" block is parsed by ShareInfoJsonConverter, and
 * the two nested goods arrays go through GoodsInfoJsonConverter.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.GroupGoodsDetailInfo;
import com.elrilor.xxgy.general.utils.TypeUtil;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: GroupGoodsDetailJsonConverter
 */
public class GroupGoodsDetailJsonConverter extends
        AbstractJsonConverter<GroupGoodsDetailInfo> {

    @Override
    public GroupGoodsDetailInfo JsonToObj(String json) {
        // Null when the text parses to null or to an empty object, as in the other converters.
        GroupGoodsDetailInfo returnValue = null;
        Map<String, String> map = JSON.parseObject(json,
                new TypeReference<Map<String, String>>() {
                });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<GroupGoodsDetailInfo> JsonToObjList(String json) {
        return null;
    }

    private GroupGoodsDetailInfo MapToSignle(Map<String, String> map) {
        GroupGoodsDetailInfo record = null;
        if (map != null && map.size() > 0) {
            record = new GroupGoodsDetailInfo();
            record.GroupId = map.get("gbid");
            record.GroupName = map.get("gbn");
            record.GroupGoodsName = map.get("gn");
            // The picture, flow image and order-rule image go through getFullImgUrl, while the
            // rule page goes through getFullHtmlUrl.
            record.GroupGoodsPicture = BusinessFunction.getFullImgUrl(map.get("gp"));
            record.SalePrice = map.get("sp");
            record.OriginalPrice = map.get("op");
            record.Unit = map.get("unit");
            record.SaleNum = map.get("ms");
            record.FullSaleNum = map.get("fsnum");
            record.GroupNum = map.get("tmn");
            record.PartInNum = map.get("sinum");
            record.FlowImage = BusinessFunction.getFullImgUrl(map.get("gfp"));
            record.RuleURL = BusinessFunction.getFullHtmlUrl(map.get("gru"));
            record.OrderRuleImage = BusinessFunction.getFullImgUrl(map.get("orp"));
            record.OrderMsg = map.get("omsg");
            record.State = map.get("sta");
            record.StockQuantity = TypeUtil.toDouble(map.get("sqty"), 0.0);
            record.Shareinfo = new ShareInfoJsonConverter().JsonToObj(map
                    .get("_s"));

            // Only an exact empty string skips the main goods list. A missing key gives null,
            // which still reaches the goods converter, and an empty array yields null.
            if (!"".equals(map.get("_mglst"))) {
                record.GroupSaleGoods = new GoodsInfoJsonConverter().JsonToObjList(map.get("_mglst"));
            }
            // The same rule applies to the goods list under "_sglst".
            if (!"".equals(map.get("_sglst"))) {
                record.DapeiSaleGoods = new GoodsInfoJsonConverter().JsonToObjList(map.get("_sglst"));
            }
        }
        return record;
    }

    @Override
    public String ObjToJson(GroupGoodsDetailInfo obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<GroupGoodsDetailInfo> objList) {
        return null;
    }

}
