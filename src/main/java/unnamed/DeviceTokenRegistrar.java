/*
 * Registers a device token in the background: it builds the device parameter JSON tagged with the
 * current user's id when one is known, adds the token, saves it to the "UserInfo" preferences and
 * sends it as a device event under the given event name.
 */
package unnamed;

import android.content.Context;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.helper.AnalyticsHelper;
import com.veltaren.android.helper.L;

import org.json.JSONObject;

public class DeviceTokenRegistrar implements Runnable {
    final UdemyApplication application;
    final String deviceToken;
    final String eventName;

    public DeviceTokenRegistrar(UdemyApplication application, String deviceToken, String eventName) {
        this.application = application;
        this.deviceToken = deviceToken;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        try {
            // The user id is passed as a string only when both the user and its id are non-null;
            // otherwise null is passed.
            JSONObject jsonObject = AnalyticsHelper.getDeviceParameters(UdemyApplication.getUser(application) != null && UdemyApplication
                    .getUser(application).getId() != null
                    ? UdemyApplication.getUser(application).getId()
                    .toString() : null);
            jsonObject.put("deviceToken", deviceToken);
            application.getSharedPreferences("UserInfo",
                    Context.MODE_PRIVATE).edit()
                    .putString("com.veltaren.android.sa.blenders.device_token", deviceToken).commit();
            UdemyApplication.sendDeviceEvent(application, eventName, jsonObject);
        } catch (Throwable e) {
            L.e(e);
        }
    }
}
