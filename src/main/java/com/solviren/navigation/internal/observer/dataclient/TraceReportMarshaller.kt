/*
 * Converts a TraceReport into the nested JSON object that ObserverReportingClient sends. marshall
 * places user, device and application sub-objects, built by the three private helpers, beside the
 * session and route fields and the trace list.
 */
package com.solviren.navigation.internal.observer.dataclient

import com.solviren.navigation.internal.marshalling.CollectionMarshalling
import com.solviren.navigation.internal.marshalling.JSONObjectMarshaller
import com.solviren.navigation.internal.observer.models.AppInfo
import com.solviren.navigation.internal.observer.models.DeviceInfo
import com.solviren.navigation.internal.observer.models.TraceReport
import com.solviren.navigation.internal.observer.models.UserInfo
import com.solviren.navigation.internal.observer.serialization.TraceObservationJsonMarshaller
import org.json.JSONObject

internal class TraceReportMarshaller :
    JSONObjectMarshaller<TraceReport> {
    override fun marshall(obj: TraceReport): JSONObject {
        // Some keys differ from the property names, e.g. locationProviderId goes out as
        // "locationProvider". org.json drops any key whose value is null.
        return JSONObject().put("user", marshalUserInfo(obj.userInfo))
            .put("device", marshalDeviceInfo(obj.deviceInfo))
            .put("application", marshalAppInfo(obj.appInfo))
            .put("navSessionId", obj.navSessionId)
            .put("routeSessionId", obj.routeSessionId)
            .put("routeType", obj.routeType)
            .put("locationProvider", obj.locationProviderId)
            .put("traces", CollectionMarshalling.marshalList(obj.observations,
                TraceObservationJsonMarshaller()
            ))
    }

    private fun marshalUserInfo(userInfo: UserInfo): JSONObject {
        return JSONObject().put("userIdType", userInfo.userIdType)
            .put("userId", userInfo.userId)
    }

    private fun marshalDeviceInfo(deviceInfo: DeviceInfo): JSONObject {
        return JSONObject().put("platform", deviceInfo.platform)
            .put("osVersion", deviceInfo.osVersion)
            .put("manufacturer", deviceInfo.manufacturer)
    }

    private fun marshalAppInfo(appInfo: AppInfo): JSONObject {
        // sdkVersion is written as "sourceVersion", and "source" is always the constant "NavSDK",
        // whatever the report holds.
        return JSONObject().put("appId", appInfo.appId)
            .put("appVersion", appInfo.appVersion)
            .put("sourceVersion", appInfo.sdkVersion)
            .put("source", "NavSDK")
    }

}
