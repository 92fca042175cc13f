// Stand-in for Umeng update (友盟自动更新), written for this project: only the members the app calls.
package com.umeng.update;

/**
 * Empty, while Umeng's has version and updateLog.
 */
public class UpdateResponse {
}
