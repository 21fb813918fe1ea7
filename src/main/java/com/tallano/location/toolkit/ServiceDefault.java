/*
 * Runs the service side of the location client: a HandlerThread processes integer-coded control
 * messages, which arrive through the Messenger whose binder onBind returns. The client sends INIT
 * (1) first, which fills device ids in the shared ControlConfig and registers the reply Messenger.
 * INIT_OPTION (7) then carries a serialized LocateOption in a Bundle; it restores the options,
 * merges the bundle's product and custom ids into the parameters, and rebuilds the sensor and
 * location controllers. START and STOP messages drive those controllers, geofence requests get a
 * success or error reply, and codes 4, 5, 12 and 17 are forwarded unchanged to the reply
 * Messenger.
 */
package com.tallano.location.toolkit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.tallano.location.api.ILocationService;
import com.tallano.location.toolkit.control.Controller;
import com.tallano.location.toolkit.control.GeofenceController;
import com.tallano.location.toolkit.control.GeoFenceManager;
import com.tallano.location.toolkit.control.LocationController;
import com.tallano.location.toolkit.control.SceneController;
import com.tallano.location.toolkit.control.ConfigManager;
import com.tallano.location.toolkit.control.SensorControllerAdapter;
import com.tallano.location.toolkit.e.DeviceTracker;
import com.tallano.location.toolkit.e.AppInfo;
import com.tallano.location.toolkit.e.DeviceInfo;
import com.tallano.location.toolkit.e.CrashHandlers;
import com.tallano.location.toolkit.e.LogUtil;
import com.tallano.location.toolkit.e.Md5Utils;
import com.tallano.location.toolkit.e.ResultDispatcher;
import com.tallano.location.toolkit.e.OptionManager;
import com.tallano.location.toolkit.e.SerializeUtils;
import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.ControlConfig;
import com.tallano.location.toolkit.model.LocateOption;

public final class ServiceDefault implements ILocationService {

    private Context context;

    /**
     * Replaced as a whole by restoreOption when the bundle deserializes; until then a default
     * LocateOption is used.
     */
    private LocateOption options = new LocateOption();
    /**
     * Set on the first INIT_OPTION so later ones are ignored; cleared by STOP_LOCATION (3),
     * STOP_SENSOR (10), DESTROY (6) and code 11, which lets the next INIT_OPTION reconfigure.
     */
    private boolean running = false;

    /**
     * Created in onCreate and handed to every controller through init; initDeviceIds and
     * applyBundleInfo fill its fields.
     */
    private ControlConfig params;

    private Controller locationController;
    private Controller sensorController;
    private DeviceTracker deviceTracker;
    private GeoFenceManager fenceManager;

    /**
     * Creates the handler and messenger that onBind and all message handling depend on, so it has
     * to run in onCreate before any bind. The crash handler is set before start so that it covers
     * the thread from its first message.
     */
    private void initServiceThread() {

        HandlerThread serviceThread = new HandlerThread("service-thread");
        serviceThread.setUncaughtExceptionHandler(CrashHandlers.EXCEPTION_HANDLER);
        serviceThread.start();
        handler = new ServiceHandler(serviceThread.getLooper());
        messenger = new Messenger(handler);
        fenceManager = GeoFenceManager.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate must have run first; until then messenger is still null.
        return messenger.getBinder();
    }


    /**
     * Taken from msg.replyTo on INIT; replies sent before that hit a null messenger and are
     * dropped inside sendReply.
     */
    private Messenger replyMessenger = null;
    private ServiceHandler handler = null;
    private Messenger messenger = null;

    @Override
    public void onCreate(Context context) {
        LogUtil.e("DYLOAD", "启动版本名：5.3.0 版本号：530 isDynamic:false");
        LogUtil.e("deviceInfo", "androidId：" + DeviceInfo.getAndroidId(context) + " deviceId：" + DeviceInfo.getDeviceId(context) + " imei:" + DeviceInfo.getImei(context));
        LogUtil.e("deviceInfo", "imeiNew：" + DeviceInfo.getImeiNew(context) + " carrierName：" + DeviceInfo.getCarrierName(context) + " serialNumber:" + DeviceInfo.getSerialNumber());
        LogUtil.e("deviceInfo", "0rGenUUIDByFile：" + DeviceInfo.getOrGenUUIDByFile(context) + " orGenUUIDBySharedPreferences：" + DeviceInfo.getOrGenUUIDBySharedPreferences(context) + " phoneNum:" + DeviceInfo.getPhoneNum(context));
        LogUtil.e("deviceInfo", "model：" + DeviceInfo.getModel() + " manufacturer：" + DeviceInfo.getManufacturer() + " osVersion:" + DeviceInfo.getOsVersion());

        // Kept for building controllers and reading device and app info later on the service
        // thread.
        this.context = context;

        initServiceThread();

        this.params = new ControlConfig();
    }

    @Override
    public void onDestroy() {
        releaseResources();
        // quitSafely lets messages already due run before the looper stops, then ends the service
        // thread.
        handler.getLooper().quitSafely();
    }

    private void releaseResources() {
        ResultDispatcher.getInstance().destroy();

        // sensor
        if (sensorController != null) {
            sensorController.onDestroy();
        }

        // locationController
        if (locationController != null) {
            locationController.onDestroy();
        }
    }

    /**
     * Any exception, whether from a null replyMessenger before INIT or from a client that is gone,
     * is swallowed, so the reply is silently lost.
     */
    private void sendReply(Message message) {

        try {
            replyMessenger.send(message);
        } catch (Exception ignored) {
        }
    }

    /**
     * The user agent joins product and version, so product "demo" gives "demo/5.3.0". A custom
     * deviceId or userId overrides the values from initDeviceIds only when it is non-empty.
     */
    private void applyBundleInfo(Bundle bundle) {

        if (bundle != null) {
            params.product = bundle.getString("Product");
            params.userAgent = params.product + "/" + getVersion();
        }

        if (!TextUtils.isEmpty(options.deviceId)) {
            params.deviceId = options.deviceId;
        }

        if (!TextUtils.isEmpty(options.userId)) {
            params.tenant = options.userId;
        }
    }

    /**
     * The sensor controller is built first, then the location controller; ConfigManager receives
     * the options only after both exist.
     */
    private void reconfigure() {
        createSensorController();
        createLocationController();

        ConfigManager.getInstance().updateOption(options);
    }

    private void initDeviceTracker() {
        deviceTracker = new DeviceTracker(context);
    }

    /**
     * Any existing controller is stopped and destroyed before the field is replaced.
     */
    private void createLocationController() {

        // stop old task
        if (locationController != null) {
            locationController.stop();
            locationController.onDestroy();
        }

        // 0定位上报模式   1场景模式  2GEO围栏模式
        switch (options.serviceMode) {
            case 1:
                LogUtil.e("CONTROL_SERVICE", "[控制]场景模式");
                locationController = new SceneController(context, handler.getLooper());
                break;

            case 2:
                LogUtil.e("CONTROL_SERVICE", "[控制]geofence模式");
                locationController = new GeofenceController(context, handler.getLooper());
                break;

            // Case 0 has no break and falls through to default, so mode 0 and unknown modes both
            // get a LocationController.
            case 0:
                LogUtil.e("CONTROL_SERVICE", "[控制]定位模式");

            default:
                locationController = new LocationController(context, handler.getLooper());
                break;
        }

        // Every controller shares the same params object and runs on the service thread's looper.
        locationController.init(params);
    }

    /**
     * The old sensor controller is stopped and destroyed only if it reports running; otherwise the
     * field is simply overwritten.
     */
    private void createSensorController() {

        // stop old task
        if (sensorController != null && sensorController.isRunning()) {
            sensorController.stop();
            sensorController.onDestroy();
        }

        // The sampling value comes from the restored options' frequency field.
        sensorController = new SensorControllerAdapter(context, options.frequency);
        sensorController.init(params);
    }

    /**
     * Runs on INIT, before INIT_OPTION, so the device fields set here can still be overridden by
     * applyBundleInfo.
     */
    private void initServices() {
        ResultDispatcher.getInstance().initMessageHandler(handler);

        initDeviceIds();
        initDeviceTracker();
    }

    /**
     * Only MD5 digests of IMEI and MAC are kept, and an empty IMEI or MAC leaves its field unset.
     */
    private void initDeviceIds() {
        params.apiKey = AppInfo.checkAppKey(context);
        params.applicationId = AppInfo.getAppId(context);
        params.deviceId = DeviceInfo.getDeviceId(context);

        String imei = DeviceInfo.getImeiNew(context);
        if (!TextUtils.isEmpty(imei)) {
            params.imeiMD5 = Md5Utils.getMD5(imei);
        }

        String mac = DeviceInfo.getMac(context);
        if (!TextUtils.isEmpty(mac)) {
            params.macMD5 = Md5Utils.getMD5(mac);
        }
    }

    // Handles control messages on the service thread.
    // Errors are caught so that the thread keeps running.
    final class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        /**
         * msg.obj is treated as the Bundle only when it actually is one; for other payloads bundle
         * stays null.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                // A reply message is obtained for every code, though only the geofence and
                // forwarding cases send it.
                Message replyMsg = obtainMessage();

                Bundle bundle = null;
                if (msg.obj instanceof Bundle) {
                    bundle = (Bundle) msg.obj;
                }

                switch (msg.what) {
                    case 1: {
                        LogUtil.e("CONTROL_SERVICE", "[控制]INIT");
                        initServices();
                        replyMessenger = msg.replyTo;
                        break;
                    }
                    case 7: {
                        LogUtil.e("CONTROL_SERVICE", "[控制]INIT_OPTION");
                        // Returns rather than breaking, so a repeated INIT_OPTION is dropped
                        // without any reply.
                        if (running) {
                            return;
                        }

                        running = true;

                        // Options are restored first so that applyBundleInfo and
                        // checkCustomDeviceId see the client's new deviceId and userId.
                        restoreOption(bundle);
                        applyBundleInfo(bundle);
                        String deviceId = DeviceInfo.checkCustomDeviceId(context, options.deviceId);
                        DeviceInfo.setLastCustomId(context, deviceId);
                        // Rebuilds both controllers from the restored options but does not start
                        // them; START_LOCATION (2) or START_SENSOR (9) must follow.
                        reconfigure();
                        break;
                    }
                    case 2: {
                        LogUtil.e("CONTROL_SERVICE", "[控制]START_LOCATION");
                        if (locationController == null) {
                            // If no INIT_OPTION came first, the controller is built from the
                            // default options and params lacks the bundle fields.
                            createLocationController();
                        }

                        locationController.start(options.interval, 500,
                                options);

                        break;
                    }
                    case 3: {
                        LogUtil.e("CONTROL_SERVICE", "[控制]STOP_LOCATION");
                        if (locationController != null) {
                            locationController.stop();
                        }
                        running = false;
                        break;
                    }
                    case 9: {
                        LogUtil.e("CONTROL_SERVICE", "[控制]START_SENSOR");

                        if (sensorController == null) {
                            createSensorController();
                        }

                        if (sensorController != null) {
                            // Both timing arguments are fixed at 20000, whatever interval the
                            // options hold.
                            sensorController.start(20000, 20000, options);
                        }
                        break;
                    }
                    case 10: {
                        LogUtil.e("CONTROL_SERVICE", "[控制]STOP_SENSOR");
                        if (sensorController != null) {
                            sensorController.stop();
                        }

                        // STOP_SENSOR also stops location updates, unlike STOP_LOCATION, which
                        // leaves the sensor controller alone.
                        if (locationController != null) {
                            locationController.stop();
                        }

                        running = false;

                        break;
                    }
                    case 8: {
                        // Only logged; nothing is synced or replied.
                        LogUtil.e("CONTROL_SERVICE", "[控制]SYNC_LOCATION");
                        break;
                    }
                    case 14: {
                        LogUtil.e("CONTROL_SERVICE", "[控制]ADD_GEOFENCE_REQ");
                        if (bundle != null) {
                            // With a null bundle nothing is replied, so the client gets neither 15
                            // nor 16.
                            GeoFence fence = SerializeUtils.getFromSerializableBytes(
                                    bundle.getByteArray("BUNDLE_ADDFENCE"),
                                    GeoFence.class);
                            if (fence == null) {
                                LogUtil.e("CONTROL_SERVICE", "[ASSERT]GeoFence序列化失败");
                                replyMsg.what = 16;
                                Bundle b = new Bundle();
                                b.putString("ERROR", "GeoFence序列化失败");
                                replyMsg.obj = b;
                                sendReply(replyMsg);
                                // Returning here skips the shared sendReply below, which would
                                // otherwise send the same message a second time.
                                return;
                            }
                            String fenceId = fenceManager.tryOfflineCreateFence(fence);
                            // A null or empty id from the fence manager is reported as failure
                            // with the "too many fences" text.
                            if (!TextUtils.isEmpty(fenceId)) {
                                replyMsg.what = 15;
                                Bundle b = new Bundle();
                                b.putString("BUNDLE_ADDFENCE_FENCEID", fenceId);
                                replyMsg.obj = b;
                            } else {
                                replyMsg.what = 16;
                                Bundle b = new Bundle();
                                b.putString("ERROR", "创建了过多围栏");
                                replyMsg.obj = b;
                            }
                            sendReply(replyMsg);
                        }
                        break;
                    }
                    // -- reply msg --, use 'sendReply(replyMsg)'
                    case 4: {
                        // Forwarded as is; the payload object is passed through without copying.
                        replyMsg.what = 4;
                        replyMsg.obj = msg.obj;
                        sendReply(replyMsg);
                        break;
                    }
                    case 5: {
                        LogUtil.e("CONTROL_SERVICE", "[控制]SEND_ERROR");
                        replyMsg.what = 5;
                        replyMsg.obj = msg.obj;
                        sendReply(replyMsg);
                        break;
                    }
                    case 12: {
                        LogUtil.e("CONTROL_SERVICE", "[控制]SEND_EVENT");
                        replyMsg.what = 12;
                        replyMsg.obj = msg.obj;
                        sendReply(replyMsg);
                        break;
                    }
                    case 17: {
                        replyMsg.what = 17;
                        replyMsg.obj = msg.obj;
                        sendReply(replyMsg);
                        break;
                    }
                    case 6: {
                        LogUtil.e("CONTROL_SERVICE", "[控制]DESTROY");
                        // Controllers are destroyed but their fields stay set, and the handler
                        // thread keeps running until onDestroy.
                        releaseResources();
                        running = false;
                        break;
                    }
                    case 11: {
                        // Only clears the guard, so the next INIT_OPTION is processed again.
                        running = false;
                        break;
                    }
                }
            } catch (Exception e) {
                // Exceptions are logged and not rethrown, so the looper keeps handling later
                // messages.
                LogUtil.e("WzException", Log.getStackTraceString(e));
            }
        }
    }

    // Service Life Circle
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service after it is killed.
        return Service.START_STICKY;
    }


    // current client cancel binding connection
    @Override
    public boolean onUnBind(Intent intent) {
        // Returning false means onRebind is not requested when a client binds again.
        return false;
    }

    @Override
    public String getVersion() {
       // Must stay in step with getVersionCode and the version text logged in onCreate; it also
       // ends the user agent built in applyBundleInfo.
       return "5.3.0";
    }

    @Override
    public int getVersionCode() {
        return 530;
    }

    /**
     * 从配置包中恢复配置信息
     *
     * @param bundle 配置包
     */
    private void restoreOption(Bundle bundle) {
        if (bundle != null) {
            // The class loader is set before the first read so the bundle unparcels with this
            // class's loader.
            bundle.setClassLoader(getClass().getClassLoader());
            LocateOption restored = SerializeUtils.getFromSerializableBytes(bundle.getByteArray("BUNDLE_OPTION"), LocateOption.class);
            // If deserialization fails, the previous options are kept, and OptionManager still
            // receives the current options.
            if (restored != null) {
                options = restored;
            }
            OptionManager.getInstance().setOption(options);
        }
    }
}
