/*
 * Builds a Pangle network request info from fixed app and ad unit IDs and returns it as the
 * generic type.
 */
package com.welvarex.pvsz.gromre.util;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class AdRequestInfoFactory {
    public static GMNetworkRequestInfo createPangleRequestInfo() {
        return new PangleNetworkRequestInfo("YOUR_APP_ID", "YOUR_AD_UNIT_ID");
    }
}
