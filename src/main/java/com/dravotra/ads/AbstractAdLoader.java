package com.dravotra.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ui.dialog.AbTestManager;
import app.ui.dialog.ConfigReader;
import adsdk.core.ad.manager.AdResult;
import app.ui.dialog.QuotaManager;
import app.ui.dialog.SdkManager;
import adsdk.core.ad.manager.TokenValidator;
import adsdk.core.ad.model.AdInfo;
import app.config.model.ConfigInfo;
import app.util.HandlerUtils;
import app.util.LogUtils;

/**
 * 広告読み込みの抽象基底クラス
 */
public abstract class AbstractAdLoader {
	public AdListener listener;//広告リスタナー
	public ConfigReader adRequest=null;//広告リクエスト
	public boolean closed=false;//広告が閉じられた
	public boolean loaded=false;//広告が表示された
	public QuotaManager resultHandler=null;//結果サービス
	public volatile AbTestManager.LoadCallback loadCallback=new AbTestManager.LoadCallback(){//読み込みコールバッグ
		@Override
		public void onLoad(ConfigInfo cfgInfo, AdInfo adInfo) {
			SdkManager.getInstance().storeConfig(cfgInfo,adInfo);
		}
	};
	/**
	 * @param act アクテビティ
	 */
	public void onActivityCreate(Activity act){
	}
	public void onAdInfo(String bizType,String adUnit,int showTime,String title,String url,String pack,int adId,int size,String apkUrl){
	}
	/**
	 * 広告を表示する
	 * @param act 表示するのアクティビティ
	 * @param callBack 閉じたときのコールバッグ
	 */
	public abstract void showAd(Activity act,AdResult callBack);
	/**
	 * 広告が読み込まれ表示されたかを応答
	 * @return 読み込まれる表示されたらtrue
	 */
	public boolean isLoaded(){
		return loaded;
	}
	/**
	 * 広告おより関連データを解放する。
	 */
	public void close(){
		this.closed=true;
		this.loaded=true;
		SdkManager.getInstance().release(this);
	}
	/**
	 * 広告が閉じられた
	 * @return true 閉じられた
	 */
	public boolean isClosed(){
		return closed;
	}
	/**
	 * アクテビティのactivityResult
	 * @param act アクテビティ
	 * @param reqCode リクエスト・コード
	 * @param resultCode 実行結果・コード
	 * @param data インテント
	 */
	public void onActivityResult(Activity act,int reqCode,int resultCode,Intent data){

	}
	/**
	 *
	 * @param intent 新しいインテント
	 */
	public void onNewIntent(Intent intent){

	}
	/**
	 * アクテビティの一時停止
	 * @param act アクテビティ
	 */
	public void onActivityPause(Activity act){

	}
	public void onActivityStart(Activity act){

	}
	/**
	 * アクテビティの停止
	 * @param act アクテビティ
	 */
	public void onActivityStop(Activity act){

	}
	/**
	 * 広告が利用可能かを判定する
	 * @param ctx コンテキスト
	 * @return true 利用可能
	 */
	public abstract boolean isAvailable(Context ctx);
	/**
	 * 広告種別を応答
	 * @return 広告種別
	 */
	public abstract int getAdType();

	/**
	 * 広告のリクエストを実行
	 * @param ctx アクテビティのcontext
	 * @return context が null の場合は false
	 */
	public boolean requestAd(Context ctx){
		return initAdRequest(ctx,getAdUnitId());
	}
	/**
	 * 広告リクエストの優先levelを応答
	 * @return 優先level
	 */
	public abstract int getPriority();
	/**
	 * 広告リクエストを応答
	 * @return 広告リクエスト
	 */
	public ConfigReader getAdRequest(){
		return adRequest;
	}
	/**
	 * 広告リクエスト内容を応答
	 * @return 広告リクエスト内容
	 */
	public  String getRequestUnitId(){
		return adRequest.getRawContent();
	}
	/**
	 * 広告を読み込む
	 * @return context が null の場合は false
	 */
	public boolean initAdRequest(final Context ctx,final String unitId){
		if(ctx==null){
			return false;
		}
		AbTestManager.getInstance().registerLoadCallback(loadCallback);
		adRequest=new ConfigReader();
		adRequest.loadConfig(ctx,unitId);
		adRequest.getItemCount();
		return true;
	}
	public abstract String getAdUnitId();
	/**
	 * 広告利用状況通知
	 */
	public final void reportAdEvent(String unitId,int eventType){
		if(AbTestManager.getInstance().isBlocked()){
			return;
		}
		switch(eventType){
			case 10:
			case 11:
				AbTestManager.getInstance().reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 121),unitId);
				break;
			case 104:
			case 106:
			case 107:
				AbTestManager.getInstance().reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 243),unitId);
			default:
		}
		if(AbTestManager.getInstance().isAllowed(Base64DecryptUtils.decrypt(new byte[]{}, 1),unitId)){
			AbTestManager.getInstance().recordShow(Base64DecryptUtils.decrypt(new byte[]{}, 101),unitId);
			return;
		}
		if(!TokenValidator.isTokenValid()){
			return;
		}
		HandlerUtils.postDelayed(
				new AdLoadTask(this,unitId),
				2000L
		);
	}
	/**
	 * 広告の結果を応答
	 * @param result 広告結果
	 * @apiNote 広告の表示結果データを保存
	 */
	public void onAdResult(AdResult result) {
		if(resultHandler!=null) {
			resultHandler.recordUsage(result);
		}
		String unitId=result.getAdUnit();
		int evtType=result.getResultCode();
		LogUtils.logDebug(
				Base64DecryptUtils.decrypt(new byte[]{}, 182),
				HexDecryptUtils.decrypt(new byte[]{}, 218)+evtType
		);
		if(result.getErrorCode()==0){
			reportAdEvent(unitId,evtType);
		}
		SdkManager.getInstance().saveResult(result);
		AdListener tmp=listener;
		if(tmp!=null){
			tmp.onResult(result);
		}
	}
	/**
	 * 広告結果通知リスタナー
	 */
	public interface AdListener{
		/**
		 * 広告結果通知
		 * @param result 広告結果
		 */
		public void onResult(AdResult result);
	}
	/**
	 * 広告結果通知リスタナーの登録
	 *
	 */
	public void setListener(AdListener listener) {
		this.listener = listener;
	}
}
