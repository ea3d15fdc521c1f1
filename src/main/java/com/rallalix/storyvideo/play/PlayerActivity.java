/*
 * Plays one story from a list of story records passed in the Intent, and keeps a spinning cover, a
 * blurred background, time labels and a seek bar in step with the player inside MusicService.
 * onCreate reads the list and start index, then takes one of three paths: it refreshes the
 * controls for audio already playing when backIsYes is non-zero, plays a cached mp3 from external
 * storage, or signs the story's URL and downloads it to that path, after which onDone plays it.
 * Previous, next and the completion listener installed by song() each move the shared index,
 * reload title and cover, store the index in preferences and repeat the play-or-download choice.
 * onCreate, previous and next also count toward an interstitial ad shown on every adNumber-th
 * event, and tracks started from a cached file or a finished download are saved as history rows.
 */
package com.rallalix.storyvideo.play;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.telnenor.listener.MMUInterstitialListener;
import com.telnenor.listener.MMUListener;
import com.telnenor.mobile.sdk.MMUSDK;
import com.telnenor.mobile.sdk.config.BannerController;
import com.telnenor.mobile.sdk.config.BannerProperties;
import com.telnenor.mobile.sdk.config.InsertController;
import com.telnenor.mobile.sdk.config.InsertProperties;
import com.telnenor.mobile.sdk.config.MMUSDKFactory;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;
import com.rallalix.storyvideo.R;
import com.rallalix.storyvideo.history.HistoryDataModel;
import com.rallalix.storyvideo.main.DetailsModel;
import com.rallalix.storyvideo.tools.BitmapCache;
import com.rallalix.storyvideo.tools.CircleNetworkImageView;
import com.rallalix.storyvideo.tools.CustomProgressDialog;
import com.rallalix.storyvideo.tools.FastBlur;
import com.rallalix.storyvideo.tools.MyApplication;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.libcore.url.URLSig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 故事播放界面
 */
public class PlayerActivity extends AppCompatActivity {
    private TextView musicTime;// 显示已播放时间
    private TextView musicTotal;// 总时间
    private SeekBar seekBar;// 进度条
    private ImageButton btnPlayOrPause;// 播放暂停
    private ImageButton btnPrevious;// 上一首
    private ImageButton btnNext;// 下一首
    private ObjectAnimator animator;// 转盘属性动画
    private boolean tag1 = false;// 动画标记
    private boolean tag2 = false;// handler的runnable标记
    /**
     * Formats a millisecond position as a time of day in UTC (set in onCreate), so no zone's
     * offset shifts it: 125000 ms shows "2:05". Hours are not shown, so 3,725,000 ms also shows
     * "2:05".
     */
    private SimpleDateFormat time = new SimpleDateFormat("m:ss");// 时间格式化
    private MusicService musicService;// 音乐服务类
    private ImageView backImageView;
    private ImageButton btnMode;
    private ImageButton backButton;
    private ImageButton btnQuit;
    private RequestQueue queue;
    private ImageLoader imageLoader;
    /**
     * Starts true so that Back can finish the screen when no download has begun.
     */
    private boolean isComplete = true;
    // The signed URL of the last download started, which is the key it is cancelled by.
    private String downloadUrl;
    // 创建OkHttpClient
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    private Handler mDelivery = new Handler(Looper.getMainLooper());
    /**
     * onCreate replaces this with the list from the fromDetailsDatas extra; most handlers check
     * size() == 0 before they read index, so an empty list leaves them doing nothing.
     */
    private ArrayList<DetailsModel> models = new ArrayList<DetailsModel>();
    private TextView tv_title;
    private String localPath;
    /**
     * One of the three mode flags is true at a time: palyModeShunxu makes the completion listener
     * call next(), palyModeDanqu replays localPath, and palyModeSuiji picks a random index.
     * isYesShow is true from onResume to onPause and decides whether showmeidialog shows its
     * dialog.
     */
    private boolean palyModeShunxu = true, palyModeDanqu = false, palyModeSuiji = false, isYesShow = true;
    /**
     * Position in models of the current story; every track change rewrites it, and the download
     * callbacks read it when they finish, not when they start.
     */
    private int index;
    private CustomProgressDialog dialog;
    private SQLiteDatabase db;
    private List<DetailsModel> listModels;
    private CircleNetworkImageView bigimage;
    private ImageView bigImageView;
    private String AppName;
    private MMUSDK mmuSDK;
    private BannerProperties properties;
    private BannerController<?> mController;
    /**
     * initBackGround shrinks the cover by scaleFactor before blurring with radius blur, so with 2
     * a 400x400 cover is blurred as a 200x200 bitmap.
     */
    float scaleFactor = 2, blur = 40;
    private RelativeLayout mImageBackground;
    private ImageButton btnStop;
    private InsertController<?> mInsertController;
    private InsertProperties insert;
    /**
     * Taken from the backIsYes extra; non-zero makes onCreate only refresh the controls for what
     * the service is already playing, with no file check or download.
     */
    private int isyes = 0;
    /**
     * Number of counted events, stored under count in insertCount preferences so it carries across
     * screens and launches.
     */
    private int iCount = 0;

    /**
     * MMU 横幅广告回调
     */
    MMUListener adsMogoListener = new MMUListener() {

        // Each banner callback only logs, apart from onCloseAd returning false.
        @Override
        public boolean onCloseAd() {
            return false;
        }

        @Override
        public void onClickAd() {
            MMLog.i("横幅广告被点击");

        }

        @Override
        public void onReceiveAd(ViewGroup adView) {
            MMLog.i("横幅广告请求成功");

        }

        @Override
        public void onInitFinish() {
            MMLog.i("横幅广告初始化完成");

        }

        @Override
        public void onFailedReceiveAd() {
            MMLog.i("横幅广告请求失败");

        }

        @Override
        public void onRequestAd() {
            MMLog.i("横幅广告开始请求");
        }
    };

    /**
     * MMU 插屏广告回调
     */
    MMUInterstitialListener adsIntersMogoListener = new MMUInterstitialListener() {


        @Override
        public void onShowInterstitialScreen() {
            MMLog.i("插屏广告展示在屏幕上");
            // The banner is closed while an interstitial is on screen; the close and failure
            // callbacks below reopen it only when banner_hide is 1, the same rule onCreate uses.
            mController.close();
        }


        @Override
        public boolean onInterstitialStaleDated() {
            return false;
        }


        @Override
        public void onInterstitialCloseAd(boolean isAutomaticClosing) {
            MMLog.i("插屏广告被关闭");
            // Integer.parseInt throws NumberFormatException if banner_hide holds anything but a
            // number; the default "0" leaves the banner closed.
            SharedPreferences sp2 = getSharedPreferences("applistData", MODE_PRIVATE);
            String banner_hide = sp2.getString("banner_hide", "0");
            int banner_hideInt = Integer.parseInt(banner_hide);
            if (banner_hideInt == 1) {

                mController.show();

            }

        }


        @Override
        public boolean onInterstitialClickCloseButton() {
            return false;
        }


        @Override
        public void onInterstitialClickAd() {
            MMLog.i("插屏广告被点击");

        }


        @Override
        public void onInitFinish() {
            MMLog.i("插屏广告初始化完成");

        }


        @Override
        public void onInterstitialReadyed() {
            MMLog.i("插屏广告预加载成功");

        }


        @Override
        public void onInterstitialFailed() {
            MMLog.i("插屏广告请求失败");
            // Same banner_hide rule as onInterstitialCloseAd, so a failed interstitial still
            // leaves the banner shown when the setting asks for it.
            SharedPreferences sp2 = getSharedPreferences("applistData", MODE_PRIVATE);
            String banner_hide = sp2.getString("banner_hide", "0");
            int banner_hideInt = Integer.parseInt(banner_hide);
            if (banner_hideInt == 1) {

                mController.show();

            }

        }

    };

    /**
     * Initialises the ad SDK and registers an interstitial for slotId with adsIntersMogoListener;
     * the controller kept in mInsertController is what onCreate, previous and next call show(true)
     * on when their count reaches a multiple of adNumber.
     */
    private void setupInsertMMU(final ViewGroup nat, String slotId) {
        // 获取SDK实例对象
        mmuSDK = MMUSDKFactory.getMMUSDK();
        // 初始化SDK
        mmuSDK.init(getApplication());

        // 通过SDK属性设置获取一个插屏的属性实例
        insert = new InsertProperties(this, slotId);

        // 设置全屏时显示灰色蒙板
        insert.setShowMask(true);

        // 设置全屏拦截
        insert.setCanThrough(false);

        // 设置是否自动刷新
        insert.setManualRefresh(false);

        // 设置全屏回调监听器
        insert.setMMUInterstitialListener(adsIntersMogoListener);

        // 向SDK添加全屏对象
        mmuSDK.attach(insert);

        // 通过全屏属性实例获取控制器
        mInsertController = insert.getController();

    }

    /**
     * Registers a banner for slotId placed inside nat and keeps its controller in mController.
     * onCreate runs this before the banner_hide check and before any interstitial callback can
     * fire, since both call mController.
     */
    private void setupMMU(final ViewGroup nat, String slotId) {
        // 获取SDK实例对象
        mmuSDK = MMUSDKFactory.getMMUSDK();
        // 初始化SDK
        mmuSDK.init(getApplication());

        // 通过SDK属性设置获取一个Banner的属性实例
        properties = new BannerProperties(this, slotId, nat);
        properties.setStretch(true);
        // 若关闭自动刷新，则需设置为true
        properties.setManualRefresh(false);

        // 设置回调
        properties.setMMUListener(adsMogoListener);

        // 向SDK添加Banner
        mmuSDK.attach(properties);

        // 通过Banner属性实例获取控制器
        mController = properties.getController();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The ad SDK sees each result first; the default handling runs only when
        // accountServiceHandleResult returns false. mmuSDK is set in onCreate, so this relies on
        // setupMMU having run.
        if (!mmuSDK.accountServiceHandleResult(requestCode, resultCode, data, this)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getDoMainFromUrl(String url) {

        // 获取完整的域名
        Pattern p = Pattern.compile("^https?://[a-zA-Z0-9\\-_]+(\\.[a-zA-Z0-9-_]+)+", Pattern.DOTALL);
        // 匹配前面的字符串
        Matcher m = p.matcher(url);
        if (m.find()) {
            // 如果有相同的，则返回匹配到的字符串
            String domain = m.group(0);
            return domain;
        }
        return null;
    }

    public String getDeleteChildString(String childString, String domainString) {
        return childString.replace(domainString, "");
    }

    public String appendString(String url, String js) {
        // Joins the two parts in order; the download code uses it to put the host back in front of
        // the signed path and query.
        StringBuffer child = new StringBuffer();
        child.append(url);
        child.append(js);
        return child.toString();
    }

    private void initBackGround(ImageView imageView) {
        // The ImageView must be holding a BitmapDrawable at this point; loadImage calls this only
        // right after setImageBitmap, so that holds on that path.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        int bitmap_width = bitmap.getWidth();
        int bitmap_hight = bitmap.getHeight();
        // 这里修改模糊的图片大小
        Bitmap overlay = Bitmap.createBitmap((int) (bitmap_width / scaleFactor), (int) (bitmap_hight / scaleFactor),
                Bitmap.Config.ARGB_8888);
        // The overlay is 1/scaleFactor of the source in each side, e.g. 600x600 gives 300x300,
        // which cuts the work FastBlur does before the view stretches the result as its
        // background.
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas lets drawBitmap at 0,0 fit the whole source into the smaller overlay.
        canvas.scale(1 / this.scaleFactor, 1 / this.scaleFactor);
        // FILTER_BITMAP_FLAG smooths the downscaled pixels before the blur.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // blur 模糊程度
        overlay = FastBlur.doBlur(overlay, (int) blur, false);
        // 添加模糊的背景
        mImageBackground.setBackground(new BitmapDrawable(getResources(), overlay));

    }

    private void loadImage(String iconUrl) {
        bigimage.setBorderWidth(10);
        bigimage.setBorderColor();
        // The NetworkImageView load is skipped for a null or empty URL; when it runs and fails, it
        // shows default_videoimage.
        if (iconUrl != null && !iconUrl.equals("")) {
            bigimage.setErrorImageResId(R.drawable.default_videoimage);
            bigimage.setImageUrl(iconUrl, imageLoader);
        }
        // Separate from the NetworkImageView load above, through the same app-wide queue: this
        // request's result replaces the image and drives the blurred background. It is made even
        // when iconUrl is null or empty. maxWidth and maxHeight of 0 leave the bitmap unscaled. On
        // error only the default image is set, and the background keeps its previous blur.
        ImageRequest imageRequest = new ImageRequest(iconUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                bigimage.setImageBitmap(response);
                initBackGround(bigimage);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("shibai7");
                bigimage.setImageResource(R.drawable.default_videoimage);
            }
        });
        queue.add(imageRequest);
    }

    private void downLoad(String url, final int id) {

        // Cache path /childvideo/<story id>.mp3 under external storage; onCreate, previous, next
        // and the random branch build localPath with the same formula and test it with
        // fileIsExists, so a finished download is found there later without the network.
        String localPatha = Environment.getExternalStorageDirectory().getAbsolutePath() + "/childvideo/" + id + ".mp3";
        System.out.println("yyn" + url);
        File saveFile = new File(localPatha);

        downloadUrl = url;
        // Each caller opens the progress dialog with showmeidialog just before this call; onDone
        // and onFailure dismiss it.
        HttpRequest.download(url, saveFile, new FileDownloadCallback() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onProgress(int progress, long networkSpeed) {
                super.onProgress(progress, networkSpeed);
                // Cleared on every progress tick so onKeyDown keeps the screen open during a
                // download; onDone and onFailure set it back to true.
                isComplete = false;

            }

            @Override
            public void onFailure() {
                super.onFailure();
                System.out.println("cuowu");
                dialog.dismiss();
                isComplete = true;
            }

            @Override
            public void onDone() {
                super.onDone();

                // Dismissing first frees the screen, and isComplete true lets Back finish it
                // again.
                dialog.dismiss();
                isComplete = true;

                // Plays localPath, which the caller set to this same cache path before the
                // download began.
                song();

//                保存数据
                HistoryDataModel model = new HistoryDataModel();
                // index is read when the download ends, so a track change during the download
                // records the story at the newer index.
                model.setStory_id(models.get(index).getStory_id());
                model.setAlbum_id(models.get(index).getAlbum_id());
                model.setStory_name(models.get(index).getStory_name());
                model.setImg_url(models.get(index).getImg_url());
                model.setMusic_url(models.get(index).getMusic_url());
                model.setSize(models.get(index).getSize());
                model.save();

            }
        });

    }

    /**
     * Returns false for a missing file and also when File or exists() throws, e.g. a
     * SecurityException, so callers fall back to downloading.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private ServiceConnection sc = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 获取的是服务里面的中间人对象，通过这个对象可以操作服务里面的方法
            MusicService.MyBinder binder = (MusicService.MyBinder) service;
            // Binding completes asynchronously, so this replaces the MusicService object onCreate
            // built directly; code run in onCreate right after bindServiceConnection still uses
            // that earlier object.
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;

        }

    };

    @Override
    protected void onResume() {
        // Umeng session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        // Any exception from the service's player is swallowed so that resuming continues.
        if (models.size() != 0) {

            try {
                seekBar.setProgress(musicService.mp.getCurrentPosition());
                seekBar.setMax(musicService.mp.getDuration());
                System.out.println("yyn PlayerActivity onResume point is" + index + "models" + models.get(index).getMusic_url());
            } catch (Exception e) {

            }

        }
        // Lets showmeidialog show its dialog again while the screen is in front.
        isYesShow = true;

        super.onResume();
        Log.d("hint", "handler post runnable");

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // While the screen is in the background, showmeidialog still builds its dialog but does
        // not show it.
        isYesShow = false;
    }

    // 绑定服务
    private void bindServiceConnection() {
        // startService before bindService keeps the service running after onDestroy unbinds, so
        // playback can outlive this screen.
        Intent intent = new Intent(this, MusicService.class);
        startService(intent);
        // BIND_AUTO_CREATE creates the service if it is not already running when the bind is made.
        bindService(intent, sc, Context.BIND_AUTO_CREATE);
    }

    /**
     * A new dialog replaces the field on every call, so the download callbacks dismiss the latest
     * one.
     */
    public void showmeidialog() {

        dialog = new CustomProgressDialog(this, "  ", R.drawable.frame);
        // Because setCancelable(false) is applied only when shown, the user cannot dismiss the
        // dialog; it stays until the download ends.
        if (isYesShow) {
            dialog.show();
            dialog.setCancelable(false);
        }
    }

    /**
     * Looks up the controls used by runnable and the click handlers. onCreate calls it only for a
     * non-empty list, so with an empty list these fields stay null.
     */
    private void findViewById() {
        musicTime = (TextView) findViewById(R.id.MusicTime);
        musicTotal = (TextView) findViewById(R.id.MusicTotal);
        seekBar = (SeekBar) findViewById(R.id.MusicSeekBar);
        btnPlayOrPause = (ImageButton) findViewById(R.id.play_playbutton);// 播放暂停图片按钮
        btnPrevious = (ImageButton) findViewById(R.id.play_playprevious);// 上一首
        btnNext = (ImageButton) findViewById(R.id.play_playnext);// 下一首
        // 图片ImageView
        bigImageView = (ImageView) findViewById(R.id.play_bigImage);
        // bigImageView uses the same play_bigImage id as bigimage and the animator's target, here
        // as a plain ImageView.
        btnMode = (ImageButton) findViewById(R.id.play_mode);
        backButton = (ImageButton) findViewById(R.id.backBtn);

    }

    /**
     * Made while the activity is built on the main thread, so runnable runs there and may update
     * views.
     */
    public Handler handler = new Handler();
    /**
     * Polls the player every 100 ms and posts itself again at the end, so one post starts a loop
     * that runs until onDestroy removes it. Example: position 65000 of 180000 ms shows 1:05 and
     * 3:00 and puts the bar at 65000 of 180000.
     */
    public Runnable runnable = new Runnable() {
        public void run() {


            // The play icon follows the player's state here, which is why the play button handler
            // does not set it.
            if (musicService.mp.isPlaying()) {
                btnPlayOrPause.setImageResource(R.drawable.button_pause);
            } else {
                btnPlayOrPause.setImageResource(R.drawable.button_play);
            }
            musicTime.setText(time.format(musicService.mp.getCurrentPosition()));// 设置播放时间
            musicTotal.setText(time.format(musicService.mp.getDuration()));// 设置播放时长
            seekBar.setProgress(musicService.mp.getCurrentPosition());// 设置进度条进度
            seekBar.setMax(musicService.mp.getDuration());// 设置进度条最大进度
            handler.postDelayed(runnable, 100); // 每隔100毫秒执行
        }
    };

    /**
     * Builds the player screen. The list branch binds the service, wires the controls and starts
     * playback or a download; the ad setup and counting at the end run even for an empty list.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        time.setTimeZone(TimeZone.getTimeZone("UTC"));

        AppName = this.getResources().getString(R.string.appname);
        // The root layout receives the blurred cover as its background.
        mImageBackground = (RelativeLayout) findViewById(R.id.activity_player);
        bigimage = (CircleNetworkImageView) findViewById(R.id.play_bigImage);
        // Uses the app-wide Volley queue; BitmapCache holds decoded covers for the
        // NetworkImageView loads.
        queue = MyApplication.getHttpQueue();
        imageLoader = new ImageLoader(queue, BitmapCache.getInstance());

        // Opens the LitePal database, creating its tables if needed, before the DataSupport calls
        // below.
        db = Connector.getDatabase();
        models.clear();

        // 获取下标 页面传递过来的数据
        index = getIntent().getIntExtra("detailsPoint", 0);
        // 页面传递过来的列表数据
        models = (ArrayList<DetailsModel>) getIntent().getSerializableExtra("fromDetailsDatas");

        // getSerializableExtra returns null if fromDetailsDatas is missing, and size() would then
        // throw; an empty list skips all player setup.
        if (models.size() == 0)

        {

        } else {

            // Cache path of the current story; it must match the formula in downLoad or cached
            // files are never found.
            localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/childvideo/"
                    + models.get(index).getStory_id() + ".mp3";
            isyes = getIntent().getIntExtra("backIsYes", 0);
            ImageView imgview = (ImageView) findViewById(R.id.play_bigImage);
            // One full turn every 10 s at constant speed.
            animator = ObjectAnimator.ofFloat(imgview, "rotation", 0f, 360f);// 转一圈
            animator.setDuration(10000);// 一圈旋转10s时间
            animator.setInterpolator(new LinearInterpolator());// 匀速
            animator.setRepeatCount(ValueAnimator.INFINITE);// 一直转下去
            // Gives musicService a value before the asynchronous bind completes;
            // onServiceConnected later replaces it with the bound instance.
            musicService = new MusicService();

            bindServiceConnection();
            findViewById();

            // Unlike onKeyDown, this cancels any download and finishes without checking
            // isComplete, so the button closes the screen even mid-download.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (models.size() != 0) {
                        System.out.println("yyn PlayerActivity onKeyDown point is" + index + "models" + models.get(index).getMusic_url());
                        System.out.println("点击返回");
                        HttpRequest.cancel(downloadUrl);
                    }
                    finish();
                }
            });


            // 拖动进度条
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser filters out the setProgress calls runnable makes every 100 ms,
                    // which would otherwise seek the player to its own position on each tick.
                    if (fromUser) {
                        musicService.mp.seekTo(seekBar.getProgress());
                    }
                }
            });

            tv_title = (TextView) findViewById(R.id.tv_title1);

            tv_title.setText(models.get(index).getStory_name());

            // The current index is stored under index in data preferences here and on each later
            // track change in previous, next and the random branch.
            SharedPreferences sp = this.getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor myEditor = sp.edit();
            myEditor.putInt("index", index);
            myEditor.commit();

            System.out.println("nyy0" + isyes);
            if (isyes != 0) {

                // Audio is already playing in the service: set the disc, icon, labels and bar from
                // the player, then start the refresh loop.
                System.out.println("nyy1" + isyes);
                // 播放状态
                if (musicService.mp.isPlaying()) {
                    // 判断动画
                    if (tag1 == false) {
                        animator.start();// 动画开始
                        tag1 = true;
                    } else {
                        animator.resume();// 动画继续
                    }
                    btnPlayOrPause.setImageResource(R.drawable.button_pause);
                } else {// 非播放状态
                    btnPlayOrPause.setImageResource(R.drawable.button_play);
                }
                musicTime.setText(time.format(musicService.mp.getCurrentPosition()));// 设置播放时间
                musicTotal.setText(time.format(musicService.mp.getDuration()));// 设置播放时长
                seekBar.setProgress(musicService.mp.getCurrentPosition());// 设置进度条进度
                seekBar.setMax(musicService.mp.getDuration());// 设置进度条最大进度

                // Starts the 100 ms refresh loop for the audio the service is already playing.
                handler.post(runnable);// 加入Runnable，一直循环
            } else {

                System.out.println("nyy2" + isyes);
                // A cached mp3 plays at once; otherwise a loading dialog covers the screen until
                // downLoad's callbacks dismiss it.
                if (fileIsExists(localPath)) {

                    song();

//                保存数据
                    HistoryDataModel model = new HistoryDataModel();
                    model.setStory_id(models.get(index).getStory_id());
                    model.setAlbum_id(models.get(index).getAlbum_id());
                    model.setStory_name(models.get(index).getStory_name());
                    model.setImg_url(models.get(index).getImg_url());
                    model.setMusic_url(models.get(index).getMusic_url());
                    model.setSize(models.get(index).getSize());
                    model.save();

                } else {
                    showmeidialog();

                    // OkHttpFinal is set up with default settings before each download, here and
                    // in every other download branch.
                    OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
                    OkHttpFinal.getInstance().init(builder.build());

                    Date d = new Date();
                    String child = getDeleteChildString(models.get(index).getMusic_url(), getDoMainFromUrl(models.get(index).getMusic_url()));
                    String uuu = child + "&" + CommonParam.commonParam();
                    String url = appendString(getDoMainFromUrl(models.get(index).getMusic_url()),
                            URLSig.sigurl(AppName, uuu, (int) (d.getTime() / 1000)));

                    // The story id names the saved file, matching localPath, so song() in onDone
                    // plays exactly this download.
                    downLoad(url, models.get(index).getStory_id());
                }

            }

            // Clears the SaveModels table and refills it with the whole list in order, so after
            // each open it holds just this list.
            DataSupport.deleteAll(SaveModels.class);
            for (int i = 0; i < models.size(); i++) {
                SaveModels model = new SaveModels();
                model.setStory_id(models.get(i).getStory_id());
                model.setAlbum_id(models.get(i).getAlbum_id());
                model.setStory_name(models.get(i).getStory_name());
                model.setImg_url(models.get(i).getImg_url());
                model.setMusic_url(models.get(i).getMusic_url());
                model.setSize(models.get(i).getSize());
                model.save();
            }

            // The rows are read back only to print their names.
            List<SaveModels> allNews = DataSupport.findAll(SaveModels.class);
            for (int i = 0; i < allNews.size(); i++) {
                System.out.println("yynPlayerActivity --- " + allNews.get(i).getStory_name());
            }

            /********************加载图片***************************************/

            String bigUrl = models.get(index).getImg_url();
            // Done last so the cover and blurred background load for the starting story.
            loadImage(bigUrl);


        }

        // The ad setup below runs whether or not the list is empty.
        String bannerid = getResources().getString(R.string.banner_id);
        ViewGroup nat = (ViewGroup) findViewById(R.id.bannerParent);
        setupMMU(nat, bannerid);

        //插屏
        String insertid = getResources().getString(R.string.insert_id);
        ViewGroup nat1 = (ViewGroup) findViewById(R.id.nat);
        setupInsertMMU(nat1, insertid);

        SharedPreferences sp2 = this.getSharedPreferences("applistData", MODE_PRIVATE);
        String banner_hide = sp2.getString("banner_hide", "0");
        // banner_hide "1" shows the banner and any other number closes it; a value that is not a
        // number makes parseInt throw.
        if (Integer.parseInt(banner_hide) == 1) {
            mController.show();

        } else {
            mController.close();
        }

        //计数
        SharedPreferences InsertCount = this.getSharedPreferences("insertCount", MODE_PRIVATE);
        // Example: with adNumber "3" and isAdHide "1", stored counts 0, 1 and 2 become 1, 2 and 3,
        // and the interstitial shows on the third. An adNumber of "0" makes iCount % count throw
        // ArithmeticException when isAdHide is 1.
        iCount = InsertCount.getInt("count", 0);
        iCount++;

        SharedPreferences ajSp = this.getSharedPreferences("applistData", MODE_PRIVATE);
        String insertInterval = ajSp.getString("adNumber", "3");
        String insertCode = ajSp.getString("isAdHide", "0");

        int count = Integer.parseInt(insertInterval);
        int isAllShow = Integer.parseInt(insertCode);

        if (isAllShow == 1) {
            if (iCount % count == 0) {
                mInsertController.show(true);
            }
        }

        // Saved even when no ad shows, so the count keeps growing across events and launches.
        SharedPreferences.Editor iCountEd = this.getSharedPreferences("insertCount", MODE_PRIVATE).edit();
        iCountEd.putInt("count", iCount);
        iCountEd.commit();


    }

    /**
     * 按钮点击事件
     *
     * @param view
     */
    public void onClick(View view) {

        // Dispatches the mode, previous, play, next and download buttons by view id; other ids do
        // nothing.
        switch (view.getId()) {
            case R.id.play_mode:

                // Cycles the mode on each press: palyModeShunxu to palyModeDanqu, then
                // palyModeSuiji, then back to palyModeShunxu.
                if (palyModeShunxu) {
                    palyModeDanqu = true;
                    palyModeShunxu = false;
                    palyModeSuiji = false;

                } else if (palyModeDanqu) {
                    palyModeSuiji = true;
                    palyModeDanqu = false;
                    palyModeShunxu = false;

                } else if (palyModeSuiji) {
                    palyModeSuiji = false;
                    palyModeDanqu = false;
                    palyModeShunxu = true;

                }

                // Shows the icon and toast for the newly chosen mode; the null check covers an
                // empty list, where findViewById() never ran and btnMode stays null.
                if (palyModeShunxu == true) {
                    if (btnMode != null) {
                        btnMode.setImageResource(R.drawable.button_playmode_sequential);
                        Toast toast2 = Toast.makeText(this, "顺序播放", Toast.LENGTH_SHORT);
                        toast2.show();

                    }
                } else if (palyModeDanqu == true) {
                    if (btnMode != null) {
                        btnMode.setImageResource(R.drawable.button_playmode_repeat_single);
                        Toast toast2 = Toast.makeText(this, "单曲循环", Toast.LENGTH_SHORT);
                        toast2.show();
                    }
                } else if (palyModeSuiji == true) {
                    if (btnMode != null) {
                        btnMode.setImageResource(R.drawable.button_playmode_repeat);
                        Toast toast2 = Toast.makeText(this, "随机播放", Toast.LENGTH_SHORT);
                        toast2.show();

                    }
                }

                break;
            case R.id.play_playprevious:// 上一首

                if (models.size() == 0) {

                } else {
                    System.out.println("点击上一曲按钮");
                    // Stepping back from 0 wraps to the last story, e.g. with 5 stories index 0
                    // becomes 4.
                    index--;
                    if (index < 0) {
                        index = models.size() - 1;
                    }
                    tv_title.setText(models.get(index).getStory_name());

                    /********************加载图片***************************************/

                    String bigUrl = models.get(index).getImg_url();
                    loadImage(bigUrl);


                    // From here on, previous repeats the steps next() takes: store the index,
                    // count toward the interstitial, then play the cached file or download it.
                    SharedPreferences sp = this.getSharedPreferences("data", MODE_PRIVATE);
                    SharedPreferences.Editor myEditor = sp.edit();
                    myEditor.putInt("index", index);
                    myEditor.commit();

                    SharedPreferences InsertCount = this.getSharedPreferences("insertCount", MODE_PRIVATE);
                    iCount = InsertCount.getInt("count", 0);
                    iCount++;

                    SharedPreferences ajSp = this.getSharedPreferences("applistData", MODE_PRIVATE);
                    String insertInterval = ajSp.getString("adNumber", "3");
                    String insertCode = ajSp.getString("isAdHide", "0");

                    int count = Integer.parseInt(insertInterval);
                    int isAllShow = Integer.parseInt(insertCode);

                    if (isAllShow == 1) {
                        if (iCount % count == 0) {
                            mInsertController.show(true);
                        }
                    }

                    SharedPreferences.Editor iCountEd = this.getSharedPreferences("insertCount", MODE_PRIVATE).edit();
                    iCountEd.putInt("count", iCount);
                    iCountEd.commit();

                    localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/childvideo/"
                            + models.get(index).getStory_id() + ".mp3";
                    System.out.println("yyn PlayerActivity play_playprevious point is" + index + "models"
                            + models.get(index).getMusic_url());
                    // A cached track is switched with preMusic and the disc restarts from 0
                    // degrees; a missing one follows the same signed download as onCreate, and
                    // onDone then plays it through song().
                    if (fileIsExists(localPath)) {
                        animator.start();// 动画开始
                        musicService.preMusic(localPath);

//                保存数据
                        HistoryDataModel model = new HistoryDataModel();
                        model.setStory_id(models.get(index).getStory_id());
                        model.setAlbum_id(models.get(index).getAlbum_id());
                        model.setStory_name(models.get(index).getStory_name());
                        model.setImg_url(models.get(index).getImg_url());
                        model.setMusic_url(models.get(index).getMusic_url());
                        model.setSize(models.get(index).getSize());
                        model.save();

                    } else {
                        showmeidialog();

                        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
                        OkHttpFinal.getInstance().init(builder.build());

                        Date d = new Date();
                        String child = getDeleteChildString(models.get(index).getMusic_url(), getDoMainFromUrl(models.get(index).getMusic_url()));
                        String uuu = child + "&" + CommonParam.commonParam();
                        String url = appendString(getDoMainFromUrl(models.get(index).getMusic_url()),
                                URLSig.sigurl(AppName, uuu, (int) (d.getTime() / 1000)));

                        downLoad(url, models.get(index).getStory_id());
                    }
                }

                break;
            case R.id.play_playbutton:// 播放按钮
                System.out.println("点击播放按钮");
                // Toggles play and pause in the service; the icon is not set here because runnable
                // updates it on its next tick.
                musicService.isPause();// 切换播放和暂停状态
                // 播放状态
                if (musicService.isplaying) {
                    // 判断动画
                    if (tag1 == false) {
                        animator.start();// 动画开始
                        tag1 = true;
                    } else {
                        animator.resume();// 动画继续
                    }
                } else {// 非播放状态
                    animator.pause();// 动画暂停
                }
                // tag2 stops song() and this button from posting a second refresh loop.
                if (tag2 == false) {
                    handler.post(runnable); // 定时更新UI
                    tag2 = true;
                }
                // The bar is set at once instead of waiting up to 100 ms for runnable.
                if (musicService.mp != null) {
                    seekBar.setProgress(musicService.mp.getCurrentPosition());// 设置进度条进度
                    seekBar.setMax(musicService.mp.getDuration());// 设置进度条最大进度
                }

                break;
            case R.id.play_playnext:

                next();

                break;

            // Only records the story as downloaded by saving a musicModel row once the user
            // confirms.
            case R.id.play_download:
                if (models.size() == 0) {

                } else {

                    // n becomes true when any saved musicModel row has the current story_id; the
                    // whole table is scanned.
                    boolean n = false;
                    List<musicModel> all = DataSupport.findAll(musicModel.class);
                    for (int i = 0; i < all.size(); i++) {
                        System.out.println("tester99" + all.get(i).getStory_id());
                        System.out.println("tester88" + models.get(index).getStory_id());
                        if (all.get(i).getStory_id() == models.get(index).getStory_id()) {
                            n = true;
                            System.out.println(" n=1;");

                        }
                    }

                    // A story not yet recorded gets a confirm dialog; one already recorded gets a
                    // toast instead.
                    if (n == false) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("下载");
                        builder.setMessage("是否确认下载？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // index is read when the user confirms, so a track change while
                                // the dialog is open records the newer story.
                                musicModel musicmodel = new musicModel();
                                musicmodel.setStory_id(models.get(index).getStory_id());
                                musicmodel.setAlbum_id(models.get(index).getAlbum_id());
                                musicmodel.setStory_name(models.get(index).getStory_name());
                                musicmodel.setImg_url(models.get(index).getImg_url());
                                musicmodel.setMusic_url(models.get(index).getMusic_url());
                                musicmodel.setSize(models.get(index).getSize());
                                musicmodel.save();

                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }

                        });

                        builder.show();
                    } else {

                        Toast.makeText(PlayerActivity.this, "已经下载过了", Toast.LENGTH_SHORT).show();

                    }

                }

                break;

            default:
                break;
        }
    }

    /**
     * Advances to the next story and plays or downloads it. It runs for the next button and, in
     * palyModeShunxu, from the completion listener, so playback walks the list in a loop.
     */
    public void next() {
        if (models.size() == 0) {

        } else {
            // 下一首
            index++;
            // Wraps from the last story to the first, e.g. with 5 stories index 4 becomes 0.
            if (index == models.size()) {
                index = 0;
            }
            tv_title.setText(models.get(index).getStory_name());

            /********************加载图片***************************************/
            String bigUrl = models.get(index).getImg_url();
            loadImage(bigUrl);


            SharedPreferences sp = this.getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor myEditor = sp.edit();
            myEditor.putInt("index", index);
            myEditor.commit();

            SharedPreferences InsertCount = this.getSharedPreferences("insertCount", MODE_PRIVATE);
            iCount = InsertCount.getInt("count", 0);
            iCount++;

            SharedPreferences ajSp = this.getSharedPreferences("applistData", MODE_PRIVATE);
            String insertInterval = ajSp.getString("adNumber", "3");
            String insertCode = ajSp.getString("isAdHide", "0");

            int count = Integer.parseInt(insertInterval);
            int isAllShow = Integer.parseInt(insertCode);

            if (isAllShow == 1) {
                if (iCount % count == 0) {
                    mInsertController.show(true);
                }
            }

            SharedPreferences.Editor iCountEd = this.getSharedPreferences("insertCount", MODE_PRIVATE).edit();
            iCountEd.putInt("count", iCount);
            iCountEd.commit();

            localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/childvideo/"
                    + models.get(index).getStory_id() + ".mp3";
            System.out.println("yyn PlayerActivity next point is" + index + "models" + models.get(index).getMusic_url());
            // A cached track is switched with nextMusic and the disc restarts; otherwise the
            // signed download path runs, and onDone plays the file through song().
            if (fileIsExists(localPath)) {
                animator.start();// 动画开始
                musicService.nextMusic(localPath);

//                保存数据
                HistoryDataModel model = new HistoryDataModel();
                model.setStory_id(models.get(index).getStory_id());
                model.setAlbum_id(models.get(index).getAlbum_id());
                model.setStory_name(models.get(index).getStory_name());
                model.setImg_url(models.get(index).getImg_url());
                model.setMusic_url(models.get(index).getMusic_url());
                model.setSize(models.get(index).getSize());
                model.save();


            } else {
                // Same URL signing and download as in onCreate; the dialog stays until the
                // download ends.
                showmeidialog();

                OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
                OkHttpFinal.getInstance().init(builder.build());

                Date d = new Date();
                String child = getDeleteChildString(models.get(index).getMusic_url(), getDoMainFromUrl(models.get(index).getMusic_url()));
                String uuu = child + "&" + CommonParam.commonParam();
                String url = appendString(getDoMainFromUrl(models.get(index).getMusic_url()),
                        URLSig.sigurl(AppName, uuu, (int) (d.getTime() / 1000)));

                downLoad(url, models.get(index).getStory_id());
            }
        }
    }

    @Override
    public void onDestroy() {
        // With an empty list the service was never bound, so unbindService, which needs a live
        // binding, is skipped.
        if (models.size() == 0) {

        } else {

            // Cancels the running download by the signed URL it was started with, stops the UI
            // updates and lets go of the service; playback goes on in the started service.
            HttpRequest.cancel(downloadUrl);
            handler.removeCallbacks(runnable);
            unbindService(sc);

            System.out.println("yyn PlayerActivity onDestroy point is" + index + "models"
                    + models.get(index).getMusic_url());
        }
        super.onDestroy();
    }

    /**************************************
     * 按键监听
     **************************************/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled here before onBackPressed could run, and with an empty list it only
        // decides whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (models.size() == 0) {

            } else {
                System.out.println("yyn PlayerActivity onKeyDown point is" + index + "models"
                        + models.get(index).getMusic_url());
                System.out.println("点击返回");
                HttpRequest.cancel(downloadUrl);
            }
            // Back is consumed without calling super. The activity finishes only when isComplete
            // is true. onProgress clears it and onDone or onFailure sets it again, so during a
            // download the back key only cancels and the screen stays.
            if (isComplete == true) {
                finish();
            }
            return false;
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The banner controller sees the back press first, then the default handling finishes the
        // activity.
        if (mController != null) {
            mController.onBackPressed();
        }
        super.onBackPressed();
    }

    /**
     * Starts localPath through the service, syncs the disc and refresh loop to the result, and
     * installs the completion listener that applies the play mode. It runs after a cached file is
     * found in onCreate and after each download finishes.
     */
    public void song() {

        if (models.size() == 0) {

        } else {
            // playOrPause gets the cache path the callers set just before this call.
            musicService.playOrPause(localPath);
            System.out.println("yyn PlayerActivity play_playbutton point is" + index + "models"
                    + models.get(index).getMusic_url());

            // 播放状态
            if (musicService.isplaying) {
                // 判断动画
                if (tag1 == false) {
                    // tag1 records whether the animator was ever started; the first play calls
                    // start, later plays resume from the paused angle.
                    animator.start();// 动画开始
                    tag1 = true;
                } else {
                    animator.resume();// 动画继续
                }
            } else {// 非播放状态
                animator.pause();// 动画暂停
            }
            // Posts the refresh loop only once, guarded by tag2.
            if (tag2 == false) {
                handler.post(runnable); // 定时更新UI
                tag2 = true;
            }
            // Refreshes the bar at once instead of waiting for the next tick.
            if (musicService.mp != null) {
                seekBar.setProgress(musicService.mp.getCurrentPosition());// 设置进度条进度
                seekBar.setMax(musicService.mp.getDuration());// 设置进度条最大进度
            }

            // Set on the service's player each time song() runs; the chosen play mode is read when
            // a track ends, not when this listener is set.
            musicService.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    System.out.println("233 --- 播放完毕 ");

                    // palyModeShunxu moves on with next(), which also counts toward the
                    // interstitial.
                    if (palyModeShunxu == true) {

                        System.out.println("233 --- 顺序");
                        next();

                    } else if (palyModeDanqu == true) {
                        System.out.println("233 --- 单曲 +++");
                        // palyModeDanqu calls playOrPause again on the same path to replay the
                        // story.
                        musicService.playOrPause(localPath);// 切换播放和暂停状态
                    } else if (palyModeSuiji == true) {
                        System.out.println("233 ---随机播放 ---");

                        // nextInt(size) gives 0 to size - 1 and may pick the story that just
                        // ended; unlike next(), this branch does not count toward the
                        // interstitial.
                        index = new Random().nextInt(models.size());
                        localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/childvideo/"
                                + models.get(index).getStory_id() + ".mp3";

                        tv_title.setText(models.get(index).getStory_name());

                        /********************加载图片***************************************/

                        String bigUrl = models.get(index).getImg_url();
                        loadImage(bigUrl);


                        SharedPreferences sp = PlayerActivity.this.getSharedPreferences("data", MODE_PRIVATE);
                        SharedPreferences.Editor myEditor = sp.edit();
                        myEditor.putInt("index", index);
                        myEditor.commit();

                        // A cached pick plays through playOrPause1 with the disc restarted; a
                        // missing one downloads, and onDone then runs song(), which installs a new
                        // listener.
                        if (fileIsExists(localPath)) {
                            animator.start();// 动画开始
                            musicService.playOrPause1(localPath);

//                保存数据
                            HistoryDataModel model = new HistoryDataModel();
                            model.setStory_id(models.get(index).getStory_id());
                            model.setAlbum_id(models.get(index).getAlbum_id());
                            model.setStory_name(models.get(index).getStory_name());
                            model.setImg_url(models.get(index).getImg_url());
                            model.setMusic_url(models.get(index).getMusic_url());
                            model.setSize(models.get(index).getSize());
                            model.save();

                        } else {
                            // Same signed download as onCreate, keyed by the randomly chosen story
                            // id.
                            showmeidialog();

                            OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
                            OkHttpFinal.getInstance().init(builder.build());

                            Date d = new Date();
                            String child = getDeleteChildString(models.get(index).getMusic_url(), getDoMainFromUrl(models.get(index).getMusic_url()));
                            String uuu = child + "&" + CommonParam.commonParam();
                            String url = appendString(getDoMainFromUrl(models.get(index).getMusic_url()),
                                    URLSig.sigurl(AppName, uuu, (int) (d.getTime() / 1000)));

                            downLoad(url, models.get(index).getStory_id());
                        }

                        // Syncs the disc, refresh loop and bar to the service after the random
                        // switch, as song() does.
                        if (musicService.isplaying) {
                            // 判断动画
                            if (tag1 == false) {
                                animator.start();// 动画开始
                                tag1 = true;
                            } else {
                                animator.resume();// 动画继续
                            }
                        } else {// 非播放状态
                            animator.pause();// 动画暂停
                        }
                        if (tag2 == false) {
                            handler.post(runnable); // 定时更新UI
                            tag2 = true;
                        }
                        if (musicService.mp != null) {
                            seekBar.setProgress(musicService.mp.getCurrentPosition());// 设置进度条进度
                            seekBar.setMax(musicService.mp.getDuration());// 设置进度条最大进度
                        }
                    }

                }
            });

        }

    }

    /**
     * Starts a Flurry session for this screen, ended in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();

        FlurryAgent.onStartSession(this);
    }

    /**
     * Ends the Flurry session begun in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

}
