/*
 * Runs a voice-recording screen. onCreate asks for microphone permission, and on grant builds an
 * ExtAudioRecorder wired to this screen's listener and handler, then starts writing a WAV file at
 * a fixed path. While recording, each handler message updates the elapsed-time label and the
 * speaker icon's drawable level. Stopping after at least five seconds finishes the file,
 * Base64-encodes it on a background thread and uploads it. A successful reply opens
 * Credit_LY_Success_Activity with the returned URL and closes this screen.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ToastUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.FileApi;
import com.ralvavio.xiaowei.api.response.UploadImgRespData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.utils.BitmapUtils;
import com.ralvavio.xiaowei.utils.FileUtil;
import com.ralvavio.xiaowei.utils.luyin.AuditRecorderConfiguration;
import com.ralvavio.xiaowei.utils.luyin.ExtAudioRecorder;
import com.ralvavio.xiaowei.utils.luyin.FailRecorder;

import java.io.File;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Credit_LY_Start_Activity extends BaseActivity {


/**
 * Filled by the view binder during ButterKnife.bind in onCreate; setdb drives laba's drawable
 * level and shijian shows the text from getTime.
 */
@Bind(R.id.laba)
ImageView laba;
@Bind(R.id.shijian)
TextView shijian;
@Bind(R.id.cancel_btn)
Button cancelBtn;
@Bind(R.id.ok_btn)
Button okBtn;
@Bind(R.id.tv_credit_ly_textview)
TextView tvTishi;


/**
 * Start of the current recording in milliseconds, set in openluying; getTime and stopluying
 * measure elapsed time from it, and it stays -1 until openluying gets past the storage check.
 */
private long originalTime = -1;
/**
 * Computed once when the instance is constructed, so every recording made by this screen targets
 * the same file path.
 */
String filePath = getFilename();
private String getFilename(){
File filename = new File(FileUtil.getAudioPath() + "/luyin.wav");
return filename.getAbsolutePath();
}

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views. msg.what is multiplied by 20 before reaching setdb; for example, what 3
     * becomes 60.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //这一段就是通过控制setdb这个音量大小函数传入的数值用来监控音量的
            super.handleMessage(msg);
			shijian.setText(getTime());
            setdb(msg.what * 20);
        }};

    /**
     * Only a missing-permission failure is shown to the user; any other failure type is ignored
     * here.
     */
    ExtAudioRecorder.RecorderListener listener = new ExtAudioRecorder.RecorderListener() {
        @Override
        public void recordFailed(FailRecorder fail) {
            if (fail.getType() == FailRecorder.FailType.NO_PERMISSION) {
                Toast.makeText(Credit_LY_Start_Activity.this, "录音失败，可能是没有给权限", Toast.LENGTH_SHORT).show();
            }
        }
    };


@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    // Binding has to come before the tvTishi access below, or the view fields would still be null.
    ButterKnife.bind(this);
    instance = this;
    titleBar.setTitle("录音");
    // The hint joins the configured record hint with the user's cid, so both global config objects
    // must already be loaded when this screen opens.
    tvTishi.setText(GlobalConfig.getAppConfig().record_hint + "我的客户编码为"+ GlobalConfig.getUser().cid+",录音完毕。");
	//打开录音
	
    Acp.getInstance(mActivity).request(new AcpOptions.Builder()
    .setPermissions(Manifest.permission.RECORD_AUDIO)
    .setDeniedMessage("录音授权已关闭,如需开启,请点击\"立即开启\"")
    .setSettingsText("立即开启")
    .setCancelText("关闭")
    .setConfirmText("确定")
    .setRationaleMessage("使用此功能需要录音权限!")
    .build(),
    new AcpListener() {
        @Override
        public void onGranted() {
            
            
            // The recorder is built only after permission is granted, so it stays null on denial;
            // onDenied closes the screen instead.
            AuditRecorderConfiguration configuration = new AuditRecorderConfiguration.Builder()
            .recorderListener(listener)
            .handler(handler)
            .uncompressed(true).builder();
    		 recorder = new ExtAudioRecorder(configuration);
    		 openluying();
        }
        @Override
        public void onDenied(List<String> list) {
        	finish();
        	
        }
    });

	 
}


/**
 * Starts recording only when external storage is mounted; otherwise it shows a toast and returns,
 * leaving originalTime at -1 and the recorder unstarted. The start time is taken before prepare
 * and start, so the displayed time includes their setup.
 */
void openluying()
{
	if (!isExitsSdcard()) {
		Toast.makeText(Credit_LY_Start_Activity.this, "没有文件读写权限", Toast.LENGTH_SHORT).show();
        return;
       }
      originalTime = System.currentTimeMillis();
	  recorder.setOutputFile(filePath);
	  recorder.prepare();
	  recorder.start();
}







/**
 * Compares the storage state against MEDIA_MOUNTED only, so read-only media counts as unavailable.
 */
public static boolean isExitsSdcard() {
    if (Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED))
        return true;
    else
        return false;
}





    /**
     * Formats the whole seconds elapsed since originalTime as minutes:seconds. Seconds and minutes
     * under 10 get a leading zero, and minutes of 10 or more print unpadded. Example: 125000 ms
     * gives 125 s, fen 2 and miao 5, so "02:05"; 605 s gives "10:05".
     */
    private String getTime() {
        long haomiao = (System.currentTimeMillis() - originalTime) / 1000;

        int fen = (int) haomiao / 60;

        int miao = (int) haomiao - fen * 60;
        String mm;
        if (miao < 10) {
            mm = "0" + miao;
        } else {
            mm = miao + "";
        }
        if (fen <= 0) {
            return "00:" + mm;
        } else if (fen >= 10) {
            return fen + ":" + mm;
        } else
     
            return "0" + fen + ":" + mm;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_soundrecording1;
    }
    
    /**
     * Integer division truncates, so 4.9 seconds counts as 4 and is refused. stop and reset run
     * before uploadFile so the recorder has finished writing before the file is read.
     */
    public void stopluying(View view)
    {
        if ((System.currentTimeMillis() - originalTime) / 1000 < 5) {
            DialogUIUtils.showToastLong("录音时间不能小于5秒");

        } else {
            recorder.stop();
            recorder.reset();
            uploadFile(filePath);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving while recording (e.g. with back) stops the recorder and releases the microphone
        // and the file.
        if (recorder != null) {
            recorder.reset();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Stops and resets the recorder, then closes the screen without uploading anything.
     */
    public void cancelluying(View view)
    {
        recorder.stop();
        recorder.reset();
    	finish();
    }
    /**
     * Assigned in onGranted; it is null until permission has been granted.
     */
    ExtAudioRecorder recorder;
    /**
     * Maps args to a drawable level with level = 3000 + 60 × args, so args 0 gives 3000 and args
     * 100 gives 9000. From the handler, what 3 gives args 60 and level 6600.
     */
    public void setdb(double args){
    	Drawable laba_zhen=laba.getDrawable();
    	  laba_zhen.setLevel((int) (3000 + 6000 * args / 100));
    }
    
    
    
    
    /**
     * Reads and encodes the file on a new thread, keeping that work off the main thread, and
     * returns silently if encoding yields null or no service is created. The loading dialog is
     * shown through runOnUiThread so it is created on the main thread.
     */
    private void uploadFile(final String  path){
   	 
         new Thread(){
		     public void run() {
		         super.run();
		            String fileBase64 = BitmapUtils.base64File(path);
		            if (fileBase64 == null) return;
		           FileApi  api = ServiceFactory.createNewRetrofitService(FileApi.class,mActivity);
		            if (api!= null){
		            	runOnUiThread(new Runnable() {
		        			@Override
		        			public void run() {

		           			    dialogInterface = DialogUIUtils.showLoading(mActivity,"正在上传" , true,true,false,false).show();
		        			}
		        		});
		         	
		            	// The request runs on the io scheduler and its results arrive on the main
		            	// thread. Both onError and onNext dismiss dialogInterface; onCompleted
		            	// does nothing.
		            	api.uploadimage_2("wav","test", fileBase64).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
		                     .subscribe(new Subscriber<UploadImgRespData>() {
		                         @Override
		                         public void onCompleted() {

		                         }

		                         @Override
		                         public void onError(Throwable e) {
		                        	 
		                        	 DialogUIUtils.dismiss(dialogInterface);  
		     
		                             ToastUtils.show(mActivity, "上传失败,请重新上传");
		                         }

		                         @Override
		                         public void onNext(UploadImgRespData uploadImageRespData) {
		                        	 
		                        	 DialogUIUtils.dismiss(dialogInterface);  
		                        	 
		                             // On success, the returned imgurl becomes the "urls" extra
		                             // that Credit_LY_Success_Activity reads in onCreate.
		                             // Otherwise the server's msg is shown and the user stays on
		                             // this screen to try again.
		                             if (uploadImageRespData.success) {
		                                 ToastUtils.show(mActivity, "上传成功" );
			                             Intent intent = new Intent(mActivity, Credit_LY_Success_Activity.class);

	 		 		            	 intent.putExtra("urls",uploadImageRespData.data.imgurl);  
	 		 		            	 startActivity(intent);
	 		 		            	 finish();
		     		 		            	
		                			
		                            } else {
		                            	ToastUtils.show(mActivity, uploadImageRespData.msg);
		                                 Toast.makeText(mActivity,"",Toast. LENGTH_SHORT).show();  
		                             }
		                         }
		                     });
		            	
		            }
         };
       
     }.start();
     
    	
   }
    /**
     * Assigned in onCreate and cleared in onDestroy, so it holds the most recently created
     * instance while that is alive.
     */
    public static Credit_LY_Start_Activity instance;




}
