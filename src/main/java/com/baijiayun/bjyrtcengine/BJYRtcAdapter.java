/*
 * Bridges the engine's generic RTC calls onto a LivePlayer and a group of SFUSession objects, one
 * per token name found in the room info. initEngine must run first: it creates one event handler
 * per token name, the LivePlayer with its observer, and a background thread for screenshot writes.
 * joinRoom then reads the room map, builds one SFUSessionOptions, and creates and connects a
 * session for each token present. The session stored under "token" carries local publishing, while
 * subscribe, unsubscribe and play pick a session by converting the integer session type to a token
 * name. Remote streams are kept under "uid_type" keys and render canvases are mapped to the uid
 * they show. leaveRoom, closeSessions and dispose tear these down in turn.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcengine.EventHandler.BJYRtcSDKEventHandler;
import com.baijiayun.bjyrtcsdk.AppRTCAudio.AppRTCAudioManager;
import com.baijiayun.bjyrtcsdk.Codec.DeviceInfoHelper;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Common.PeerStatsReportParams;
import com.baijiayun.bjyrtcsdk.Common.VideoLevelInfo;
import com.baijiayun.bjyrtcsdk.Exceptions.SessionConnectException;
import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.LivePlayerObserver;
import com.baijiayun.bjyrtcsdk.SFUSession;
import com.baijiayun.bjyrtcsdk.SFUSessionOptions;
import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.VideoPlayer;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.RendererCommon;

/**
 * mSelfPublished, isVideoAttached, isAudioAttached, mToken, mLocalUserId, mUserNumber,
 * mVideoLevel, mRtcEventObserver, bFrontCamera and videoResolution are not declared here, so they
 * come from BaseAdapter and are shared with it.
 */
public class BJYRtcAdapter extends BaseAdapter{
    private static final String TAG = "bjyrtc-BJYRtcAdapter";
    /**
     * Passed to every SFUSession.connect call that joinRoom makes.
     */
    private static final int mConnTimeout = 3000; // 连接SFU服务器超时时间
    private LivePlayer mLivePlayer = null;
    /**
     * Keyed by names from Enums.BJYTokenNameGroup. The "token" entry is the main session used by
     * publish, unpublish, isPublished and changeVideoResolutionByLevel. Any entry at all makes
     * joinRoom refuse with -1 until closeSessions clears the map.
     */
    private HashMap<String, SFUSession> mSFUSessionGroup = new HashMap<>();
    /**
     * Filled once in initEngine. joinRoom calls getEventHandler(tokenName).setLocalUserId without
     * a null check, so every token name joinRoom may meet must already have a handler here.
     */
    private HashMap<String, BJYRtcSDKEventHandler> mEventHandlerGroup = new HashMap<>();
    /**
     * Holds the caller's own map object, because joinRoom assigns the reference. switchMediaServer
     * writes sfu_area and single_sfu_name into it and rejoins with the same map.
     */
    private Map<String, Object> mRoomInfo;

    /**
     * Key is uid + "_" + integer session type. For example, uid "42" with type 1 is stored under
     * "42_1".
     */
    private HashMap<String, RemoteStream> mRemoteStream = new HashMap<>();
    /**
     * Maps each canvas to the uid it shows. A new canvas starts under mLocalUserId, and play
     * remaps it to the remote uid. The renderer callbacks in createVideoCanvas read it to tell
     * which user a frame belongs to.
     */
    private ConcurrentHashMap<BJYRtcEngine.BJYVideoCanvas, String> mCanvasMap = new ConcurrentHashMap<>();

    private String mRoomId;
    private String mUsername;
    /**
     * Overwritten on every joinRoom from the room's video_codec value.
     */
    protected LivePlayer.CodecSupported mVideoCodec = LivePlayer.CodecSupported.VP8;// 默认用VP8

    /**
     * Writes screenshot bitmaps to disk away from the capture callback. The thread is started in
     * initEngine, then drained and joined in dispose.
     */
    private HandlerThread mScreenshotThread;
    Handler mScreenshotThreadHandler;
    /**
     * Set by saveScreenshot before the capture starts and read later, when the write task runs on
     * the screenshot thread.
     */
    String mScreenshotFileName = "";

    /**
     * Set in dispose and not reset anywhere in this class.
     */
    private boolean mIsDisposing = false;

    /**
     * Filled only by getMediaServers and parsed by getMediaServerArea. Until getMediaServers has
     * been called it stays empty, so switchMediaServer then resolves no area.
     */
    private String mMediaServers = ""; // 媒体服务器地址

    private boolean mEnableLogReport = true;
    /**
     * Cleared at the start of each joinRoom and refilled from webrtc_ext.webrtc_log_url by
     * parseWebrtcExt, before being passed to the peer stats report.
     */
    private ArrayList<String> mLogServerList = new ArrayList<>();

    public BJYRtcAdapter(Context context) {
        super(context);
    }

    /**
     * Produces the mRemoteStream key. uid "42" with type 1 gives "42_1".
     */
    public String getStreamKey(String uid, int type) {
        return uid + "_" +  Integer.toString(type);
    }

    /**
     * Converts the enum to its integer first, so this overload and the int one yield the same key
     * for the same session.
     */
    public String getStreamKey(String uid, Enums.BJYSessionType type) {
        return uid + "_" +  Integer.toString(Enums.SessionTypeToInteger(type));
    }

    public boolean isDisposing() {return mIsDisposing;}

    @Override
    public boolean isPublished() {
        // Once joined, the main session's own publish state wins. Before a join or after leaving,
        // the inherited flag is reported instead.
        final SFUSession sfuSession = mSFUSessionGroup.get("token");
        if(sfuSession != null) {
            return sfuSession.isPublished();
        }
        return mSelfPublished;// 如果SFUSession为空则使用原来的方法
    }

    /**
     * A null stream deletes the entry. A non-null stream replaces whatever was stored under the
     * same uid and type.
     */
    public void updateBJYRemoteStream(String uid, RemoteStream stream, Enums.BJYSessionType type) {
        String streamKey = getStreamKey(uid, type);
        if(stream == null) {
            mRemoteStream.remove(streamKey);
        } else {
            mRemoteStream.put(streamKey, stream);
        }
    }

    public RemoteStream findBJYRemoteStream(String uid, int type) {
        // Returns null early only when both the uid and the map are empty. An empty uid with a
        // non-empty map still looks up a key such as "_1".
        if(uid.isEmpty() && mRemoteStream.isEmpty()) return null;

        String streamKey = getStreamKey(uid, type);
        RemoteStream stream = mRemoteStream.get(streamKey);
        return  stream;
    }

    /**
     * Returns null for any name that was not in BJYTokenNameGroup when initEngine ran.
     */
    private BJYRtcSDKEventHandler getEventHandler(String tokenName) {
        return mEventHandlerGroup.get(tokenName);
    }

    /**
     * Order matters here. Logging is set up first, then the per-token handlers, then the
     * LivePlayer with its observer. The hardware and native-log options are applied before
     * mLivePlayer.init(). Always returns true.
     */
    @Override
    public boolean initEngine(Map<String, Object> configuration) {
        // A missing enable_log_file counts as enabled. A present value must be a Boolean, or the
        // cast throws ClassCastException.
        Object logEnabledObj = configuration.get("enable_log_file");
        boolean bLogEnabled = false;
        if(logEnabledObj != null) {
            bLogEnabled = (boolean)logEnabledObj;
        } else {
            bLogEnabled = true;
        }
        LogUtil.intializeLogUtil(mContext, 2, true, bLogEnabled);

        for (String tokenName : Enums.BJYTokenNameGroup) {
            // Each handler gets the session type parsed from its token name and a back reference
            // used to report streams and state.
            mEventHandlerGroup.put(tokenName, new BJYRtcSDKEventHandler(this, Enums.StringToSessionType(tokenName)));
        }

        mLivePlayer = new LivePlayer(mContext);
        mLivePlayer.addObserver(mLivePlayerObserver);

        // 创建截图线程
        mScreenshotThread = new HandlerThread("VideoScreenshotThread");
        mScreenshotThread.start();
        mScreenshotThreadHandler = new Handler(mScreenshotThread.getLooper());

        // When hw_acceleration is absent, the LivePlayer keeps its own default. As above, a
        // present value must be a Boolean.
        Object enableHwObj = configuration.get("hw_acceleration");
        if(enableHwObj!= null) {
            boolean enableHw = (boolean) enableHwObj;
            mLivePlayer.setEnableHWAcceleration(enableHw);
        }

        Object enableNativeLog = configuration.get("enable_native_debug_log");
        if(enableNativeLog != null) {
            boolean bEnable = (boolean) enableNativeLog;
            mLivePlayer.enableNativeDebugLog(bEnable);
        }

        // Called only after the options above are set, so init starts with them in place.
        mLivePlayer.init();

        DeviceInfoHelper.printDeviceInfo();
        DeviceInfoHelper.printMediaCodecInfo();

        LogUtil.cleanLogFile();

        return true;
    }

    /**
     * When the phone goes off-hook, each stream first records its audio state with
     * updateAudioEnabledState and then has audio turned off. On hang-up, revertAudioEnableState
     * restores what was recorded, so the two branches must keep this pairing. The base class then
     * stops or restarts capture.
     */
    @Override
    public void phoneStateChanged(boolean isOffhook) {

        if(isOffhook) {
            // 设置状态:被打断和非打断
            if(mLivePlayer != null && mLivePlayer.getLocalStream() != null) {
                mLivePlayer.getLocalStream().updateAudioEnabledState();

                mLivePlayer.setAudioEnabled(false);
            }

            for(String streamKey : mRemoteStream.keySet()) {
                if(mRemoteStream.get(streamKey) != null) {
                    mRemoteStream.get(streamKey).updateAudioEnabledState();
                    mRemoteStream.get(streamKey).setAudioEnabled(false);
                }
            }
        } else {
            if(mLivePlayer != null && mLivePlayer.getLocalStream() != null) {
                mLivePlayer.getLocalStream().revertAudioEnableState();
            }

            for(String streamKey : mRemoteStream.keySet()) {
                if(mRemoteStream.get(streamKey) != null)
                    mRemoteStream.get(streamKey).revertAudioEnableState();
            }
        }

        // 停止和重启媒体
        this.stopOrRestartAvStream(isOffhook, null);
    }

    @Override
    public String getSdkVersion() {
        return LivePlayer.getVersion();
    }

    // 注销
    @Override
    public void dispose() {
        // Teardown order: base release, the disposing flag, the screenshot thread, every tracked
        // canvas, the inherited publish and attach flags, and finally the LivePlayer.
        super.release();
        mIsDisposing = true;

        // Pending screenshot writes are dropped before quit, and join then waits for any write
        // already running.
        if(mScreenshotThreadHandler != null)
            mScreenshotThreadHandler.removeCallbacksAndMessages(null);

        // Used without a null check, so dispose expects initEngine to have run.
        mScreenshotThread.quit();
        try {
            mScreenshotThread.join();
        }catch (InterruptedException e) {
            // Restores the interrupt flag so code further up the call stack still sees the
            // interruption.
            Thread.currentThread().interrupt();
            LogUtil.e(TAG, "Interrupted while waiting for the write to disk(video screenshot) to complete.");
        }

        // 1.释放视频显示控件
        LogUtil.v(TAG,"---=== release all video renderer(local & remote)");
        BJYRtcEngine.BJYVideoCanvas canvas;
        // Iterating the ConcurrentHashMap does not throw if a renderer callback touches the map
        // during teardown.
        for (Map.Entry<BJYRtcEngine.BJYVideoCanvas, String> entry : mCanvasMap.entrySet()) {
            canvas = entry.getKey();
            if(canvas != null) {
                canvas.dispose();
            }
        }
        mCanvasMap.clear();

        mSelfPublished = false;
        isVideoAttached = false;
        isAudioAttached = false;

        if(mLivePlayer != null) {
            // After this, mLivePlayer is null. muteLocalMic, enableSpeakerphone and switchCamera
            // then return -1, and createVideoCanvas returns null.
            mLivePlayer.dispose();
            mLivePlayer = null;
        }

        LogUtil.v(TAG, "---=== BJYRtcEngine dispose done");
    }

    /**
     * 是否支持H264硬编码
     */
    @Override
    public boolean isH264VideoCodecSupported() {
        // The capability query itself is static, but the method reports false whenever the engine
        // is not initialised or has been disposed.
        if(mLivePlayer == null) {
            return false;
        }
        return LivePlayer.isH264HwEncodeSupported();
    }

    /**
     * Matches the codec name case-insensitively against the enum names. A null or empty name, and
     * any unknown name such as "AV1", gives VP8. joinRoom passes String.valueOf of a missing
     * value, the text "null", which also falls through to VP8.
     */
    private LivePlayer.CodecSupported getVideoCodec(String name) {
        LivePlayer.CodecSupported type = LivePlayer.CodecSupported.VP8;
        if(name == null || name.isEmpty()) {
            Log.w(TAG, "Not set video codec, use VP8 by default");
            return type;
        }
        if(name.equalsIgnoreCase(LivePlayer.CodecSupported.H264.toString())) {
            type = LivePlayer.CodecSupported.H264;
        } else if(name.equalsIgnoreCase(LivePlayer.CodecSupported.VP8.toString())) {
            type = LivePlayer.CodecSupported.VP8;
        } else if(name.equalsIgnoreCase(LivePlayer.CodecSupported.VP9.toString())) {
            type = LivePlayer.CodecSupported.VP9;
        }
        return type;
    }

    // 获取当前媒体服务器地址
    @Override
    public String getMediaServers() {
        // Reads the main session's address list and caches it for getMediaServerArea. There is no
        // null check, so it needs a joined room with a "token" session.
        mMediaServers = mSFUSessionGroup.get("token").getmMediaServersAddress();
        return mMediaServers;
    }

    /**
     * mMediaServers is expected to be a JSON object of area → server array. With
     * {"north":["a1","a2"]} and name "a2", the array text ["a1","a2"] contains "a2" at index 6, so
     * "north" is returned. A missing or unparsable value, or no match, returns null.
     */
    private String getMediaServerArea(String strServerName) {
        try {
            // Covers String.valueOf(null), which produces the text "null" rather than an empty
            // string.
            if(mMediaServers.isEmpty() || mMediaServers.equals("null")) {
                return null;
            }
            if(strServerName.isEmpty() || strServerName.equals("null")) {
                return null;
            }
            JSONObject serverAddres = new JSONObject(mMediaServers);
            Iterator iterator = serverAddres.keys();
            String area = "";
            while (iterator.hasNext()) {
                area = (String) iterator.next();
                if(serverAddres.has(area)) {
                    JSONArray servers = serverAddres.getJSONArray(area);
                    String strServer = servers.toString();
                    // The array text always starts with "[", so a name that is present is never
                    // found at index 0. This is a substring match on the serialised array.
                    if(strServer.indexOf(strServerName) > 0){
                        return area;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

//    切换媒体服务器
    @Override
    public boolean switchMediaServer(String strServerName) {
        // Stops publishing on the current server before the room info is retargeted. A null area
        // is stored as-is, and joinRoom applies sfu_area only when it is non-null.
        unpublish();
        String strServerArea = getMediaServerArea(strServerName);
        mRoomInfo.put("sfu_area", strServerArea);
        mRoomInfo.put("single_sfu_name", strServerName);
        LogUtil.i(TAG, "switch to media server area:" + strServerArea + ", name:" + strServerName);
        // 延迟500ms后先leave再join
        Handler handler=new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable(){
            public void run(){
                leaveRoom();
                joinRoom(mRoomInfo);
            }
        }, 500);

        return true;
    }

    /**
     * 加入房间
     */
    @Override
    public int joinRoom(Map<String, Object> roomInfo) {
        // Returns 0 on success, -1 for an active room, a missing player, missing room info or a
        // missing token or uid, and -2 for an unsupported device. A non-null roomInfo is stored
        // even if a later check fails. Session connect failures are only printed and do not change
        // the result.
        if(roomInfo != null) {
            mRoomInfo = roomInfo;
        }

//         1.第一步要进行合法性检查
        if(!mSFUSessionGroup.isEmpty()) {
            Log.w(TAG, "Not empty sfu session group, cannot join another room!");
            return -1;
        }
        if(mLivePlayer == null) {
            Log.w(TAG, "LivePlayer is null!");
            return -1;
        }
        if(roomInfo == null) {
            Log.w(TAG, "Room info is null, cannot join room!");
            return -1;
        }

        // Currently only H264 on older devices with MTK codecs is rejected; see
        // isDevicesSupported.
        if(!isDevicesSupported(roomInfo)) {
            Log.w(TAG, "Devices is not supported, cannot join room!");
            return -2;
        }

        // Emptied before parseWebrtcExt adds this room's log servers, so servers from an earlier
        // room do not carry over.
        mLogServerList.clear();

        final SFUSessionOptions opts = new SFUSessionOptions();
        Map<String, Object> webrtcInfo = null;
        // String.valueOf turns a missing entry into the text "null", which is why later checks
        // compare against "null" as well as the empty string.
        mToken = String.valueOf(mRoomInfo.get("token"));
        mRoomId = String.valueOf(mRoomInfo.get("roomid"));
        mUsername = String.valueOf(mRoomInfo.get("username"));
        // A webrtc_ext.video_keyframe_interval read later in parseWebrtcExt overrides this
        // top-level value. The value must parse as an integer.
        if (mRoomInfo.get("video_keyframe_interval") != null) {
            opts.setKeyframeInterval(Integer.parseInt(mRoomInfo.get("video_keyframe_interval").toString()));
        }

        // Without webrtc_info, a map holding only the top-level token is built. The session loop
        // below can then create at most the session named "token".
        Object objWebRtcInfo = mRoomInfo.get("webrtc_info");
        if(objWebRtcInfo != null) {
            webrtcInfo = (Map<String, Object>) objWebRtcInfo;
            Map<String, Object> webrtcExt = (Map<String, Object>) webrtcInfo.get("webrtc_ext");
            if(webrtcExt != null) {
                parseWebrtcExt(webrtcExt, opts);
            }
        } else {
            webrtcInfo = new HashMap<>();
            webrtcInfo.put("token", mToken);
        }
        if (mToken.isEmpty() || mToken.equals("null")) {
            if(webrtcInfo != null) {
                mToken = String.valueOf(webrtcInfo.get("token"));
            }
        }

        mLocalUserId = String.valueOf(mRoomInfo.get("uid"));
        LogUtil.i(TAG, "Local user id:" + mLocalUserId);
        // Reporting this error goes through mRtcEventObserver with no null check, so
        // setRtcEngineObserver must be called before joinRoom.
        if (mToken == null || mToken.isEmpty() || mToken.equals("null") || mLocalUserId == null || mLocalUserId.isEmpty() || mLocalUserId.equals("null")) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NOT_FOUND_TOKEN);
            return -1;
        }

        // Gives each join its own log location, built from the current time, the room id and the
        // local uid.
        LogUtil.setAbsPath(System.currentTimeMillis(), mRoomId, mLocalUserId);

        String strVideoCodec = String.valueOf(mRoomInfo.get("video_codec"));
        LivePlayer.CodecSupported videoCodec = this.getVideoCodec(strVideoCodec);
        mVideoCodec = videoCodec;

        mLivePlayer.setVideoCodec(videoCodec);


        // The inherited video level is copied into the options shared by every session created
        // below.
        opts.setVideoLevel(mVideoLevel);

        String strUserNumber = String.valueOf(mRoomInfo.get("usernumber"));
        mUserNumber = strUserNumber;
        opts.setUserNumber(mUserNumber);

        String strServerUrl = String.valueOf(mRoomInfo.get("bjy_signal_server"));
        if(strServerUrl.isEmpty() || strServerUrl.equals("null") && webrtcInfo != null) {
            strServerUrl = String.valueOf(webrtcInfo.get("webrtc_signal_uri"));
        }
        opts.setSignalServerUrl(strServerUrl);

        // These two keys are usually written by switchMediaServer to pin the rejoin to one area
        // and one server.
        if(mRoomInfo.get("sfu_area") != null) {
            opts.setArea(String.valueOf(mRoomInfo.get("sfu_area")));
        }

        if(mRoomInfo.get("single_sfu_name") != null) {
            opts.setMediaServer(String.valueOf(mRoomInfo.get("single_sfu_name")));
        }

        // uid starts as the local id. When screen_token is reached it becomes the local id plus 3,
        // so "1000" gives "1003", and it is not reset for names after it in BJYTokenNameGroup. A
        // non-numeric local id makes Integer.valueOf throw NumberFormatException.
        String uid = mLocalUserId;
        for(String tokenName : Enums.BJYTokenNameGroup) {
            if(webrtcInfo != null && webrtcInfo.get(tokenName) != null) {
                String objPerToken = String.valueOf(webrtcInfo.get(tokenName));
                if(objPerToken != null && !objPerToken.isEmpty()) {
                    String strPerSFUAddr = objPerToken;
                    Log.v(TAG,  "Found token: " + tokenName + ", " + strPerSFUAddr);

                    if(tokenName.compareToIgnoreCase("screen_token") == 0) {
                        int iScreenUid  = Integer.valueOf(mLocalUserId) + 3;
                        uid = String.valueOf(iScreenUid);
                    }

                    // The handler learns its uid and is attached as observer before connect. The
                    // session is put into the group before connect, so closeSessions can dispose
                    // it even if the connection fails.
                    getEventHandler(tokenName).setLocalUserId(uid);
                    SFUSession sfuSession = new SFUSession(strPerSFUAddr, uid, opts, mLivePlayer);
                    sfuSession.setSessionType(Enums.StringToSessionType(tokenName));
                    sfuSession.addObserver(getEventHandler(tokenName));
                    mSFUSessionGroup.put(tokenName, sfuSession);

                    // A failed connect is only printed. The session stays in the group, so a later
                    // joinRoom returns -1 until the room is left.
                    try {
                        sfuSession.connect(mConnTimeout);
                    } catch (SessionConnectException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // enable_log_report defaults to true. Boolean.valueOf gives true only for "true" in any
        // case, so a value such as "1" disables reporting.
        boolean bLogEnabled = true;
        if(mRoomInfo.get("enable_log_report") != null ) {
            String enable = String.valueOf(mRoomInfo.get("enable_log_report"));
            bLogEnabled = Boolean.valueOf(enable);
        }
        // Called after the sessions exist, so enableLogReport passes the setting to each one as
        // well as to the LivePlayer.
        enableLogReport(bLogEnabled);

        if(bLogEnabled) {
            // The stats report uses the log servers that parseWebrtcExt collected for this join.
            PeerStatsReportParams params = new PeerStatsReportParams(mLogServerList, mRoomId, mLocalUserId, mToken, mUsername, getSdkVersion());
            mLivePlayer.startPeerLogReport(params);
        }

        return 0;

    }

    /**
     * A missing "video_codec" is treated as a non-H264 codec and accepted. H264 is accepted on
     * API 23 and above. Below that, it is rejected on devices that expose MTK codecs ("OMX.MTK."
     * names); other codecs are always accepted.
     */
    private boolean isDevicesSupported(Map<String, Object> roomInfo) {
        boolean bSupported = true;

        String strVideoCodec = String.valueOf(roomInfo.get("video_codec"));
        if(strVideoCodec.equalsIgnoreCase("H264")) {
            // API level 23 is Android 6.0. From that level on, H264 is accepted without the codec
            // scan.
            if (Build.VERSION.SDK_INT >= 23) {
                return bSupported;
            }

            if(isMTKHardWare()) {
                bSupported = false;
            }
        }

        return bSupported;
    }

    /**
     * One codec whose name starts with "OMX.MTK." is enough. The scan stops at the first match.
     */
    private boolean isMTKHardWare() {
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0, n = codecCount; i < n; ++i) {
            if (MediaCodecList.getCodecInfoAt(i).getName().startsWith("OMX.MTK.")) {
                return  true;
            }
        }

        return false;
    }

    /**
     * The level name is matched case-insensitively against four presets. Any other name returns
     * null, which makes parseWebrtcExt skip that level.
     */
    private VideoLevelInfo getInitVideoLevelInfo(String strVideoLevelName) {
        if(strVideoLevelName.equalsIgnoreCase("mobileQVGA")) {
            VideoLevelInfo mobileQvga = new VideoLevelInfo(strVideoLevelName, 320, 240, 100, 100, 200, 20, 32);
            return mobileQvga;
        } else if(strVideoLevelName.equalsIgnoreCase("mobileVGA")) {
            VideoLevelInfo mobileQvga = new VideoLevelInfo(strVideoLevelName, 640, 480, 200, 200, 300, 20, 32);
            return mobileQvga;
        } else if(strVideoLevelName.equalsIgnoreCase("mobileHD")) {
            VideoLevelInfo mobileQvga = new VideoLevelInfo(strVideoLevelName, 1280, 720, 1000, 1000, 1500,25,64);
            return mobileQvga;
        } else if(strVideoLevelName.equalsIgnoreCase("mobileFULLHD")) {
            VideoLevelInfo mobileQvga = new VideoLevelInfo(strVideoLevelName, 1920, 1080, 2000, 2000, 3000, 25, 64);
            return mobileQvga;
        }

        return null;
    }

    /**
     * Turns the webrtc_ext map into JSON and reads resolution presets, log servers, the keyframe
     * interval and auto-switch settings, in that order. Any exception stops the remaining steps
     * and is only printed.
     */
    private void parseWebrtcExt(Map<String, Object> map, SFUSessionOptions opts) {
        try {
            Map<String, String> resolutionMap =  new HashMap<>();
            JSONObject jresolution = null;
            JSONObject jsonObject = new JSONObject(map);
            if(jsonObject.has("resolution")) {
                // resolution maps each level key to a string that must itself be JSON text
                // describing that level.
                jresolution = new JSONObject(jsonObject.get("resolution").toString());
                Iterator iterator = jresolution.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = jresolution.getString(key);
                    resolutionMap.put(key, value);
                }

                // Returning here when resolution has no entries also skips the log server,
                // keyframe and auto-switch settings below.
                if(resolutionMap.isEmpty()) return;

                for(String level : Enums.BJYResolutionGroup) {
                    if(resolutionMap.get(level) != null) {
                        String strVideoLevelInfo = String.valueOf(resolutionMap.get(level));
                        // getInt throws JSONException when a field is missing, which aborts the
                        // whole parse, so each level needs width, height, max_framerate,
                        // min_bitrate, max_bitrate and audio_max_bitrate.
                        JSONObject videoLevelInfo = new JSONObject(strVideoLevelInfo);

                        String vl_name = String.valueOf(videoLevelInfo.get("name"));
                        VideoLevelInfo initVideoLevelInfo = getInitVideoLevelInfo(vl_name);
                        if(initVideoLevelInfo == null)
                            continue;
                        if(!vl_name.isEmpty())
                            initVideoLevelInfo.name = vl_name;

                        // A zero keeps the preset value. width 0 on mobileVGA keeps 640, while
                        // width 800 replaces it.
                        int vl_width = videoLevelInfo.getInt("width");
                        if(vl_width != 0)
                            initVideoLevelInfo.width = vl_width;

                        int vl_height = videoLevelInfo.getInt("height");
                        if(vl_height != 0)
                            initVideoLevelInfo.height = vl_height;

                        int vl_max_frame_rate = videoLevelInfo.getInt("max_framerate");
                        if(vl_max_frame_rate != 0 )
                            initVideoLevelInfo.maxFramerate = vl_max_frame_rate;

                        int vl_min_bit_rate = videoLevelInfo.getInt("min_bitrate");
                        if(vl_min_bit_rate != 0)
                            initVideoLevelInfo.minBitrate = vl_min_bit_rate;

                        int vl_max_bit_rate = videoLevelInfo.getInt("max_bitrate");
                        // A new maximum is accepted only if it is at least the current minimum,
                        // which may already have been overridden above. With min_bitrate 300 and
                        // max_bitrate 200, the preset maximum is kept.
                        if(vl_max_bit_rate != 0 && vl_max_bit_rate >= initVideoLevelInfo.minBitrate)
                            initVideoLevelInfo.maxBitrate = vl_max_bit_rate;

                        int vl_audio_max_bit_rate = videoLevelInfo.getInt("audio_max_bitrate");
                        if(vl_audio_max_bit_rate != 0)
                            initVideoLevelInfo.maxAudioBitrate = vl_audio_max_bit_rate;

                        // Hands the merged level to the LivePlayer, which serves it later through
                        // getVideoLevelInfo.
                        mLivePlayer.updateVideoLevelInfos(initVideoLevelInfo);
                    }
                }
            }

            if(jsonObject.has("webrtc_log_url")) {
                JSONArray jlogServers = jsonObject.getJSONArray("webrtc_log_url");
                String strlogServer = "";
                // Empty entries are skipped and the rest are appended in array order.
                for(int i = 0; i < jlogServers.length(); i++) {
                    strlogServer = jlogServers.getString(i);
                    LogUtil.i(TAG,"Log server[" + i + "]:" + strlogServer);
                    if(!strlogServer.isEmpty()) {
                        mLogServerList.add(strlogServer);
                    }
                }
            }

            if(jsonObject.has("video_keyframe_interval")) {
                opts.setKeyframeInterval(jsonObject.getInt("video_keyframe_interval"));
            }

            if(jsonObject.has("auto_switch")) {
                JSONObject autoSwitch = jsonObject.getJSONObject("auto_switch");
                if(autoSwitch.has("enable")) {
                    int enable = autoSwitch.getInt("enable");
                    // Any non-zero enable value turns auto switching on.
                    opts.setAutoSwitchEnabled(enable == 0 ? false : true);
                }

                if(autoSwitch.has("thresholds")) {
                    // The thresholds string is passed through unparsed, and only when it is
                    // non-empty.
                    String thresholds = autoSwitch.getString("thresholds");
                    if(thresholds != null && !thresholds.isEmpty()) {
                        opts.setAutoSwitchThresholds(thresholds);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///    离开房间
    private void leaveRoom() {

        // Only the main session publishes, so only it needs unpublishing before every session is
        // disposed.
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if(sfuSession != null && sfuSession.isPublished()) {
            unpublish();
            mSelfPublished = false;
        }

        closeSessions();
    }

    // 关闭所有与服务器连接的Session
    private void closeSessions() {

        // Walks the fixed name group rather than the map. Every key joinRoom inserts comes from
        // that group. Clearing afterwards lets joinRoom accept a new room.
        for(String tokenName : Enums.BJYTokenNameGroup) {
            SFUSession sfuSession = mSFUSessionGroup.get(tokenName);
            if( sfuSession != null) {
                Log.v(TAG, "---=== " + "dispose SFUSession [" + tokenName + "]");
                sfuSession.dispose();
            }
        }

        mSFUSessionGroup.clear();
    }

    /**
     * 上传本地的音视频，如果已经开始上传，调用unpublish后再调用publish修改音视频解码参数
     * @param hasAudio 否上传音频，也就是对端能否听到我的声音
     * @param hasVideo 是否上传视频，也就是对端能否看到我的视频
     */
    @Override
    public void publish(boolean hasAudio, boolean hasVideo) {
        // Requires a joined room and reports NULL_OBJECTS otherwise. The publish flag is set even
        // when no LivePlayer exists.
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if(sfuSession == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }
        if(mLivePlayer != null) {
            mLivePlayer.publish(hasAudio, hasVideo, mLocalUserId, sfuSession);
        }

        mSelfPublished = true;

        /**
         * 同步音视频的全局配置
         */
        muteLocalCamera(!hasVideo);
        muteLocalMic(!hasAudio);
        isVideoAttached = hasVideo;
        isAudioAttached = hasAudio;

    }

    /**
     * 结束上传本地的音视频
     */
    @Override
    public void unpublish() {
        // isPublished asks the main session, so this returns quietly when nothing is published.
        if(!isPublished()) {
            Log.w(TAG, "### Not publish yet, discard unpublish.");
            return;
        }

        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if(sfuSession == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }

        // mSelfPublished is left as it is here. leaveRoom and dispose reset it.
        sfuSession.unpublish();

        isVideoAttached = false;
        isAudioAttached = false;
    }

    /**
     * 获取对端流数据的配置
     * @param uid  远端用户的id
     * @param sessionType 会话类型
     * @return : true 流存在; false 不存在
     */
    @Override
    public boolean getRemoteStreamStatus(String uid, int sessionType) {

        // True exactly when a stream was registered under this uid and type and has not been
        // removed.
        String strStreamKey = getStreamKey(uid, sessionType);
        return mRemoteStream.containsKey(strStreamKey);
    }

    /**
     * 拉取对方的音视频流
     * @param uid 请求订阅的用户id
     * @param sessionType 会话类型
     * @param hasAudio 是否订阅对方的音频，也就是我能否听到他的声音
     * @param hasVideo 是否订阅对方的视频，也就是我能否看到他的视频
     */
    @Override
    public void subscribe(String uid, boolean hasAudio, boolean hasVideo, int sessionType) {
        // The integer type is turned into a token name to pick the matching session. An unknown
        // type or a session that was never created yields NULL_OBJECTS.
        SFUSession sfuSession = mSFUSessionGroup.get(Enums.SessionIntegerTypeToString(sessionType));
        if(sfuSession == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }
        sfuSession.subscribe(uid, hasAudio, hasVideo);

    }

    /**
     * 结束拉指定用户的音视频流，已拉取的音视频流会被停止接收
     * @param uid 远端用户的id
     * @param sessionType 会话类型
     */
    @Override
    public void unsubscribe(String uid, int sessionType) {

        SFUSession sfuSession = mSFUSessionGroup.get(Enums.SessionIntegerTypeToString(sessionType));
        if(sfuSession == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }
        sfuSession.unsubscribe(uid);
    }

    @Override
    public void play(String uid, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType) {
        if(canvas == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.INVALID_PARAMS);
            return;
        }

        if(mCanvasMap.contains(canvas)) {
            mCanvasMap.remove(canvas);
        }
        // The session type stored on the canvas is read back by the first-frame and resolution
        // callbacks set up in createVideoCanvas.
        canvas.setSessionType(sessionType);
        // The canvas is mapped to the uid before the stream lookup, so it stays mapped even when
        // the stream is missing and an error is reported.
        mCanvasMap.put(canvas, uid);
        VideoPlayer remoteRenderer = canvas.mRenderView;

        String streamKey = getStreamKey(uid, sessionType);
        RemoteStream mStream = mRemoteStream.get(streamKey);
        if (mStream == null) {
            Log.e(TAG, "Not found this remote stream[" + streamKey + "], cannot play it.");
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }

        Log.v(TAG, "play remote stream: " + streamKey);
        mStream.updateVideoRenderer(remoteRenderer, false);

        SFUSession sfuSession = mSFUSessionGroup.get(Enums.SessionIntegerTypeToString(sessionType));
        if(sfuSession != null) {
            // Registers the renderer for this uid with its session, in addition to attaching it to
            // the stream that exists now.
            sfuSession.setAutoPlayConfig(uid, remoteRenderer);
        }
    }

    /**
     * @param muted 是否静音
     */
    @Override
    public int muteLocalMic(boolean muted) {
        // Returns -1 without a player and 0 otherwise. isAudioAttached follows the inverse of
        // muted.
        if(mLivePlayer == null) {
            return -1;
        }

        mLivePlayer.muteLocalAudio(muted);

        isAudioAttached = !muted; // muted is true:close mic else open mic
        return 0;
    }

    /**
     * 开关本地视频采集
     */
    @Override
    public int muteLocalCamera(boolean muted) {
        // Unlike muteLocalMic, the flag is updated and 0 returned even when there is no player.
        if(mLivePlayer != null) {
            mLivePlayer.muteLocalVideo(muted);
        }

        isVideoAttached = !muted; // muted is true:close video else open video
        return 0;
    }

    /**
     * 选择音频输出格式
     * @param enabled 是否为扬声器
     */
    @Override
    public int enableSpeakerphone(boolean enabled) {
        if(mLivePlayer == null) {
            return -1;
        }

        Log.v(TAG, "enableSpeakerphone:" + enabled + ", current selected audio device:" + mLivePlayer.getSelectedAudioDevice());
        // true selects the speakerphone and false the earpiece. No other output is chosen here.
        AppRTCAudioManager.AudioDevice output = enabled ? AppRTCAudioManager.AudioDevice.SPEAKER_PHONE
                : AppRTCAudioManager.AudioDevice.EARPIECE;
        mLivePlayer.setAudioDevice(output);

        return 0;
    }

    /**
     * 移动端调用的切换摄像头接口
     */
    @Override
    public int switchCamera() {
        if(mLivePlayer != null) {
            // Returns the LivePlayer's own result, or -1 when the engine is not initialised.
            return mLivePlayer.switchCamera();
        }

        return -1;
    }

    /**
     * 负责回调数据给上层Java代码
     */
    @Override
    public void setRtcEngineObserver(BJYRtcEventObserver observer) {
        // Handlers exist only after initEngine. Setting the observer earlier stores it here but
        // leaves the handlers without it.
        mRtcEventObserver = observer;
        for (Map.Entry<String, BJYRtcSDKEventHandler> entry : mEventHandlerGroup.entrySet()) {
            BJYRtcSDKEventHandler eventHandler = entry.getValue();
            eventHandler.setRtcEngineObserver(mRtcEventObserver);
        }
    }

    /**
     * 设置本地视频预览
     */
    @Override
    public void startPreview(BJYRtcEngine.BJYVideoCanvas canvas) {
        if(canvas == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.INVALID_PARAMS);
            return;
        }

        if(mLivePlayer != null) {
            // Preview goes straight to the LivePlayer and does not touch mCanvasMap or the remote
            // streams.
            mLivePlayer.startPreview(canvas.mRenderView);
        }
    }

    /**
     * 关闭本地视频预览
     */
    @Override
    public void stopPreview(){
        if(mLivePlayer != null) {
            mLivePlayer.stopPreview();
        }
    }

    /**
     * 创建BJYVideoCanvas对象
     */
    @Nullable
    @Override
    public BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean render) {
//        SDK未初始化时返回null
        if(mLivePlayer == null) {
            return null;
        }

        // The renderer is initialised with the LivePlayer's shared EGL context. Its callbacks
        // resolve the uid through mCanvasMap and the session through the canvas's session type.
        final BJYRtcEngine.BJYVideoCanvas canvas = new BJYRtcEngine.BJYVideoCanvas(mContext, render, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY);

        canvas.mRenderView.init(mLivePlayer.getEglBaseCtx(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                if(canvas == null) {
                    LogUtil.e(TAG,"canvas is released.");
                    return;
                }

                String strUid = mCanvasMap.get(canvas);
                int sessionType = canvas.getSessionType();
                SFUSession sfuSession = mSFUSessionGroup.get(Enums.SessionIntegerTypeToString(sessionType));
                // The first-frame event is raised only if the canvas's uid belongs to the session
                // for its type. Otherwise only an error is logged.
                if(null != strUid && sfuSession != null && sfuSession.isContainsUser(strUid)) {
                    if (mRtcEventObserver != null) {
                        LogUtil.i(TAG,"First frame rendered, uid = " + strUid + "session type =" + sessionType);
                        mRtcEventObserver.onFirstFrameAvailable(strUid, sessionType);
                    }
                } else {
                    LogUtil.e(TAG,"Session do not contain the uid.");
                }
            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                Log.d(TAG,"onFrameResolutionChanged,the videoWidth is [" + videoWidth + "]" + "and videoHeight is ["
                        + videoHeight + "]");
                if(mRtcEventObserver != null)
                    mRtcEventObserver.onFrameResolutionChanged(videoWidth, videoHeight, rotation, canvas.getSessionType(), mCanvasMap.get(canvas));
            }
        });

        // The render view is wrapped in a full-size, centred LinearLayout, which callers place in
        // their own view tree.
        canvas.mCanvas = new LinearLayout(mContext);
        canvas.mCanvas.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((LinearLayout)canvas.mCanvas).setGravity(Gravity.CENTER);
        ((LinearLayout)canvas.mCanvas).addView(canvas.getRenderView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if(mCanvasMap != null) {
            // New canvases default to the local user until play remaps them to a remote uid.
            mCanvasMap.put(canvas, mLocalUserId);
        }

        return canvas;
    }

    /**
     * 暂停接收指定用户的音频
     * @param uid 写入流数据的用户id
     * @param muted true，停止接收该用户的音频；false，继续接收该用户的音频
     * @param sessionType 找到流id
     */
    @Override
    public void muteRemoteAudio(String uid, boolean muted, int sessionType) {
        // A stream that is not registered is ignored without an error.
        RemoteStream mSteam = findBJYRemoteStream(uid, sessionType);
        if(mSteam != null) {
            mSteam.setAudioEnabled(!muted);
        }
    }

    /**
     * 暂停接收指定用户的视频
     * @param uid 写入流数据的用户id
     * @param muted：true，停止接收该用户的视频；false，继续接收该用户的视频
     * @param sessionType：找到流id
     */
    @Override
    public void muteRemoteVideo(String uid, boolean muted, int sessionType) {
        RemoteStream mSteam = findBJYRemoteStream(uid, sessionType);
        if(mSteam != null) {
            mSteam.setVideoEnabled(!muted);
        }
    }

    /**
     * 恢复接收指定用户的视频
     * @param uid：写入流数据的用户id
     * @param canvas：本地图像视图状态
     */
    @Deprecated
    @Override
    public void unmuteRemoteVideo(String uid, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType) {
        // The canvas argument is not used. This behaves like muteRemoteVideo(uid, false,
        // sessionType).
        RemoteStream mSteam = findBJYRemoteStream(uid, sessionType);
        if(mSteam != null) {
            mSteam.setVideoEnabled(true);
        }
    }

    /**
     * 暂停接听所有远端音频
     * @param muted:true,停止接收所有用户的音频 false,继续接收所有用户的音频
     */
    @Override
    public void muteAllRemoteAudio(boolean muted) {
        // The player-level remote audio flag is set first, then each stream currently in the map
        // is updated.
        if(mLivePlayer != null) {
            mLivePlayer.setAudioMuteRemoteStreamAudio(muted);
        }
        if(mRemoteStream.isEmpty()) return;

        for (String streamKey : mRemoteStream.keySet()) {
            RemoteStream remoteStream = mRemoteStream.get(streamKey);
            remoteStream.setAudioEnabled(!muted);
        }
    }

    /**
     * 关闭所有远端视频
     * @param muted：是否关闭所有远端视频
     */
    @Override
    public void muteAllRemoteVideo(boolean muted) {
        // Only streams currently in the map are changed. There is no player-level flag here,
        // unlike muteAllRemoteAudio.
        if(mRemoteStream.isEmpty()) return;

        for (String streamKey : mRemoteStream.keySet()) {
            RemoteStream remoteStream = mRemoteStream.get(streamKey);
            remoteStream.setVideoEnabled(!muted);
        }
    }

    /**
     * 开关多流模式(simulcast)
     * @param enable：启用多流模式
     */
    @Override
    public int enableMultiStreamMode(boolean enable) {
        if(mLivePlayer == null) {
            return -1;
        }

        // Returns -1 without a player and 0 after passing the setting on.
        mLivePlayer.setSimulcastEnabled(enable);

        return 0;
    }

    /**
     * 根据等级，改变传输的视频质量
     * @param level 视频等级
     */
    @Override
    public void changeVideoResolutionByLevel(int level) {

        // The main session may be null when not joined and is passed on as-is. The inherited
        // videoResolution then takes the width and height of the level's info, such as 1280 by 720
        // for a mobileHD preset.
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if(mLivePlayer != null) {
            mLivePlayer.changeVideoResolutionByLevel(level, sfuSession);

            VideoLevelInfo videoLevelInfo = mLivePlayer.getVideoLevelInfo(level);

            if(videoLevelInfo != null) {
                videoResolution.width = videoLevelInfo.width;
                videoResolution.height = videoLevelInfo.height;
            }
        }
    }

    @Override
    public void saveScreenshot(String uid, int sessionType) {
        AbstractStream stream = null;
        // A null, empty or "0" uid means the local stream. Otherwise uid "42" with type 1 is
        // written as bjy_video_screenshot_42_1.png in the app's files directory.
        if(uid == null || uid.isEmpty() || uid.compareTo("0") == 0 ) {
            if(mLivePlayer != null) {
                stream = mLivePlayer.getLocalStream();
                mScreenshotFileName = "bjy_local_video_screenshot.png";
            }
        } else {
            String streamKey = getStreamKey(uid, sessionType);
            stream = mRemoteStream.get(streamKey);
            mScreenshotFileName = "bjy_video_screenshot_" + streamKey + ".png";
        }

        if(stream != null) {
            stream.saveScreenshot(new AbstractStream.CaptureCallback() {
                @Override
                public void onCapture(Bitmap bitmap) {
                    // The PNG encode and file write run on the screenshot thread, so the capture
                    // callback returns quickly. dispose drops tasks still waiting.
                    mScreenshotThreadHandler.post(() -> {
                        try {
                            if(mContext != null) {
                                String strFileName = mContext.getFilesDir() + "/" + mScreenshotFileName;
                                FileOutputStream out = new FileOutputStream(strFileName);
                                try {
                                    // PNG is lossless, so Android ignores the quality value of
                                    // 100.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.flush();
                                    out.close();
                                    if(mRtcEventObserver != null)
                                        mRtcEventObserver.onScreenshotReady(uid, strFileName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean isVideoAttached() {
        // True only when video was attached through publish or muteLocalCamera and the local
        // stream is actually capturing.
        if(mLivePlayer == null || mLivePlayer.getLocalStream() == null)
            return false;
        boolean isVideoCapturing = mLivePlayer.getLocalStream().isVideoCapturing();
        return this.isVideoAttached && isVideoCapturing;
    }

    @Override
    public void enableLogReport(boolean enable) {
        // Stored, then pushed to the player and to each session that currently exists. joinRoom
        // calls this after creating its sessions so they get the setting too.
        mEnableLogReport = enable;

        if(mLivePlayer != null) {
            mLivePlayer.enableLogReport(enable);
        }

        for(String tokenName : Enums.BJYTokenNameGroup) {
            SFUSession sfuSession = mSFUSessionGroup.get(tokenName);
            if(sfuSession != null) {
                sfuSession.enableLogReport(enable);
            }
        }
    }



    /**
     * Forwards LivePlayer events to the engine observer, checking for null where an observer is
     * used.
     */
    private LivePlayerObserver mLivePlayerObserver = new LivePlayerObserver() {

        @Override
        public void ready() {
            LogUtil.i(TAG, "##### Liveplayer is ready");
            if(mRtcEventObserver != null) {
                mRtcEventObserver.onEngineReady();
            }
        }

        @Override
        public void dispose() {
            LogUtil.v(TAG, "--== receive LivePlayer dispose notify, close all sessions.");
            // When the LivePlayer reports it is disposed, every SFUSession is disposed and the
            // group is emptied.
            closeSessions();
        }

        @Override
        public void error(Errors errors) {
            if (mRtcEventObserver != null) {
                // DYNAMIC_ERROR is a single enum constant, so each call overwrites the code,
                // description and server code set by the previous one before it is forwarded.
                BJYRtcErrors errRtc = BJYRtcErrors.DYNAMIC_ERROR;
                errRtc.setErrCode(errors.num);
                errRtc.setErrDescription(errors.message);
                errRtc.setServerErrCode(errors.remoteNum);
                mRtcEventObserver.onOccurError(errRtc);
            }
        }

        @Override
        public void cameraSwitchDone(boolean isFrontCamera) {
            // The inherited camera flag is updated before listeners are told, so they read the new
            // facing.
            bFrontCamera = isFrontCamera;

            if(mRtcEventObserver != null) {
                mRtcEventObserver.onVideoPreviewStateChanged_BJY(BJYRtcCommon.BJYStateCode.BJY_PREVIEW_AFTER_SWITCH, bFrontCamera);
            }
        }

        @Override
        public void played() {
            if (mRtcEventObserver != null) {
                // Tells listeners the preview is accepted. The 0 fills the argument that camera
                // switches use for the facing.
                mRtcEventObserver.onVideoPreviewStateChanged_BJY(BJYRtcCommon.BJYStateCode.BJY_PREVIEW_ACCEPTED, 0);
            }
        }

    };

}
