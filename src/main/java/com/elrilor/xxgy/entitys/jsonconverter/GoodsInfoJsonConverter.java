/*
 * Maps server JSON for goods into GoodsInfoForUser objects. The input can be one text object, a
 * text array, or a list that fastjson has already parsed. All three paths end in MapToSignleGoods.
 * It reads the flat keys, then decodes values that are themselves JSON strings: images,
 * attributes, two evaluation blocks, share data, tags and flags. Images, attributes and both
 * evaluation lists are set to empty lists when their getter still returns null, while tags and
 * flags can stay unset.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.GoodsEvaluate;
import com.elrilor.xxgy.entitys.GoodsFlags;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.GoodsInfoTags;
import com.elrilor.xxgy.entitys.KV;
import com.elrilor.xxgy.general.adapters.viewflow.ImageItem;
import com.elrilor.xxgy.general.utils.StringUtils;
import com.elrilor.xxgy.general.utils.TypeUtil;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Json商品对象转换类
 *
 * @ClassName: GoodsInfoJsonConverter
 */
public class GoodsInfoJsonConverter extends
        AbstractJsonConverter<GoodsInfoForUser> {

    @Override
    public GoodsInfoForUser JsonToObj(String json) {
        GoodsInfoForUser returnValue = null;
        Map<String, String> map = JSON.parseObject(json,
                new TypeReference<Map<String, String>>() {
                });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignleGoods(map);
        }
        return returnValue;
    }

    @Override
    public List<GoodsInfoForUser> JsonToObjList(String json) {
        // Returns null for an empty array; maps that yield null are skipped, so "[{}, {...}]"
        // gives a one-element list.
        List<GoodsInfoForUser> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json,
                new TypeReference<List<Map<String, String>>>() {
                });
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<GoodsInfoForUser>();
            for (Map<String, String> goodsMap : list) {
                GoodsInfoForUser goods = MapToSignleGoods(goodsMap);
                if (goods != null) {
                    returnValue.add(goods);
                }
            }
        }
        return returnValue;
    }

    /**
     * For callers that hold an already decoded list instead of text. The cast checks only that obj
     * is a List, so an element that is not a Map fails with ClassCastException when the loop
     * reaches it.
     */
    public List<GoodsInfoForUser> MapObjectToObjList(Object obj) {
        List<GoodsInfoForUser> returnValue = null;
        List<Map<String, String>> list = (List<Map<String, String>>) obj;
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<GoodsInfoForUser>();
            for (Map<String, String> goodsMap : list) {
                GoodsInfoForUser goods = MapToSignleGoods(goodsMap);
                if (goods != null) {
                    returnValue.add(goods);
                }
            }
        }
        return returnValue;
    }

    /**
     * 只构建一条相关的数据
     *
     * @param goodsMap 相关的map
     */
    private GoodsInfoForUser MapToSignleGoods(Map<String, String> goodsMap) {
        // Null or empty maps return null so that the list paths can skip them.
        GoodsInfoForUser goods = null;
        if (goodsMap != null && goodsMap.size() > 0) {
            goods = new GoodsInfoForUser();
            goods.setId(goodsMap.get("gid"));
            goods.setGoodsName(goodsMap.get("gn"));
            goods.GoodsShortName = goodsMap.get("sgn");
            goods.setMarketPrice(TypeUtil.toDouble(goodsMap.get("mp")));
            goods.setOriginalPrice(TypeUtil.toDouble(goodsMap.get("op")));
            goods.setCmPrice(TypeUtil.toDouble(goodsMap.get("sp")));
            goods.setUnit(goodsMap.get("unit"));
            goods.setMonthSaleCount(TypeUtil.toInt(goodsMap.get("ms")));
            // slea and slmt are read with 1 and 99 as the second argument to toInt, unlike the
            // other integer fields.
            goods.setStartAmount(TypeUtil.toInt(goodsMap.get("slea"), 1));
            goods.setTopAmount(TypeUtil.toInt(goodsMap.get("slmt"), 99));
            goods.ShoppingChartAmount = TypeUtil.toInt(
                    TypeUtil.toDouble(goodsMap.get("qty")), 0);
            // Both image paths are expanded to full URLs, while the status icon from tico is
            // stored as given.
            goods.setDefaultImgUrl(BusinessFunction.getFullImgUrl(goodsMap.get("gp")));
            goods.setRectangularImgUrl(BusinessFunction.getFullImgUrl(goodsMap.get("pgp")));
            goods.setImgStautsUrl(goodsMap.get("tico"));
            goods.SaleBeginDate = goodsMap.get("sbd");
            goods.SaleEndDate = goodsMap.get("sed");
            goods.SaleRemainDay = goodsMap.get("rtm");

            String describe = goodsMap.get("gds");
            goods.setStartRemindStauts(goodsMap.get("swkn"));
            goods.setPriceOffRemindStauts(goodsMap.get("swjn"));


            // Only an exact empty string skips these setters; a missing key gives null, which
            // passes the check and is still set.
            if (!"".equals(describe)) {
                goods.setGoodsDescribe(describe);
            }
            String promotionName = goodsMap.get("pn");
            if (!"".equals(promotionName)) {
                goods.setPromotionName(promotionName);
            }
            String offMoney = goodsMap.get("dm");
            if (!"".equals(offMoney)) {
                goods.setDiscountOffMoney(offMoney);
            }
            String mid = goodsMap.get("mid");
            if (!"".equals(mid)) {
                goods.setGoodsModuleId(mid);
            }
            String strImgs = goodsMap.get("_image");
            // Trimming first lets a blank string skip parsing, just as an empty one does.
            if (!"".equals(StringUtils.toTrim(strImgs))) {
                List<Map<String, String>> listImgs = JSON.parseObject(strImgs,
                        new TypeReference<List<Map<String, String>>>() {
                        });
                if (listImgs != null && listImgs.size() > 0) {
                    List<ImageItem> imgs = new ArrayList<ImageItem>();
                    for (Map<String, String> imgMap : listImgs) {
                        imgs.add(new ImageItem(TypeUtil.toInt(imgMap
                                .get("seq")),BusinessFunction.getFullImgUrl( imgMap
                                .get("url"))));
                    }
                    // Sorts ascending by seq, so seq values 3, 1, 2 become 1, 2, 3;
                    // Collections.sort is stable, so equal seq values keep their JSON order.
                    Collections.sort(imgs, new Comparator<ImageItem>() {
                        public int compare(ImageItem lhs, ImageItem rhs) {
                            return lhs.seq > rhs.seq ? 1 : (lhs.seq < rhs.seq ? -1 : 0);
                        }
                    });
                    goods.setImageItems(imgs);
                }
            }

            // Gives callers an empty list rather than null when "_image" is blank or parses to
            // nothing.
            if (goods.getImageItems() == null) {
                goods.setImageItems(new ArrayList<ImageItem>());
            }

            String strParams = goodsMap.get("_attr");
            if (!"".equals(StringUtils.toTrim(strParams))) {

                List<Map<String, String>> listParamss = JSON.parseObject(
                        strParams,
                        new TypeReference<List<Map<String, String>>>() {
                        });
                if (listParamss != null && listParamss.size() > 0) {
                    List<KV> params = new ArrayList<KV>();
                    for (Map<String, String> paramsMap : listParamss) {
                        // Each attribute entry becomes a key/value pair in its original order; no
                        // sorting is applied.
                        params.add(new KV(paramsMap.get("key"), paramsMap
                                .get("value")));
                    }
                    goods.setParams(params);
                }
            }
            if (goods.getParams() == null) {
                goods.setParams(new ArrayList<KV>());
            }

            // The top-level cc is checked for null and empty before parsing, but a non-numeric
            // value still throws NumberFormatException.
            String evaluateAmoutStr = goodsMap.get("cc");
            if (evaluateAmoutStr != null && !"".equals(evaluateAmoutStr)) {
                goods.EvaluateAmount = Integer.parseInt(evaluateAmoutStr);
            }

            String strEvaluates = goodsMap.get("_com");
            Map<String, String> EvaluateMap = JSON.parseObject(strEvaluates,
                    new TypeReference<Map<String, String>>() {
                    });
            // When "_com" holds a non-empty object, its cc replaces the top-level count set above,
            // so the order of these two steps decides which value wins. parseInt throws
            // NumberFormatException if that cc is missing or not an integer.
            if (EvaluateMap != null && EvaluateMap.size() > 0) {
                goods.EvaluateAmount = Integer
                        .parseInt(EvaluateMap.get("cc"));
                String strEvaluateList = EvaluateMap.get("_clst");
                if (!"".equals(StringUtils.toTrim(strEvaluateList))) {
                    List<GoodsEvaluate> evaluates = new EvaluateJsonConverter()
                            .JsonToObjList(strEvaluateList);
                    goods.setEvaluates(evaluates);
                }
            }
            if (goods.getEvaluates() == null) {
                goods.setEvaluates(new ArrayList<GoodsEvaluate>());
            }

            String strLocalEvaluates = goodsMap.get("_lcom");
            Map<String, String> LocalEvaluateMap = JSON.parseObject(
                    strLocalEvaluates,
                    new TypeReference<Map<String, String>>() {
                    });
            // Same layout as "_com", but fills the local evaluation count and list; parseInt
            // behaves the same way.
            if (LocalEvaluateMap != null && LocalEvaluateMap.size() > 0) {
                goods.LocalEvaluateAmount = Integer.parseInt(LocalEvaluateMap
                        .get("cc"));
                String strLocalEvaluateList = LocalEvaluateMap.get("_clst");
                if (!"".equals(StringUtils.toTrim(strLocalEvaluateList))) {
                    List<GoodsEvaluate> localEvaluates = new EvaluateJsonConverter()
                            .JsonToObjList(strLocalEvaluateList);
                    goods.setLocalEvaluates(localEvaluates);
                }
            }
            if (goods.getLocalEvaluates() == null) {
                goods.setLocalEvaluates(new ArrayList<GoodsEvaluate>());
            }
            goods.StockQuantity = TypeUtil.toInt(TypeUtil.toDouble(goodsMap
                    .get("sqty")));
            goods.SaleType = goodsMap.get("st");
            goods.GoodsType = goodsMap.get("gt");
            goods.GoodsGroupType = goodsMap.get("gtp");
            goods.GoodsGroupId = goodsMap.get("gbid");
            // Only the exact text "1" in icd makes the good timed.
            goods.GoodsIsTimer = "1".equals(goodsMap.get("icd")) ? true : false;
            // Defaults to true: only an exact "0" stops the good from being added to the cart, so
            // a missing cas key allows it.
            goods.CanAddToShoppingchart = "0".equals(goodsMap.get("cas")) ? false
                    : true;
            goods.GoodsBuyType = goodsMap.get("bt");

            String strShare = goodsMap.get("_s");
            Map<String, String> ShareMap = JSON.parseObject(strShare,
                    new TypeReference<Map<String, String>>() {
                    });

            // Only the share link is expanded, with getFullHtmlUrl; title, picture and content are
            // copied as given, and an empty share object is skipped.
            if (ShareMap != null && ShareMap.size() > 0) {
                goods.ShareTitle = ShareMap.get("st");
                goods.SharePicture = ShareMap.get("sp");
                goods.ShareContent = ShareMap.get("sc");
                goods.ShareURL = BusinessFunction.getFullHtmlUrl(ShareMap.get("sl"));
            }

            String _tag = goodsMap.get("_tag");


            // Tags stay unset when "_tag" is null or empty; an empty array also leaves
            // GoodsTagList null, because the tag converter returns null for it.
            if (_tag != null && !"".equals(_tag)) {
                GoodsInfoTagJsonConverter converter = new GoodsInfoTagJsonConverter();
                List<GoodsInfoTags> tagList = converter.JsonToObjList(_tag);

                goods.GoodsTagList = tagList;
            }

            String _flag = goodsMap.get("_flag");
            // Each flag entry gives an id from fid and a full image URL built from url.
            if (_flag != null && !"".equals(_flag)) {
                List<GoodsFlags> flags = new ArrayList<GoodsFlags>();
                for (Map<String, String> flagMap : JSON.parseObject(_flag,
                        new TypeReference<List<Map<String, String>>>() {
                        })) {
                    flags.add(new GoodsFlags(flagMap.get("fid"), BusinessFunction.getFullImgUrl(flagMap.get("url"))));
                }
                goods.setFlags(flags);
            }
        }
        return goods;
    }

    @Override
    public String ObjToJson(GoodsInfoForUser obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<GoodsInfoForUser> objList) {
        return null;
    }

}
