/*
 * Shows and clears the image cache kept under school/images on external storage. initDatas sums
 * that folder's size in KB into cacheSize before initViews formats it as K, M or G, so the two
 * must run in that order. Tapping the cache row asks for confirmation, and deleting recomputes the
 * size and resets the label to 0K once the folder itself is gone.
 */
package com.selsatia.schoolinhands.activity.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;
import com.selsatia.schoolinhands.utils.SDCardUtils;
import com.selsatia.schoolinhands.widget.CustomDialog;

import java.io.File;

public class AppSettings extends BaseActivity implements View.OnClickListener{
	private TextView leftTv;
	private RelativeLayout deleteImgRl;
	private TextView cacheSizeTv;
	
	/**
	 * Cache size in whole KB from initDatas; initViews overwrites it with the scaled figure it
	 * displays.
	 */
	private int cacheSize;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_settings_layout);
		initDatas();
		initViews();
	}

	private void initViews() {
		//ActionBar
		initTitle("应用设置");
		leftTv=(TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		//删除本地缓存
		deleteImgRl=(RelativeLayout) findViewById(R.id.delete_img_rl);
		deleteImgRl.setOnClickListener(this);
		//计算缓存
		cacheSizeTv=(TextView) findViewById(R.id.cacheSizeTv);
		if(cacheSize > 1024 * 1024 ){//转换为G 
			cacheSize=cacheSize/1024/1024;
			cacheSizeTv.setText(cacheSize+"G");
		}else if(cacheSize > 1024 ){//转换为M
			// Integer division truncates: 3000 KB becomes 2 and shows as 2M.
			cacheSize=cacheSize/1024;
			cacheSizeTv.setText(cacheSize+"M");
		}else{
			cacheSizeTv.setText(cacheSize+"K");
		}
	}

	private void initDatas() {
		File file=getFile();
		double sizeImg =getImgCacheSize(file);
		cacheSize=(int) sizeImg;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_img_rl://清除缓存
			showClearCacheDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * 删除图片缓存
	 */
	private boolean deleteImgCache(){
		// Returns false without a toast when storage is unavailable or when the folder remains
		// after its files are removed.
		if(SDCardUtils.isSDCardAvailable()){
			File pathRoot=Environment.getExternalStorageDirectory();//SD卡根目录
			File path=new File(pathRoot,"school/images");
			if(path.exists()){
				// Only direct children are removed; the folder itself is deleted afterwards, which
				// succeeds only once it is empty.
				File[] files=path.listFiles();
				for (int i = 0; i <files.length; i++) {
					files[i].delete();
				}
				boolean flag=path.delete();
				Log.i("------->", "----图片缓存清除结果--->"+flag);
				if(flag){
					// Recounts the now missing folder to 0 in cacheSize; the label is set by hand
					// because initViews is not rerun.
					initDatas();
					cacheSizeTv.setText("0K");
					NoticeDialogUtils.toast(this, "本地图片缓存清理完毕");
					return true;
				}
			}else{
				NoticeDialogUtils.toast(this, "本地没有可以清理的图片缓存");
				return false;
			}
		}
		return false;
	}
	/**
	 * 获取缓存文件
	 */
	private File getFile(){
		File path=null;
		if(SDCardUtils.isSDCardAvailable()){
			File pathRoot=Environment.getExternalStorageDirectory();//得到SD卡根目录
			path=new File(pathRoot,"school/images");
		}
		return path;
	}
	/**
	 * 计算缓存图片大小
	 * @param path 
	 * @return 总大小:KB
	 */
	private double getImgCacheSize(File path){
		double sizeTotalImg=0;
		if(SDCardUtils.isSDCardAvailable()){
			// A path that does not exist is not a directory and its length is 0, so a missing
			// cache folder totals 0 KB.
			if(path.isDirectory()){
				File [] files = path.listFiles();  
				for(int i = 0;i < files.length;i++){  
					sizeTotalImg += getImgCacheSize(files[i]);  
				}  
			}else{  
				// Each file is rounded down to whole KB before adding, so a 1500-byte file counts
				// 1 and one under 1024 bytes counts 0.
				sizeTotalImg +=(int)path.length()/1024;  
			}
		}
		return sizeTotalImg;
	}
	/**
	 * 删除图片缓存操作提示
	 */
	private void showClearCacheDialog() {
		new CustomDialog.Builder(this)
		.setMessage("确定要清除本地图片缓存吗?")
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				deleteImgCache();
				dialog.dismiss();
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				dialog.cancel();
			}
		}).create().show();
	}
}
