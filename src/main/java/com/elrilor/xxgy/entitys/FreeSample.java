/*
 * Free-sample campaign record: product, prices, counts and dates as strings, an int state, a
 * seconds countdown, and two separate sets of share texts, one plain and one for a reward share
 * with its own end date.
 */
package com.elrilor.xxgy.entitys;

public class FreeSample {

    public String ID = "";
    public String Name = "";
    public String Picture = "";
    public String MarketPrice = "";
    public String SalePrice = "";
    public String TotalNum = "";
    public String SignNum = "";
    public String DeliveryDay;
    public int State;
    public String BeginDate = "";
    public String EndDate = "";
    public String ServiceTime = "";
    /**
     * Countdowns are longs starting at 0, and the plain and reward countdowns are kept apart.
     */
    public long DiffSeconds = 0;
    public boolean NeedShare;
    public String ShareContent;
    public String ShareTitle;
    public String SharePicture;
    public String ShareLink;
    public boolean NeedRewardShare;
    public String RewardShareContent;
    public String RewardShareTitle;
    public String RewardSharePicture;
    public String RewardShareLink;
    public String RewardEndDate;
    public long RewardDiffSeconds = 0;

    public boolean SaveSuccess = false;
}
