/*
 * Hosts a full-screen video player activity and owns its lifecycle from launch intent to process
 * exit. onCreate stacks two full-window layers, a main layer and a loading layer on top, and
 * publishes them and the activity through PlayerApplication statics. initActivity then starts a
 * background thread that initializes the player framework and parses the intent. That thread polls
 * until onCmdConnectorInit sets IS_CMD_CONNECT_INIT, then posts message 0 so the handler starts
 * playback on the main thread. onNewIntent replaces the playlist unless a 4-second startup window
 * is open. exitPlayer runs once, stops playback, broadcasts an exit state, resets shared statics
 * and kills the process.
 */
package com.elraro.player;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.ipc.SkyActivity;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.cmdhandler.SkyPlayerHandler;
import com.elraro.player.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.player.eventhandle.EventHandler;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.ui.view.SkyListMenuView;
import com.elraro.player.ui.view.SkyPlayerShowViewUtils;
import com.elraro.player.utils.MyMouseEvent;
import com.elraro.player.utils.SkyPlayerMenuManager;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.player.utils.SkyStopData;
import com.elraro.player.voice.SkyVoice;
import com.elraro.system.api.TCSystemService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Player extends SkyActivity {

    /**
     * Playlist parsed from the launch intent on the init thread. Handler case 0 reads it, and that
     * message is sent only after the assignment, so the list is set by then.
     */
    private List<SkyPlayerItem> list;
    /**
     * Added to the root after the main layer, so the loading view draws above the video content.
     */
    private FrameLayout loadingLayout;
    /**
     * True until exitPlayer first runs. It makes exitPlayer run only once, and once it is false
     * onHandler stops forwarding commands.
     */
    private boolean firstExit = true;
    private Thread startupThread;
    /**
     * False while the 4-second startup window is open; onNewIntent ignores intents unless this is
     * true.
     */
    private boolean startupFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent before the IS_EXIT_PLAYER check, so the wakelock-quit broadcast goes out on every
        // creation.
        sendQuitWakeLock();
        // IS_EXIT_PLAYER is cleared below and set again only by exitPlayer. A second onCreate
        // while a player is active therefore builds no layout and sets no content view.
        if (PlayerApplication.IS_EXIT_PLAYER) {
            getWindow().setFormat(PixelFormat.RGBA_8888);
            SkyLogger.d("ZC", ">ZC Local<  SkyVideoPlayer onCreate ");
            // Opens the startup window so an intent delivered right after launch does not restart
            // playback.
            startupThreadPool();
            PlayerApplication.IS_EXIT_PLAYER = false;
            firstExit = true;
            FrameLayout layout = new FrameLayout(this);
            // Both layers fill the window.
            layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setContentView(layout);
            FrameLayout mainLayout = new FrameLayout(this);
            mainLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            layout.addView(mainLayout);
            // Shared statically, so the hover listener, releasePlayer, the exit handler and testUI
            // all reach this layer.
            PlayerApplication.mainLayout = mainLayout;
            loadingLayout = new FrameLayout(this);
            loadingLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            layout.addView(loadingLayout);
            PlayerApplication.context = this;
            // Must follow creation of loadingLayout, because initActivity passes it to the loading
            // view setup.
            initActivity();
        }
    }

    @Override
    public String getCmdClassName() {
        return this.getClass().getName();
    }

    private void sendQuitWakeLock() {
        // A bare broadcast with only an action and no extras.
        Intent intent = new Intent();
        intent.setAction("com.obbetia.broadcast.wakelock.quit");
        sendBroadcast(intent);
    }

    @Override
    public void onCmdConnectorInit() {
        SkyLogger.d("ZC", ">ZC Local<  SkyVideoPlayer onCmdConnectorInit ");
        // The init thread polls this flag every 30 ms. Until this callback runs, playback never
        // starts.
        PlayerApplication.IS_CMD_CONNECT_INIT = true;
    }

    // Ignores new intents for a short while after a startup.
     public void startupThreadPool() {
        // The flag drops at once; the background thread raises it again after 4000 ms and clears
        // the thread field. Each call starts a fresh thread.
        startupFirst = false;
        startupThread = new Thread() {
            public void run() {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startupFirst = true;
                startupThread = null;
            }
        };
        startupThread.start();
    }

    private void startupResolverMenuXml() {
        // Runs off the main thread because parsing the menu XML is file work. Handler case 0
        // starts it without waiting for it to finish.
        new Thread() {
            public void run() {
                List<SkyPlayerMenuData> list = SkyPlayerMenuManager.getInstance().resolverMenuXml();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        SkyPlayerMenuData data = list.get(i);
                        // An item whose type contains "local" goes into both collections. Every
                        // other item goes only into MENU_LIST, keyed by its id.
                        if (data.type.contains("local")) {
                            PlayerApplication.LOCAL_MENU_LIST.add(data);
                        }
                        PlayerApplication.MENU_LIST.put(data.id, data);
                        // The check runs once per item. Until the 3D entry has been put, the
                        // lookup finds nothing to remove; from the iteration that adds it onward,
                        // it is taken out of the local list.
                        if (!SkySystemUtil.isSupport3D()) {
                            SkyPlayerMenuData tv3DData = PlayerApplication.MENU_LIST.get("SKY_CFG_TV_3D_MODE");
                            PlayerApplication.LOCAL_MENU_LIST.remove(tv3DData);
                        }
                    }
                }
                // Event handling and voice start only after the menu collections are filled.
                new EventHandler();
                SkyVoice.getInstance().init();
            }
        }.start();
    }

    /**
     * ENABLE_MOUSE_KEY is true only between a touch down and its up. Every action, including
     * moves, still passes through MyMouseEvent before default handling.
     */
    public boolean onTouchEvent(MotionEvent event) {
        SkyLogger.d("ZC", ">ZC Local<  onTouchEvent  onTouchEvent =" + event.getAction());
         switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                PlayerApplication.ENABLE_MOUSE_KEY = true;
                break;
            case MotionEvent.ACTION_UP:
                PlayerApplication.ENABLE_MOUSE_KEY = false;
                break;
        }

         MyMouseEvent.getInstance().getOffset(event);
         return super.onTouchEvent(event);
    }

    private void regPlayerOnTouch(){
        // Registered from handler case 0, on the main thread, once the main layer exists and
        // playback is starting.
        PlayerApplication.mainLayout.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                // Any hover move is consumed, and one below y 1130 also shows the play status.
                if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                    if (event.getY() > 1130)
                        PlayerUIControl.getInstance().showPlayStatus();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SkyLogger.d("ZC", ">ZC Local<  SkyVideoPlayer  onNewIntent");
        // Acts only when no startup window is open and the player has not exited. A repeated
        // intent within 4 seconds of the last one is dropped.
        if (startupFirst && !PlayerApplication.IS_EXIT_PLAYER) {
            startupThreadPool();
            // FIRST_STARTUP set true makes onResume skip restoring subtitles for the new item.
            PlayerApplication.FIRST_STARTUP =true;
            PlayerApplication.IS_SUCCESSFUL_PAYMENT = false;
            List<SkyPlayerItem> list = PlayerApplication.getInstance().parseIntent(intent);
            // Only the item at START_INDEX is checked for a url. An empty list or a null url is
            // just logged, and the current playback goes on.
            if (!list.isEmpty() && list.get(PlayerApplication.START_INDEX).url != null) {
                PlayerUIControl.getInstance().showLoadingView("DOWNLOADING", list.get(PlayerApplication.START_INDEX).name);
                // Saves the previous director's data before a new director replaces it.
                if (PlayerApplication.director != null) {
                    PlayerApplication.director.writeInVideoDataBase();
                }
                PlayerApplication.getInstance().startupPlayerDirector(list);
                SkyLogger.d("ZC", ">ZC Local<  parseIntent item name = " + list.get(PlayerApplication.START_INDEX).name);
                SkyLogger.d("ZC", ">ZC Local<  parseIntent item url = " + list.get(PlayerApplication.START_INDEX).url);
                SkyLogger.d("ZC", ">ZC Local<  parseIntent item index = " + list.get(PlayerApplication.START_INDEX).index);
            } else {
                SkyLogger.d("ZC", ">ZC Local<  onNewIntent Intent of list is  zero or url is null");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SkyLogger.d("ZC", ">ZC Local<  SkyVideoPlayer  onPause");
        // Subtitles are hidden only when the UI is showing. An exception from the player is
        // printed, so the pause still completes.
        if (PlayerApplication.ENABLE_SHOW_UI) {
            try {
                SkyPlayerUtils.skyMediaPlayer.setConfig("HIDE_SUBTITLE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SkyLogger.d("ZC", ">ZC Local<  onKeyDown keyCode = " + keyCode);
        // When key input is disabled, every key except BACK is consumed here and does nothing.
        // BACK still reaches the handling below.
        if (PlayerApplication.ENABLE_KEY_DOWN || keyCode == KeyEvent.KEYCODE_BACK) {
            int deviceId = event.getDeviceId();
            // Device id -1 carries no input device, so the name lookup is skipped and the key goes
            // straight to PlayerApplication.
            if (deviceId != -1 && InputDevice.getDevice(deviceId).getName().equals("Smart_TV_Keypad")) {
                // Left/right on the TV keypad are forwarded as volume hot keys.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        sendHotKey(KeyEvent.KEYCODE_VOLUME_DOWN);
                        // Returns the default handling, so the key is also processed normally
                        // after the volume broadcast.
                        return super.onKeyDown(keyCode, event);
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        sendHotKey(KeyEvent.KEYCODE_VOLUME_UP);
                        return super.onKeyDown(keyCode, event);
                    default:
                        // Any other keypad key is handled like a remote key, and
                        // PlayerApplication's answer decides whether it is consumed.
                        return PlayerApplication.getInstance().onKeyDown(keyCode);
                }
            } else {
                return PlayerApplication.getInstance().onKeyDown(keyCode);
            }
        } else {
            return true;
        }
    }

    private void sendHotKey(int keycode) {
        // Broadcasts the key code under the extra "specialKey" for another component to act on.
        Intent intent = new Intent();
        intent.setAction("com.android.sky.SendHotKey");
        intent.putExtra("specialKey", keycode);
        sendBroadcast(intent);
    }

    /**
     * isStopApi skips the database write and is passed to stop. isRunOnUIThread together with
     * focus picks the exit state. netError delays teardown by 2 seconds. For example, onStop calls
     * (false, false, false): data is written, PASSIVE_EXITED is broadcast because isRunOnUIThread
     * is false, and teardown runs at once.
     */
    public void exitPlayer(boolean isRunOnUIThread, boolean isStopApi, boolean netError) {
        if (firstExit)
        {
            PlayerApplication.IS_EXIT_PLAYER = true;
            firstExit = false;
            // Key input is disabled first, so no key can reach the player while it is being torn
            // down.
            PlayerApplication.ENABLE_KEY_DOWN = false;
            SkyVoice.getInstance().stop();
            // Without a director nothing is playing, so the write, the timer stop and the player
            // stop are all skipped.
            if (PlayerApplication.director != null) {
                if (!isStopApi) {
                    PlayerApplication.director.writeInVideoDataBase();
                }
                PlayerApplication.director.stopTimeTask();
                SkyPlayer.getInstance().getCommonApi().stop(isStopApi);
            }
            // When IS_STOP_API is set, the exit is always reported as initiative. Otherwise it is
            // initiative only when the caller says it is on the UI thread and the window has
            // focus.
            if (!PlayerApplication.IS_STOP_API) {
                if (isRunOnUIThread && PlayerApplication.HAS_FOCUS)
                    SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_INITIATIVE_EXITED);
                else
                    SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PASSIVE_EXITED);
            } else {
                SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_INITIATIVE_EXITED);
            }
            PlayerApplication.STOP_END =true;
            SkyLogger.d("ZC", ">ZC Local<   SkyPlayer is exitPlayer");
            // With a network error the teardown waits 2000 ms on a background thread, which gives
            // time for anything shown for the error.
            if (netError) {
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // With NEED_KILL, the process is ended directly from the background thread
                        // and the view cleanup is skipped. Otherwise message 1 runs the full
                        // cleanup on the main thread.
                        if (PlayerApplication.NEED_KILL) {
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                }.start();
            } else {
                // This branch touches views on the calling thread. onStop, its caller here, runs
                // on the main thread.
                if (SkyPlayerUtil.toastView != null && SkyPlayerUtil.toastView.isShowing()) {
                    SkyPlayerUtil.toastView.dismiss();
                }
                PlayerApplication.mainLayout.removeAllViews();
                releasePlayer();
                finish();
                // finish alone would leave the process and its static state alive. killProcess and
                // System.exit end it right away.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

    /**
     * Clears the shared views, then returns every PlayerApplication flag it touches to its start
     * value. The two menu collections are replaced with new empty ones rather than cleared.
     */
    private void releasePlayer() {
        SkyLogger.d("ZC", ">ZC Local<  SkyVideoPlayer  releasePlayerView  start");
        SkyPlayerShowViewUtils.getInstance().resetAllViews();
        SkyListMenuView.getInstance().release();
        SkyPlayerUtil.getInstance().releaseView();
        PlayerApplication.type = SkyPlayerUtils.SkyPlayerType.IDLE;
        PlayerApplication.NEED_RUN = true;
        PlayerApplication.ENABLE_KEY_DOWN = false;
        PlayerApplication.IS_STOP_API = false;
        PlayerApplication.START_INDEX = 0;
        PlayerApplication.ENABLE_LEFT_KEY_DOWN = true;
        PlayerApplication.ENABLE_RIGHT_KEY_DOWN = true;
        PlayerApplication.ENABLE_MOUSE_KEY = false;
        PlayerApplication.HAS_FOCUS = true;
        PlayerApplication.IS_BUFFERING = false;
        PlayerApplication.NEED_NET = true;
        PlayerApplication.FIRST_STARTUP = true;
        PlayerApplication.LOCAL_MENU_LIST = new LinkedList<SkyPlayerMenuData>();
        PlayerApplication.MENU_LIST = new HashMap<String, SkyPlayerMenuData>();
        PlayerApplication.NETWORK_CONNECT = true;
        PlayerApplication.IS_CMD_CONNECT_INIT = false;
        PlayerApplication.ENABLE_SHOW_UI = false;
        SkyLogger.d("ZC", ">ZC Local<  SkyVideoPlayer  releasePlayerView  end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkyLogger.d("ZC", ">ZC Local<  SkyVideoPlayer  onDestroy");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Stored so exitPlayer can tell a user-driven exit from one that happened while the window
        // was unfocused.
        PlayerApplication.HAS_FOCUS = hasFocus;
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onResult(String from, String cmd, byte[] body) {

    }

    @Override
    public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
        byte[] retMsg = null;
        // After exitPlayer has run, incoming commands are dropped and null is returned.
        if (firstExit) {
            // Logs only the text after the last dot. When there is no dot, lastIndexOf gives -1
            // and the whole string is logged.
            SkyLogger.d("ZC", ">ZC Local<  onHandler  fromtarget = " + fromtarget.substring(fromtarget.lastIndexOf(".") + 1));
            retMsg = SkyPlayerHandler.getInstance().onHandler(cmd, body);
        }
         return retMsg;
    }

    @Override
    public byte[] requestPause(String from, String cmd, byte[] body) {
        // Pause requests get no handling or reply; the same holds for resume and the start
        // requests below.
        return null;
    }

    @Override
    public byte[] requestRelease(String from, String cmd, byte[] body) {
        // Hands the release to the UI handler as message STOP with all stop flags false, and returns
        // without waiting.
        SkyLogger.d("ZC", ">ZC Local<  this  is  requestRelease");
        Message msg = new Message();
        msg.what = SkyPlayerUtil.STOP;
        SkyStopData stopData = new SkyStopData(false, false, false);
        msg.obj = stopData;
        SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
        return null;
    }

    @Override
    public byte[] requestResume(String from, String cmd, byte[] body) {
        return null;
    }

    @Override
    public byte[] requestStartToForground(String from, String cmd, byte[] body) {
        return null;
    }

    @Override
    public byte[] requestStartToVisible(String from, String cmd, byte[] body) {
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        SkyLogger.d("ZC", ">ZC Local<  SkyVideoPlayer  onStop");
        // Stopping the activity ends the player. With netError false, exitPlayer kills the
        // process, so the activity never comes back from onStop.
        exitPlayer(false, false, false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SkyLogger.d("ZC", ">ZC Local<  SkyVideoPlayer  onResume");
        // Subtitles are restored only after the first item's startup has finished, mirroring
        // onPause.
        if (PlayerApplication.ENABLE_SHOW_UI && !PlayerApplication.FIRST_STARTUP) {
            try {
                SkyPlayerUtils.skyMediaPlayer.setConfig("SHOW_SUBTITLE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SkyLogger.d("ZC", ">ZC Local<  SkyVideoPlayer  onStart");

    }

    private void initActivity() {
        // The loading view is built on the main thread before the worker starts, so it can be
        // shown while the framework initializes.
        SkyPlayerShowViewUtils.getInstance().initLoadingView(loadingLayout);
        new Thread() {
            public void run() {
                // The activity is published to the shared statics before SkyPlayer init, which
                // reads PlayerApplication.context.
                PlayerApplication.listener = Player.this;
                PlayerUIControl.systemApi = new TCSystemService(Player.this);
                SkyContext.context = Player.this;
                PlayerApplication.AppPlayer = Player.this;
                SkyPlayer.getInstance().init(PlayerApplication.context);
                SkyPlayerHandler.getInstance().init();
                list = PlayerApplication.getInstance().parseIntent(Player.this.getIntent());
                if (!list.isEmpty()) {
                    try {
                        // Shows the name and type of the item at START_INDEX while the connector
                        // comes up.
                        PlayerUIControl.getInstance().showLoadingView("DOWNLOADING", list.get(PlayerApplication.START_INDEX).name, list.get(PlayerApplication.START_INDEX).type);

                        // Wait until the command connector is ready.
                        while (!PlayerApplication.IS_CMD_CONNECT_INIT) {
                            SkyLogger.d("ZC", ">ZC Local<  this  is  not  IS_CMD_CONNECT_INIT");
                            try {
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Posts message 0 to the main-thread handler, because the steps that
                        // follow touch views.
                        Message msg = new Message();
                        msg.what = 0;
                        Player.this.handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SkyLogger.d("ZC", ">ZC Local<  onCreate Intent is zero ");
                    // With no items the activity reports an initiative exit and finishes without
                    // going through exitPlayer.
                    SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_INITIATIVE_EXITED);
                    Player.this.finish();
                }
            }
        }.start();
    }

    /**
     * Bound to the main looper, so messages from the init thread and the network-error thread run
     * their view work on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Menu parsing starts on its own thread. Hover handling is registered, and
                    // then the director starts with the intent list.
                    startupResolverMenuXml();
                    regPlayerOnTouch();
                    PlayerApplication.getInstance().startupPlayerDirector(list);
                    SkyLogger.d("ZC", ">ZC Local< parseIntent item name=" + list.get(PlayerApplication.START_INDEX).name);
                    SkyLogger.d("ZC", ">ZC Local< parseIntent item url=" + list.get(PlayerApplication.START_INDEX).url);
                    SkyLogger.d("ZC", ">ZC Local< parseIntent item index=" + list.get(PlayerApplication.START_INDEX).index);
                    break;
                case 1:
                    // Same teardown as the immediate branch of exitPlayer, run here after the
                    // network-error delay.
                    if (SkyPlayerUtil.toastView != null && SkyPlayerUtil.toastView.isShowing()) {
                        SkyPlayerUtil.toastView.dismiss();
                    }
                    PlayerApplication.mainLayout.removeAllViews();
                    releasePlayer();
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds a horizontal row of buttons on the main layer, each calling the shared player API
     * directly.
     */
    public void testUI() {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        PlayerApplication.mainLayout.addView(linearLayout);
        final Button play = new Button(this);
        play.setText("play");
        play.setFocusable(true);
        play.setTextSize(30);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkyPlayer.getInstance().getCommonApi().start();
            }
        });
        linearLayout.addView(play);
        Button pause = new Button(this);
        pause.setText("pause");
        pause.setFocusable(true);
        pause.setTextSize(30);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkyPlayer.getInstance().getCommonApi().pause();
            }
        });
        linearLayout.addView(pause);

        Button seek = new Button(this);
        seek.setText("seek");
        seek.setFocusable(true);
        seek.setTextSize(30);
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeks to the fixed position 8888.
                SkyPlayer.getInstance().getCommonApi().seek(8888);
            }
        });
        linearLayout.addView(seek);

        Button next = new Button(this);
        next.setText("next");
        next.setFocusable(true);
        next.setTextSize(30);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The director's timer is stopped and the current item released before switching
                // to the next one; the last-item button below does the same.
                PlayerApplication.director.stopTimeTask();
                SkyPlayer.getInstance().getCommonApi().release(false);
                SkyPlayer.getInstance().getCommonApi().playNextPlayerItem();
            }
        });
        linearLayout.addView(next);

        Button last = new Button(this);
        last.setText("last");
        last.setFocusable(true);
        last.setTextSize(30);
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerApplication.director.stopTimeTask();
                SkyPlayer.getInstance().getCommonApi().release(false);
                SkyPlayer.getInstance().getCommonApi().playLastPlayerItem();
            }
        });
        linearLayout.addView(last);

        Button release = new Button(this);
        release.setText("release");
        release.setFocusable(true);
        release.setTextSize(30);
        release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkyPlayer.getInstance().getCommonApi().release(false);
            }
        });
        linearLayout.addView(release);

        Button stop = new Button(this);
        stop.setText("stop");
        stop.setFocusable(true);
        stop.setTextSize(30);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = SkyPlayerUtil.STOP;
                // Unlike requestRelease, this sends STOP with the first stop flag set.
                SkyStopData stopData = new SkyStopData(true, false, false);
                msg.obj = stopData;
                SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
            }
        });
        linearLayout.addView(stop);

        Button list = new Button(this);
        list.setText("getList");
        list.setFocusable(true);
        list.setTextSize(30);
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click adds another full-size vertical layout on top of the main layer.
                LinearLayout linearLayout = new LinearLayout(Player.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                PlayerApplication.mainLayout.addView(linearLayout);
                HashMap<Integer, SkyPlayerItem> list = SkyPlayer.getInstance().getCommonApi().getPlayList();
                // Looks up the play list by keys 0 to size-1, so it lists names only for keys that
                // count up from zero.
                for (int i = 0; i < list.size(); i++) {
                    TextView textView = new TextView(Player.this);
                    textView.setText(list.get(i).name);
                    textView.setTextSize(20);
                    textView.setTextColor(Color.BLACK);
                    linearLayout.addView(textView);
                }

            }
        });
        linearLayout.addView(list);
        linearLayout.requestFocus();
    }

}
